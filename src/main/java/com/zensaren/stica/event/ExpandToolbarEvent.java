package com.zensaren.stica.event;

/**
 * This event should be posted when toolbar expanding is needed.
 */
public class ExpandToolbarEvent {
}
