/*
 * Wraps one Stica for subscribers; the reference is stored as passed in.
 */
package com.zensaren.stica.event;

import com.zensaren.stica.api.model.Stica;

public class ShowSticaInAlbumEvent {
    public Stica stica;

    public ShowSticaInAlbumEvent(Stica stica) {
        this.stica = stica;
    }
}
