/*
 * Carries one int position for subscribers to the snapped-item message.
 */
package com.zensaren.stica.event;

public class ItemSnappedEvent {
    public int position;

    public ItemSnappedEvent(int position) {
        this.position = position;
    }
}
