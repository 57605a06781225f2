/*
 * Holds a single qr string, which is not interpreted here.
 */
package com.zensaren.stica.api.response;

public class MyQrCodeResponse {

    public String qr;

}
