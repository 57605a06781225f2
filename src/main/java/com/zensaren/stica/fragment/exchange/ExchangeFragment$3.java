package com.zensaren.stica.fragment.exchange;

import android.view.View;

import com.zensaren.stica.utils.KeyboardUtils;

/**
 * Hides the keyboard whenever the message field loses focus.
 */
class ExchangeFragment$3 implements View.OnFocusChangeListener {
  final ExchangeFragment fragment;

  ExchangeFragment$3(ExchangeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus)
    {
      KeyboardUtils.hideKeyboard(fragment.getAppContext(), fragment.getView());
    }
  }
}
