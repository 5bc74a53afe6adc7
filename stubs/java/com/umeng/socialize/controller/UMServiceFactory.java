// Stands in for the Umeng share SDK's UMServiceFactory.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SocializeConfig;

public class UMServiceFactory {

	/** Starts a new share: the title, text and link set before are forgotten. */
	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		SocializeConfig.getSocializeConfig().clearShare();
		return new UMSocialService();
	}
}
