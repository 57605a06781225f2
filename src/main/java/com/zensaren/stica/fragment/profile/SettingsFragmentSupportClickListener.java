/*
 * Forwards debounced clicks on the support text to SettingsFragment.onSupportClicked; the
 * DebouncingOnClickListener base drops rapid repeat clicks before calling doClick.
 */
package com.zensaren.stica.fragment.profile;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsFragmentSupportClickListener extends DebouncingOnClickListener {
  final SettingsFragment$$ViewInjector injector;
  final SettingsFragment fragment;

  SettingsFragmentSupportClickListener(SettingsFragment$$ViewInjector injector, SettingsFragment fragment) {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.onSupportClicked();
  }
}
