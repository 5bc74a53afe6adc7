/*
 * Holds one image entry as three strings: an id, an image value and a description. It has getters
 * and setters only, and unlike its sibling holders it does not implement Serializable.
 */
package com.galvetia.gson.tudizs;

public class OveryviewImage  {
	private String yhId;
	private String yhImage;
	private String yhDesc;

	public String getYhId() {
		return yhId;
	}

	public void setYhId(String yhId) {
		this.yhId = yhId;
	}

	public String getYhImage() {
		return yhImage;
	}

	public void setYhImage(String yhImage) {
		this.yhImage = yhImage;
	}

	public String getYhDesc() {
		return yhDesc;
	}

	public void setYhDesc(String yhDesc) {
		this.yhDesc = yhDesc;
	}
}
