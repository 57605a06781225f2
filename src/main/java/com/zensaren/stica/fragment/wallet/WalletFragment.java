package com.zensaren.stica.fragment.wallet;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zensaren.stica.R;
import com.zensaren.stica.adapter.ViewPagerPushNavigationAdapter;
import com.zensaren.stica.api.request.model.WalletStatus;
import com.zensaren.stica.fragment.ViewPagerPushNavigationFragment;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;

/**
 * The wallet: one tab of new items and one of claimed items.
 */
public class WalletFragment extends ViewPagerPushNavigationFragment {

    /**
     * Takes no arguments. The empty Bundle still makes getArguments return non-null.
     */
    public static WalletFragment newInstance() {
        WalletFragment fragment = new WalletFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ViewPagerPushNavigationAdapter createAdapter() {
        // The same titles WalletItemListFragment gives itself for status 0 and for any other status.
        final String[] tabTitles = new String[]{
                getResources().getString(R.string.title_in_stica),
                getResources().getString(R.string.title_redeemable)
        };
        // statuses[i] pairs with tabTitles[i], and the arrays must have equal length because
        // getCount reads only statuses.
        final int[] statuses = new int[]{ WalletStatus.NEW_STATUS, WalletStatus.CLAIM_STATUS };

        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        return new ViewPagerPushNavigationAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return statuses.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

            @Override
            public Fragment createFragment(int position) {
                return WalletItemListFragment.newInstance(statuses[position]);
            }
        };
    }

    /**
     * Kept on the back stack, so leaving the wallet returns to the screen that opened it.
     */
    @Override
    public PushNavigationFragmentDescription createDescription(Context context) {
        return new PushNavigationFragmentDescription(context.getString(R.string.navigation_drawer_wallet), true);
    }
}
