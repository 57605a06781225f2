// Stand-in for the Google Maps Android API (com.google.android.gms:play-services-maps) in this
// project: the real map is drawn by the Play services app, which cannot run here, and the served
// versions lack calls the code makes (MapView.getMap).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker image: a drawable resource, a bitmap, or the default pin in a hue. */
public final class BitmapDescriptor {
	final int resourceId;
	final Bitmap bitmap;
	final float hue;

	BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
		this.hue = hue;
	}

	@Override
	public String toString() {
		if (bitmap != null) {
			return "BitmapDescriptor{bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "}";
		}
		if (resourceId != 0) {
			return "BitmapDescriptor{resource 0x" + Integer.toHexString(resourceId) + "}";
		}
		return "BitmapDescriptor{default marker, hue " + hue + "}";
	}
}
