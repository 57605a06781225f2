// Stand-in for the Google Maps Android API utility library (com.google.maps.android:android-maps-utils)
// in this project: it draws on the Play services map, which cannot run here, so it works on the
// stand-in GoogleMap.
// Markers are kept in collections, each with its own click listener; the manager is the map's
// marker click listener and hands a click to the collection that owns the marker.
package com.google.maps.android;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkerManager implements GoogleMap.OnMarkerClickListener {
	private final GoogleMap map;
	private final Map<Marker, Collection> owners = new HashMap<Marker, Collection>();

	public MarkerManager(GoogleMap map) {
		this.map = map;
	}

	public Collection newCollection() {
		return new Collection();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Collection collection = owners.get(marker);
		return collection != null && collection.markerClickListener != null
				&& collection.markerClickListener.onMarkerClick(marker);
	}

	public class Collection {
		private final List<Marker> markers = new ArrayList<Marker>();
		private GoogleMap.OnMarkerClickListener markerClickListener;

		public Marker addMarker(MarkerOptions options) {
			Marker marker = map.addMarker(options);
			markers.add(marker);
			owners.put(marker, this);
			return marker;
		}

		public void clear() {
			for (Marker marker : markers) {
				marker.remove();
				owners.remove(marker);
			}
			markers.clear();
		}

		public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
			markerClickListener = listener;
		}
	}
}
