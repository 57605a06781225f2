package com.zensaren.stica.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A standard or special album with the user's progress; Serializable so it can be put in Bundles.
 */
public class Album implements Serializable {

    /**
     * Same key as Stica.albumTid, which ties a stica to its album.
     */
    @SerializedName(value = "album_tid")
    public String albumTid;

    public String name;

    public String description;

    @SerializedName(value = "cover_photo")
    public String coverPhoto;

    /**
     * Collected and total for the current user, e.g. 12 of 40.
     */
    public AlbumProgress progress;

    @SerializedName(value = "user_count")
    public long userCount;

    /**
     * Whether the user has joined this (special) album.
     */
    public boolean joined;
}
