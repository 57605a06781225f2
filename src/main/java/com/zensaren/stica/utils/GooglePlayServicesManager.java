/*
 * Checks whether Google Play services is usable and, when it is, initializes the location and
 * analytics singletons; otherwise callers can show an error. Callers read Status.available and
 * pass statusCode to showErrorDialog.
 */
package com.zensaren.stica.utils;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.zensaren.stica.R;

public class GooglePlayServicesManager {
    public static class Status {
        public Status(int statusCode) {
            this.statusCode = statusCode;
            // Only ConnectionResult.SUCCESS counts as available; every other code means the caller
            // should handle an error.
            this.available = statusCode == ConnectionResult.SUCCESS;
        }
        public int statusCode;
        public boolean available;
    }
	public static Status checkAvailability(Activity activity) {
		int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if(statusCode == ConnectionResult.SUCCESS){
			// The application context is passed so the long-lived singletons do not hold the
			// activity.
			LocationManager.initialize(activity.getApplicationContext());
            GoogleAnalyticsManager.initialize(activity.getApplicationContext());
		}
		return new Status(statusCode);
	}
	public static void showErrorDialog(Activity activity, int statusCode) {
		//Google Play services was not available for some reason
		if (GooglePlayServicesUtil.isUserRecoverableError(statusCode)) {
			GooglePlayServicesUtil.getErrorDialog(statusCode, activity, 1001).show();
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.google_play_error), Toast.LENGTH_LONG).show();					
		}
	}
}
