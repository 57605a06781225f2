package com.zensaren.stica.fragment.album;

import android.content.res.Resources;

import com.zensaren.stica.api.retrofit.Retrofitable;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.dialog.InfoFragmentDialog;

import retrofit.RetrofitError;
import retrofit.client.Response;

class PromoDetailsFragment$3 extends RetrofitableCallback {

    PromoDetailsFragment$3(final PromoDetailsFragment fragment, final Retrofitable retrofitable) {
        super(retrofitable);
        this.fragment = fragment;
    }

    @Override
    public boolean onFailure(final RetrofitError retrofitError) {
        // A failed redeem reloads details instead of stopping the loader; the reload's own
        // callback removes it and refreshes the buttons.
        this.fragment.loadPromoDetails();
        return false;
    }

    @Override
    public void onSuccess(Object result, Response response) {
        Resources resources = this.fragment.getAppContext().getResources();
        // Passing true as the info value is what onDialogConfirmed and onDialogCancelled receive;
        // both ignore it.
        this.fragment.showDialog(InfoFragmentDialog.createDialogWithoutImage(Boolean.valueOf(true), this.fragment.stica.title, resources.getString(2131165567), null, resources.getString(2131165518)));
        this.fragment.stopLoading();
    }

    final PromoDetailsFragment fragment;
}
