/*
 * One flag for the menu badge; the drawer fragment sets it true when inbox notifications exceed
 * zero.
 */
package com.zensaren.stica.event;

public class SetMenuBadgeVisibilityEvent {
    public boolean visible;

    public SetMenuBadgeVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
