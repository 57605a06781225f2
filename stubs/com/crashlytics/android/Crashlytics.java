// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics) in this project: it is not
// served, and its reports go to Fabric's servers. Here keys, log lines and caught exceptions
// are written to the Android log (android.util.Log) under the tag "Crashlytics".
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
	private static final String TAG = "Crashlytics";

	@Override
	public String getIdentifier() {
		return "com.crashlytics.sdk.android:crashlytics";
	}

	@Override
	protected void onStart(Context context) {
		Log.i(TAG, "Crash reports for " + context.getPackageName() + " go to the Android log");
	}

	/** A key and value that a crash report would carry. */
	public static void setString(String key, String value) {
		Log.d(TAG, key + " = " + value);
	}

	public static void log(int priority, String tag, String msg) {
		Log.println(priority, tag, msg);
	}

	/** A caught exception, reported as a non-fatal. */
	public static void logException(Throwable throwable) {
		Log.w(TAG, "Non-fatal exception", throwable);
	}
}
