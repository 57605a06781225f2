package com.zensaren.stica.fragment.exchange;

import com.zensaren.stica.api.response.ExchangeSendResponse;
import com.zensaren.stica.api.retrofit.Retrofitable;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.event.ReloadMainActivityEvent;
import com.zensaren.stica.utils.EventBusManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for sending a new exchange: shows the sent dialog and asks the main activity to reload.
 */
class ExchangeFragment$7 extends RetrofitableCallback {
  final ExchangeFragment fragment;

  ExchangeFragment$7(ExchangeFragment fragment, Retrofitable callback) {
    super(callback);
    this.fragment = fragment;
  }

  public void onSendResponse(ExchangeSendResponse exchangeSendResponse, Response response) {
    // Sets dialogShown, so closing this dialog finishes the activity.
    fragment.showSentDialog();
    EventBusManager.defaultBus.postSticky(new ReloadMainActivityEvent(true));
  }

  @Override
  public boolean onFailure(RetrofitError error) {
    fragment.showErrorDialog();
    return true;
  }

  @Override
  public void onSuccess(Object obj, Response response) {
    onSendResponse((ExchangeSendResponse) obj, response);
  }
}
