/*
 * Carries one final flag telling the receiver whether to animate.
 */
package com.zensaren.stica.event;

public class StartNextActivityEvent {

    public final boolean animate;

    public StartNextActivityEvent(boolean animate) {
        this.animate = animate;
    }

}
