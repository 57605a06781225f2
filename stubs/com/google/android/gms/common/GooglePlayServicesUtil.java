// Stand-in for Google Play services (com.google.android.gms:play-services-base) in this project:
// the real client needs the Play services app, which cannot run here (Robolectric has none).
// These stand-ins are the Play services of this build, so they always answer available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		switch (errorCode) {
			case ConnectionResult.SERVICE_MISSING:
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
			case ConnectionResult.SERVICE_DISABLED:
			case ConnectionResult.SERVICE_INVALID:
				return true;
			default:
				return false;
		}
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		// Any code gets a plain message dialog; the real one can give null instead.
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services error " + errorCode)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
