package com.zensaren.stica;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.event.ExpandToolbarEvent;
import com.zensaren.stica.event.ExpandToolbarIfNeededEvent;
import com.zensaren.stica.event.FinishActivityEvent;
import com.zensaren.stica.fragment.friend.FriendSticasFragment;
import com.zensaren.stica.utils.EventBusManager;

/**
 * A friend's sticas in one album. Picking one leads through the user's own albums to a new
 * exchange, all inside this activity; the exchange closes it with a FinishActivityEvent.
 */
public class BrowseUserSticasForExchangeActivity extends PushNavigationActivity {

	@InjectView(R.id.toolbar)
	Toolbar mToolbar;

	// static
	/**
	 * isFriend is true for a friend's album, the only kind shown so far.
	 */
	public static void start(Activity activity, boolean isFriend, String albumTid, String albumName, String userUid, String userName) {
		Intent i = new Intent(activity.getApplicationContext(), BrowseUserSticasForExchangeActivity.class);
		i.putExtra(EXTRA_IS_FRIEND, isFriend);
		i.putExtra(EXTRA_ALBUM_TID, albumTid);
		i.putExtra(EXTRA_ALBUM_NAME, albumName);
		i.putExtra(EXTRA_USER_UID, userUid);
		i.putExtra(EXTRA_USER_NAME, userName);
		activity.startActivity(i);
	}


	// Override methods
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browse_user_sticas);
		// The exchange at the end of this flow expands the toolbar and finishes the activity
		// through the bus.
		EventBusManager.defaultBus.register(this);
		ButterKnife.inject(this);
		setupToolbar(mToolbar, R.drawable.back_arrow, R.drawable.back_arrow, R.id.toolbar_title);

		Intent intent = getIntent();
		showFragment(FriendSticasFragment.newInstance(
				intent.getBooleanExtra(EXTRA_IS_FRIEND, true),
				intent.getStringExtra(EXTRA_ALBUM_TID),
				intent.getStringExtra(EXTRA_ALBUM_NAME),
				intent.getStringExtra(EXTRA_USER_UID),
				intent.getStringExtra(EXTRA_USER_NAME)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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

	public void onEventMainThread(ExpandToolbarIfNeededEvent event) {
		expandToolbar();
	}


	// Intent extras
	public final static String EXTRA_IS_FRIEND = "com.zensaren.stica.BrowseUserSticasForExchangeActivity.EXTRA_IS_FRIEND";
	public final static String EXTRA_ALBUM_TID = "com.zensaren.stica.BrowseUserSticasForExchangeActivity.EXTRA_ALBUM_TID";
	public final static String EXTRA_ALBUM_NAME = "com.zensaren.stica.BrowseUserSticasForExchangeActivity.EXTRA_ALBUM_NAME";
	public final static String EXTRA_USER_UID = "com.zensaren.stica.BrowseUserSticasForExchangeActivity.EXTRA_USER_UID";
	public final static String EXTRA_USER_NAME = "com.zensaren.stica.BrowseUserSticasForExchangeActivity.EXTRA_USER_NAME";

}
