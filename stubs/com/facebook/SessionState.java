// Stand-in for the Facebook SDK 3 for Android (com.facebook.android:facebook 3.x) in this project:
// Facebook login and sharing are a sign-in service that cannot be reached here. Signing in takes
// the account a setting names: the system property "facebook.user" (Session.USER_PROPERTY), the
// account's e-mail address, set by the start or a test.
package com.facebook;

/**
 * Lacks the SDK's OPENING and CREATED_TOKEN_LOADED states.
 */
public enum SessionState {
	CREATED,
	OPENED,
	OPENED_TOKEN_UPDATED,
	CLOSED_LOGIN_FAILED,
	CLOSED;

	public boolean isOpened() {
		return this == OPENED || this == OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return this == CLOSED_LOGIN_FAILED || this == CLOSED;
	}
}
