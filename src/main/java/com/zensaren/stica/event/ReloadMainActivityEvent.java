package com.zensaren.stica.event;

import java.io.Serializable;

/**
 * This event should be posted in order to reload the main activity.
 */
public class ReloadMainActivityEvent implements Serializable {

    public final boolean reloadAll;

    /**
     * The no-argument form always asks for a full reload, so reloadAll is true.
     */
    public ReloadMainActivityEvent() {
        this(true);
    }

    public ReloadMainActivityEvent(boolean reloadAll) {
        this.reloadAll = reloadAll;
    }

}
