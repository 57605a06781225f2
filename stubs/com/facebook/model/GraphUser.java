// Stand-in for the Facebook SDK 3 for Android (com.facebook.android:facebook 3.x) in this project:
// Facebook login and sharing are a sign-in service that cannot be reached here. Signing in takes
// the account a setting names: the system property "facebook.user" (Session.USER_PROPERTY), the
// account's e-mail address, set by the start or a test.
// A user as the Graph API's /me answers it: a JSON object.
package com.facebook.model;

import org.json.JSONObject;

/**
 * A class here; in the SDK, GraphUser is an interface.
 */
public class GraphUser {
	private final JSONObject json;

	public GraphUser(JSONObject json) {
		this.json = json;
	}

	public Object getProperty(String propertyName) {
		return json.opt(propertyName);
	}

	public JSONObject getInnerJSONObject() {
		return json;
	}
}
