/*
 * Body asking for one friend's sticas. It sends fuid and album_tid to limit the reply to one
 * album.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class FriendSticas {

	public String fuid;

	@SerializedName(value = "album_tid")
	public String albumTid;

	public FriendSticas(String fuid, String albumTid) {

		this.fuid = fuid;
		this.albumTid = albumTid;
	}
}
