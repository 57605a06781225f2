package com.zensaren.stica.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a special album's leaderboard.
 */
public class CampaignUser {

    public String uid;

    public Profile profile;

    /**
     * Every stica the user owns; progress below counts only the campaign ones.
     */
    @SerializedName(value = "total_owned_stica")
    public int totalOwnedStica;

    public Progress progress;

    /**
     * The name and picture shown in the leaderboard row.
     */
    public static class Profile {

        public String name;

        @SerializedName(value = "image_url")
        public String imageUrl;
    }

    /**
     * The user's progress in the album's campaign sticas.
     */
    public static class Progress {

        /**
         * Campaign sticas only, so this can be lower than totalOwnedStica.
         */
        @SerializedName(value = "collected_campaign_sticas")
        public int collectedCampaignSticas;

        @SerializedName(value = "total_campaign_sticas")
        public int totalCampaignSticas;
    }
}
