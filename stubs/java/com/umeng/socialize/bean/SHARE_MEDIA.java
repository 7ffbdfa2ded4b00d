// Stand-in for the Umeng social SDK's platform list.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("weixin"), WEIXIN_CIRCLE("weixin_circle"), QQ("qq"), QZONE("qzone"), SINA("sina"), TENCENT("tencent"),
	DOUBAN("douban"), RENREN("renren");

	private final String name;

	SHARE_MEDIA(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
