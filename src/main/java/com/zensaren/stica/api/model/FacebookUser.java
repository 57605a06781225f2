package com.zensaren.stica.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the Facebook login; tells whether the account was just created.
 */
public class FacebookUser {

    /**
     * False when the Facebook account already had a user.
     */
    @SerializedName(value = "new_user")
    public boolean newUser;
}
