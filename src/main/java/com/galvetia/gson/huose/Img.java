package com.galvetia.gson.huose;

/**
 * One header image of a building.
 */
public class Img {
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}
}
