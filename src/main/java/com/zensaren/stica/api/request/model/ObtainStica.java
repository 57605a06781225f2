/*
 * Body for obtain_click that sends one code string, the same shape as ScannedQr.
 */
package com.zensaren.stica.api.request.model;

public class ObtainStica {

    public String code;

    public ObtainStica(String code) {
        this.code = code;
    }
}
