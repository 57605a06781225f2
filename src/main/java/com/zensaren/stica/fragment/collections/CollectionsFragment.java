/*
 * Hosts a two-tab pager for the user's collection. The title array built in createAdapter sets
 * both the page count and the tab titles, and createFragment makes SticasFragment for position 0
 * and AlbumFragment for position 1. While its view exists, the fragment listens on the shared
 * event bus, and a ViewSticaAlbumEvent switches the pager to the albums page.
 */
package com.zensaren.stica.fragment.collections;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensaren.stica.R;
import com.zensaren.stica.adapter.ViewPagerPushNavigationAdapter;
import com.zensaren.stica.event.ViewSticaAlbumEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.ViewPagerPushNavigationFragment;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;

public class CollectionsFragment extends ViewPagerPushNavigationFragment {

    public static CollectionsFragment newInstance() {
        CollectionsFragment fragment = new CollectionsFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public PushNavigationFragmentDescription createDescription(Context context) {
        return new PushNavigationFragmentDescription(context.getString(R.string.title_my_collection));
    }

    @Override
    public ViewPagerPushNavigationAdapter createAdapter() {
        // The array length fixes the page count, so adding a page needs both a title here and a
        // matching case in createFragment.
        final String[] titles = new String[]{ getResources().getString(R.string.tab_my_stickers),
                getResources().getString(R.string.title_albums) };

        return new ViewPagerPushNavigationAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Fragment createFragment(int position) {
                PushNavigationFragment fragment = null;

                // Positions other than 0 and 1 fall through and return null; getCount keeps the
                // pager from asking for them.
                switch (position) {
                    case 0:
                        fragment = SticasFragment.newInstance();
                        break;
                    case 1:
                        fragment = AlbumFragment.newInstance();
                        break;
                }

                return fragment;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Registration is paired with the unregister call in onDestroyView, so bus events reach
        // this fragment only while its view, and with it mViewPager, exists.
        EventBusManager.defaultBus.register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBusManager.defaultBus.unregister(this);
    }

    /* Listeners */

    @SuppressWarnings("unused")
    public void onEventMainThread(ViewSticaAlbumEvent event) {
        // Index 1 is the AlbumFragment page from createFragment; false jumps there without the
        // smooth-scroll animation.
        mViewPager.setCurrentItem(1, false);
    }
}
