package com.zensaren.stica.view.recyclerview;

/**
 * Callback asking the listener to load more items.
 */
public interface OnMoreListener {
    void onMoreAsked(int recyclerPosition, int maxLastVisiblePosition, int maxScrollProg);
}
