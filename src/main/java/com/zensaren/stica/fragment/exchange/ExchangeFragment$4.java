package com.zensaren.stica.fragment.exchange;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The Done action sends the message, then clears focus, which hides the keyboard.
 */
class ExchangeFragment$4 implements TextView.OnEditorActionListener {
  final ExchangeFragment fragment;

  ExchangeFragment$4(ExchangeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE)
    {
      fragment.sendMessage();
      fragment.mNewMessageEdit.clearFocus();
      return true;
    }
    return false;
  }
}
