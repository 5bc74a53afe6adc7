// Stands in for the Umeng share SDK's SHARE_MEDIA: the platforms a share board can offer.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QZONE("QQ空间"), QQ("QQ"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), SMS("短信"), EMAIL("邮件");

	private final String name;

	SHARE_MEDIA(String name) {
		this.name = name;
	}

	/** The name shown on the share board. */
	public String getName() {
		return name;
	}
}
