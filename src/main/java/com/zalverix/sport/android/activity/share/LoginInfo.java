/*
 * Callback receiving a social login's user info map and its platform.
 */
package com.zalverix.sport.android.activity.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface LoginInfo {
	
	public void getLoginInfo(Map<String, Object> info, SHARE_MEDIA platform);

}
