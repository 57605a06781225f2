/*
 * Carries one free-text message string, set through the constructor.
 */
package com.zensaren.stica.api.request.model;

public class WalletReport {

    public String message;

    public WalletReport(String message) {
        this.message = message;
    }
}
