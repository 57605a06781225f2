/*
 * Body for the wallet claim call. It sends the passcode under its own name and the item id under
 * the key wallet_item_id.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class ClaimItem {

    public String passcode;

    @SerializedName(value = "wallet_item_id")
    public String walletItemId;

    public ClaimItem(String passcode, String walletItemId) {
        this.passcode = passcode;
        this.walletItemId = walletItemId;
    }
}
