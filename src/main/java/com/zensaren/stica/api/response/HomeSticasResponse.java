/*
 * Gathers a user Details block, a Stica list, daily bonuses from daily_bonus and a single
 * Notification from notif into one response.
 */
package com.zensaren.stica.api.response;

import com.google.gson.annotations.SerializedName;
import com.zensaren.stica.api.model.DailyBonus;
import com.zensaren.stica.api.model.Notification;
import com.zensaren.stica.api.model.Stica;

import java.util.ArrayList;

public class HomeSticasResponse {

    public Details details;

    public ArrayList<Stica> sticas;

    @SerializedName(value = "daily_bonus")
    public ArrayList<DailyBonus> dailyBonuses;

    @SerializedName(value = "notif")
    public Notification notification;

    public class Details {

        public String uid;
        public String name;

        @SerializedName(value = "profile_pic")
        public String profilePic;

        /**
         * coinsTotal is a long here, while LeaderboardUserSticasResponse reads the same
         * coins_total key into an int.
         */
        @SerializedName(value = "coins_total")
        public long coinsTotal;

        @SerializedName(value = "friends_count")
        public int friendsCount;

        /**
         * Both booleans stay false when their keys are absent from the JSON.
         */
        @SerializedName(value = "first_time_login")
        public boolean firstTimeLogin;

        @SerializedName(value = "verify_email")
        public boolean verifyEmail;

    }

}
