package com.galvetia.context;

/**
 * Share platform keys, share pages and the server address.
 *
 */
public class ActionConfig {

	public static final String WEIXIN_APP_ID = "wx0000000000000000";
	public static final String WEIXIN_APP_SECRET = "00000000000000000000000000000000";
	public static final String QQ_APP_ID = "1100000000";
	public static final String QQ_APP_KEY = "0000000000000000";

	/** The app download page, shared with a building. */
	public static final String AppDownLoadWebPageUrl = "http://203.0.113.10:8081/YhzxProject-di/download.html";
	/** The land investment page, shared from the land screen. */
	public static final String AppZSWebUrl = "http://203.0.113.10:8081/YhzxProject-di/zhaoshang.html";

	/** JVM system property holding the server's base URL, e.g. http://127.0.0.1:8080 */
	private static final String SERVER_PROPERTY = "yanghu.server";

	/**
	 * The url with its scheme, host and port taken from the "yanghu.server" setting; the path and
	 * query stay. Unset, the url is returned as it is.
	 */
	public static String url(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int host = url.indexOf("://");
		if (host < 0) {
			return url;
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		int path = url.indexOf('/', host + 3);
		return path < 0 ? server : server + url.substring(path);
	}
}
