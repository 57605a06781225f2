package com.zensaren.stica;

import android.app.Activity;
import android.content.Intent;

import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.friend.FriendSticasFragment;

/**
 * A friend's sticas in one album. Picking one leads through the user's own albums to a new
 * exchange, all inside this activity, which the exchange closes as ExchangeActivity.
 */
public class BrowseUserSticasForExchangeActivity extends ExchangeActivity {

	// static
	/**
	 * isFriend is true for a friend's album, the only kind shown so far.
	 */
	public static void start(Activity activity, boolean isFriend, String albumTid, String albumName, String userUid, String userName) {
		// The application context only names the package and class; starting through the calling
		// activity keeps the new screen in the caller's task.
		Intent i = new Intent(activity.getApplicationContext(), BrowseUserSticasForExchangeActivity.class);
		i.putExtra(EXTRA_IS_FRIEND, isFriend);
		i.putExtra(EXTRA_ALBUM_TID, albumTid);
		i.putExtra(EXTRA_ALBUM_NAME, albumName);
		i.putExtra(EXTRA_USER_UID, userUid);
		i.putExtra(EXTRA_USER_NAME, userName);
		activity.startActivity(i);
	}

	/**
	 * Replaces the parent's first screen, so EXTRA_REQUEST is never read for this activity.
	 */
	@Override
	protected PushNavigationFragment createFirstFragment() {
		Intent intent = getIntent();
		// A missing EXTRA_IS_FRIEND defaults to true, the only kind shown; missing string extras
		// arrive as null.
		return FriendSticasFragment.newInstance(
				intent.getBooleanExtra(EXTRA_IS_FRIEND, true),
				intent.getStringExtra(EXTRA_ALBUM_TID),
				intent.getStringExtra(EXTRA_ALBUM_NAME),
				intent.getStringExtra(EXTRA_USER_UID),
				intent.getStringExtra(EXTRA_USER_NAME));
	}


	// Intent extras
	public final static String EXTRA_IS_FRIEND = "com.zensaren.stica.BrowseUserSticasForExchangeActivity.EXTRA_IS_FRIEND";
	/**
	 * Keys carry the full class name, so they cannot clash with the parent's EXTRA_REQUEST.
	 */
	public final static String EXTRA_ALBUM_TID = "com.zensaren.stica.BrowseUserSticasForExchangeActivity.EXTRA_ALBUM_TID";
	public final static String EXTRA_ALBUM_NAME = "com.zensaren.stica.BrowseUserSticasForExchangeActivity.EXTRA_ALBUM_NAME";
	public final static String EXTRA_USER_UID = "com.zensaren.stica.BrowseUserSticasForExchangeActivity.EXTRA_USER_UID";
	public final static String EXTRA_USER_NAME = "com.zensaren.stica.BrowseUserSticasForExchangeActivity.EXTRA_USER_NAME";

}
