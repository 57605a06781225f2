/*
 * Body for joining a campaign album. albumTid is package-private, but Gson still writes it as
 * album_tid.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class JoinCampaignRequest {

    @SerializedName(value = "album_tid")
    String albumTid;

    public JoinCampaignRequest(String albumTid) {
        this.albumTid = albumTid;
    }
}
