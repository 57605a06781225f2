/*
 * Holds one page of leaderboard entries: the overall count from total_results and the CampaignUser
 * list from results.
 */
package com.zensaren.stica.api.response;

import com.google.gson.annotations.SerializedName;
import com.zensaren.stica.api.model.CampaignUser;

import java.util.ArrayList;

public class AlbumLeaderboardResponse {

    @SerializedName(value = "total_results")
    public int totalResults;

    /**
     * Stays null if the JSON lacks results, because nothing here substitutes an empty list.
     */
    @SerializedName(value = "results")
    public ArrayList<CampaignUser> campaignUsers;

}
