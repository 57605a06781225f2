/*
 * Builds the hunt screen as a two-tab pager, Nearby at position 0 and All at position 1, inside
 * the push-navigation base fragment. The options menu sets a hunt filter mode and, when it
 * changes, pushes it to each cached child page. Location updates are connected on resume and
 * stopped on pause. Page selection is sent to analytics, and returning to Nearby resets the All
 * page's query. Crashlytics breadcrumbs under one key record how far setup got.
 */
package com.zensaren.stica.fragment.hunt;

import android.os.Bundle;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.zensaren.stica.R;
import com.zensaren.stica.adapter.ViewPagerPushNavigationAdapter;
import com.zensaren.stica.event.AdjustMenuBadgeVisibilityEvent;
import com.zensaren.stica.fragment.ViewPagerPushNavigationFragment;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.GoogleAnalyticsManager;
import com.zensaren.stica.utils.LocationManager;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.mode.HuntMode;
import com.zensaren.stica.utils.mode.HuntModeChangeable;

public class HuntFragment extends ViewPagerPushNavigationFragment {

    /**
     * Current filter, starting at ALL; it is sent to the child pages only when a menu choice
     * changes it.
     */
    private HuntMode mode = HuntMode.ALL;

    public HuntFragment() {
    }

    public static HuntFragment newInstance() {
        Crashlytics.setString("last_action_check", "newInstance start");
        HuntFragment fragment = new HuntFragment();
        // An empty Bundle is attached so the fragment has arguments.
        fragment.setArguments(new Bundle());
        Crashlytics.setString("last_action_check", "newInstance end");
        return fragment;
    }

    @Override
    public ViewPagerPushNavigationAdapter createAdapter() {
        Crashlytics.setString("last_action_check", "getAdapter start");
        // Titles are indexed by page position and must follow the same order as createFragment:
        // Nearby at 0, All at 1.
        final String[] titles = new String[]{
                getResources().getString(R.string.label_nerby), getResources().getString(R.string.label_all)
        };
        return new ViewPagerPushNavigationAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // Fixed at two pages, matching the titles array and the switch in createFragment.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Fragment createFragment(int position) {
                try {
                    Crashlytics.setString("last_action_check", "getAdapter initFragmentAt start");
                    // Positions other than 0 and 1 yield null, and any exception while creating a
                    // child is logged and also yields null.
                    switch (position) {
                        case 0:
                            return NearbyFragment.newInstance();
                        case 1:
                            return AllFragment.newInstance();
                        default:
                            return null;
                    }
                } catch (Exception e) {
                    Crashlytics.log(Log.ERROR, "ZensaRenStica", String.format("ViewPagerPushNavigationAdapter initFragmentAt: %d, %s", position, e.getMessage()));
                    return null;
                }
            }
        };
    }

    @Override
    public PushNavigationFragmentDescription createDescription(Context context) {
        return new PushNavigationFragmentDescription(context.getString(R.string.fragment_title_hunt));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false unless a filter item actually changes the mode, so choosing Collected while
        // already in COLLECTED falls through to the superclass.
        boolean consumed = false;
        HuntMode oldMode = mode;
        switch (item.getItemId()) {
            case R.id.menu_all:
                mode = HuntMode.ALL;
                consumed = oldMode != mode;
                break;
            case R.id.menu_collected:
                mode = HuntMode.COLLECTED;
                consumed = oldMode != mode;
                break;
            case R.id.menu_uncollected:
                mode = HuntMode.UNCOLLECTED;
                consumed = oldMode != mode;
                break;
        }
        if (consumed) {
            // Each cached page is cast to HuntModeChangeable, which assumes both children
            // implement it and are already cached.
            for (int i = 0; i < adapter.getCount(); i++) {
                ((HuntModeChangeable) adapter.getCachedFragment(i)).changeHuntMode(mode);
            }
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with connect() in onResume, so updates run only while the fragment is visible.
        LocationManager.getInstance().stopLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        LocationManager.getInstance().connect();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Crashlytics.setString("last_action_check", "onViewCreated start");
        super.onViewCreated(view, savedInstanceState);

        // Registered after the superclass's view setup and replaces any page listener set on the
        // tab layout.
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //ignored
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The selected page's cached fragment is reported as the current analytics
                    // screen.
                    GoogleAnalyticsManager.getInstance().trackScreen(adapter.getCachedFragment(position));
                    // Moving to Nearby clears the All page's query and posts a badge visibility
                    // event with the flags false and true.
                    if (position == 0) {
                        ((AllFragment) adapter.getCachedFragment(1)).resetQuery();
                        EventBusManager.defaultBus.post(new AdjustMenuBadgeVisibilityEvent(false, true));
                    }
                } catch (Exception e) {
                    // A failure in tracking or in the cast is only logged, so the page change
                    // still goes ahead.
                    Crashlytics.log(Log.ERROR, "ZensaRenStica", "onViewCreated onPageSelected: " + e.getMessage());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //ignored
            }
        });
        // Written only when the listener setup finishes, so a missing end marker shows that
        // onViewCreated did not complete.
        Crashlytics.setString("last_action_check", "onViewCreated end");
    }
}
