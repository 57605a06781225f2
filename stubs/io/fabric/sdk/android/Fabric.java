// Stand-in for Fabric (io.fabric.sdk.android:fabric) in this project: the Fabric and Crashlytics
// artifacts are not served, and their reports go to Fabric's servers. Here kits write to the
// Android log (android.util.Log).
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
	static final String TAG = "Fabric";

	private static Fabric singleton;

	private final List<Kit> kits = new ArrayList<Kit>();

	private Fabric() {}

	/** Starts the kits once per process; later calls return the running instance. */
	public static synchronized Fabric with(Context context, Kit... kits) {
		if (singleton == null) {
			singleton = new Fabric();
			for (Kit kit : kits) {
				Log.d(TAG, "Initializing " + kit.getIdentifier());
				// Starts kits at once; Fabric itself initializes them asynchronously.
				kit.onStart(context.getApplicationContext());
				singleton.kits.add(kit);
			}
		}
		return singleton;
	}
}
