// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics) in this project:
// the real one sends its hits through the Play services app to Google's servers, which cannot
// run here. Trackers keep their hits instead (Tracker.getSentHits).
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	private final Context context;
	private int localDispatchPeriod;

	private GoogleAnalytics(Context context) {
		this.context = context;
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics(context.getApplicationContext());
		}
		return instance;
	}

	/** Seconds between dispatches; the hits stay in their trackers here. */
	public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
		localDispatchPeriod = dispatchPeriodInSeconds;
	}

	public Tracker newTracker(int configResId) {
		return new Tracker(context, configResId);
	}
}
