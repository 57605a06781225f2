/*
 * Binds the fragment's packet layout and its two images from the source view, and wires the skip
 * button click and the packet touch to the fragment's methods. reset clears only the three view
 * fields again.
 */
package com.zensaren.stica.fragment.stica;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

public class NewSticaFragment$$ViewInjector<T extends NewSticaFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing view stops injection with an error that uses the
    // quoted field or method description.
    view = finder.findRequiredView(source, 2131427577, "field 'mSticaLayout'");
    target.mSticaLayout = finder.castView(view, 2131427577, "field 'mSticaLayout'");
    view = finder.findRequiredView(source, 2131427579, "field 'mTearImage'");
    target.mTearImage = finder.castView(view, 2131427579, "field 'mTearImage'");
    view = finder.findRequiredView(source, 2131427580, "field 'mRedStripeImage'");
    target.mRedStripeImage = finder.castView(view, 2131427580, "field 'mRedStripeImage'");
    view = finder.findRequiredView(source, 2131427451, "method 'onButtonSkipClicked'");
    // The target parameter is final so the anonymous listeners can capture it. The debouncing
    // listener ignores rapid repeated clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onButtonSkipClicked();
        }
      });
    view = finder.findRequiredView(source, 2131427578, "method 'onSticaPacketTouch'");
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override public boolean onTouch(
          View touchedView,
          android.view.MotionEvent event
        ) {
          // The fragment's return value is passed back unchanged. A false result leaves the event
          // to the view's own handling.
          return target.onSticaPacketTouch(touchedView, event);
        }
      });
  }

  @Override public void reset(T target) {
    target.mSticaLayout = null;
    target.mTearImage = null;
    target.mRedStripeImage = null;
  }
}
