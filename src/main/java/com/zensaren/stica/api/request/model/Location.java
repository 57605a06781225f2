/*
 * A merchant location as returned by getMerchantLocationsByState. Address, coordinates and
 * distance are all kept as strings, alongside a list of day and hours entries.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Location implements Serializable {

    /**
     * This is a non-static inner class, so each instance holds a reference to its enclosing
     * Location, which Java serialization also writes out.
     */
    public class OpeningHours implements Serializable {

        public String day;
        public String hours;

        public OpeningHours() {
        }
    }

    public String address;
    public String distance;
    public String lat;

    @SerializedName(value = "location_id")
    public String locationId;
    public String lon;
    public String name;

    @SerializedName(value = "opening_hours")
    public List<OpeningHours> openingHours;

    public Location() {
    }
}
