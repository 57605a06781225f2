package com.zensaren.stica.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.zensaren.stica.R;

/**
 * Row of tabs, one per page of a ViewPager, titled by its adapter's page titles. The indicator
 * under the tabs (drawn by SlidingTabStrip) follows the pager while it scrolls, and tapping a tab
 * shows its page. The row scrolls sideways when the tabs are wider than the screen.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator color under each tab.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final SlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Tabs narrower than the screen are stretched to fill it.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        // The strip is the scroll view's only child. scrollToTab and the tab clicks read the tabs
        // from its children, in page order.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Told of the pager's page changes, after the tabs have followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Makes one tab per page of the pager's adapter, which must already be set.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Old tabs are removed first, so a second call does not leave the first pager's tabs
        // behind.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The tabs match the adapter's pages at this call only. Pages added later get no tab until
        // this is called again.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.view_sliding_tab, tabStrip, false);
            tab.setText(adapter.getPageTitle(i));
            // The listener needs a final copy, since the loop variable changes.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the field, so a tap drives whichever pager was set last.
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
        }
        // The pager reports nothing until it scrolls or changes page, so the indicator is placed
        // under the current page here.
        tabStrip.setIndicatorPosition(viewPager.getCurrentItem(), 0f);
        viewPager.addOnPageChangeListener(new InternalPageChangeListener());
    }

    /**
     * Scrolls the row so that the tab, moved on by offset pixels, is at the left edge; the scroll
     * view keeps the row within its bounds.
     */
    private void scrollToTab(int position, int offset) {
        // getLeft is only known once the strip has been laid out; before that every tab reads 0.
        scrollTo(tabStrip.getChildAt(position).getLeft() + offset, 0);
    }

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A page with no tab, such as one added to the adapter after setViewPager, moves
            // neither the indicator nor the row.
            if (position < tabStrip.getChildCount()) {
                tabStrip.setIndicatorPosition(position, positionOffset);
                // Halfway from a 200 px wide tab whose left is 400: the offset is 0.5 × 200 = 100,
                // so the row scrolls to 500.
                scrollToTab(position, (int) (positionOffset * tabStrip.getChildAt(position).getWidth()));
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A page set without scrolling (before the first layout, for instance) moves the
            // indicator here; while scrolling, onPageScrolled moves it.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                // While the pager scrolls, this would pull the indicator to the target before the
                // scroll got there.
                tabStrip.setIndicatorPosition(position, 0f);
                scrollToTab(position, 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Kept so that onPageSelected can tell a jump without scrolling from the end of a
            // scroll.
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
