package com.galvetia.gson.tuijian;

/**
 * One building in mapdata and labelBuildList. Every field is a String; label holds
 * comma-separated dicKeys. choose is transient, so it lives only in the client and Gson skips it.
 */
public class BuildInfo {
	private String type;
	private String latitude;
	private String longitude;
	private String append1;
	private String append2;
	private String basicName;
	private String buildingBasicId;
	private String label;
	private transient boolean choose;

	public String getType() {
		return type;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getAppend1() {
		return append1;
	}

	public String getAppend2() {
		return append2;
	}

	public String getBasicName() {
		return basicName;
	}

	public String getBuildingBasicId() {
		return buildingBasicId;
	}

	public String getLabel() {
		return label;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
