/*
 * Body for locations_by_group that asks for a merchant's location groups by merchant_uid alone.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class LocationStatesRequest {

  @SerializedName(value = "merchant_uid")
  public String merchantUid;

  public LocationStatesRequest(String merchantUid) {
    this.merchantUid = merchantUid;
  }
}
