/*
 * Binds the settings screen's five text views into SettingsFragment's fields and gives each one a
 * click listener that calls the matching fragment handler. inject looks up each view by id in
 * source, casts it, stores it in the target field, and then sets the listener on that same view.
 * reset clears the five fields again but leaves the listeners attached to the views.
 * ButterKnife.inject in SettingsFragment.onCreateView runs inject, so the fields stay null until
 * the layout has been inflated.
 */
package com.zensaren.stica.fragment.profile;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zensaren.stica.R;

public class SettingsFragment$$ViewInjector<T extends SettingsFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if this id is absent from source, and the description string names
    // the field and method in that error, so a layout without this view breaks injection.
    view = finder.findRequiredView(source, R.id.settings_fragment_edit_profile_text, "field 'mEditProfileText' and method 'onEditProfileClicked'");
    target.mEditProfileText = finder.castView(view, R.id.settings_fragment_edit_profile_text, "field 'mEditProfileText'");
    // The listener holds both this injector and the target, and calls the fragment handler on
    // click; the view variable is reused for each of the five bindings.
    view.setOnClickListener(new SettingsFragmentEditProfileClickListener(this, target));
    view = finder.findRequiredView(source, R.id.settings_fragment_tips_tutorial_text, "field 'mTipsTutorialText' and method 'onTipsTutorialClicked'");
    target.mTipsTutorialText = finder.castView(view, R.id.settings_fragment_tips_tutorial_text, "field 'mTipsTutorialText'");
    view.setOnClickListener(new SettingsFragmentTipsTutorialClickListener(this, target));
    view = finder.findRequiredView(source, R.id.settings_fragment_terms_of_use_text, "field 'mTermsOfUseText' and method 'onTermsOfUseClicked'");
    target.mTermsOfUseText = finder.castView(view, R.id.settings_fragment_terms_of_use_text, "field 'mTermsOfUseText'");
    view.setOnClickListener(new SettingsFragmentTermsOfUseClickListener(this, target));
    view = finder.findRequiredView(source, R.id.settings_fragment_privacy_policy_text, "field 'mPrivacyPolicyText' and method 'onPrivacyPolicyClicked'");
    target.mPrivacyPolicyText = finder.castView(view, R.id.settings_fragment_privacy_policy_text, "field 'mPrivacyPolicyText'");
    view.setOnClickListener(new SettingsFragmentPrivacyPolicyClickListener(this, target));
    view = finder.findRequiredView(source, R.id.settings_fragment_support_text, "field 'mSupportText' and method 'onSupportClicked'");
    target.mSupportText = finder.castView(view, R.id.settings_fragment_support_text, "field 'mSupportText'");
    view.setOnClickListener(new SettingsFragmentSupportClickListener(this, target));
  }

  /**
   * Dropping the view references lets the fragment outlive its view hierarchy without holding it.
   */
  @Override public void reset(T target) {
    target.mEditProfileText = null;
    target.mTipsTutorialText = null;
    target.mTermsOfUseText = null;
    target.mPrivacyPolicyText = null;
    target.mSupportText = null;
  }
}
