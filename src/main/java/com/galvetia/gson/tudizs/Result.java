/*
 * Serializable response holder that groups a message, one Land and a list of Info entries. Every
 * field stays null until set, so callers must check land and basic before use.
 */
package com.galvetia.gson.tudizs;

import java.io.Serializable;
import java.util.List;

public class Result implements Serializable {
	private String msg;
	private Land land;
	private List<Info> basic;

	public Land getLand() {
		return land;
	}

	public void setLand(Land land) {
		this.land = land;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<Info> getBasic() {
		return basic;
	}

	public void setBasic(List<Info> basic) {
		this.basic = basic;
	}
}
