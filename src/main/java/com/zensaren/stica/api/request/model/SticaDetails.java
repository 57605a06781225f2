package com.zensaren.stica.api.request.model;

/**
 * Request body that names a single stica by its nid.
 */
public class SticaDetails {

    public String nid;

    /**
     * The tid argument is sent under the key nid.
     */
    public SticaDetails(String sticaTid) {
        this.nid = sticaTid;
    }
}
