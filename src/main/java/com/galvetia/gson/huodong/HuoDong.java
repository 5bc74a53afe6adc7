package com.galvetia.gson.huodong;

/**
 * One activity the user joined. type is 1 when signed in and 2 when not yet; append2 is
 * the page url and append3 the description.
 */
public class HuoDong {
	private String append2;
	private String append3;
	private String thumbnail;
	private String mainTitle;
	private String joinTime;
	private int type;

	public String getAppend2() {
		return append2;
	}

	public String getAppend3() {
		return append3;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getMainTitle() {
		return mainTitle;
	}

	public String getJoinTime() {
		return joinTime;
	}

	public int getType() {
		return type;
	}
}
