package com.zensaren.stica.fragment.exchange;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Waits for the first layout that gives the confirm button a real height, then removes itself.
 */
class ExchangeFragment$5 implements ViewTreeObserver.OnGlobalLayoutListener {
  final ExchangeFragment fragment;

  ExchangeFragment$5(ExchangeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onGlobalLayout() {
    float buttonHeight = fragment.mConfirmButton.getHeight();
    if (buttonHeight > 0)
    {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
      {
        fragment.mConfirmButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
      else
      {
        fragment.mConfirmButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      }
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.mConfirmButton.getLayoutParams();
      // Half the height as a negative margin, e.g. 80 px gives a topMargin of -40.
      layoutParams.topMargin = (int) (-buttonHeight / 2);
      fragment.mConfirmButton.requestLayout();
    }
  }
}
