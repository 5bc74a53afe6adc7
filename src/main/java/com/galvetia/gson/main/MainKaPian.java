package com.galvetia.gson.main;

/**
 * One building card (building/all, flag 1). Every field is a String; type "102" marks an
 * H5 page card, and append5 is its url or null.
 */
public class MainKaPian {
	private String type;
	private String basicName;
	private String append5;
	private String longitude;
	private String latitude;
	private String buildingBasicId;
	private String bigCard;
	private String nameImage;

	public String getType() {
		return type;
	}

	public String getBasicName() {
		return basicName;
	}

	public String getAppend5() {
		return append5;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getBuildingBasicId() {
		return buildingBasicId;
	}

	public String getBigCard() {
		return bigCard;
	}

	public String getNameImage() {
		return nameImage;
	}
}
