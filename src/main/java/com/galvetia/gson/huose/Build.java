/*
 * Holds one building's details as read from the showDetail answer, reached through House, then its
 * Result, then getBuild. The fields have only getters, so values come from the JSON parser, which
 * fills each field from the key of the same name. Renaming a field therefore breaks that mapping
 * silently, and the field stays null.
 */
package com.galvetia.gson.huose;

import java.util.List;

/**
 * One building's details. Every text field is a String. backgroudList is spelt as the JSON
 * key; append2 is the sales phone and append3 the logo url.
 */
public class Build {
	/**
	 * Each Img carries one header image url; the list is null when the answer lacks the key.
	 */
	private List<Img> backgroudList;
	private String append2;
	private String append3;
	private String basicName;
	private String developer;
	/**
	 * Price, areas, ratios and years stay as text, shown as sent, and are never parsed into
	 * numbers here.
	 */
	private String price;
	private String buildType;
	private String propertyType;
	private String propertyCompany;
	private String propertyCost;
	private String trimSituation;
	private String saleAddress;
	private String ownershipYears;
	private String plannedArea;
	private String buildArea;
	private String householdPlan;
	private String plotRatio;
	private String greenRate;
	private String projectDesc;

	public List<Img> getBackgroudList() {
		return backgroudList;
	}

	public String getAppend2() {
		return append2;
	}

	public String getAppend3() {
		return append3;
	}

	public String getBasicName() {
		return basicName;
	}

	public String getDeveloper() {
		return developer;
	}

	public String getPrice() {
		return price;
	}

	public String getBuildType() {
		return buildType;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public String getPropertyCompany() {
		return propertyCompany;
	}

	public String getPropertyCost() {
		return propertyCost;
	}

	public String getTrimSituation() {
		return trimSituation;
	}

	public String getSaleAddress() {
		return saleAddress;
	}

	public String getOwnershipYears() {
		return ownershipYears;
	}

	public String getPlannedArea() {
		return plannedArea;
	}

	public String getBuildArea() {
		return buildArea;
	}

	public String getHouseholdPlan() {
		return householdPlan;
	}

	public String getPlotRatio() {
		return plotRatio;
	}

	public String getGreenRate() {
		return greenRate;
	}

	public String getProjectDesc() {
		return projectDesc;
	}
}
