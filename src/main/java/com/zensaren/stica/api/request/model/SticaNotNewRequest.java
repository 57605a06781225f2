/*
 * Wraps one identifier, set by the constructor, in the package-private field nid.
 */
package com.zensaren.stica.api.request.model;

public class SticaNotNewRequest {

    String nid;

    public SticaNotNewRequest(String sticaNid){
        this.nid = sticaNid;
    }
}
