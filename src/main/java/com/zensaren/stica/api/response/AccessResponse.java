/*
 * Reads one boolean from the JSON key first_time_login; it stays false when the key is absent.
 */
package com.zensaren.stica.api.response;

import com.google.gson.annotations.SerializedName;

public class AccessResponse {
    @SerializedName(value = "first_time_login")
    public boolean firstTimeLogin;
}
