/*
 * Holds the user's coin balance and the coins a spin requires, both as ints.
 */
package com.zensaren.stica.api.response;

import com.google.gson.annotations.SerializedName;

public class PreLuckySpinResponse {

    @SerializedName(value = "user_coins")
    public int userCoins;

    @SerializedName(value = "spin_required_coins")
    public int spinRequiredCoins;

}
