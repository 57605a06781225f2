/*
 * Binds the drawer fragment's four view fields to views found by numeric id in the given source
 * and clears them again. Each lookup is a required one, so a layout lacking any of the ids fails
 * during inject, with the quoted string naming the field; castView then converts the found view to
 * the field's type.
 */
package com.zensaren.stica.fragment;

import butterknife.ButterKnife;

public class NavigationDrawerFragment$$ViewInjector<T extends com.zensaren.stica.fragment.NavigationDrawerFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mList = finder
                .castView(finder.findRequiredView(source, 2131427572, "field 'mList'"), 2131427572,
                        "field 'mList'");
        target.mUserPhotoImage = finder
                .castView(finder.findRequiredView(source, 2131427569, "field 'mUserPhotoImage'"), 2131427569,
                        "field 'mUserPhotoImage'");
        target.mNameText = finder
                .castView(finder.findRequiredView(source, 2131427570, "field 'mNameText'"), 2131427570,
                        "field 'mNameText'");
        target.mVersionText = finder
                .castView(finder.findRequiredView(source, 2131427571, "field 'mVersionText'"), 2131427571,
                        "field 'mVersionText'");
    }

    /**
     * Nulls the same four fields so the fragment drops its views; the fragment calls
     * ButterKnife.reset from onDestroyView.
     */
    @Override
    public void reset(T target) {
        target.mList = null;
        target.mUserPhotoImage = null;
        target.mNameText = null;
        target.mVersionText = null;
    }
}
