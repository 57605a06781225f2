/*
 * Describes one spin outcome: userCoins, a RewardType, a position, optional Stica or Promo
 * details, rewardedCoins and a walletItemId.
 */
package com.zensaren.stica.api.response;

import com.google.gson.annotations.SerializedName;
import com.zensaren.stica.api.model.Promo;
import com.zensaren.stica.api.model.Stica;

public class LuckySpinResponse {

    @SerializedName(value = "user_coins")
    public int userCoins;

    @SerializedName(value = "reward_type")
    public RewardType rewardType;

    public int position;

    @SerializedName(value = "stica_details")
    public Stica sticaDetails;

    @SerializedName(value = "promo_details")
    public Promo promoDetails;

    @SerializedName(value = "rewarded_coins")
    public int rewardedCoins;

    @SerializedName(value = "wallet_item_id")
    public String walletItemId;

    /**
     * Gson matches each constant by its snake_case string; a string that matches none of them
     * leaves rewardType null.
     */
    public enum RewardType {

        @SerializedName(value = "coins")
        COINS,

        @SerializedName(value = "promo")
        PROMO,

        @SerializedName(value = "stica")
        STICA,

        /**
         * STICA, STICA_MERCHANT and STICA_RARE are distinct constants, so a switch over rewardType
         * must list each one to treat them alike.
         */
        @SerializedName(value = "stica_merchant")
        STICA_MERCHANT,

        @SerializedName(value = "stica_rare")
        STICA_RARE,
        
        @SerializedName(value = "not_a_reward")
        NOT_A_REWARD
    }
}
