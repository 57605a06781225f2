/*
 * Sets up app-wide services once per process, before any activity runs: crash reporting first,
 * then stores, API, preferences, typefaces, sound, location and event buses, each given the
 * application context, so static helpers such as SharedPreferencesManager.getInstance() used by
 * the dialogs have something to return.
 */
package com.zensaren.stica.application;

import android.app.Application;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.crashlytics.android.Crashlytics;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.store.SessionStore;
import com.zensaren.stica.store.UserStore;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.LocationManager;
import com.zensaren.stica.utils.SharedPreferencesManager;
import com.zensaren.stica.utils.SoundManager;
import com.zensaren.stica.utils.TypefaceManager;

import io.fabric.sdk.android.Fabric;

public class SticaApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Started first so that failures in the setup below are reported.
		Fabric.with(this, new Crashlytics());
		SessionStore.setContext(getApplicationContext());
		UserStore.setContext(getApplicationContext());
		ZensaRenStica.setContext(getApplicationContext());
		SharedPreferencesManager.initialize(getApplicationContext());
		TypefaceManager.loadTypefaces(getApplicationContext());
		SoundManager.initialize(getApplicationContext());
		LocationManager.initialize(getApplicationContext());
		EventBusManager.initBuses();
		// CookieSyncManager is only set up on API 21 and below
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        // Cookie acceptance is turned on for every API level, not only where the sync manager is
        // created.
        CookieManager.getInstance().setAcceptCookie(true);
	}
}
