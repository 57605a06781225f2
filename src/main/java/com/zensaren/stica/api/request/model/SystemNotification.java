/*
 * Pairs an identifier snid with a status int; READ_STATUS (0) and DELETE_STATUS (1) name its
 * values, though the constructor accepts any int.
 */
package com.zensaren.stica.api.request.model;

public class SystemNotification {

    public static final int READ_STATUS = 0;
    public static final int DELETE_STATUS = 1;

    public String snid;

    public int status;

    public SystemNotification(String snid, int status) {
        this.snid = snid;
        this.status = status;
    }
}
