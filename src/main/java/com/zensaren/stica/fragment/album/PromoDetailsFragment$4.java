package com.zensaren.stica.fragment.album;

import android.content.res.Resources;

import com.zensaren.stica.api.retrofit.Retrofitable;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.dialog.InfoFragmentDialog;

import retrofit.RetrofitError;
import retrofit.client.Response;

class PromoDetailsFragment$4 extends RetrofitableCallback {

    PromoDetailsFragment$4(final PromoDetailsFragment fragment, final Retrofitable retrofitable, final int amount) {
        super(retrofitable);
        this.fragment = fragment;
        this.amount = amount;
    }

    @Override
    public boolean onFailure(final RetrofitError retrofitError) {
        // Like the direct redeem, failure refreshes details, whose callback ends the loading
        // state.
        this.fragment.loadPromoDetails();
        return false;
    }

    @Override
    public void onSuccess(Object result, Response response) {
        Resources resources = this.fragment.getAppContext().getResources();
        // The amount from the confirm dialog fills the format placeholder of the success message.
        this.fragment.showDialog(InfoFragmentDialog.createDialogWithoutImage(Boolean.valueOf(true), resources.getString(2131165353), resources.getString(2131165519), String.format(resources.getString(2131165438), Integer.valueOf(this.amount)), resources.getString(2131165448)));
        this.fragment.stopLoading();
    }

    final int amount;
    final PromoDetailsFragment fragment;
}
