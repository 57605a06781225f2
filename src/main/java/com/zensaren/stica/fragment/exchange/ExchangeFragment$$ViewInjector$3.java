package com.zensaren.stica.fragment.exchange;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the reject button. DebouncingOnClickListener drops rapid repeat clicks, so one
 * tap leads to a single reject call.
 */
class ExchangeFragment$$ViewInjector$3 extends DebouncingOnClickListener {
  final ExchangeFragment$$ViewInjector injector;
  final ExchangeFragment fragment;

  ExchangeFragment$$ViewInjector$3(ExchangeFragment$$ViewInjector injector, ExchangeFragment fragment) {
    super();
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onRejectButtonClicked();
  }
}
