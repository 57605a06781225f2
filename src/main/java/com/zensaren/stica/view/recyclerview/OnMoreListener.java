/*
 * Receives item count, last visible position and a remaining-items threshold.
 */
package com.zensaren.stica.view.recyclerview;

public interface OnMoreListener {
    void onMoreAsked(int itemCount, int lastVisiblePosition, int itemsLeftToAskMore);
}
