/*
 * Lists the states an exchange can be in, from new through expired.
 */
package com.zensaren.stica.utils.mode;

public enum ExchangeMode {
    NEW_EXCHANGE,
    PENDING,
    ACCEPTED,
    REJECTED,
    EXPIRED
}
