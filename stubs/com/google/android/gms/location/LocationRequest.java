// Stand-in for Google Play services location (com.google.android.gms:play-services-location) in
// this project: the fused provider lives in the Play services app, which cannot run here.
// Locations come from the platform android.location.LocationManager (under Robolectric its
// position is set with ShadowLocationManager).
package com.google.android.gms.location;

public final class LocationRequest {
	public static final int PRIORITY_LOW_POWER = 104;

	private int priority;
	private float smallestDisplacement;
	/**
	 * Starts at 0 ms here, unlike the real request, whose default interval is one hour.
	 */
	private long interval;

	private LocationRequest() {}

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public LocationRequest setSmallestDisplacement(float smallestDisplacementMeters) {
		this.smallestDisplacement = smallestDisplacementMeters;
		return this;
	}

	public LocationRequest setInterval(long millis) {
		this.interval = millis;
		return this;
	}

	public float getSmallestDisplacement() {
		return smallestDisplacement;
	}

	public long getInterval() {
		return interval;
	}
}
