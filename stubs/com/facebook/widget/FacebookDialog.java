// Stand-in for the Facebook SDK 3 for Android (com.facebook.android:facebook 3.x) in this project:
// Facebook login and sharing are a sign-in service that cannot be reached here. Signing in takes
// the account a setting names: the system property "facebook.user" (Session.USER_PROPERTY), the
// account's e-mail address, set by the start or a test.
// The native share dialog needs the Facebook app. When a run has one installed (an activity for
// the platform action in package com.facebook.katana), present() records what would be posted:
// getPosts(), a stand-in member.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FacebookDialog {
	private static final String FACEBOOK_APP_PACKAGE = "com.facebook.katana";
	private static final String PLATFORM_ACTIVITY_ACTION = "com.facebook.platform.PLATFORM_ACTIVITY";

	private static final List<Bundle> posts = new ArrayList<Bundle>();

	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	/** A dialog call waiting for the Facebook app's answer. */
	public static class PendingCall {
		private final UUID callId = UUID.randomUUID();

		public UUID getCallId() {
			return callId;
		}
	}

	public static class ShareDialogBuilder {
		private final Activity activity;
		private final Bundle params = new Bundle();

		public ShareDialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public ShareDialogBuilder setApplicationName(String applicationName) {
			params.putString("application_name", applicationName);
			return this;
		}

		public ShareDialogBuilder setLink(String link) {
			params.putString("link", link);
			return this;
		}

		public ShareDialogBuilder setCaption(String caption) {
			params.putString("caption", caption);
			return this;
		}

		public ShareDialogBuilder setName(String name) {
			params.putString("name", name);
			return this;
		}

		public ShareDialogBuilder setDescription(String description) {
			params.putString("description", description);
			return this;
		}

		public ShareDialogBuilder setPicture(String picture) {
			params.putString("picture", picture);
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(new Bundle(params));
		}
	}

	private final Bundle params;

	private FacebookDialog(Bundle params) {
		this.params = params;
	}

	/**
	 * The features are ignored: any activity for the action will do, where the SDK also checks the
	 * app's protocol version.
	 */
	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		Intent intent = new Intent(PLATFORM_ACTIVITY_ACTION).setPackage(FACEBOOK_APP_PACKAGE);
		return context.getPackageManager().resolveActivity(intent, 0) != null;
	}

	public PendingCall present() {
		PendingCall call = new PendingCall();
		synchronized (posts) {
			posts.add(params);
		}
		Log.d("FacebookDialog", "share " + call.getCallId() + ": " + params);
		return call;
	}

	/** Stand-in member: what the share dialogs presented so far would have posted, oldest first. */
	public static List<Bundle> getPosts() {
		synchronized (posts) {
			return new ArrayList<Bundle>(posts);
		}
	}
}
