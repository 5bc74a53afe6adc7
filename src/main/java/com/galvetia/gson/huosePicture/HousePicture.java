package com.galvetia.gson.huosePicture;

/**
 * Answer of showPhotoes. code is an int, like House.
 */
public class HousePicture {
	private int code;
	private Result result;

	public int getCode() {
		return code;
	}

	public Result getResult() {
		return result;
	}
}
