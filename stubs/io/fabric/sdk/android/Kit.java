// Stand-in for Fabric (io.fabric.sdk.android:fabric) in this project: the Fabric and Crashlytics
// artifacts are not served, and their reports go to Fabric's servers. Here kits write to the
// Android log (android.util.Log).
package io.fabric.sdk.android;

import android.content.Context;

/** A part of Fabric that Fabric.with starts. */
public abstract class Kit {
	public abstract String getIdentifier();

	/** Called once, when Fabric.with starts the kit. */
	protected abstract void onStart(Context context);
}
