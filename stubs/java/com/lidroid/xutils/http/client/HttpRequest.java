// Stand-in for xUtils 2's HttpRequest: only its HttpMethod names, which HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	private HttpRequest() {
	}

	public enum HttpMethod {
		GET, POST
	}
}
