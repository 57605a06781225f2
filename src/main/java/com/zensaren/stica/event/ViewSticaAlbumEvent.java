package com.zensaren.stica.event;

import com.zensaren.stica.api.model.Stica;

/**
 * This event is used to open stica album screen.
 */
public class ViewSticaAlbumEvent {
    /**
     * The stica whose album screen is opened.
     */
    public Stica stica;

    public ViewSticaAlbumEvent(Stica stica) {
        this.stica = stica;
    }
}
