/*
 * Holds one recommendation's status record as nine strings, each with a plain getter and setter.
 * The strings are a recommendation id, a building name, a progress code and its display name, a
 * recommended building, a pro id and three spare append fields.
 */
package com.galvetia.gson.tuijian;

/**
 * 推荐状态的Bean
 */
public class Progress {

	private String recommendId;
	private String buildName;
	private String proId;
	private String progressName;
	private String recommendBuild;
	/**
	 * append1 to append3 carry no logic here; their meaning rests entirely with whoever sets them.
	 */
	private String append1;
	private String append2;
	private String append3;
	/**
	 * The progress code is kept as a String next to progressName. Any numeric comparison needs
	 * parsing by the caller, and that parsing must handle null or non-digit values.
	 */
	private String progress;
	public String getRecommendBuild() {
		return recommendBuild;
	}

	public void setRecommendBuild(String recommendBuild) {
		this.recommendBuild = recommendBuild;
	}

	public String getAppend2() {
		return append2;
	}

	public void setAppend2(String append2) {
		this.append2 = append2;
	}

	public String getAppend3() {
		return append3;
	}

	public void setAppend3(String append3) {
		this.append3 = append3;
	}

	public String getBuildName() {
		return buildName;
	}

	public void setBuildName(String buildName) {
		this.buildName = buildName;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getRecommendId() {
		return recommendId;
	}

	public void setRecommendId(String recommendId) {
		this.recommendId = recommendId;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getAppend1() {
		return append1;
	}

	public void setAppend1(String append1) {
		this.append1 = append1;
	}

	public String getProgressName() {
		return progressName;
	}

	public void setProgressName(String progressName) {
		this.progressName = progressName;
	}
}
