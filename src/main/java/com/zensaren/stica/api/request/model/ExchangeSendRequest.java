/*
 * Body that sends an exchange request. nid and token go out under their own names, while
 * SerializedName maps targetNid, targetUid and sourceMessage to target_nid, target_uid and
 * source_message. Callers must pass the five strings in constructor order because all of them
 * share the String type.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class ExchangeSendRequest {

  public String nid;

  @SerializedName(value = "target_nid")
  public String targetNid;

  @SerializedName(value = "target_uid")
  public String targetUid;

  public String token;

  @SerializedName(value = "source_message")
  public String sourceMessage;

  public ExchangeSendRequest(String nid, String targetNid, String targetUid, String token,
      String sourceMessage) {
    this.nid = nid;
    this.targetNid = targetNid;
    this.targetUid = targetUid;
    this.token = token;
    this.sourceMessage = sourceMessage;
  }
}
