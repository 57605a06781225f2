/*
 * Body for friend_details that identifies the friend by its single fuid field.
 */
package com.zensaren.stica.api.request.model;

public class FriendDetails {

  public String fuid;

  public FriendDetails(String fuid) {
    this.fuid = fuid;
  }
}
