/*
 * Models a page of wallet items whose count and next page arrive as strings. The nested
 * Deserializer replaces an array body with a blank object and fills in an empty page when results
 * is missing.
 */
package com.zensaren.stica.api.response;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.zensaren.stica.api.model.WalletItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WalletListResponse {

    @SerializedName(value = "total_results")
    public String totalResults;

    @SerializedName(value = "next_page")
    public String nextPage;

    public List<WalletItem> results;

    /** Accepts an empty JSON array in place of an object and fills in an empty page when results are missing. */
    public static class Deserializer implements JsonDeserializer<WalletListResponse> {
        @Override
        public WalletListResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            WalletListResponse walletListResponse;
            // Any JSON array, empty or not, is dropped and replaced by a blank response, whose
            // fields are then set by the null check below.
            if (json instanceof JsonArray) {
                walletListResponse = new WalletListResponse();
            } else {
                // A fresh Gson is used instead of context.deserialize, which would re-enter this
                // deserializer if it is registered for WalletListResponse; the fresh Gson also
                // ignores any other registered adapters.
                walletListResponse = new Gson().fromJson(json, WalletListResponse.class);
            }
            // When results is null, both counters are forced to "0" even if the JSON supplied
            // them; for example, {"total_results":"5"} with no results ends with totalResults "0"
            // and an empty list.
            if (walletListResponse.results == null) {
                walletListResponse.results = new ArrayList<>();
                walletListResponse.totalResults = "0";
                walletListResponse.nextPage = "0";
            }

            return walletListResponse;
        }
    }

}
