package com.galvetia.gson.main;

/**
 * One month of a loan plan. Filled by the calculator, not parsed from JSON; the amounts are
 * kept as the Strings shown.
 */
public class FDResult {
	private String yuebenjin;
	private String yuelixi;
	private String yuegong;

	public String getYuebenjin() {
		return yuebenjin;
	}

	public void setYuebenjin(String yuebenjin) {
		this.yuebenjin = yuebenjin;
	}

	public String getYuelixi() {
		return yuelixi;
	}

	public void setYuelixi(String yuelixi) {
		this.yuelixi = yuelixi;
	}

	public String getYuegong() {
		return yuegong;
	}

	public void setYuegong(String yuegong) {
		this.yuegong = yuegong;
	}
}
