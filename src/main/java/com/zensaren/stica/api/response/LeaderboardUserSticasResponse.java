/*
 * Holds a leaderboard user's details and their Stica list; both classes implement Serializable,
 * which serializes a full instance only if Stica is Serializable too.
 */
package com.zensaren.stica.api.response;

import com.google.gson.annotations.SerializedName;
import com.zensaren.stica.api.model.Stica;

import java.io.Serializable;
import java.util.ArrayList;

public class LeaderboardUserSticasResponse implements Serializable {

    public LeaderboardUserDetails details;
    public ArrayList<Stica> sticas;

    /**
     * As a non-static inner class, it keeps an implicit reference to its enclosing response, so
     * serializing details alone also writes the outer object.
     */
    public class LeaderboardUserDetails implements Serializable {

        public String uid;
        public String name;

        @SerializedName(value = "profile_pic")
        public String profilePic;

        @SerializedName(value = "coins_total")
        public int coinsTotal;

        @SerializedName(value = "friends_count")
        public int friendsCount;

        @SerializedName(value = "sticas_count")
        public int sticasCount;
    }

}
