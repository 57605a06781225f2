/*
 * Body for login_fb_fuse that sends token, email and app under their field names as given.
 */
package com.zensaren.stica.api.request.model;

public class LoginFbFuse {

	public String token;
	public String email;
	public String app;

	public LoginFbFuse(String token, String email, String app){

		this.token = token;
		this.email = email;
		this.app = app;
	}

}
