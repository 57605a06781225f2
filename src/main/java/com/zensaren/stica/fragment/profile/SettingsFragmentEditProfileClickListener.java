/*
 * Forwards debounced clicks on the edit-profile text to SettingsFragment.onEditProfileClicked; the
 * DebouncingOnClickListener base drops rapid repeat clicks before calling doClick.
 */
package com.zensaren.stica.fragment.profile;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsFragmentEditProfileClickListener extends DebouncingOnClickListener {
  final SettingsFragment$$ViewInjector injector;
  final SettingsFragment fragment;

  SettingsFragmentEditProfileClickListener(SettingsFragment$$ViewInjector injector, SettingsFragment fragment) {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.onEditProfileClicked();
  }
}
