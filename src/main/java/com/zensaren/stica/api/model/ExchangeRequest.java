package com.zensaren.stica.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An exchange request between two users; Serializable so it can be passed as a dialog extra.
 */
public class ExchangeRequest implements Serializable {

    /**
     * Identifies the request; the dialog passes the whole object, not just this id.
     */
    public String erid;

    /**
     * "0" pending, "1" accepted, "2" rejected; anything else is expired.
     */
    public String status;

    /**
     * The current user's own flag on the request: "0" unread, "1" read, "2" deleted.
     */
    @SerializedName(value = "user_status")
    public String userStatus;

    /**
     * Each side of the request carries its own user, stica and message. The source fields and the
     * target fields pair up.
     */
    @SerializedName(value = "source_user")
    public User sourceUser;

    @SerializedName(value = "target_user")
    public User targetUser;

    @SerializedName(value = "source_stica")
    public Stica sourceStica;

    @SerializedName(value = "target_stica")
    public Stica targetStica;

    /**
     * Free text from each side. Gson leaves a key missing from the reply as null.
     */
    @SerializedName(value = "source_message")
    public String sourceMessage;

    @SerializedName(value = "target_message")
    public String targetMessage;
}
