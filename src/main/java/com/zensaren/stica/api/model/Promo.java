package com.zensaren.stica.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A merchant promotion redeemable with coins or sticas, with the current user's eligibility.
 */
public class Promo implements Serializable {

    @SerializedName(value = "promo_item_id")
    public String promoItemId;

    public String title;

    public String description;

    public String tnc;

    public String date;

    public String image;

    /**
     * Decides whether coinsNeeded or sticaNeeded is the price of a redeem.
     */
    @SerializedName(value = "redeem_type")
    public RedeemType redeemType;

    /**
     * canRedeem and inWallet come from the reply for the current user; nothing here derives them
     * from coin or stica counts.
     */
    @SerializedName(value = "can_redeem")
    public boolean canRedeem;

    @SerializedName(value = "in_wallet")
    public boolean inWallet;

    @SerializedName(value = "coins_needed")
    public int coinsNeeded;

    /**
     * The number of sticas a STICA-type redeem takes.
     */
    @SerializedName(value = "stica_needed")
    public int sticaNeeded;

    /**
     * Distance from the position sent with the hunt request.
     */
    public double distance;

    /**
     * Where the promo can be had, for the hunt map.
     */
    public double lat;

    public double lon;

    public Merchant merchant;

    public Stica stica;

    /**
     * What a redeem takes: coins (coinsNeeded) or sticas (sticaNeeded).
     */
    public enum RedeemType {

        /**
         * The JSON values are lowercase "coin" and "stica". Gson leaves any other value as a null
         * redeemType.
         */
        @SerializedName(value = "coin")
        COIN,

        @SerializedName(value = "stica")
        STICA
    }
}
