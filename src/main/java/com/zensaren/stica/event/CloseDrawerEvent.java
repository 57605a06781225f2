package com.zensaren.stica.event;

/**
 * This event should be posted to close the menu drawer.
 */
public class CloseDrawerEvent {
}
