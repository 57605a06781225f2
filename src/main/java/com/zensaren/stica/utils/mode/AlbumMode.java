/*
 * Lists the contexts in which an album can be shown.
 */
package com.zensaren.stica.utils.mode;

public enum AlbumMode {
    NORMAL,
    FRIEND_ALBUM,
    LEADERBOARD_USER_ALBUM,
    EXCHANGE_WITH_MY_STICA,
    EXCHANGE_WITH_FRIENDS_STICA
}
