package com.galvetia.gson.huosePicture;

import java.util.List;

/**
 * The "result" object of HousePicture. Only the first entry of photoes is read.
 */
public class Result {
	private String msg;
	private List<Photoes> photoes;

	public String getMsg() {
		return msg;
	}

	public List<Photoes> getPhotoes() {
		return photoes;
	}
}
