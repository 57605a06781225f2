// Stand-in for the Google Maps Android API (com.google.android.gms:play-services-maps) in this
// project: the real map is drawn by the Play services app, which cannot run here, and the served
// versions lack calls the code makes (MapView.getMap).
package com.google.android.gms.maps.model;

public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	/**
	 * Unlike the Maps API, inverted latitudes aren't refused here.
	 */
	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static Builder builder() {
		return new Builder();
	}

	public LatLng getCenter() {
		double latitude = (southwest.latitude + northeast.latitude) / 2;
		double west = southwest.longitude;
		double east = northeast.longitude;
		// A box across the antimeridian has its west edge east of its east edge.
		double longitude = west <= east ? (west + east) / 2 : (west + east + 360) / 2;
		return new LatLng(latitude, longitude);
	}

	/** Smallest box holding every included point, going the shorter way round in longitude. */
	public static final class Builder {
		private double south = Double.POSITIVE_INFINITY;
		private double north = Double.NEGATIVE_INFINITY;
		private double west = Double.NaN;
		private double east = Double.NaN;

		public Builder include(LatLng point) {
			south = Math.min(south, point.latitude);
			north = Math.max(north, point.latitude);
			double longitude = point.longitude;
			if (Double.isNaN(west)) {
				west = longitude;
				east = longitude;
			} else if (!containsLongitude(longitude)) {
				// Grow whichever side makes the box narrower.
				if (((west - longitude + 360) % 360) < ((longitude - east + 360) % 360)) {
					west = longitude;
				} else {
					east = longitude;
				}
			}
			return this;
		}

		private boolean containsLongitude(double longitude) {
			if (west <= east) {
				return west <= longitude && longitude <= east;
			}
			return west <= longitude || longitude <= east;
		}

		/**
		 * With no point included this builds anyway; the Maps API throws.
		 */
		public LatLngBounds build() {
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}
