/*
 * Fills a menu row holder's five fields from the row view passed as source and clears them on
 * reset. mBackground is stored as a plain View, so only its lookup is needed, while the other four
 * also pass through castView to reach their declared types. Any id missing from the row layout
 * makes inject fail, with the quoted string naming the field.
 */
package com.zensaren.stica.fragment;

import butterknife.ButterKnife;

public class NavigationDrawerFragment$MenuAdapter$ViewHolder$$ViewInjector<T extends com.zensaren.stica.fragment.NavigationDrawerFragment.MenuAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mBackground = finder.findRequiredView(source, 2131427634, "field 'mBackground'");
        target.mLayout = finder
                .castView(finder.findRequiredView(source, 2131427633, "field 'mLayout'"), 2131427633,
                        "field 'mLayout'");
        target.mImage = finder
                .castView(finder.findRequiredView(source, 2131427417, "field 'mImage'"), 2131427417,
                        "field 'mImage'");
        target.mText = finder
                .castView(finder.findRequiredView(source, 2131427337, "field 'mText'"), 2131427337,
                        "field 'mText'");
        target.mBadge = finder
                .castView(finder.findRequiredView(source, 2131427635, "field 'mBadge'"), 2131427635,
                        "field 'mBadge'");
    }

    @Override
    public void reset(T target) {
        target.mBackground = null;
        target.mLayout = null;
        target.mImage = null;
        target.mText = null;
        target.mBadge = null;
    }
}
