/*
 * Connects a MainNavigationView to the views of its inflated layout. inject looks up each required
 * view by its numeric ID in source and stores it in the matching package-private field of target.
 * It then attaches a listener that forwards touches or clicks to the target's handler methods.
 * reset clears the same five fields.
 */
package com.zensaren.stica.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

public class MainNavigationView$$ViewInjector<T extends com.zensaren.stica.view.MainNavigationView> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // The description string is used in the error ButterKnife raises when source holds no view
    // with this ID.
    view = finder.findRequiredView(source, 2131427659, "field 'mBackgroundLayout' and method 'onBackgroundTouch'");
    target.mBackgroundLayout = view;
    // The handler's return value decides whether the touch is consumed. onBackgroundTouch returns
    // true for every event.
    view.setOnTouchListener(new android.view.View.OnTouchListener() {
      @Override public boolean onTouch(android.view.View p0, android.view.MotionEvent p1) {
        return target.onBackgroundTouch();
      }
    });
    view = finder.findRequiredView(source, 2131427661, "field 'mMainActionButton' and method 'onMainClick'");
    // castView converts the found View to the field's declared type, ImageView.
    target.mMainActionButton = finder.castView(view, 2131427661, "field 'mMainActionButton'");
    // ButterKnife's debouncing listener drops further clicks that arrive before it re-enables
    // itself, so a quick double tap reaches the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onMainClick();
        }
      });
    view = finder.findRequiredView(source, 2131427663, "field 'mShareActionButton' and method 'onShareClick'");
    target.mShareActionButton = finder.castView(view, 2131427663, "field 'mShareActionButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onShareClick();
        }
      });
    view = finder.findRequiredView(source, 2131427662, "field 'mScanActionButton' and method 'onScanClick'");
    target.mScanActionButton = finder.castView(view, 2131427662, "field 'mScanActionButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onScanClick();
        }
      });
    view = finder.findRequiredView(source, 2131427660, "field 'mSpinActionButton' and method 'onSpinClick'");
    target.mSpinActionButton = finder.castView(view, 2131427660, "field 'mSpinActionButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onSpinClick();
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set in inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mBackgroundLayout = null;
    target.mMainActionButton = null;
    target.mShareActionButton = null;
    target.mScanActionButton = null;
    target.mSpinActionButton = null;
  }
}
