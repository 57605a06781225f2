// Stand-in for Google Play services location (com.google.android.gms:play-services-location) in
// this project: the fused provider lives in the Play services app, which cannot run here.
// Locations come from the platform android.location.LocationManager (under Robolectric its
// position is set with ShadowLocationManager).
// The fused provider merges every source, so this asks each platform provider (except the
// passive one, which only repeats the others) and hands what they report on to the listener.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
	private final Map<LocationListener, android.location.LocationListener> platformListeners =
			new HashMap<LocationListener, android.location.LocationListener>();

	FusedLocationProviderApi() {}

	private static LocationManager platform(GoogleApiClient client) {
		return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public Location getLastLocation(GoogleApiClient client) {
		LocationManager manager = platform(client);
		Location newest = null;
		for (String provider : manager.getAllProviders()) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (newest == null || location.getTime() > newest.getTime())) {
				newest = location;
			}
		}
		return newest;
	}

	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
		// The client need not be connected here; the real API throws IllegalStateException for a
		// client not yet connected.
		removeLocationUpdates(client, listener);
		LocationManager manager = platform(client);
		android.location.LocationListener platformListener = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {}

			@Override
			public void onProviderEnabled(String provider) {}

			@Override
			public void onProviderDisabled(String provider) {}
		};
		platformListeners.put(listener, platformListener);
		for (String provider : manager.getAllProviders()) {
			if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
				// The request's priority is never read; every non-passive provider is asked.
				manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(),
						platformListener, Looper.getMainLooper());
			}
		}
		// Like the fused provider, a new request first gets the newest fix already known.
		final Location last = getLastLocation(client);
		if (last != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (platformListeners.containsKey(listener)) {
						listener.onLocationChanged(last);
					}
				}
			});
		}
	}

	public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		android.location.LocationListener platformListener = platformListeners.remove(listener);
		if (platformListener != null) {
			platform(client).removeUpdates(platformListener);
		}
	}
}
