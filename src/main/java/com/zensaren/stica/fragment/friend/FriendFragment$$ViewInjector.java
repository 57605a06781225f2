/*
 * Binds the views of FriendFragment's layout to its fields and clears them again, through the
 * ButterKnife.Injector contract that ButterKnife.inject and ButterKnife.reset call. inject fills
 * all eight fields from one source view; reset nulls the same eight, so afterwards the fragment
 * holds none of them.
 */
package com.zensaren.stica.fragment.friend;

import butterknife.ButterKnife;

import com.zensaren.stica.R;

public class FriendFragment$$ViewInjector<T extends FriendFragment> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required: findRequiredView fails when the id is not found under source,
     * naming the field in its message, and castView converts the view to the field's declared
     * type.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mMainLayout = finder.castView(finder.findRequiredView(source, R.id.fragment_frined_main_layout, "field 'mMainLayout'"), R.id.fragment_frined_main_layout, "field 'mMainLayout'");
        target.mHeaderLayout = finder.castView(finder.findRequiredView(source, R.id.fragment_friend_header_layout, "field 'mHeaderLayout'"), R.id.fragment_friend_header_layout, "field 'mHeaderLayout'");
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.fragment_friend_recyclerview, "field 'mRecyclerView'"), R.id.fragment_friend_recyclerview, "field 'mRecyclerView'");
        target.mBackgroundImage = finder.castView(finder.findRequiredView(source, R.id.fragment_friend_background_imageview, "field 'mBackgroundImage'"), R.id.fragment_friend_background_imageview, "field 'mBackgroundImage'");
        target.mTextBottom = finder.castView(finder.findRequiredView(source, R.id.fragment_friend_bottom_title, "field 'mTextBottom'"), R.id.fragment_friend_bottom_title, "field 'mTextBottom'");
        // The last three fields are declared as plain View, so the found view is assigned without
        // a cast.
        target.mBlueOverlay = finder.findRequiredView(source, R.id.fragment_friend_blue, "field 'mBlueOverlay'");
        target.mToolbarShadow = finder.findRequiredView(source, R.id.fragment_friend_toolbar_shadow, "field 'mToolbarShadow'");
        target.mWhiteBackground = finder.findRequiredView(source, R.id.fragment_friend_white_view, "field 'mWhiteBackground'");
    }

    /**
     * Nulls exactly the fields that inject set, one for one.
     */
    @Override
    public void reset(T target) {
        target.mMainLayout = null;
        target.mHeaderLayout = null;
        target.mRecyclerView = null;
        target.mBackgroundImage = null;
        target.mTextBottom = null;
        target.mBlueOverlay = null;
        target.mToolbarShadow = null;
        target.mWhiteBackground = null;
    }
}
