package com.zensaren.stica.api.model;

import java.io.Serializable;

/**
 * The merchant behind a promo; Serializable because Promo is.
 */
public class Merchant implements Serializable {

    /**
     * uid identifies the merchant; name is the display text.
     */
    public String uid;

    public String name;
}
