package com.zensaren.stica.fragment.exchange;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zensaren.stica.utils.KeyboardUtils.KeyboardVisibilityListener;

/**
 * Reacts to keyboard changes: clears focus when the keyboard hides and fades the overlay to match.
 */
class ExchangeFragment$6 extends KeyboardVisibilityListener {
  final ExchangeFragment fragment;

  ExchangeFragment$6(ExchangeFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void onKeyboardVisibilityChanged(final boolean visible) {
    if (!visible)
    {
      fragment.mNewMessageEdit.clearFocus();
    }
    fragment.mBlackOverlayView.animate().setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        fragment.mBlackOverlayView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (!visible)
        {
          fragment.mBlackOverlayView.setVisibility(View.GONE);
        }
      }
    }).alpha(visible ? 1.0f : 0.0f).setDuration(fragment.getResources().getInteger(android.R.integer.config_shortAnimTime));
  }
}
