/*
 * Body for promo retrieval that sends the promo item id under the key promo_item_id.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class PromoDetails {

    @SerializedName(value = "promo_item_id")
    public String promoItemId;

    public PromoDetails(String promoItemId) {

        this.promoItemId = promoItemId;
    }
}
