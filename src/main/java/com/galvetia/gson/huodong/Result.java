package com.galvetia.gson.huodong;

import java.util.List;

/**
 * The "result" object of Status. Each endpoint fills only its own list; the rest stay
 * null. The key informationlist is all lower case.
 */
public class Result<T> {
	private String msg;
	private List<T> informationlist;
	private List<T> myCollect;
	private List<T> detail;
	private List<T> myActivities;
	private List<T> list;

	public String getMsg() {
		return msg;
	}

	public List<T> getInformationlist() {
		return informationlist;
	}

	public List<T> getMyCollect() {
		return myCollect;
	}

	public List<T> getDetail() {
		return detail;
	}

	public List<T> getMyActivities() {
		return myActivities;
	}

	public List<T> getList() {
		return list;
	}
}
