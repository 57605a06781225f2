/*
 * Reports a redeem outcome: a result flag, the promo item id, before and after ints, and an error
 * message from error_msg.
 */
package com.zensaren.stica.api.response;

import com.google.gson.annotations.SerializedName;

public class PromptRedeemResponse {

    public boolean result;

    @SerializedName(value = "promo_item_id")
    public String promoItemId;

    @SerializedName(value = "before_value")
    public int beforeValue;

    @SerializedName(value = "after_value")
    public int afterValue;

    @SerializedName(value = "error_msg")
    public String errorMsg;
}
