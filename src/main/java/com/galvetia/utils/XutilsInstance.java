/*
 * Lazily builds one HttpUtils shared by all callers, with caching off, ten-second timeouts and
 * UTF-8 response text; synchronized, so concurrent first calls create only one.
 */
package com.galvetia.utils;

import com.lidroid.xutils.HttpUtils;

/**
 * the http util instance
 *
 */
class XutilsInstance {
	
	private static HttpUtils httpUtils;
	
	public final static synchronized HttpUtils getInstance() {
		if(httpUtils == null) {
			httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(0);
			//adjust the timeout
			httpUtils.configTimeout(10*1000);
			httpUtils.configSoTimeout(10*1000);
			httpUtils.configRequestThreadPoolSize(0);
			httpUtils.configResponseTextCharset("UTF-8");
		}
		return httpUtils;
	}
}
