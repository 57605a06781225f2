package com.zensaren.stica.api.model;

import java.io.Serializable;

/**
 * How many of an album's sticas the user has collected.
 */
public class AlbumProgress implements Serializable {

    /**
     * Counts up to total; e.g. collected 12 with total 40 leaves 28 to find.
     */
    public int collected;

    public int total;
}
