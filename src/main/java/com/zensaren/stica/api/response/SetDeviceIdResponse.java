/*
 * Holds an int success code and a message string.
 */
package com.zensaren.stica.api.response;

public class SetDeviceIdResponse {

    public int success;
    public String message;
}
