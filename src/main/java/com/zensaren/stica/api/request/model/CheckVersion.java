/*
 * Body for the version check. The constructor fixes device to "android", so callers only supply
 * info.
 */
package com.zensaren.stica.api.request.model;

public class CheckVersion {

    public String info;
    public String device;

    public CheckVersion(String info) {
        this.info = info;

        this.device = "android";
    }
}
