/*
 * Forwards debounced clicks on the tips-and-tutorial text to
 * SettingsFragment.onTipsTutorialClicked, and the DebouncingOnClickListener base ignores rapid
 * repeat clicks before doClick runs.
 */
package com.zensaren.stica.fragment.profile;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsFragmentTipsTutorialClickListener extends DebouncingOnClickListener {
  final SettingsFragment$$ViewInjector injector;
  final SettingsFragment fragment;

  SettingsFragmentTipsTutorialClickListener(SettingsFragment$$ViewInjector injector, SettingsFragment fragment) {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.onTipsTutorialClicked();
  }
}
