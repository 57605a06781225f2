/*
 * Wraps the chosen MenuElement; the drawer fragment posts it once the drawer closes.
 */
package com.zensaren.stica.event;

import com.zensaren.stica.model.MenuElement;

public class MenuElementEvent {
    public MenuElement element;

    public MenuElementEvent(MenuElement element) {
        this.element = element;
    }
}
