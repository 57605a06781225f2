/*
 * Fills the header holder's two text views from the row by resource id and clears them in reset;
 * findRequiredView fails when an id is absent from the layout, and castView converts each found
 * view to the field's declared type.
 */
package com.zensaren.stica.adapter;

import android.view.View;

import com.zensaren.stica.R;

import butterknife.ButterKnife;

public class WalletAdapter$WalletHeaderHolder$$ViewInjector<T extends WalletAdapter.WalletHeaderHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wallet_total, "field 'mTotalCount'");
        target.mTotalCount = finder.castView(view, R.id.wallet_total, "field 'mTotalCount'");
        view = finder.findRequiredView(source, R.id.no_items, "field 'mNoItems'");
        target.mNoItems = finder.castView(view, R.id.no_items, "field 'mNoItems'");
    }

    @Override public void reset(T target) {
        target.mTotalCount = null;
        target.mNoItems = null;

    }
}
