/*
 * Uses a fixed duration per 100dp of travel, chosen by a Speed value, for smooth scrolls. Each
 * call builds a fresh LinearSmoothScroller that borrows this manager's scroll vector and overrides
 * the per-pixel timing.
 */
package com.zensaren.stica.view.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ScrollingSpeedControllingLinearLayoutManager extends LinearLayoutManager {
    final Speed speed;

    public ScrollingSpeedControllingLinearLayoutManager(
            Context context, Speed speed) {
        super(context);
        this.speed = speed;
    }

    @Override
    public void smoothScrollToPosition(
            RecyclerView recyclerView,
            RecyclerView.State state,
            int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(
                recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(
                    int targetPosition) {
                // Delegates to the layout manager so the scroller knows which way to travel even
                // while the target view is not yet laid out.
                return ScrollingSpeedControllingLinearLayoutManager.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(
                    DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel: for MEDIUM at density 2.0, 100dp is 200 px, so
                // each pixel takes 400 / 200 = 2 ms.
                return speed.durationMs / // time to scroll 100dp
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, displayMetrics);
            }
        };

        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /**
     * Each value is the time to scroll 100dp, so lower values mean faster scrolling.
     */
    public enum Speed {
        SLOW(500), // ms
        MEDIUM(400),
        FAST(200);

        public final int durationMs;

        Speed(int mDurationMs) {
            this.durationMs = mDurationMs;
        }
    }

}
