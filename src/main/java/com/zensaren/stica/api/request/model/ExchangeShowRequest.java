/*
 * Body for exchange_show_request. It carries the same nid, target_nid and target_uid as
 * ExchangeSendRequest, without token or source_message.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class ExchangeShowRequest {

  public String nid;

  @SerializedName(value = "target_nid")
  public String targetNid;

  @SerializedName(value = "target_uid")
  public String targetUid;

  public ExchangeShowRequest(String nid, String targetNid, String targetUid) {
    super();
    this.nid = nid;
    this.targetNid = targetNid;
    this.targetUid = targetUid;
  }
}
