package com.zensaren.stica;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.dialog.DialogUtils;
import com.zensaren.stica.dialog.TutorialFragmentDialog;
import com.zensaren.stica.dialog.XiaomiInfoFragmentDialog;
import com.zensaren.stica.event.AdjustMenuBadgeVisibilityEvent;
import com.zensaren.stica.event.CloseDrawerEvent;
import com.zensaren.stica.event.DrawerClosedEvent;
import com.zensaren.stica.event.ExpandToolbarEvent;
import com.zensaren.stica.event.ExpandToolbarIfNeededEvent;
import com.zensaren.stica.event.LogoutEvent;
import com.zensaren.stica.event.MenuElementEvent;
import com.zensaren.stica.event.NavigateToCollectionsEvent;
import com.zensaren.stica.event.OpenDrawerEvent;
import com.zensaren.stica.event.ReloadMainActivityEvent;
import com.zensaren.stica.event.ReloadThisActivityEvent;
import com.zensaren.stica.event.SetMenuBadgeVisibilityEvent;
import com.zensaren.stica.event.ShowRedemptionPopupEvent;
import com.zensaren.stica.event.TutorialClosedEvent;
import com.zensaren.stica.fragment.NavigationDrawerFragment;
import com.zensaren.stica.fragment.collections.CollectionsFragment;
import com.zensaren.stica.fragment.hunt.HuntFragment;
import com.zensaren.stica.fragment.inbox.InboxFragment;
import com.zensaren.stica.fragment.profile.ProfileFragment;
import com.zensaren.stica.fragment.wallet.WalletFragment;
import com.zensaren.stica.model.MenuElement;
import com.zensaren.stica.store.SessionStore;
import com.zensaren.stica.utils.AppInfo;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.GooglePlayServicesManager;
import com.zensaren.stica.utils.SharedPreferencesManager;
import com.zensaren.stica.view.MainNavigationView;

/**
 * The main screen after login: the screens of the side menu (NavigationDrawerFragment) and the
 * floating action menu (MainNavigationView). Both post a MenuElementEvent, whose name resource
 * says what to open; a side menu row posts it only once the drawer has closed.
 */
public class MainActivity extends PushNavigationActivity implements XiaomiInfoFragmentDialog.XiaomiInfoFragmentDialogListener {

	/** Boolean extra: the login was the user's first, so the tutorial is shown. */
	public static final String EXTRA_FIRST_TIME = "com.zensaren.stica.MainActivity.EXTRA_FIRST_TIME";

	/** Boolean extra of a notification tap (NotificationUtils), passed on by LoginActivity: opens the inbox. */
	private static final String EXTRA_OPEN_INBOX = "com.zensaren.stica.utils.NotificationUtils.KEY_OPEN_INBOX";

	@InjectView(R.id.drawer_layout)
	DrawerLayout mDrawerLayout;

	@InjectView(R.id.toolbar)
	Toolbar mToolbar;

	@InjectView(R.id.menu_badge)
	View mMenuBadge;

	@InjectView(R.id.main_navigation)
	MainNavigationView mMainNavigation;

	/** The inbox has news (SetMenuBadgeVisibilityEvent). */
	private boolean menuBadgeWanted;
	/** The badge may show (AdjustMenuBadgeVisibilityEvent); it may not while the hunt's search is open. */
	private boolean menuBadgeAllowed = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.inject(this);
		// Drawer icon on the root screen, back arrow once screens are pushed.
		setupToolbar(mToolbar, R.drawable.ic_drawer_toggle, R.drawable.back_arrow, R.id.toolbar_title);
		mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerClosed(View drawerView) {
				// NavigationDrawerFragment waits for this event before posting a tapped row's
				// MenuElementEvent.
				EventBusManager.defaultBus.post(new DrawerClosedEvent());
			}
		});

		GooglePlayServicesManager.Status status = GooglePlayServicesManager.checkAvailability(this);
		if (!status.available) {
			GooglePlayServicesManager.showErrorDialog(this, status.statusCode);
		}
		// Only on a fresh start, so recreation shows neither the notice nor the tutorial again.
		// After the notice, the tutorial waits for onInfoDialogDismissed.
		if (savedInstanceState == null) {
			if (AppInfo.isXiaomiMi3() && !SharedPreferencesManager.getInstance().isXiaomiMi3Handled()) {
				showDialog(XiaomiInfoFragmentDialog.newInstance());
			} else {
				showTutorialAfterFirstLogin();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sticky events posted while another activity was on top arrive now.
		EventBusManager.defaultBus.registerSticky(this);
		// The first screen: the inbox for a notification tap, else the first row of the side menu.
		if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
			// Runs only while the container is empty, so coming back keeps the current screen. 2
			// and 0 index NavigationDrawerFragment.menuNameResources, so reordering that array
			// changes what opens.
			openMenuRow(getIntent().getBooleanExtra(EXTRA_OPEN_INBOX, false) ? 2 : 0);
		}
	}

	@Override
	protected void onPause() {
		// Unregisters before super, pairing with registerSticky in onResume.
		EventBusManager.defaultBus.unregister(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.reset(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (super.onOptionsItemSelected(item)) {
			return true;
		}
		// Home on the first screen (the parent pops pushed screens) opens the side menu.
		if (item.getItemId() == android.R.id.home) {
			mDrawerLayout.openDrawer(GravityCompat.START);
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// A true from collapse() means the floating menu was open and consumes the press;
		// otherwise back goes to the parent.
		if (!mMainNavigation.collapse()) {
			super.onBackPressed();
		}
	}

	/** Opens a row of the side menu as if it were tapped; the menu marks it as selected. */
	private void openMenuRow(int row) {
		// Both arrays are indexed by the same row; an index past their end throws.
		EventBusManager.defaultBus.post(new MenuElementEvent(new MenuElement(NavigationDrawerFragment.menuNameResources[row], NavigationDrawerFragment.menuIconResources[row])));
	}

	private void showTutorialAfterFirstLogin() {
		// Needs both the first-login extra and an unseen tutorial; any other case shows the lucky
		// spin hint instead.
		if (getIntent().getBooleanExtra(EXTRA_FIRST_TIME, false) && !SharedPreferencesManager.getInstance().isTutorialSeen()) {
			showDialog(TutorialFragmentDialog.newInstance());
		} else {
			// The one-time hint at the floating menu's lucky spin.
			DialogUtils.showLuckySpinDialog(this);
		}
	}

	private void updateMenuBadge() {
		// Visible only while both flags hold.
		mMenuBadge.setVisibility(menuBadgeWanted && menuBadgeAllowed ? View.VISIBLE : View.GONE);
	}

	/** The Xiaomi notice is shown once; the tutorial follows it. */
	@Override
	public void onInfoDialogDismissed() {
		// Stored on dismissal, so onCreate never shows the notice again.
		SharedPreferencesManager.getInstance().setXiaomiMi3Handled(true);
		showTutorialAfterFirstLogin();
	}

	//--------------------------------------------------------------------------------
	// Events
	//--------------------------------------------------------------------------------

	/** Ids as in NavigationDrawerFragment.menuNameResources (rows) and MainNavigationView (actions). */
	public void onEventMainThread(MenuElementEvent event) {
		// The cases are literal resource values and must equal the current name resources; a name
		// no case matches does nothing.
		switch (event.element.nameResource) {
			case 2131165230:
				showFragment(CollectionsFragment.newInstance());
				break;
			case 2131165356:
				showFragment(HuntFragment.newInstance());
				break;
			case 2131165408:
				showFragment(InboxFragment.newInstance());
				break;
			case 2131165537:
				showFragment(WalletFragment.newInstance());
				break;
			case 2131165465:
				showFragment(ProfileFragment.newInstance());
				break;
			case 2131165532:
				showDialog(TutorialFragmentDialog.newInstance());
				break;
			case 2131165412:
				// Posts the LogoutEvent handled below.
				SessionStore.getInstance().logout();
				break;
			case 2131165480:
				QRActivity.launchMyQr(this);
				break;
			case 2131165423:
				QRActivity.launchScanQr(this);
				break;
			case 2131165487:
				SpinActivity.launch(this);
				break;
		}
	}

	public void onEventMainThread(CloseDrawerEvent event) {
		mDrawerLayout.closeDrawer(GravityCompat.START);
	}

	public void onEventMainThread(OpenDrawerEvent event) {
		mDrawerLayout.openDrawer(GravityCompat.START);
	}

	/** The tutorial opens the side menu on its later pages. */
	public void onEventMainThread(TutorialClosedEvent event) {
		SharedPreferencesManager.getInstance().setTutorialSeen(true);
		mDrawerLayout.closeDrawer(GravityCompat.START);
	}

	/** The side menu's counts reload themselves; reloadAll also reloads the screen shown. */
	public void onEventMainThread(ReloadMainActivityEvent event) {
		// Removed so the sticky event is handled once and not again at the next registerSticky.
		EventBusManager.defaultBus.removeStickyEvent(event);
		if (event.reloadAll) {
			// Calls the parent's handler directly, which reattaches the fragment on top.
			onEventMainThread(new ReloadThisActivityEvent());
		}
	}

	public void onEventMainThread(SetMenuBadgeVisibilityEvent event) {
		menuBadgeWanted = event.visible;
		updateMenuBadge();
	}

	/** Every poster passes opposite flags: (true, false) while the hunt's search is open, (false, true) after. */
	public void onEventMainThread(AdjustMenuBadgeVisibilityEvent event) {
		// Only walletBadgeVisible is read; the other flag of the pair is ignored.
		menuBadgeAllowed = event.walletBadgeVisible;
		updateMenuBadge();
	}

	public void onEventMainThread(ExpandToolbarEvent event) {
		expandToolbar();
	}

	public void onEventMainThread(ExpandToolbarIfNeededEvent event) {
		expandToolbar();
	}

	public void onEventMainThread(ShowRedemptionPopupEvent event) {
		// Removed first so the dialog shows once, not on every resume.
		EventBusManager.defaultBus.removeStickyEvent(event);
		DialogUtils.showRedemptionDialog(this);
	}

	public void onEventMainThread(NavigateToCollectionsEvent event) {
		// Opens row 0 of the side menu, the same row onResume opens by default.
		openMenuRow(0);
	}

	public void onEventMainThread(LogoutEvent event) {
		Intent intent = new Intent(this, LoginActivity.class);
		// NEW_TASK with CLEAR_TASK drops every activity of the task, so back from login cannot
		// reach a signed-in screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
