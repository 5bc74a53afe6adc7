/*
 * Holds one photo url from the lists in Photoes.
 */
package com.galvetia.gson.huosePicture;

/**
 * One photo.
 */
public class Picture {
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}
}
