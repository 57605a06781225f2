/*
 * Describes one album: its text fields, dates, photos, user count, coin balance, join flag,
 * progress and the Stica list it contains.
 */
package com.zensaren.stica.api.response;

import com.google.gson.annotations.SerializedName;
import com.zensaren.stica.api.model.AlbumProgress;
import com.zensaren.stica.api.model.Stica;

import java.util.ArrayList;

public class SticaAlbumDetailsResponse {

    public String name;

    public String description;

    /**
     * date, startDate and endDate stay as raw strings, and no parsing happens in this class.
     */
    public String date;

    @SerializedName(value = "album_tid")
    public String albumTid;

    @SerializedName(value = "start_date")
    public String startDate;

    @SerializedName(value = "end_date")
    public String endDate;

    public AlbumProgress progress;

    @SerializedName(value = "cover_photo")
    public String coverPhoto;

    @SerializedName(value = "banner_photo")
    public String bannerPhoto;

    /**
     * userCount and currentMCoins are longs here, whereas HuntResponse reads current_mcoins into
     * an int.
     */
    @SerializedName(value = "user_count")
    public long userCount;

    @SerializedName(value = "current_mcoins")
    public long currentMCoins;

    public boolean joined;

    public ArrayList<Stica> sticas;

}
