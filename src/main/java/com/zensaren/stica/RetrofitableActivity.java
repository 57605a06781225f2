/*
 * Reports to the Retrofitable contract whether the activity is currently between onStart and
 * onStop, using a flag that the lifecycle callbacks set and clear.
 */
package com.zensaren.stica;

import android.support.v7.app.ActionBarActivity;

import com.zensaren.stica.api.retrofit.Retrofitable;

public class RetrofitableActivity extends ActionBarActivity implements Retrofitable {
	
	private boolean started;

	/* (non-Javadoc)
	 * @see com.zensaren.stica.api.retrofit.Retrofitable#isRetrofitable()
	 */
	@Override
	public boolean isRetrofitable() {
		return started;
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		started = false;
	}
}
