// Stand-in for the Google Maps Android API (com.google.android.gms:play-services-maps) in this
// project: the real map is drawn by the Play services app, which cannot run here, and the served
// versions lack calls the code makes (MapView.getMap).
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final List<Marker> shownOn;
	private LatLng position;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;

	/** Made by GoogleMap.addMarker, which passes the list of markers it shows. */
	public Marker(MarkerOptions options, List<Marker> shownOn) {
		this.shownOn = shownOn;
		this.position = options.getPosition();
		this.title = options.getTitle();
		this.snippet = options.getSnippet();
		this.icon = options.getIcon();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void remove() {
		shownOn.remove(this);
	}

	@Override
	public String toString() {
		return "Marker{" + position + ", title=" + title + ", " + icon + "}";
	}
}
