package com.galvetia.gson.main;

/**
 * One facility (facility/facilityInfo). Every field is a String; an absent or empty facilityUrl
 * gives way to a fixed default page.
 */
public class MainPeiTao {
	private String facilityId;
	private String title;
	private String facilityUrl;
	private String facilityCard;
	private String longitude;
	private String latitude;

	public String getFacilityId() {
		return facilityId;
	}

	public String getTitle() {
		return title;
	}

	public String getFacilityUrl() {
		return facilityUrl;
	}

	public String getFacilityCard() {
		return facilityCard;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}
}
