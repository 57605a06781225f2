package com.zensaren.stica.event;

/**
 * This event should be posted to expand the toolbar if needed.
 */
public class ExpandToolbarIfNeededEvent {
}
