package com.zensaren.stica.fragment.album;

import com.zensaren.stica.api.response.PromptRedeemResponse;
import com.zensaren.stica.api.retrofit.Retrofitable;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.dialog.ConfirmRedeemFragmentDialog;
import com.zensaren.stica.dialog.InfoFragmentDialog;

import retrofit.RetrofitError;
import retrofit.client.Response;

class PromoDetailsFragment$2 extends RetrofitableCallback {

    PromoDetailsFragment$2(final PromoDetailsFragment fragment, final Retrofitable retrofitable) {
        super(retrofitable);
        this.fragment = fragment;
    }

    public void onPromptRedeemResponse(final PromptRedeemResponse promptRedeemResponse, final Response response) {
        // On a positive result the confirm dialog shows the before and after values; its listener
        // methods on the fragment continue the flow.
        if(promptRedeemResponse.result) {
            this.fragment.showDialog(ConfirmRedeemFragmentDialog.newInstance(this.fragment.promo.promoItemId, promptRedeemResponse.beforeValue, promptRedeemResponse.afterValue));
        }
        else {
            // On refusal the server message is shown in an info dialog.
            this.fragment.showDialog(InfoFragmentDialog.createDialogWithoutImage(null, this.fragment.getResources().getString(2131165320), promptRedeemResponse.errorMsg, null, this.fragment.getResources().getString(2131165448)));
        }
    }

    @Override
    public boolean onFailure(final RetrofitError retrofitError) {
        // On success the loader is not stopped here; onRedeemCancelled or the later redeem
        // callback removes it.
        this.fragment.stopLoading();
        return false;
    }

    @Override
    public void onSuccess(Object result, Response response) {
        this.onPromptRedeemResponse(((PromptRedeemResponse) result), response);
    }

    final PromoDetailsFragment fragment;
}
