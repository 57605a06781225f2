/*
 * Holds the signed-in user's name, email, photo and totals as Gson fills them from the API reply;
 * the annotated fields read snake_case keys, and the others read keys of the same name.
 */
package com.zensaren.stica.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in user's profile; Serializable because UserStore persists it.
 */
public class UserProfile implements Serializable {

    public String uid;

    public String name;

    public String email;

    public String photo;

    @SerializedName(value = "total_albums")
    public int totalAlbums;

    @SerializedName(value = "total_sticas")
    public int totalSticas;

    @SerializedName(value = "wallet_items")
    public int walletItems;

    @SerializedName(value = "user_coins")
    public int userCoins;
}
