package com.zensaren.stica.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the OK button; the debouncing base drops rapid repeat clicks.
 */
class SticaFragmentDialog$$ViewInjector$1 extends DebouncingOnClickListener {
  final SticaFragmentDialog$$ViewInjector injector;
  final SticaFragmentDialog dialog;

  SticaFragmentDialog$$ViewInjector$1(SticaFragmentDialog$$ViewInjector injector, SticaFragmentDialog dialog) {
    this.injector = injector;
    this.dialog = dialog;
  }

  public void doClick(View view)
  {
    this.dialog.onButtonOkClick();
  }
}
