/*
 * Body shared by redeem and getPromptRedeem. The package-private id is serialized as
 * promo_item_id.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class Redeem {

    @SerializedName(value = "promo_item_id")
    String promoItemId;

    public Redeem(String promoItemId) {
        this.promoItemId = promoItemId;
    }
}
