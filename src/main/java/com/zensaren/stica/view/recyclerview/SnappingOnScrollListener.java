/*
 * Snaps a horizontal RecyclerView so that one item settles in a centred window when scrolling
 * stops, and posts bus events when a drag starts and when a snap is chosen. The window is sized
 * once from the recycler's dimensions on first use. On becoming idle, it looks for one fully
 * visible item crossing each window edge and scrolls out the one that intrudes less, letting the
 * other move in.
 */
package com.zensaren.stica.view.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zensaren.stica.R;
import com.zensaren.stica.event.ItemSnappedEvent;
import com.zensaren.stica.event.RecyclerDraggedEvent;
import com.zensaren.stica.utils.EventBusManager;

public class SnappingOnScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Horizontal bounds of the snap window, in the recycler's coordinates.
     */
    private int snapLeft;
    private int snapRight;
    private int recyclerHeight;
    private int recyclerWidth;
    private int itemWidth;
    /**
     * Bounds are computed only once, so later changes to the recycler's size are not reflected.
     */
    private boolean sizeCalculated = false;

    public int getSnapLeft(RecyclerView recyclerView) {
        updateBounds(recyclerView);
        return snapLeft;
    }

    /**
     * Scrolls the given view out of the window rather than into it: a view to the left is pushed
     * past snapLeft and one to the right past snapRight, letting its neighbour move in. position
     * is the item expected to land in the window and is posted before the scroll starts.
     */
    public void snapToView(RecyclerView recyclerView, View view, int position) {
        updateBounds(recyclerView);

        EventBusManager.defaultBus.post(new ItemSnappedEvent(position));

        int left = view.getLeft();
        int right = view.getRight();
        if (left < snapLeft) {
            // A positive dx moves content left, so this brings the view's right edge to snapLeft.
            recyclerView.smoothScrollBy(right - snapLeft, 0);
        } else if (right > snapRight) {
            // Here dx is negative, moving the view's left edge right onto snapRight.
            recyclerView.smoothScrollBy(left - snapRight, 0);
        }
    }

    public void updateBounds(RecyclerView recyclerView) {
        if (!sizeCalculated && recyclerView != null) {
            sizeCalculated = true;
            recyclerWidth = recyclerView.getWidth();
            recyclerHeight = recyclerView.getHeight();
            int margin = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.recycler_margin);

            // The window is as wide as the recycler is tall plus a margin each side, and is
            // centred. Width 1080, height 300 and margin 20 give itemWidth 340, snapLeft 370 and
            // snapRight 710.
            itemWidth = (int) (recyclerHeight + margin * 2f);
            snapLeft = (int) ((recyclerWidth - itemWidth) / 2f);
            snapRight = snapLeft + itemWidth;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        updateBounds(recyclerView);

        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                EventBusManager.defaultBus.post(new RecyclerDraggedEvent());
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                // The layout manager must be a LinearLayoutManager for this cast to succeed.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                View candidate1 = null, candidate2 = null;
                int candidatePos1 = 0, candidatePos2 = 0;
                // Only completely visible items are checked, from left to right.
                for (int i = firstVisible; i <= lastVisible; i++) {
                    View view = layoutManager.findViewByPosition(i);
                    int left = view.getLeft();
                    int right = view.getRight();
                    // already stopped
                    if (left == snapLeft && right == snapRight) {
                        // An item already exactly in the window cancels any snap.
                        candidate1 = candidate2 = null;
                        break;
                    }
                    // if view contains snapLeft point
                    if (right > snapLeft && right < snapRight) {
                        candidate1 = view;
                        candidatePos1 = i;
                        continue;
                    }
                    // if view contains snapRight point
                    if (left > snapLeft && left < snapRight) {
                        candidate2 = view;
                        candidatePos2 = i;
                        break;
                    }
                }

                if (candidate1 != null && candidate2 != null) {
                    // scrolling by one candidate's overlap brings the other one into the snap area
                    int diff1 = snapLeft - candidate1.getRight();
                    int diff2 = snapRight - candidate2.getLeft();

                    // The smaller intrusion is scrolled out and the other candidate's position is
                    // reported. With snapLeft 370, candidate1's right edge at 420 intrudes 50 and
                    // candidate2's left edge at 440 intrudes 270, so candidate1 is scrolled by 50
                    // and candidatePos2 is posted.
                    View view = Math.abs(diff1) < diff2 ? candidate1 : candidate2;
                    int pos = Math.abs(diff1) < diff2 ? candidatePos2 : candidatePos1;
                    snapToView(recyclerView, view, pos);
                }
                break;
        }
    }
}
