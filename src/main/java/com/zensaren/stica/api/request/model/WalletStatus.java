/*
 * Carries a single status int under the JSON key status; NEW_STATUS (0) and CLAIM_STATUS (1) name
 * its values.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class WalletStatus {

    public static final int NEW_STATUS = 0;
    public static final int CLAIM_STATUS = 1;

    @SerializedName(value = "status")
    public int status;

    public WalletStatus(int status) {
        this.status = status;
    }
}
