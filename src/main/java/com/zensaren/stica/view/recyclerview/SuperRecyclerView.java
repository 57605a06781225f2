package com.zensaren.stica.view.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;

/**
 * A RecyclerView inside a pull-to-refresh layout, which asks its OnMoreListener for more rows when
 * the list is scrolled near its end and shows a small progress bar at the bottom meanwhile. A change
 * of the adapter's rows ends both the refresh and the asking; so does hideProgress.
 */
public class SuperRecyclerView extends FrameLayout {

    /**
     * More rows are asked for once no more than this many are left below the last visible one.
     */
    private static final int ITEMS_LEFT_TO_ASK_MORE = 10;

    /**
     * Package-private, not private, so that the generated injector in this package can assign it.
     */
    @InjectView(R.id.super_recycler_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @InjectView(R.id.super_recycler_list)
    RecyclerView mRecycler;
    @InjectView(R.id.super_recycler_more_progress)
    View mMoreProgress;

    private OnMoreListener onMoreListener;
    /**
     * True from a request for more rows until hideProgress. It keeps further scrolling from asking
     * again meanwhile.
     */
    private boolean askingMore;

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_super_recycler_view, this);
        // Must follow the inflation, since the fields are found in the inflated layout.
        ButterKnife.inject(this);

        // Also called after a layout that changed the visible rows, so a list shorter than the
        // screen asks for more too.
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The layout manager must be a LinearLayoutManager (or a subclass); any other
                // fails this cast on the first scroll.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // With 50 rows and row 40 last visible, 50 − 40 = 10 left, so more are asked for;
                // with row 39 last, 11 are left and nothing happens. An empty list gives 0 − (−1)
                // = 1 and asks at once.
                if (onMoreListener != null && !askingMore && itemCount - lastVisiblePosition <= ITEMS_LEFT_TO_ASK_MORE) {
                    askingMore = true;
                    mMoreProgress.setVisibility(View.VISIBLE);
                    onMoreListener.onMoreAsked(itemCount, lastVisiblePosition, ITEMS_LEFT_TO_ASK_MORE);
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
        // An insert, a removal or a full change ends both progress bars. A change of some rows'
        // contents alone (onItemRangeChanged) does not.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                hideProgress();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                hideProgress();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                hideProgress();
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Colors of the refresh spinner, as color resources.
     */
    public void setRefreshingColorResources(int color1, int color2, int color3, int color4) {
        mRefreshLayout.setColorSchemeResources(color1, color2, color3, color4);
    }

    /**
     * The same as setRefreshingColorResources.
     */
    public void setRefreshColors(int color1, int color2, int color3, int color4) {
        setRefreshingColorResources(color1, color2, color3, color4);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshLayout.setOnRefreshListener(listener);
    }

    public void setOnMoreListener(OnMoreListener listener) {
        onMoreListener = listener;
    }

    /**
     * Ends the refresh and the asking for more; scrolling near the end asks again.
     */
    public void hideProgress() {
        // Clearing the flag lets the scroll listener ask again. Without this call or a change of
        // rows, no more is ever asked.
        askingMore = false;
        mMoreProgress.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(false);
    }
}
