/*
 * Body for friends_fuse that carries only a token string under the key token.
 */
package com.zensaren.stica.api.request.model;

public class FriendsFuse {

	public String token;

	public FriendsFuse(String token){
		this.token = token;
	}
}
