/*
 * Shows two pager tabs: exchange requests at position 0 and announcements at position 1.
 * createAdapter builds the tab titles from string resources and returns a pager adapter that
 * creates each tab's fragment by position. The fragment needs no view setup of its own.
 */
package com.zensaren.stica.fragment.inbox;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zensaren.stica.R;
import com.zensaren.stica.adapter.ViewPagerPushNavigationAdapter;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.ViewPagerPushNavigationFragment;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;

public class InboxFragment extends ViewPagerPushNavigationFragment {

    public static InboxFragment newInstance() {

        InboxFragment fragment = new InboxFragment();
        Bundle data = new Bundle();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public ViewPagerPushNavigationAdapter createAdapter() {
        // The title order must match the positions in createFragment: index 0 holds the exchange
        // title and index 1 the announcements title.
        final String[] tabTitles = new String[]{
                getResources().getString(R.string.fragment_exchange_request_subtitle),
                getResources().getString(R.string.fragment_announcements_subtitle)
        };

        return new ViewPagerPushNavigationAdapter(getChildFragmentManager()) {

            // This count must stay equal to tabTitles.length. With a value of 3, for example,
            // getPageTitle(2) would throw ArrayIndexOutOfBoundsException.
            final int pageCount = 2;

            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

            @Override
            public Fragment createFragment(int position) {
                PushNavigationFragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = ExchangeRequestsFragment.newInstance();
                        break;
                    case 1:
                        fragment = AnnouncementFragment.newInstance();
                        break;
                    // Positions outside 0 and 1 return null, which getCount never requests.
                    default:
                        break;
                }
                return fragment;
            }
        };
    }

    @Override
    public PushNavigationFragmentDescription createDescription(Context context) {
        return new PushNavigationFragmentDescription(context.getString(R.string.fragment_home_inbox_title));
    }

    @Override
    public void setupView(View view) {

    }
}
