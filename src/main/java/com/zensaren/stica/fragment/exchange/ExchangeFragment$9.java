package com.zensaren.stica.fragment.exchange;

import com.zensaren.stica.api.retrofit.Retrofitable;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.event.ExchangeNotificationReceivedEvent;
import com.zensaren.stica.event.ReloadMainActivityEvent;
import com.zensaren.stica.utils.EventBusManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for rejecting a pending exchange: refreshes the main activity and notifications, then
 * confirms.
 */
class ExchangeFragment$9 extends RetrofitableCallback {
  final ExchangeFragment fragment;

  ExchangeFragment$9(ExchangeFragment fragment, Retrofitable callback) {
    super(callback);
    this.fragment = fragment;
  }

  @Override
  public boolean onFailure(RetrofitError error) {
    fragment.showErrorDialog();
    return true;
  }

  @Override
  public void onSuccess(Object obj, Response response) {
    EventBusManager.defaultBus.postSticky(new ReloadMainActivityEvent(false));
    EventBusManager.defaultBus.post(new ExchangeNotificationReceivedEvent());
    fragment.showRejectedDialog();
    fragment.stopLoading();
  }
}
