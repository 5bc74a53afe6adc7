package com.galvetia.gson.map;

/**
 * One facility on the map (building/mapdata). Every field is a String; facilityType must
 * parse as an int; append1/append2 are its Baidu longitude/latitude.
 */
public class MapsInfo {
	private String latitude;
	private String longitude;
	private String title;
	private String facilityType;
	private String facilityUrl;
	private String append1;
	private String append2;

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getTitle() {
		return title;
	}

	public String getFacilityType() {
		return facilityType;
	}

	public String getFacilityUrl() {
		return facilityUrl;
	}

	public String getAppend1() {
		return append1;
	}

	public String getAppend2() {
		return append2;
	}
}
