package com.zensaren.stica.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the error button; the debouncing base drops rapid repeat clicks.
 */
class TransparentErrorFragmentDialog$$ViewInjector$1 extends DebouncingOnClickListener {
  final TransparentErrorFragmentDialog$$ViewInjector injector;
  final TransparentErrorFragmentDialog dialog;

  TransparentErrorFragmentDialog$$ViewInjector$1(TransparentErrorFragmentDialog$$ViewInjector injector, TransparentErrorFragmentDialog dialog) {
    this.injector = injector;
    this.dialog = dialog;
  }

  public void doClick(View view)
  {
    this.dialog.onButtonCancelClicked();
  }
}
