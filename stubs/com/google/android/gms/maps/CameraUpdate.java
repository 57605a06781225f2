// Stand-in for the Google Maps Android API (com.google.android.gms:play-services-maps) in this
// project: the real map is drawn by the Play services app, which cannot run here, and the served
// versions lack calls the code makes (MapView.getMap).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move: to a target at a zoom, or to fit a box into the map view. */
public final class CameraUpdate {
	static final float MIN_ZOOM = 2;
	static final float MAX_ZOOM = 21;
	// The whole world is 256 dp wide at zoom 0, twice that at each level up.
	private static final double WORLD_DP_AT_ZOOM_0 = 256;

	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	CameraPosition apply(int widthPx, int heightPx, float density) {
		if (bounds == null) {
			return CameraPosition.fromLatLngZoom(target, clampZoom(zoom));
		}
		// A view not yet laid out ends at the lowest zoom here; the real map throws
		// IllegalStateException for a bounds update before layout.
		double widthDp = (widthPx - 2 * padding) / density;
		double heightDp = (heightPx - 2 * padding) / density;
		double longitudeSpan = bounds.northeast.longitude - bounds.southwest.longitude;
		if (longitudeSpan < 0) {
			longitudeSpan += 360;
		}
		double longitudeFraction = longitudeSpan / 360;
		double latitudeFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
		double zoomForWidth = log2(widthDp / (WORLD_DP_AT_ZOOM_0 * longitudeFraction));
		double zoomForHeight = log2(heightDp / (WORLD_DP_AT_ZOOM_0 * latitudeFraction));
		return CameraPosition.fromLatLngZoom(bounds.getCenter(), clampZoom((float) Math.min(zoomForWidth, zoomForHeight)));
	}

	private static double mercatorY(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 * Math.log((1 + sin) / (1 - sin));
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}

	// A NaN zoom (nothing to fit into an unmeasured view) ends at the lowest level.
	private static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Float.isNaN(zoom) ? MIN_ZOOM : zoom));
	}
}
