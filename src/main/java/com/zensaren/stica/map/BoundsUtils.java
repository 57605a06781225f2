package com.zensaren.stica.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

/**
 * A single point gives bounds of zero size at that point.
 */
public class BoundsUtils {

	/**
	 * The smallest bounds holding every given point; the list must not be empty.
	 */
	public static LatLngBounds createBounds(ArrayList<LatLng> latLngs) {
		LatLngBounds.Builder builder = LatLngBounds.builder();

		for (LatLng latLng : latLngs) {
			builder.include(latLng);
		}

		// build throws IllegalStateException when no point was included.
		return builder.build();
	}
}
