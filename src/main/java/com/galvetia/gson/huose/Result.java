package com.galvetia.gson.huose;

/**
 * The "result" object of House. isCollect is "1" when the user collected the building;
 * build is null outside showDetail.
 */
public class Result {
	private String isCollect;
	private String msg;
	private Build build;

	public String getIsCollect() {
		return isCollect;
	}

	public String getMsg() {
		return msg;
	}

	public Build getBuild() {
		return build;
	}
}
