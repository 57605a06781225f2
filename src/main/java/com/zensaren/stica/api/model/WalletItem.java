package com.zensaren.stica.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A redeemed promo in the user's wallet; Serializable so it can be put in Bundles.
 */
public class WalletItem implements Serializable {

    @SerializedName(value = "wallet_item_id")
    public String walletItemId;

    public String uid;

    public Promo promo;

    /**
     * Both dates stay as the server's strings. isExpired comes from the reply; nothing here
     * compares expiryDate with the clock.
     */
    @SerializedName(value = "claimed_date")
    public String claimedDate;

    @SerializedName(value = "expiry_date")
    public String expiryDate;

    @SerializedName(value = "is_expired")
    public boolean isExpired;
}
