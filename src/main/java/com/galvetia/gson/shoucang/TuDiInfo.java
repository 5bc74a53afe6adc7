/*
 * Holds one saved land entry: two integer ids, a label and two image URL strings, each read and
 * written through a plain getter and setter pair with no checks or side effects.
 */
package com.galvetia.gson.shoucang;

/**
 * 地块收藏的信息
 */
public class TuDiInfo {
	/**
	 * A primitive int, so an id that is never set reads as 0 rather than null.
	 */
	private int landDetailId;
	private int landId;
	private String label;
	private String labelImageUrl;
	private String detailImageUrl;

	public int getLandDetailId() {
		return landDetailId;
	}

	public void setLandDetailId(int landDetailId) {
		this.landDetailId = landDetailId;
	}

	public int getLandId() {
		return landId;
	}

	public void setLandId(int landId) {
		this.landId = landId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabelImageUrl() {
		return labelImageUrl;
	}

	public void setLabelImageUrl(String labelImageUrl) {
		this.labelImageUrl = labelImageUrl;
	}

	public String getDetailImageUrl() {
		return detailImageUrl;
	}

	public void setDetailImageUrl(String detailImageUrl) {
		this.detailImageUrl = detailImageUrl;
	}
}
