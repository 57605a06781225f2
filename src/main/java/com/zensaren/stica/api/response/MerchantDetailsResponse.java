/*
 * Holds a Merchant from the details key and a list of Location from location, using a type
 * imported from the request model package.
 */
package com.zensaren.stica.api.response;

import com.google.gson.annotations.SerializedName;
import com.zensaren.stica.api.model.Merchant;
import com.zensaren.stica.api.request.model.Location;

import java.util.List;

public class MerchantDetailsResponse {

    @SerializedName(value = "details")
    public Merchant merchant;

    @SerializedName(value = "location")
    public List<Location> locations;

}
