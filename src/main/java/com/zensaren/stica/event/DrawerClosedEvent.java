package com.zensaren.stica.event;

/**
 * This event should be posted after the menu drawer is closed.
 */
public class DrawerClosedEvent {
}
