/*
 * Holds a token plus the target User and the source and target Stica; unlike
 * ExchangeRequestForTargetUserResponse, it has no source user or erid.
 */
package com.zensaren.stica.api.response;

import com.google.gson.annotations.SerializedName;
import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.api.model.User;

public class ExchangeShowResponse {

    public String token;

    @SerializedName(value = "target_user")
    public User targetUser;

    @SerializedName(value = "source_stica")
    public Stica sourceStica;

    @SerializedName(value = "target_stica")
    public Stica targetStica;

}
