/*
 * Binds the eight view fields of a PromoDetailsFragment to views looked up in a source, and wires
 * the claim and redeem buttons to the fragment's click handlers. reset nulls the same fields.
 * inject has to run before the fragment reads any of these fields. Each button listener keeps its
 * own reference to the fragment.
 */
package com.zensaren.stica.fragment.album;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

public class PromoDetailsFragment$$ViewInjector<T extends PromoDetailsFragment> implements Injector<T> {

    @Override
    public void inject(final Finder finder, final T target, final Object source) {
        // Each id is looked up with findRequiredView, then castView converts the view to the
        // field's declared type. The quoted text names the field (and, for buttons, the handler
        // method) so that a failure can be reported by name.
        View view = finder.findRequiredView(source, 2131427616, "field 'mDescriptionText'");
        target.mDescriptionText = finder.castView(view, 2131427616, "field 'mDescriptionText'");
        view = finder.findRequiredView(source, 2131427617, "field 'mConditionsText'");
        target.mConditionsText = finder.castView(view, 2131427617, "field 'mConditionsText'");
        view = finder.findRequiredView(source, 2131427507, "field 'mPromoImage'");
        target.mPromoImage = finder.castView(view, 2131427507, "field 'mPromoImage'");
        view = finder.findRequiredView(source, 2131427506, "field 'mTitleText'");
        target.mTitleText = finder.castView(view, 2131427506, "field 'mTitleText'");
        view = finder.findRequiredView(source, 2131427602, "field 'mDateText'");
        target.mDateText = finder.castView(view, 2131427602, "field 'mDateText'");
        view = finder.findRequiredView(source, 2131427505, "field 'mClaimButton' and method 'onClaimNowClicked'");
        target.mClaimButton = finder.castView(view, 2131427505, "field 'mClaimButton'");
        // The claim listener forwards to onClaimNowClicked. Its debouncing base class filters
        // repeated clicks before doClick runs.
        view.setOnClickListener(new ClaimClickListener(this, target));
        view = finder.findRequiredView(source, 2131427648, "field 'mRedeemButton' and method 'onRedeemClicked'");
        target.mRedeemButton = finder.castView(view, 2131427648, "field 'mRedeemButton'");
        // The redeem button is wired the same way, forwarding to onRedeemClicked.
        view.setOnClickListener(new RedeemClickListener(this, target));
        view = finder.findRequiredView(source, 2131427647, "field 'mClaimRedeemText'");
        target.mClaimRedeemText = finder.castView(view, 2131427647, "field 'mClaimRedeemText'");
    }

    @Override
    public void reset(final T target) {
        // Nulls every field that inject assigned, so the fragment stops holding these views. The
        // click listeners stay attached to the views themselves.
        target.mDescriptionText = null;
        target.mConditionsText = null;
        target.mPromoImage = null;
        target.mTitleText = null;
        target.mDateText = null;
        target.mClaimButton = null;
        target.mRedeemButton = null;
        target.mClaimRedeemText = null;
    }

    /**
     * Holds only the fragment; doClick calls the fragment's claim handler with no arguments.
     */
    static class ClaimClickListener extends DebouncingOnClickListener {

        ClaimClickListener(final PromoDetailsFragment$$ViewInjector injector, final PromoDetailsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void doClick(final View view) {
            this.fragment.onClaimNowClicked();
        }

        final PromoDetailsFragment fragment;
    }

    /**
     * Same shape as the claim listener, but it calls the redeem handler.
     */
    static class RedeemClickListener extends DebouncingOnClickListener {

        RedeemClickListener(final PromoDetailsFragment$$ViewInjector injector, final PromoDetailsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void doClick(final View view) {
            this.fragment.onRedeemClicked();
        }

        final PromoDetailsFragment fragment;
    }
}
