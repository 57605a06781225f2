/*
 * Device registration body. The constructor stores the id as token and fixes type and app to
 * constant strings.
 */
package com.zensaren.stica.api.request.model;

public class SetDeviceIdRequest {

	public String token;
	public String type;
	public String app;

	public SetDeviceIdRequest(String deviceId) {

		this.token = deviceId;
		this.type = "a";
		this.app = "stica";
	}
}
