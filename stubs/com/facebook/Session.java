// Stand-in for the Facebook SDK 3 for Android (com.facebook.android:facebook 3.x) in this project:
// Facebook login and sharing are a sign-in service that cannot be reached here. Signing in takes
// the account a setting names: the system property "facebook.user" (Session.USER_PROPERTY), the
// account's e-mail address, set by the start or a test.
// Opening a session signs in at once (no login activity): with the setting present the session
// opens with a new access token and the asked-for read permissions, without it the login fails.
// Further read permissions are granted as asked. State changes reach the callbacks on the main
// looper, as the real SDK posts them.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Session {
	/** Stand-in setting: the system property holding the e-mail of the account that signs in. */
	public static final String USER_PROPERTY = "facebook.user";

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/** Who asks (an activity or a fragment) only matters to the login activity, which this has not. */
	public static final class OpenRequest {
		private List<String> permissions = new ArrayList<String>();
		private StatusCallback callback;

		public OpenRequest(Activity activity) {}

		public OpenRequest(Fragment fragment) {}

		public final OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public final OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static final class NewPermissionsRequest {
		private final List<String> permissions;

		public NewPermissionsRequest(Fragment fragment, String... permissions) {
			this.permissions = Arrays.asList(permissions);
		}
	}

	private static Session activeSession;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;
	private String accessToken;

	// No token is cached between runs, so the context is not needed.
	public Session(Context context) {}

	public static synchronized Session getActiveSession() {
		return activeSession;
	}

	public static synchronized void setActiveSession(Session session) {
		activeSession = session;
	}

	public final synchronized SessionState getState() {
		return state;
	}

	public final boolean isOpened() {
		return getState().isOpened();
	}

	public final boolean isClosed() {
		return getState().isClosed();
	}

	public final synchronized String getAccessToken() {
		return accessToken;
	}

	public final synchronized List<String> getPermissions() {
		return Collections.unmodifiableList(new ArrayList<String>(permissions));
	}

	public final synchronized void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public final synchronized void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/**
	 * Opens in any state: the SDK throws when an already opened session is opened again, while
	 * this one takes a new token.
	 */
	public final synchronized void openForRead(OpenRequest request) {
		if (request.callback != null) {
			addCallback(request.callback);
		}
		String user = System.getProperty(USER_PROPERTY);
		if (user == null || user.length() == 0) {
			state = SessionState.CLOSED_LOGIN_FAILED;
			postStateChange(new FacebookException("Log in failed: no Facebook account is set (system property " + USER_PROPERTY + ")"));
			return;
		}
		accessToken = UUID.randomUUID().toString().replace("-", "");
		permissions.clear();
		permissions.addAll(request.permissions);
		state = SessionState.OPENED;
		postStateChange(null);
	}

	/**
	 * Grants all, even on a session that is not open, where the SDK throws.
	 */
	public final synchronized void requestNewReadPermissions(NewPermissionsRequest request) {
		for (String permission : request.permissions) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
		state = SessionState.OPENED_TOKEN_UPDATED;
		postStateChange(null);
	}

	public final synchronized void closeAndClearTokenInformation() {
		accessToken = null;
		permissions.clear();
		state = SessionState.CLOSED;
		postStateChange(null);
	}

	private void postStateChange(final Exception exception) {
		final SessionState newState = state;
		for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.call(Session.this, newState, exception);
				}
			});
		}
	}

	@Override
	public String toString() {
		return "{Session state:" + state + ", permissions:" + permissions + "}";
	}
}
