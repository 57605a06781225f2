package com.zensaren.stica.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Another user (friend, sticker owner, exchange partner) or the user's own public profile;
 * Serializable so it can be put in Bundles.
 */
public class User implements Serializable {

    public String uid;

    public String name;

    @SerializedName(value = "profile_pic")
    public String profilePic;

    @SerializedName(value = "owned_count")
    public int ownedCount;

    /**
     * stica_count and sticas_count are distinct keys, each mapped to its own field.
     */
    @SerializedName(value = "stica_count")
    public int sticaCount;

    @SerializedName(value = "sticas_count")
    public int sticasCount;

    @SerializedName(value = "album_count")
    public int albumCount;

    /**
     * A long, unlike the int coin count in UserProfile.
     */
    @SerializedName(value = "coins_total")
    public long coinsTotal;

    @SerializedName(value = "friends_count")
    public int friendsCount;
}
