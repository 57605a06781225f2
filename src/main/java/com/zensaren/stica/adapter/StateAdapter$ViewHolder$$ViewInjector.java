/*
 * Assigns the holder's single text view by its id from source, failing with a message naming mText
 * if it is absent; reset clears it again.
 */
package com.zensaren.stica.adapter;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class StateAdapter$ViewHolder$$ViewInjector<T extends StateAdapter.ViewHolder>
        implements Injector<T> {
    @Override
    public void inject(Finder finder, T holder, Object source) {
        holder.mText = finder.castView(finder.findRequiredView(source,
                2131427337, "field 'mText'"), 2131427337, "field 'mText'");
    }

    @Override
    public void reset(T holder) {
        holder.mText = null;
    }
}
