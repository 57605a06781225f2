// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics) in this project:
// the real one sends its hits through the Play services app to Google's servers, which cannot
// run here. A sent hit is kept in this tracker's list (getSentHits, a stand-in member).
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	private final Context context;
	private final Map<String, String> params = new HashMap<String, String>();
	private final List<Map<String, String>> sentHits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private Application.ActivityLifecycleCallbacks activityTracking;

	// The tracker's configuration (tracking id...) only matters to Google's servers, so it is not
	// read here.
	Tracker(Context context, int configResId) {
		this.context = context;
	}

	public void setScreenName(String screenName) {
		params.put("&cd", screenName);
	}

	/** Each hit carries the tracker's values (screen name...) overlaid with the hit's own. */
	public void send(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<String, String>(params);
		sent.putAll(hit);
		sentHits.add(sent);
		Log.d("GAv4", "Hit: " + sent);
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		params.put("&ate", enabled ? "1" : "0");
	}

	/** When on, every activity start sends a screen view named after the activity's class. */
	public void enableAutoActivityTracking(boolean enabled) {
		Application application = (Application) context.getApplicationContext();
		if (enabled && activityTracking == null) {
			activityTracking = new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityStarted(Activity activity) {
					Map<String, String> hit = new HitBuilders.ScreenViewBuilder().build();
					// The full class name is sent as is; the real tracker can rename it through
					// its configuration's screen names, which are not read here.
					hit.put("&cd", activity.getClass().getName());
					send(hit);
				}

				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

				@Override
				public void onActivityResumed(Activity activity) {}

				@Override
				public void onActivityPaused(Activity activity) {}

				@Override
				public void onActivityStopped(Activity activity) {}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

				@Override
				public void onActivityDestroyed(Activity activity) {}
			};
			application.registerActivityLifecycleCallbacks(activityTracking);
		} else if (!enabled && activityTracking != null) {
			application.unregisterActivityLifecycleCallbacks(activityTracking);
			activityTracking = null;
		}
	}

	/** Stand-in member: the hits sent so far, oldest first. */
	public List<Map<String, String>> getSentHits() {
		synchronized (sentHits) {
			return new ArrayList<Map<String, String>>(sentHits);
		}
	}
}
