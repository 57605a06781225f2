/*
 * Carries one final flag saying whether the view pager should be enabled.
 */
package com.zensaren.stica.event;

public class SetViewPagerEnabledEvent {
    public final boolean enabled;

    public SetViewPagerEnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
