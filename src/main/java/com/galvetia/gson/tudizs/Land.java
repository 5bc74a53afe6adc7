/*
 * Serializable holder for one land's id and image URL. The Integer id stays null until it is set,
 * and the getters and setters do no checks.
 */
package com.galvetia.gson.tudizs;

import java.io.Serializable;

public class Land implements Serializable {
	private Integer landId;
	private String landImageUrl;
	public Integer getLandId() {
		return landId;
	}
	public void setLandId(Integer landId) {
		this.landId = landId;
	}
	public String getLandImageUrl() {
		return landImageUrl;
	}
	public void setLandImageUrl(String landImageUrl) {
		this.landImageUrl = landImageUrl;
	}
}
