package com.galvetia.gson.entiy;

import java.util.List;

/**
 * The "result" object shared by many endpoints. Each endpoint fills only its own keys; the
 * rest stay null. user and soft are single objects, the others lists of T.
 */
public class BaseEntiy<T> {
	private String msg;
	private T user;
	private T soft;
	private String path;
	private List<T> list;
	private List<T> manager;
	private List<T> facility;
	private List<T> build;
	private List<T> image;
	private List<T> dicList;
	private List<T> buildList;
	private List<T> myRecommend;

	public String getMsg() {
		return msg;
	}

	public T getUser() {
		return user;
	}

	public T getSoft() {
		return soft;
	}

	public String getPath() {
		return path;
	}

	public List<T> getList() {
		return list;
	}

	public List<T> getManager() {
		return manager;
	}

	public List<T> getFacility() {
		return facility;
	}

	public List<T> getBuild() {
		return build;
	}

	public List<T> getImage() {
		return image;
	}

	public List<T> getDicList() {
		return dicList;
	}

	public List<T> getBuildList() {
		return buildList;
	}

	public List<T> getMyRecommend() {
		return myRecommend;
	}
}
