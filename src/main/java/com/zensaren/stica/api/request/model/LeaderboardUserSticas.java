/*
 * Body for leaderboard_details that names one user by uid within the album given as album_tid.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class LeaderboardUserSticas {

  public String uid;

  @SerializedName(value = "album_tid")
  public String albumTid;

  public LeaderboardUserSticas(String uid, String albumTid) {
    this.uid = uid;
    this.albumTid = albumTid;
  }
}
