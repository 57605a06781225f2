package com.zensaren.stica.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the close button, which only dismisses the dialog. Debounced against repeated
 * taps.
 */
class SticaDetailsFragmentDialog$$ViewInjector$1 extends DebouncingOnClickListener {
  final SticaDetailsFragmentDialog$$ViewInjector injector;
  final SticaDetailsFragmentDialog target;

  SticaDetailsFragmentDialog$$ViewInjector$1(SticaDetailsFragmentDialog$$ViewInjector injector, SticaDetailsFragmentDialog target) {
    this.injector = injector;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onButtonClicked();
  }
}
