// Stand-in for the Google Maps Android API (com.google.android.gms:play-services-maps) in this
// project: the real map is drawn by the Play services app, which cannot run here, and the served
// versions lack calls the code makes (MapView.getMap).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null, 0);
	}

	public static BitmapDescriptor fromBitmap(Bitmap image) {
		return new BitmapDescriptor(0, image, 0);
	}

	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor(0, null, 0);
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(0, null, hue);
	}
}
