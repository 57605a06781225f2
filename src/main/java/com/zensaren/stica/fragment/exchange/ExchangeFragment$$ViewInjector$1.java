package com.zensaren.stica.fragment.exchange;

import android.view.MotionEvent;
import android.view.View;

/**
 * Routes touches on the dark overlay to onBlackOverlayTouched; its return value decides whether
 * the touch is consumed.
 */
class ExchangeFragment$$ViewInjector$1 implements View.OnTouchListener {
  final ExchangeFragment$$ViewInjector injector;
  final ExchangeFragment fragment;

  ExchangeFragment$$ViewInjector$1(ExchangeFragment$$ViewInjector injector, ExchangeFragment fragment) {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View p0, MotionEvent p1) {
    return fragment.onBlackOverlayTouched();
  }
}
