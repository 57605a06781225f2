package com.zensaren.stica.api.response;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.zensaren.stica.api.model.Promo;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * One page of hunt promos.
 */
public class HuntResponse {

    public static final int NO_NEXT_PAGE = -1;

    @SerializedName(value = "current_mcoins")
    public int currentMCoins;

    @SerializedName(value = "total_results")
    public int totalResults;

    /**
     * Object because next_page may arrive as a non-number; read it through getNextPage.
     */
    @SerializedName(value = "next_page")
    public Object next_page;

    /**
     * Only a number counts as a page; anything else, including null, gives NO_NEXT_PAGE (-1).
     * Gson's default Object mapping turns JSON numbers into Double, so any Number is taken.
     */
    public int getNextPage() {
        if (next_page instanceof Number)
            return ((Number) next_page).intValue();
        else
            return NO_NEXT_PAGE;
    }

    public ArrayList<Promo> results;

    /** Accepts an empty JSON array in place of an object and never leaves results null. */
    public static class Deserializer implements JsonDeserializer<HuntResponse> {
        @Override
        public HuntResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            HuntResponse huntResponse;
            // An empty JSON array stands in for an empty page, so an empty response is built
            // instead of failing to parse.
            if (json instanceof JsonArray) {
                huntResponse = new HuntResponse();
            } else {
                // A new Gson is used here so this deserializer is not called again on the same
                // element.
                huntResponse = new Gson().fromJson(json, HuntResponse.class);
            }
            // Callers can iterate results without a null check.
            if (huntResponse.results == null) {
                huntResponse.results = new ArrayList<>();
            }
            return huntResponse;
        }
    }

}
