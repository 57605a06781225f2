package com.zensaren.stica.fragment.exchange;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the overlay when a fade starts and hides it only after a fade-out ends, so it stays on
 * screen while it fades.
 */
class ExchangeFragment$6$1 extends AnimatorListenerAdapter {
  final ExchangeFragment$6 listener;
  final boolean visible;

  ExchangeFragment$6$1(ExchangeFragment$6 listener, boolean z) {
    super();
    this.listener = listener;
    visible = z;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    listener.fragment.mBlackOverlayView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (!visible)
    {
      listener.fragment.mBlackOverlayView.setVisibility(View.GONE);
    }
  }
}
