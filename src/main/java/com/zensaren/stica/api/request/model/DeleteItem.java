/*
 * Body for the wallet delete call, carrying only the item id under the JSON key wallet_item_id.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class DeleteItem {

    @SerializedName(value = "wallet_item_id")
    public String walletItemId;

    public DeleteItem(String walletItemId) {
        this.walletItemId = walletItemId;
    }
}
