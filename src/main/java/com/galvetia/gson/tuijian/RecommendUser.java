/*
 * Holds one recommendation record as ten strings: an id, a progress code and its name, who
 * recommended whom and when, the building, the current progress text and the recommended person's
 * phone number. The class only stores values and does no parsing or checks.
 */
package com.galvetia.gson.tuijian;

/**
 * 推荐用户的Bean
 */
public class RecommendUser {

	private String recommendId;// 推荐ID
	/**
	 * progress and progressName have the same names and types as the fields in the progress status
	 * holder, so values can be copied across one to one.
	 */
	private String progress;
	private String progressName;

	private String recommendUser;// 推荐人
	/**
	 * recommendTime is a raw string. Its format is whatever was set, and nothing here parses or
	 * validates it.
	 */
	private String recommendTime;// 推荐时间
	private String recommendBuilding;// 推荐楼盘
	private String recommendProgress;// 当前进度
	private String recommendedUser;// 被推荐人
	private String recommendedTel;// 被推荐人电话
	/**
	 * buildName and recommendBuilding are separate fields, so setting one never fills the other.
	 */
	private String buildName;// 从接口获取的楼盘名

	public String getProgressName() {
		return progressName;
	}

	public void setProgressName(String progressName) {
		this.progressName = progressName;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getRecommendId() {
		return recommendId;
	}

	public void setRecommendId(String recommendId) {
		this.recommendId = recommendId;
	}

	public String getRecommendUser() {
		return recommendUser;
	}

	public void setRecommendUser(String recommendUser) {
		this.recommendUser = recommendUser;
	}

	public String getRecommendedUser() {
		return recommendedUser;
	}

	public void setRecommendedUser(String recommendedUser) {
		this.recommendedUser = recommendedUser;
	}

	public String getRecommendedTel() {
		return recommendedTel;
	}

	public void setRecommendedTel(String recommendedTel) {
		this.recommendedTel = recommendedTel;
	}

	public String getRecommendBuilding() {
		return recommendBuilding;
	}

	public void setRecommendBuilding(String recommendBuilding) {
		this.recommendBuilding = recommendBuilding;
	}

	public String getRecommendTime() {
		return recommendTime;
	}

	public void setRecommendTime(String recommendTime) {
		this.recommendTime = recommendTime;
	}

	public String getRecommendProgress() {
		return recommendProgress;
	}

	public void setRecommendProgress(String recommendProgress) {
		this.recommendProgress = recommendProgress;
	}

	public String getBuildName() {
		return buildName;
	}

	public void setBuildName(String buildName) {
		this.buildName = buildName;
	}
}
