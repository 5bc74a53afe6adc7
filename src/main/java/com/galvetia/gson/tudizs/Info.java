/*
 * Holds one land detail entry with the same five properties as the saved-land holder. Its ids are
 * boxed Integer values, and it implements Serializable.
 */
package com.galvetia.gson.tudizs;

import java.io.Serializable;

public class Info implements Serializable {
	/**
	 * Boxed Integer ids stay null when never set, so a caller that unboxes getLandDetailId or
	 * getLandId into an int must check for null first.
	 */
	private Integer landDetailId;
	private Integer landId;
	private String label;
	private String labelImageUrl;
	private String detailImageUrl;

	public Integer getLandDetailId() {
		return landDetailId;
	}
	public void setLandDetailId(Integer landDetailId) {
		this.landDetailId = landDetailId;
	}
	public Integer getLandId() {
		return landId;
	}
	public void setLandId(Integer landId) {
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
