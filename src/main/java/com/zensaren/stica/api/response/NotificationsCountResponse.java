/*
 * Holds two counters: new inbox notifications from new_notifs and wallet items from wallet_items.
 */
package com.zensaren.stica.api.response;

import com.google.gson.annotations.SerializedName;

public class NotificationsCountResponse {

    @SerializedName(value = "new_notifs")
    public int inboxNewNotifications;

    @SerializedName(value = "wallet_items")
    public int walletItems;
}
