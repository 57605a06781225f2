/*
 * Describes one exchange by its erid, a source and a target User, and the Stica on each side, each
 * read from a source_ or target_ prefixed JSON key.
 */
package com.zensaren.stica.api.response;

import com.google.gson.annotations.SerializedName;
import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.api.model.User;

public class ExchangeRequestForTargetUserResponse {
    public String erid;
    
    @SerializedName(value = "source_user")
    public User sourceUser;

    @SerializedName(value = "target_user")
    public User targetUser;

    @SerializedName(value = "source_stica")
    public Stica sourceStica;

    @SerializedName(value = "target_stica")
    public Stica targetStica;
}
