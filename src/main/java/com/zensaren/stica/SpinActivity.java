/*
 * Shows the spin fragment under a toolbar and a spin menu, and closes itself either from the
 * toolbar's home button or when a FinishActivityEvent arrives on the default event bus.
 * Registering on the bus in onCreate is paired with unregistering in onDestroy, so the activity
 * receives finish events for its whole created lifetime.
 */
package com.zensaren.stica;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.event.FinishActivityEvent;
import com.zensaren.stica.fragment.spin.SpinFragment;
import com.zensaren.stica.utils.EventBusManager;

public class SpinActivity extends PushNavigationActivity {
	
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    // static
	public static void launch(Activity activity) {
		Intent i = new Intent(activity.getApplicationContext(), SpinActivity.class);
		activity.startActivity(i);
	}
	
    
    
	// Override methods
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spin);
        EventBusManager.defaultBus.register(this);
        ButterKnife.inject(this);
        setupToolbar(mToolbar, R.drawable.back_arrow, R.drawable.back_arrow, R.id.toolbar_title);
        
        showFragment(SpinFragment.newInstance());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_spin, menu); 
		return true;
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        EventBusManager.defaultBus.unregister(this);
        ButterKnife.reset(this);
    }
    
    
    
    // EventBus
	public void onEventMainThread(FinishActivityEvent event) {
		finish();
	}
    

    // Actionbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Only home is handled here. Other items return false without consulting the parent class.
		boolean consumed = false;
		if (item.getItemId() == android.R.id.home) {
			finish();
			consumed = true;
		}
		return consumed;
    }
    
}
