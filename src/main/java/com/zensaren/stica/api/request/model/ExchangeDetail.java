/*
 * Body for exchange_detail that pairs nid with target_nid, taken in the same order as the
 * constructor arguments.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class ExchangeDetail {

  public String nid;

  @SerializedName(value = "target_nid")
  public String targetNid;

  public ExchangeDetail(String nid, String targetNid) {

    this.nid = nid;
    this.targetNid = targetNid;
  }
}
