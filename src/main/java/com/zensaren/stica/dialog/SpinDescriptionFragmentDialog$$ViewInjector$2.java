package com.zensaren.stica.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the cancel button. The debouncing base class drops repeated taps that arrive
 * close together.
 */
class SpinDescriptionFragmentDialog$$ViewInjector$2 extends DebouncingOnClickListener {
  final SpinDescriptionFragmentDialog$$ViewInjector injector;
  final SpinDescriptionFragmentDialog target;

  SpinDescriptionFragmentDialog$$ViewInjector$2(SpinDescriptionFragmentDialog$$ViewInjector injector, SpinDescriptionFragmentDialog target) {
    this.injector = injector;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onButtonCancelClicked();
  }
}
