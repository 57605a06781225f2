// Stand-in for the Google Maps Android API utility library (com.google.maps.android:android-maps-utils)
// in this project: it draws on the Play services map, which cannot run here, so it works on the
// stand-in GoogleMap.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
	LatLng getPosition();

	Collection<T> getItems();

	int getSize();
}
