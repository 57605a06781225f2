/*
 * Support screen with two text items, each starting an email through IntentUtils.sendEmail with a
 * subject and a second string taken from resources. onCreateView inflates the layout, and
 * ButterKnife.inject wires both @OnClick handlers to the views through debouncing listeners.
 */
package com.zensaren.stica.fragment.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zensaren.stica.R;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.utils.IntentUtils;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;

public class SupportFragment extends PushNavigationFragment {


	public static SupportFragment newInstance() {
		return new SupportFragment();
	}


	@Override
	public PushNavigationFragmentDescription createDescription(Context context) {
		return new PushNavigationFragmentDescription(context.getString(R.string.support_screen_title));
	}


	@Override
	public void setupView(View rootView) {

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

		// With a null parent, the root's layout_ attributes from the XML are not resolved against
		// any container.
		View rootView = inflater.inflate(R.layout.fragment_support, null);
		ButterKnife.inject(this, rootView);

		return rootView;
	}


	@OnClick(R.id.support_fragment_email_app_text)
	void onEmailAppClicked() {
		// The subject comes from the fragment's getString, while the last argument is read through
		// the application context's resources.
		IntentUtils.sendEmail(getActivity(), getString(R.string.email_app_subject), getAppContext().getResources().getString(R.string.email_support_app));
	}


	@OnClick(R.id.support_fragment_email_sales_text)
	void onEmailSalesClicked() {
		IntentUtils.sendEmail(getActivity(), getString(R.string.email_support_subject), getAppContext().getResources().getString(R.string.email_support_sales));
	}

}
