package com.zensaren.stica.fragment.exchange;

/**
 * Expiry task run one minute after the token arrives.
 */
class ExchangeFragment$1 implements Runnable {
  final ExchangeFragment fragment;

  ExchangeFragment$1(ExchangeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.showExpiredDialog();
  }
}
