/*
 * Forwards debounced clicks on the privacy-policy text to SettingsFragment.onPrivacyPolicyClicked,
 * and the DebouncingOnClickListener base ignores rapid repeat clicks before doClick runs.
 */
package com.zensaren.stica.fragment.profile;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsFragmentPrivacyPolicyClickListener extends DebouncingOnClickListener {
  final SettingsFragment$$ViewInjector injector;
  final SettingsFragment fragment;

  SettingsFragmentPrivacyPolicyClickListener(SettingsFragment$$ViewInjector injector, SettingsFragment fragment) {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.onPrivacyPolicyClicked();
  }
}
