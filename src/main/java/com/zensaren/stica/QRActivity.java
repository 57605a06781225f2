/*
 * Hosts one of two QR screens in a single activity. The static launchers put a QrActivityMode into
 * the intent, and onCreate reads it back to show either the share fragment or the scan fragment
 * through the inherited showFragment. The toolbar's home button closes the activity unless the
 * parent class handled it first.
 */
package com.zensaren.stica;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.fragment.qr.ScanQrFragment;
import com.zensaren.stica.fragment.qr.ShareFragment;

public class QRActivity extends PushNavigationActivity {
	
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    // static
	public static void launchScanQr(Activity activity) {
		Intent i = new Intent(activity.getApplicationContext(), QRActivity.class);
		i.putExtra(EXTRA_ACTIVITY_MODE, QrActivityMode.SCAN_QR_CODE);
		activity.startActivity(i);
	}
	
	public static void launchMyQr(Activity activity) {
		Intent i = new Intent(activity.getApplicationContext(), QRActivity.class);
		i.putExtra(EXTRA_ACTIVITY_MODE, QrActivityMode.MY_QR_CODE);
		activity.startActivity(i);
	}
    
    
	// Override methods
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr);
        ButterKnife.inject(this);
        setupToolbar(mToolbar, R.drawable.back_arrow, R.drawable.back_arrow, R.id.toolbar_title);
        
        // The mode travels as a serializable enum, and switching on a missing extra would throw
        // NullPointerException, so the activity expects to be started through launchScanQr or
        // launchMyQr.
        QrActivityMode mode = (QrActivityMode) getIntent().getSerializableExtra(EXTRA_ACTIVITY_MODE);
        switch (mode) {
		case MY_QR_CODE:
				showFragment(
					ShareFragment.newInstance());
			break;
		case SCAN_QR_CODE:
				showFragment(
					ScanQrFragment.newInstance());
			break;
		default:
			break;
		}
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        ButterKnife.reset(this);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// The parent gets the first chance at the item. finish runs only for home when the parent
		// did not consume it, and the parent's result is returned either way.
		boolean parentConsumed = super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case android.R.id.home:
			if (!parentConsumed) {
				finish();
			}
		default:
			break;
		}
		return parentConsumed;
    }
    
	
	// Intent extras
	public final static String EXTRA_ACTIVITY_MODE = "com.zensaren.stica.QRActivity.EXTRA_ACTIVITY_MODE";

	enum QrActivityMode {
		SCAN_QR_CODE,
		MY_QR_CODE
	}
    
}
