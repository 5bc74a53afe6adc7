package com.galvetia.gson.tudizs;

import java.io.Serializable;

/**
 * Answer of land/basic. Serializable with no serialVersionUID, like Result.
 */
public class TDInfo implements Serializable {
	private String code;
	private Result result;

	public String getCode() {
		return code;
	}

	public Result getResult() {
		return result;
	}
}
