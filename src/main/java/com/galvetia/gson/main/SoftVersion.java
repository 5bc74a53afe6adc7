package com.galvetia.gson.main;

/**
 * The newest app version (soft/new). softAddress has no scheme.
 */
public class SoftVersion {
	private String softVersion;
	private String softDesc;
	private String softAddress;

	public String getSoftVersion() {
		return softVersion;
	}

	public String getSoftDesc() {
		return softDesc;
	}

	public String getSoftAddress() {
		return softAddress;
	}
}
