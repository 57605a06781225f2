/*
 * Base for the app's dialog fragments: each resume reports the dialog to analytics as a screen,
 * and subclasses must supply a tag string.
 */
package com.zensaren.stica.dialog;

import android.support.v4.app.DialogFragment;

import com.zensaren.stica.utils.GoogleAnalyticsManager;

public abstract class BaseFragmentDialog extends DialogFragment {

	@Override
	public void onResume() {
		super.onResume();
		GoogleAnalyticsManager.getInstance().trackScreen(this);
	}

	public abstract String getDialogTag();

}
