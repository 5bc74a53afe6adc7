package com.galvetia.gson.tuijian;

import java.util.List;

/**
 * One building of a recommendation. build is the building name and reward a
 * String, so setText shows it rather than taking it for a resource id.
 */
public class TuiJianXiangQing<T> {
	private String build;
	private String reward;
	private List<T> progress;

	public String getBuild() {
		return build;
	}

	public String getReward() {
		return reward;
	}

	public List<T> getProgress() {
		return progress;
	}
}
