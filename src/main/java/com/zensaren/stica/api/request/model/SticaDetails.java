/*
 * Wraps a single identifier, passed in as sticaNid and kept in the field nid.
 */
package com.zensaren.stica.api.request.model;

public class SticaDetails {

    public String nid;

    public SticaDetails(String sticaNid) {
        this.nid = sticaNid;
    }
}
