// Stands in for the Umeng share SDK's platform-handler base: hands its title and link to the share.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSsoHandler {

	private String title;
	private String targetUrl;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().putShare(title, null, targetUrl);
	}
}
