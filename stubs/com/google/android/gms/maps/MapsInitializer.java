// Stand-in for the Google Maps Android API (com.google.android.gms:play-services-maps) in this
// project: the real map is drawn by the Play services app, which cannot run here, and the served
// versions lack calls the code makes (MapView.getMap).
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
	private MapsInitializer() {}

	/** The stand-in map needs no Play services code loaded, so it is ready at once. */
	public static synchronized int initialize(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
