// Stand-in for the Umeng social SDK's platform sign-in handler: it starts no platform app, so no result comes back to it.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public abstract class UMSsoHandler {

	static final Map<Integer, UMSsoHandler> added = new HashMap<Integer, UMSsoHandler>();
	protected SHARE_MEDIA platform;

	protected UMSsoHandler(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public void addToSocialSDK() {
		added.put(5650 + platform.ordinal(), this);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
