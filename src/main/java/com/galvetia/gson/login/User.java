package com.galvetia.gson.login;

/**
 * The user in login and userInfo answers. userId is a primitive int; status and certStatus
 * are Strings compared with "1" and so on, and may be null.
 */
public class User {
	private int userId;
	private String nickName;
	private String status;
	private String userName;
	private String vipCode;
	private String vipName;
	private String append2;
	private String certStatus;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getVipCode() {
		return vipCode;
	}

	public void setVipCode(String vipCode) {
		this.vipCode = vipCode;
	}

	public String getVipName() {
		return vipName;
	}

	public void setVipName(String vipName) {
		this.vipName = vipName;
	}

	public String getAppend2() {
		return append2;
	}

	public void setAppend2(String append2) {
		this.append2 = append2;
	}

	public String getCertStatus() {
		return certStatus;
	}

	public void setCertStatus(String certStatus) {
		this.certStatus = certStatus;
	}
}
