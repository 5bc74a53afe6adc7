package com.galvetia.gson.shoucang;

/**
 * One favourite. collectId is an Integer, so the blank entries that pad the grid read
 * null.
 */
public class ShouCang {
	private Integer collectId;
	private String collectObject;
	private String collectType;
	private String name;
	private String picture;

	public Integer getCollectId() {
		return collectId;
	}

	public String getCollectObject() {
		return collectObject;
	}

	public String getCollectType() {
		return collectType;
	}

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}
}
