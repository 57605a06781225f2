package com.zensaren.stica.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A system notification, shown in the inbox and as the home banner; Serializable so it can be passed
 * as a dialog extra.
 */
public class Notification implements Serializable {

    public String snid;

    /**
     * 2 unread, 0 read.
     */
    public int status;

    public String title;

    public String message;

    /**
     * Kept as the server's text; nothing here works it out from a timestamp.
     */
    @SerializedName(value = "time_ago")
    public String timeAgo;

    public String url;

    /**
     * homeMessage and homeImage feed the home banner; title and message feed the inbox.
     */
    @SerializedName(value = "home_message")
    public String homeMessage;

    @SerializedName(value = "home_image")
    public String homeImage;
}
