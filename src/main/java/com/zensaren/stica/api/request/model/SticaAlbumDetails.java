/*
 * Request model holding an album identifier plus integer flags, with Gson mapping each field to a
 * snake_case JSON key.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class SticaAlbumDetails {

    @SerializedName(value = "album_tid")
    public String albumTid;

    @SerializedName(value = "owned_only")
    public int ownedOnly;

    @SerializedName(value = "show_leaderboard")
    public int showLeaderboard;

    @SerializedName(value = "total_owned_count")
    public int totalOwnedCount;

    @SerializedName(value = "show_promo")
    public int showPromo;

    @SerializedName(value = "show_available_only")
    public int showAvailableOnly;

    /**
     * Sets five of the six fields; showAvailableOnly stays at its int default of 0 unless assigned
     * afterwards.
     */
    public SticaAlbumDetails(String albumTid, int ownedOnly, int showLeaderboard, int totalOwnedCount, int showPromo) {
        this.albumTid = albumTid;
        this.ownedOnly = ownedOnly;
        this.showLeaderboard = showLeaderboard;
        this.totalOwnedCount = totalOwnedCount;
        this.showPromo = showPromo;
    }
}
