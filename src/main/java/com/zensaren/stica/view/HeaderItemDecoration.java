/*
 * Adds a top gap of offset pixels above each item in the list's first row and none above any later
 * item. spanCount gives the number of items in that row.
 */
package com.zensaren.stica.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    private int offset;
    private int spanCount;

    public HeaderItemDecoration(int offset) {
        // A single-column list has only item 0 in its first row.
        this(offset, 1);
    }

    public HeaderItemDecoration(int offset, int spanCount) {
        this.spanCount = spanCount;
        this.offset = offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildPosition(view);
        // With spanCount 3, positions 0, 1 and 2 get the offset and position 3 gets 0.
        if (itemPosition < spanCount) outRect.top = offset;
        else outRect.top = 0;
    }
}
