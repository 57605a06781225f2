// Stand-in for Google Play services (com.google.android.gms:play-services-base) in this project:
// the real client needs the Play services app, which cannot run here (Robolectric has none).
package com.google.android.gms.common.api;

/** Names a service a GoogleApiClient is built for (LocationServices.API). */
public final class Api {
	private final String name;

	public Api(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
