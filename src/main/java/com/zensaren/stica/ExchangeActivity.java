package com.zensaren.stica;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.api.model.ExchangeRequest;
import com.zensaren.stica.event.ExpandToolbarEvent;
import com.zensaren.stica.event.ExpandToolbarIfNeededEvent;
import com.zensaren.stica.event.FinishActivityEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.exchange.ExchangeFragment;
import com.zensaren.stica.utils.EventBusManager;

/**
 * Shows one exchange request from the inbox; the request travels in the EXTRA_REQUEST extra.
 */
public class ExchangeActivity extends PushNavigationActivity {

	@InjectView(R.id.toolbar)
	Toolbar mToolbar;

	// static
	public static void start(Activity activity, ExchangeRequest request) {
		Intent i = new Intent(activity.getApplicationContext(), ExchangeActivity.class);
		// ExchangeRequest must be Serializable; createFirstFragment reads it back with
		// getSerializableExtra.
		i.putExtra(EXTRA_REQUEST, request);
		activity.startActivity(i);
	}


	// Override methods
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange);
		// Registered before the fragment is shown, because the fragment asks for the toolbar while
		// it creates its view.
		EventBusManager.defaultBus.register(this);
		// Must follow setContentView, or the toolbar is not found.
		ButterKnife.inject(this);
		setupToolbar(mToolbar, R.drawable.back_arrow, R.drawable.back_arrow, R.id.toolbar_title);

		// The toolbar is set up first, because showFragment's updateState does nothing while no
		// toolbar is set. Subclasses change the first screen by overriding createFirstFragment.
		showFragment(createFirstFragment());
	}

	/** The request of the intent. */
	protected PushNavigationFragment createFirstFragment() {
		// Null if the extra is missing; the cast fails if another Serializable type was stored.
		ExchangeRequest request = (ExchangeRequest) getIntent().getSerializableExtra(EXTRA_REQUEST);
		return ExchangeFragment.fromRequest(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate, so events reach the activity even while it is
		// stopped.
		EventBusManager.defaultBus.unregister(this);
		ButterKnife.reset(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes only when the parent did not use it to go back a screen.
		boolean parentConsumed = super.onOptionsItemSelected(item);
		if (!parentConsumed && item.getItemId() == android.R.id.home) {
			finish();
			parentConsumed = true;
		}
		return parentConsumed;
	}


	// EventBus
	public void onEventMainThread(FinishActivityEvent event) {
		finish();
	}

	public void onEventMainThread(ExpandToolbarEvent event) {
		expandToolbar();
	}

	/**
	 * Same action as ExpandToolbarEvent; no check of need is made here.
	 */
	public void onEventMainThread(ExpandToolbarIfNeededEvent event) {
		expandToolbar();
	}


	// Intent extras
	public final static String EXTRA_REQUEST = "com.zensaren.stica.ExchangeActivity.EXTRA_REQUEST";

}
