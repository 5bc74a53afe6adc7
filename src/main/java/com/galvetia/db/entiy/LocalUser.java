package com.galvetia.db.entiy;

import com.galvetia.gson.login.User;

/**
 * The signed-in user as stored in the local database; id is the table's own key, userId the
 * server's.
 *
 */
public class LocalUser extends User {

	private int id;
	private String zmPath;
	private String fmPath;

	public void setZmPath(String zmPath) {
		this.zmPath = zmPath;
	}

	public void setFmPath(String fmPath) {
		this.fmPath = fmPath;
	}
}
