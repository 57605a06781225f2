/*
 * Body for the merchant locations call that combines merchant_uid with one group name.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class LocationsByStateRequest {

    @SerializedName(value = "merchant_uid")
    public String merchantUid;

    /**
     * The Java field is named stateName, but it is serialized as group_name.
     */
    @SerializedName(value = "group_name")
    public String stateName;

    public LocationsByStateRequest(String merchantUid, String stateName) {
        this.merchantUid = merchantUid;
        this.stateName = stateName;
    }
}
