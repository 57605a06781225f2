package com.zensaren.stica.api.model;

/**
 * Coins granted once a day, with the message shown with them.
 */
public class DailyBonus {

    public String message;

    /**
     * The number of coins the bonus grants, shown with message.
     */
    public int coins;
}
