// Stand-in for Google Play services location (com.google.android.gms:play-services-location) in
// this project: the fused provider lives in the Play services app, which cannot run here.
// Locations come from the platform android.location.LocationManager (under Robolectric its
// position is set with ShadowLocationManager).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
	private LocationServices() {}

	public static final Api API = new Api("LocationServices.API");

	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
