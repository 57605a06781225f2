package com.zensaren.stica.fragment.album;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zensaren.stica.adapter.ViewPagerPushNavigationAdapter;
import com.zensaren.stica.fragment.PushNavigationFragment;

class SpecialAlbumDetailsFragment$1 extends ViewPagerPushNavigationAdapter {

    SpecialAlbumDetailsFragment$1(final SpecialAlbumDetailsFragment fragment, final FragmentManager manager, final String[] titles) {
        super(manager);
        this.fragment = fragment;
        this.titles = titles;
    }

    @Override
    public Fragment createFragment(final int position) {
        PushNavigationFragment pageFragment = null;
        switch(position) {
            case 0: {
                pageFragment = SpecialAlbumInfoFragment.newInstance(this.fragment.album);
                break;
            }
            case 1: {
                pageFragment = AlbumDetailsFragment.newNormalAlbum(this.fragment.album.albumTid, this.fragment.album.name, true);
                break;
            }
            default: {
                pageFragment = AlbumLeaderboardFragment.newInstance(this.fragment.album.albumTid, this.fragment.album.name);
                break;
            }
        }

        return pageFragment;
    }

    @Override
    public int getCount() {
        // Must equal the titles array length, or getPageTitle goes out of bounds.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // Uses the default locale for upper-casing.
        return this.titles[position].toUpperCase();
    }

    final SpecialAlbumDetailsFragment fragment;
    final String[] titles;
}
