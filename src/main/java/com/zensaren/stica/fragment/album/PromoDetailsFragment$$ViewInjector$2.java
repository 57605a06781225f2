package com.zensaren.stica.fragment.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler bound to the redeem button; the debouncing base drops rapid repeated clicks.
 */
class PromoDetailsFragment$$ViewInjector$2 extends DebouncingOnClickListener {

    PromoDetailsFragment$$ViewInjector$2(final PromoDetailsFragment$$ViewInjector injector, final com.zensaren.stica.fragment.album.PromoDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(final View view) {
        this.fragment.onRedeemClicked();
    }

    final com.zensaren.stica.fragment.album.PromoDetailsFragment fragment;
}
