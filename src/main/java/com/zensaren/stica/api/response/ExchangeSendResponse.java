/*
 * Holds a single erid string read from the response.
 */
package com.zensaren.stica.api.response;

public class ExchangeSendResponse {

    public String erid;

}
