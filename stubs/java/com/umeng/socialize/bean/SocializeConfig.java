// Stands in for the Umeng share SDK's SocializeConfig: the board's platforms and what the next share sends.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {

	private static final SocializeConfig CONFIG = new SocializeConfig();

	private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
	private boolean shareSms;
	private boolean shareMail;
	private String title;
	private String text;
	private String targetUrl;

	/** The one config, shared by the service and the handlers. */
	public static SocializeConfig getSocializeConfig() {
		return CONFIG;
	}

	public void setShareSms(boolean shareSms) {
		this.shareSms = shareSms;
	}

	public void setShareMail(boolean shareMail) {
		this.shareMail = shareMail;
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}

	/** The board's items: the platforms in the order set, then SMS and mail when switched on. */
	public List<SHARE_MEDIA> getBoardPlatforms() {
		List<SHARE_MEDIA> list = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA media : platforms) {
			list.add(media);
		}
		if (shareSms) {
			list.add(SHARE_MEDIA.SMS);
		}
		if (shareMail) {
			list.add(SHARE_MEDIA.EMAIL);
		}
		return list;
	}

	/** Forgets the last share's title, text and link (a new service starts a new share). */
	public void clearShare() {
		title = null;
		text = null;
		targetUrl = null;
	}

	/** Takes whatever a handler or share content set; the last title, text and link set win. */
	public void putShare(String title, String text, String targetUrl) {
		if (title != null) {
			this.title = title;
		}
		if (text != null) {
			this.text = text;
		}
		if (targetUrl != null) {
			this.targetUrl = targetUrl;
		}
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
