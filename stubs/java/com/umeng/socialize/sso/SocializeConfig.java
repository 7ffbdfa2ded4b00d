// Stand-in for the Umeng social SDK's configuration: the platforms the share panel lists and the sign-in handlers added.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

	public void setPlatforms(SHARE_MEDIA... list) {
		platforms.clear();
		platforms.addAll(Arrays.asList(list));
	}

	public List<SHARE_MEDIA> getPlatforms() {
		return platforms;
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return UMSsoHandler.added.get(requestCode);
	}
}
