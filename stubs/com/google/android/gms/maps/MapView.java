// Stand-in for the Google Maps Android API (com.google.android.gms:play-services-maps) in this
// project: the real map is drawn by the Play services app, which cannot run here, and the served
// versions lack calls the code makes (MapView.getMap).
// The view itself is a plain FrameLayout; getMap() gives the map once onCreate has run.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private GoogleMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void onCreate(Bundle savedInstanceState) {
		if (map == null) {
			map = new GoogleMap(this);
		}
	}

	// No tiles are loaded or drawn, so resuming, pausing and destroying have nothing to start, stop or release.
	public final void onResume() {}

	public final void onPause() {}

	public final void onDestroy() {}

	public final GoogleMap getMap() {
		return map;
	}
}
