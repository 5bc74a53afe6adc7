package com.galvetia.gson.entiy;

/**
 * Envelope {"code":"…","result":{…}}. T passes through to BaseEntiy, so the TypeToken
 * decides what Gson builds for user, soft and the lists.
 */
public class BaseResult<T> {
	private String code;
	private BaseEntiy<T> result;

	public String getCode() {
		return code;
	}

	public BaseEntiy<T> getResult() {
		return result;
	}
}
