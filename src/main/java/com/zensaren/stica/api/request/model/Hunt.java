/*
 * Search body for the promo hunt call that combines a position and radius with business category,
 * owned and business name filters.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class Hunt {

    public Double lat;
    public Double lon;
    public Integer radius;

    @SerializedName(value="business_category")
    public String businessCategory;

    public String owned;

    @SerializedName(value="business_name")
    public String businessName;

    /**
     * The ownedOnly argument is stored in the field owned, so it is sent under the key owned
     * rather than owned_only as in HomeStica. lat, lon and radius are boxed and may be null, and
     * Gson leaves null fields out by default.
     */
    public Hunt(Double lat, Double lon, Integer radius, String ownedOnly, String businessCategory, String businessName) {
        this.lat = lat;
        this.lon = lon;
        this.radius = radius;

        this.businessCategory = businessCategory;

          this.owned = ownedOnly;

        this.businessName = businessName;
    }
}
