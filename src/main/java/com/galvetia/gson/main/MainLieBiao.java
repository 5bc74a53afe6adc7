/*
 * Holds one grid entry of the building/all answer with flag 2. It carries smallCard, where
 * MainKaPian carries bigCard and nameImage.
 */
package com.galvetia.gson.main;

/**
 * One grid item (building/all, flag 2). Every field is a String, like MainKaPian.
 */
public class MainLieBiao {
	private String buildingBasicId;
	private String type;
	private String basicName;
	private String append5;
	private String smallCard;
	/**
	 * Coordinates stay Strings, so any caller needing numbers must parse them and handle null.
	 */
	private String longitude;
	private String latitude;

	public String getBuildingBasicId() {
		return buildingBasicId;
	}

	public String getType() {
		return type;
	}

	public String getBasicName() {
		return basicName;
	}

	public String getAppend5() {
		return append5;
	}

	public String getSmallCard() {
		return smallCard;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}
}
