package com.zensaren.stica.api.model;

/**
 * One message of an exchange, written by the source or the target user.
 */
public class ExchangeMessage {

    public String message;

    /**
     * With no SerializedName, the JSON must carry exactly SOURCE or TARGET. Gson leaves any other
     * value as null.
     */
    public Type type;

    public enum Type {
        SOURCE, TARGET
    }
}
