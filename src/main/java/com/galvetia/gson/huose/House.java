package com.galvetia.gson.huose;

/**
 * Answer of showDetail, collect and cancel. Unlike BaseResult, code is an int.
 */
public class House {
	private int code;
	private Result result;

	public int getCode() {
		return code;
	}

	public Result getResult() {
		return result;
	}
}
