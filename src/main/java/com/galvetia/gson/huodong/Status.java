package com.galvetia.gson.huodong;

/**
 * Envelope {"code":"…","result":{…}}. T passes through to Result.
 */
public class Status<T> {
	private String code;
	private Result<T> result;

	public String getCode() {
		return code;
	}

	public Result<T> getResult() {
		return result;
	}
}
