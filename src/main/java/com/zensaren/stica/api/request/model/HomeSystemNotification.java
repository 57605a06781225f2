/*
 * Body that updates one notification by snid. status is meant to be READ_STATUS (0) or
 * DELETE_STATUS (1), but the constructor accepts any int.
 */
package com.zensaren.stica.api.request.model;

public class HomeSystemNotification {

	public static final int READ_STATUS = 0;
	public static final int DELETE_STATUS = 1;

	public String snid;

	public int status;

	public HomeSystemNotification(String snid, int status) {

		this.snid = snid;
		this.status = status;
	}
}
