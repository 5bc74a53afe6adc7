package com.galvetia.gson.huodong;

/**
 * One news item. infoId is a primitive int; label is "活动" or "动态".
 */
public class Uers {
	private int infoId;
	private String label;
	private String htmlUrl;
	private String mainTitle;
	private String thumbnail;
	private String publishTime;
	private String buildName;

	public int getInfoId() {
		return infoId;
	}

	public String getLabel() {
		return label;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public String getMainTitle() {
		return mainTitle;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getBuildName() {
		return buildName;
	}
}
