/*
 * Forwards debounced clicks on the app email text to SupportFragment.onEmailAppClicked; the
 * DebouncingOnClickListener base drops rapid repeat clicks before calling doClick.
 */
package com.zensaren.stica.fragment.profile;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SupportFragmentEmailAppClickListener extends DebouncingOnClickListener {
  final SupportFragment$$ViewInjector injector;
  final SupportFragment fragment;

  SupportFragmentEmailAppClickListener(SupportFragment$$ViewInjector injector, SupportFragment fragment) {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.onEmailAppClicked();
  }
}
