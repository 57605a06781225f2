package com.zensaren.stica.fragment.album;

import com.zensaren.stica.api.model.Promo;
import com.zensaren.stica.api.model.Promo.RedeemType;
import com.zensaren.stica.api.retrofit.Retrofitable;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.utils.TextUtils;
import com.zensaren.stica.utils.TypefaceManager;
import com.squareup.picasso.Picasso;

import retrofit.RetrofitError;
import retrofit.client.Response;

class PromoDetailsFragment$1 extends RetrofitableCallback {

    PromoDetailsFragment$1(final PromoDetailsFragment fragment, final Retrofitable retrofitable) {
        super(retrofitable);
        this.fragment = fragment;
    }

    public void onPromoLoaded(final Promo promo, final Response response) {
        // A null promo leaves the screen unchanged but still falls through to stopLoading, so the
        // loader is always removed.
        if(promo != null) {
            this.fragment.promo = promo;
            this.fragment.mDescriptionText.setText(promo.description);
            this.fragment.mConditionsText.setText(promo.tnc);
            if(TextUtils.isNotEmpty(this.fragment.promo.image)) {
                Picasso.with(this.fragment.getActivity().getApplicationContext()).load(this.fragment.promo.image).placeholder(2130837766).error(2130837766).into(this.fragment.mPromoImage);
            }

            this.fragment.mTitleText.setTypeface(TypefaceManager.tertiaryTypeface);
            this.fragment.mTitleText.setText(this.fragment.promo.title);
            this.fragment.mDateText.setText(this.fragment.promo.date);
            this.fragment.mRedeemButton.setAllCaps(false);
            boolean isCoinRedeem = this.fragment.promo.redeemType == Promo.RedeemType.COIN;
            // inWallet takes precedence: a promo in the wallet shows only the claim button even if
            // canRedeem is true.
            boolean canClaimOrRedeem = this.fragment.promo.canRedeem || this.fragment.promo.inWallet;

            // 0 and 8 are View.VISIBLE and View.GONE. The text view shows only when neither button
            // does.
            this.fragment.mClaimButton.setVisibility(canClaimOrRedeem && this.fragment.promo.inWallet ? 0 : 8);
            this.fragment.mRedeemButton.setVisibility(canClaimOrRedeem && !this.fragment.promo.inWallet ? 0 : 8);
            this.fragment.mClaimRedeemText.setVisibility(canClaimOrRedeem ? 8 : 0);
            if(this.fragment.promo.canRedeem) {
                int needed = isCoinRedeem ? this.fragment.promo.coinsNeeded : this.fragment.promo.sticaNeeded;
                int pluralsId = isCoinRedeem ? 2131558401 : 2131558403;
                this.fragment.mRedeemButton.setText(String.format(this.fragment.getResources().getString(2131165471), Integer.valueOf(needed), this.fragment.getResources().getQuantityString(pluralsId, needed)));
            }
            else if(!this.fragment.promo.inWallet) {
                // Shortfall in the redeem currency, e.g. 50 coins needed with 30 held gives 20;
                // the value may be zero or negative if the server disagrees with the local counts.
                int missing = isCoinRedeem ? this.fragment.promo.coinsNeeded - this.fragment.stica.currentMcoins : this.fragment.promo.sticaNeeded - this.fragment.stica.ownedCount;
                this.fragment.mClaimRedeemText.setText(String.format(this.fragment.getResources().getString(2131165433), Integer.valueOf(missing), this.fragment.getResources().getQuantityString((isCoinRedeem ? 2131558401 : 2131558403), missing)));
            }
        }

        this.fragment.stopLoading();
    }

    @Override
    public boolean onFailure(final RetrofitError retrofitError) {
        // Returning false presumably lets the base class handle the error further; the loader is
        // removed first.
        this.fragment.stopLoading();
        return false;
    }

    @Override
    public void onSuccess(Object result, Response response) {
        this.onPromoLoaded(((Promo) result), response);
    }

    final PromoDetailsFragment fragment;
}
