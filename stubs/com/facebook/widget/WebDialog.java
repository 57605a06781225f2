// Stand-in for the Facebook SDK 3 for Android (com.facebook.android:facebook 3.x) in this project:
// Facebook login and sharing are a sign-in service that cannot be reached here. Signing in takes
// the account a setting names: the system property "facebook.user" (Session.USER_PROPERTY), the
// account's e-mail address, set by the start or a test.
// The feed dialog is a Facebook web page; show() records what it would post instead:
// getPosts(), a stand-in member. With an open session the post carries its access token.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

public class WebDialog {
	private static final List<Bundle> posts = new ArrayList<Bundle>();

	public static class FeedDialogBuilder {
		private final Bundle params;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			params = new Bundle(parameters);
			if (session != null && session.isOpened()) {
				params.putString("access_token", session.getAccessToken());
			}
		}

		public WebDialog build() {
			return new WebDialog(params);
		}
	}

	private final Bundle params;

	private WebDialog(Bundle params) {
		this.params = params;
	}

	/**
	 * Nothing is displayed; the real dialog opens the feed page in a web view.
	 */
	public void show() {
		synchronized (posts) {
			posts.add(params);
		}
		Log.d("WebDialog", "feed: " + params);
	}

	/** Stand-in member: what the feed dialogs shown so far would have posted, oldest first. */
	public static List<Bundle> getPosts() {
		synchronized (posts) {
			return new ArrayList<Bundle>(posts);
		}
	}
}
