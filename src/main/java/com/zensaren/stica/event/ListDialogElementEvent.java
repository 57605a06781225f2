/*
 * Wraps one PopupElement, an icon and a label resource id, for subscribers.
 */
package com.zensaren.stica.event;

import com.zensaren.stica.dialog.model.PopupElement;

public class ListDialogElementEvent {
    public PopupElement element;

    public ListDialogElementEvent(PopupElement element) {
        this.element = element;
    }
}
