/*
 * JSON body for getAlbumLeaderboard that sends one album id under the key album_tid.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class AlbumLeaderboard {

    @SerializedName(value="album_tid")
    public String albumTid;

    public AlbumLeaderboard (String albumTid) {
        this.albumTid = albumTid;
    }
}
