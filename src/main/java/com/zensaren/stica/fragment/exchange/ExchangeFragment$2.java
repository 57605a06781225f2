package com.zensaren.stica.fragment.exchange;

import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.api.response.ExchangeShowResponse;
import com.zensaren.stica.api.retrofit.Retrofitable;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for the exchange show request. On success it stores the token and its arrival time,
 * starts the one-minute expiry timer and binds both users.
 */
class ExchangeFragment$2 extends RetrofitableCallback {
  final ExchangeFragment fragment;
  final String sourceName;
  final Stica sourceStica;
  final String targetName;
  final Stica targetStica;

  ExchangeFragment$2(ExchangeFragment fragment, Retrofitable callback, String str, Stica sticaModel, String str2, Stica sticaModel2) {
    super(callback);
    this.fragment = fragment;
    sourceName = str;
    sourceStica = sticaModel;
    targetName = str2;
    targetStica = sticaModel2;
  }

  public void onShowResponse(ExchangeShowResponse exchangeShowResponse, Response response) {
    fragment.lastRequestTime = System.currentTimeMillis();
    fragment.token = exchangeShowResponse.token;
    // Posted only after the token is stored, so expiry is measured from the same moment as
    // lastRequestTime.
    fragment.handler.postDelayed(fragment.timeoutTask, 60000);
    fragment.bindLeftUser(sourceName, sourceStica.title, sourceStica.image);
    fragment.bindRightUser(targetName, targetStica.title, targetStica.image);
    fragment.stopLoading();
  }

  @Override
  public boolean onFailure(RetrofitError error) {
    this.fragment.showErrorDialog();
    return true;
  }

  @Override
  public void onSuccess(Object obj, Response response) {
    onShowResponse((ExchangeShowResponse) obj, response);
  }
}
