// Stand-in for the Facebook SDK 3 for Android (com.facebook.android:facebook 3.x) in this project:
// Facebook login and sharing are a sign-in service that cannot be reached here. Signing in takes
// the account a setting names: the system property "facebook.user" (Session.USER_PROPERTY), the
// account's e-mail address, set by the start or a test.
// The helper makes sure there is an active session and has the given callback hear its state
// changes while the host is resumed.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
	private final Activity activity;
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * savedInstanceState is ignored; the SDK restores a saved session from it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session(activity));
		}
	}

	public void onResume() {
		Session session = Session.getActiveSession();
		if (session != null && callback != null) {
			session.addCallback(callback);
		}
	}

	public void onPause() {
		Session session = Session.getActiveSession();
		if (session != null && callback != null) {
			session.removeCallback(callback);
		}
	}

	// Signing in and sharing start no activity here, so no result ever comes back for a session
	// or a dialog call.
	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback facebookDialogCallback) {}

	// The session lives for the process, so there is nothing to save or release.
	public void onSaveInstanceState(Bundle outState) {}

	public void onDestroy() {}
}
