package com.zensaren.stica.api.model;

import com.google.gson.annotations.SerializedName;
import com.zensaren.stica.api.response.LuckySpinResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A sticker with its images, album and the current user's owner counts; Serializable so it can be
 * put in Bundles.
 */
public class Stica implements Serializable {

    public String nid;

    public String title;

    public String image;

    @SerializedName(value = "detail_image")
    public String detailImage;

    public String description;

    public String post;

    @SerializedName(value = "album_tid")
    public String albumTid;

    @SerializedName(value = "album_name")
    public String albumName;

    /**
     * The copies this user holds. More than 1 means a spare, and AlbumDetailsFragment allows only
     * a spare to be exchanged.
     */
    @SerializedName(value = "owned_count")
    public int ownedCount;

    /**
     * How many users own this stica, not how many copies the current user holds.
     */
    @SerializedName(value = "owned_count_by_users")
    public int ownedCountByUsers;

    @SerializedName(value = "current_mcoins")
    public int currentMcoins;

    @SerializedName(value = "is_new")
    public boolean isNew;

    @SerializedName(value = "current_user_owns")
    public boolean currentUserOwns;

    @SerializedName(value = "obtain_click")
    public boolean obtainClick;

    /**
     * Null when the reply carries no promos.
     */
    public ArrayList<Promo> promos;

    /**
     * Set by the app when the stica comes from a lucky spin.
     */
    @SerializedName(value = "reward_type")
    public LuckySpinResponse.RewardType rewardType;

    /**
     * Two sticas are the same when their nids match, even when they come from different replies.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Stica)) {
            return false;
        }
        // A null nid equals only the same object, so two sticas without nids never match.
        return nid != null && nid.equals(((Stica) o).nid);
    }

    /**
     * Depends on nid alone, matching equals. A null nid hashes to 0. nid must not change while the
     * stica sits in a hash-based set or map.
     */
    @Override
    public int hashCode() {
        return nid != null ? nid.hashCode() : 0;
    }
}
