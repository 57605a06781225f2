/*
 * Holds one process-wide analytics tracker, configured from the global_tracker XML resource, and
 * records screen views named after fragment classes. initialize creates it with a Context.
 * getInstance and getOrCreateInstance then return that instance, but before it exists they would
 * try to build one from a null Context. resetInstance drops the reference, so the next create call
 * builds a new tracker.
 */
package com.zensaren.stica.utils;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zensaren.stica.R;

public class GoogleAnalyticsManager {
	private final Tracker tracker;
    private static GoogleAnalyticsManager instance = null;
    private GoogleAnalyticsManager(Context context) {
        // Hits are batched locally and sent every 1800 seconds, that is, every 30 minutes.
        GoogleAnalytics.getInstance(context).setLocalDispatchPeriod(1800);
        tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
        tracker.enableAutoActivityTracking(true);
        tracker.enableAdvertisingIdCollection(true);
    }
    
    public static synchronized GoogleAnalyticsManager getInstance() {
    	// Passes a null Context, so it relies on an instance having been created earlier.
    	return GoogleAnalyticsManager.getOrCreateInstance(null);
    }
    
    /**
     * With forceReset an existing instance is replaced by a new one built from context; otherwise
     * an existing instance is returned and context is ignored.
     */
    public static synchronized GoogleAnalyticsManager createInstance(final Context context, final boolean forceReset) {
        if (null == instance) {
            instance = new GoogleAnalyticsManager(context);
        } else if (forceReset) {
            resetInstance();
            instance = new GoogleAnalyticsManager(context);
        }
        return instance;
    }
    
    //context required
    public static void initialize(final Context context) {
    	GoogleAnalyticsManager.getOrCreateInstance(context);
    }
    
    //context may be null once an instance exists
    public static synchronized GoogleAnalyticsManager getOrCreateInstance(final Context context) {
        return GoogleAnalyticsManager.createInstance(context, false);
    }
    
    public static synchronized void resetInstance() {
        instance = null;
    }
    
    /**
     * A null fragment is skipped. Any exception while naming or sending the screen is swallowed
     * and only recorded as a Crashlytics key.
     */
    public void trackScreen(Fragment fragment){
    	if(fragment!=null){
	    	try {
				tracker.setScreenName(fragment.getClass().getName());
		    	tracker.send(new HitBuilders.ScreenViewBuilder().build());
	    	} catch (Exception e){
				Crashlytics.setString("exception", "cannot get class name in GoogleAnalyticsManager");
	    	}
    	}
    }
}
