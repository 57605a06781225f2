/*
 * Settings screen shown on a push-navigation stack, offering five text links and a logout menu
 * action. onCreateView inflates the layout, ButterKnife.inject fills the @InjectView fields and
 * wires the @OnClick handlers, and then typefaces are applied. That order is required, because
 * applyTypefaces dereferences fields that are null before injection. Each click handler calls
 * pushFragment with a new screen: profile editing, one of three web pages, or support. Choosing
 * the logout item calls logout on the shared SessionStore instance.
 */
package com.zensaren.stica.fragment.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zensaren.stica.R;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.WebFragment;
import com.zensaren.stica.store.SessionStore;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.TypefaceManager;

public class SettingsFragment extends PushNavigationFragment {

	/**
	 * These fields are package-private so the generated injector can assign them, and they are
	 * null before onCreateView and after reset.
	 */
	@InjectView(R.id.settings_fragment_edit_profile_text) TextView mEditProfileText;
	@InjectView(R.id.settings_fragment_tips_tutorial_text) TextView mTipsTutorialText;
	@InjectView(R.id.settings_fragment_terms_of_use_text) TextView mTermsOfUseText;
	@InjectView(R.id.settings_fragment_privacy_policy_text) TextView mPrivacyPolicyText;
	@InjectView(R.id.settings_fragment_support_text) TextView mSupportText;


	public static SettingsFragment newInstance() {
		return new SettingsFragment();
	}


	@Override
	public PushNavigationFragmentDescription createDescription(Context context) {
		return new PushNavigationFragmentDescription(context.getString(R.string.profile_screen_title));
	}


	/**
	 * Left empty because all view setup happens in onCreateView.
	 */
	@Override
	public void setupView(View rootView) {

	}


	/**
	 * Call only after injection; running it before ButterKnife.inject throws a
	 * NullPointerException on the first field.
	 */
	private void applyTypefaces() {

		mEditProfileText.setTypeface(TypefaceManager.tertiaryTypeface);
		mTipsTutorialText.setTypeface(TypefaceManager.tertiaryTypeface);
		mTermsOfUseText.setTypeface(TypefaceManager.tertiaryTypeface);
		mPrivacyPolicyText.setTypeface(TypefaceManager.tertiaryTypeface);
		mSupportText.setTypeface(TypefaceManager.tertiaryTypeface);
	}


	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
		// The entries from fragment_profile are added after whatever the superclass put into the
		// menu, including the action_logout item handled below.
		inflater.inflate(R.menu.fragment_profile, menu);
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

		// Passing false for attachToRoot returns the layout root itself rather than the parent,
		// leaving attachment to the framework.
		View rootView = inflater.inflate(R.layout.fragment_settings, parent, false);
		ButterKnife.inject(this, rootView);

		applyTypefaces();

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks the logout item as consumed, and every other item falls through to
		// the superclass.
		if (item.getItemId() == R.id.action_logout) {
			SessionStore.getInstance().logout();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	/**
	 * Handlers are package-private so the generated click listener classes in this package can
	 * call them.
	 */
	@OnClick(R.id.settings_fragment_edit_profile_text)
	void onEditProfileClicked() {
		pushFragment(EditProfileFragment.newInstance());
	}


	@OnClick(R.id.settings_fragment_tips_tutorial_text)
	void onTipsTutorialClicked() {
		// The web screen receives a title string resource and a fixed URL to load.
		WebFragment fragment = WebFragment.newInstance(R.string.tips_tutorials_link_text, "http://vendor.example/app_tips/");
		pushFragment(fragment);
	}


	@OnClick(R.id.settings_fragment_terms_of_use_text)
	void onTermsOfUseClicked() {
		WebFragment fragment = WebFragment.newInstance(R.string.terms_of_use_link_text, "http://vendor.example/terms-of-use/");
		pushFragment(fragment);
	}


	@OnClick(R.id.settings_fragment_privacy_policy_text)
	void onPrivacyPolicyClicked() {
		WebFragment fragment = WebFragment.newInstance(R.string.settings_privacy_link_text, "http://vendor.example/privacy-policy/");
		pushFragment(fragment);
	}


	@OnClick(R.id.settings_fragment_support_text)
	void onSupportClicked() {
		SupportFragment fragment = SupportFragment.newInstance();
		pushFragment(fragment);
	}
}
