package com.zensaren.stica.fragment.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler bound to the claim button; the debouncing base drops a click arriving too soon
 * after another.
 */
class PromoDetailsFragment$$ViewInjector$1 extends DebouncingOnClickListener {

    PromoDetailsFragment$$ViewInjector$1(final PromoDetailsFragment$$ViewInjector injector, final com.zensaren.stica.fragment.album.PromoDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(final View view) {
        this.fragment.onClaimNowClicked();
    }

    final com.zensaren.stica.fragment.album.PromoDetailsFragment fragment;
}
