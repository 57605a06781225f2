/*
 * Robolectric tests of the main screen: each logs in through AppRun against its test server, then
 * drives push messages, the side menu, logout, the tutorial, the one-time hints, the Play services
 * check or the error dialog. The tests check views, dialogs, notifications and the server's state.
 * The @Before step marks Aina's bonus as taken today; a test that wants the bonus dialog sets
 * lastBonus again. Shared helpers find dialogs by their fragment tags and read side menu badges by
 * row. Others cut the network or stop the server, and push the main looper by hand: scanning its
 * queue by reflection, drawing a dialog's window so its animations advance, and dispatching
 * synthetic swipes.
 */
package com.zensaren.stica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zensaren.stica.adapter.ViewPagerPushNavigationAdapter;
import com.zensaren.stica.event.MenuElementEvent;
import com.zensaren.stica.event.ReloadThisActivityEvent;
import com.zensaren.stica.event.UpdateDrawerBadgesEvent;
import com.zensaren.stica.fragment.NavigationDrawerFragment;
import com.zensaren.stica.fragment.album.PromoDetailsFragment;
import com.zensaren.stica.fragment.collections.CollectionsFragment;
import com.zensaren.stica.fragment.hunt.HuntFragment;
import com.zensaren.stica.fragment.inbox.InboxFragment;
import com.zensaren.stica.fragment.profile.ProfileFragment;
import com.zensaren.stica.fragment.profile.SettingsFragment;
import com.zensaren.stica.fragment.stica.SticasDetailsFragment;
import com.zensaren.stica.fragment.wallet.WalletFragment;
import com.zensaren.stica.gcm.GcmIntentService;
import com.zensaren.stica.model.MenuElement;
import com.zensaren.stica.server.ServerState;
import com.zensaren.stica.store.SessionStore;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Push messages, the side menu, logout, the tutorial, the one-time hints, Play services and the connection error. */
public class MainScreenTest extends AppRun {

	/**
	 * Fragment tags under which the app adds its dialogs; findFragmentByTag with one of them
	 * returns null while that dialog is not added.
	 */
	private static final String TUTORIAL = "com.zensaren.stica.dialog.TutorialFragmentDialog.DIALOG_TAG";
	private static final String HINT = "com.zensaren.stica.dialog.BlackPopupFragmentDialog.DIALOG_TAG";
	private static final String CONFIRM = "com.zensaren.stica.dialog.ConfirmRedeemFragmentDialog.DIALOG_TAG";
	private static final String ANSWER = "com.zensaren.stica.dialog.InfoFragmentDialog.DIALOG_TAG";
	private static final String ERROR = "com.zensaren.stica.dialog.ErrorInfoFragmentDialog.DIALOG_TAG";

	/** Aina has had today's bonus, so no reward dialog covers the screens. */
	@Before
	public void bonusTaken() {
		// LocalDate.toString gives the ISO year-month-day form; a test that wants the bonus dialog
		// overwrites this with an older day.
		server.state().user("u1").lastBonus = LocalDate.now().toString();
	}

	/** The count on a side menu row (2 inbox, 3 wallet). */
	private static TextView badge(MainActivity main, int row) {
		// getChildAt indexes the list's visible children, so the row number matches the menu
		// position only while the list is scrolled to its top.
		ListView list = (ListView) main.findViewById(R.id.side_menu_list);
		return (TextView) list.getChildAt(row).findViewById(R.id.badge);
	}

	/** Whether a task whose class name starts so waits on the main looper. */
	private static boolean waiting(String name) throws Exception {
		// Reads the queue's private head and each message's next link by reflection, then walks
		// the pending messages while holding the queue's lock, as MessageQueue does itself. Only
		// posted Runnables have a callback. A prefix such as NavigationDrawerFragment's name plus
		// $ matches its inner and lambda classes, whose names start that way.
		MessageQueue queue = Looper.getMainLooper().getQueue();
		Field head = MessageQueue.class.getDeclaredField("mMessages");
		Field next = Message.class.getDeclaredField("next");
		head.setAccessible(true);
		next.setAccessible(true);
		synchronized (queue) {
			for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
				if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(name)) return true;
			}
		}
		return false;
	}

	private static DialogFragment dialog(MainActivity main, String tag) {
		return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** The dialog is on the screen (its window laid out), so a person can tap it. */
	private static boolean shown(DialogFragment dialog) {
		// Each check is needed: a tag can name a fragment whose view is not made yet, or whose
		// view is not attached to a window or is hidden.
		return dialog != null && dialog.getView() != null && dialog.getView().isAttachedToWindow() && dialog.getView().isShown();
	}

	private static String message(DialogFragment dialog) {
		return ((TextView) dialog.getView().findViewById(R.id.textview_first_message)).getText().toString();
	}

	/** Connects or disconnects every network of the device. */
	private void network(boolean connected) {
		// Sets the shadow status of each NetworkInfo the ConnectivityManager lists, so a check of
		// any network sees the same state.
		for (NetworkInfo info : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		}
	}

	/**
	 * Lets the main looper run as until does, drawing the dialog's window too: its view animations move as it is drawn,
	 * at the drawing time that the window's root sets for each frame.
	 */
	private void untilDrawn(String what, DialogFragment dialog, BooleanSupplier condition) {
		// A 1x1 bitmap is enough as the target, since only the drawing pass matters, not its
		// pixels. Each poll writes the current uptime into the decor view's AttachInfo before
		// drawing, so animations read the time the test clock has reached. The field is looked up
		// on that object's own class at run time.
		Bitmap frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		until(what, () -> {
			View window = dialog.getDialog().getWindow().getDecorView();
			try {
				Field attachInfo = View.class.getDeclaredField("mAttachInfo");
				attachInfo.setAccessible(true);
				Object info = attachInfo.get(window);
				Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
				drawingTime.setAccessible(true);
				drawingTime.setLong(info, SystemClock.uptimeMillis());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			window.draw(new Canvas(frame));
			return condition.getAsBoolean();
		});
	}

	/** A finger drags the pager by most of its width: to the next page, or back. */
	private static void swipe(ViewPager pager, boolean next) {
		// With a width of 1000, a forward swipe goes from x 900 to 100 and a backward one from 100
		// to 900, at a fixed y of 50.
		float from = pager.getWidth() * (next ? 0.9f : 0.1f), to = pager.getWidth() * (next ? 0.1f : 0.9f);
		long down = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, 50, 0));
		// Ten moves 20 ms apart, each a tenth of the way: in the forward case the first lands at
		// 820 and the tenth at 100, and ACTION_UP follows at 220 ms.
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, 50, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, to, 50, 0));
	}

	/** From the home grid: the sticker of that row, its first promo, redeemed for coins; closing the answer goes home. */
	private void redeemFromHome(MainActivity main, int row) {
		// The view holder for that adapter position exists only once the recycler has laid it out,
		// so the wait covers both the list's creation and its binding.
		until("the home sticas", () -> main.findViewById(R.id.stica_recycler) != null
				&& ((RecyclerView) main.findViewById(R.id.stica_recycler)).findViewHolderForAdapterPosition(row) != null);
		((RecyclerView) main.findViewById(R.id.stica_recycler)).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.photo_image).performClick();
		until("the stica's page", () -> top(main) instanceof SticasDetailsFragment);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		until("its promo", () -> {
			// getCachedFragment may give null before the current page is made, and the page's view
			// may be null too; both count as not ready yet.
			Fragment page = ((ViewPagerPushNavigationAdapter) pager.getAdapter()).getCachedFragment(pager.getCurrentItem());
			ListView promos = page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.stica_page_promo_list);
			// A count no greater than the header count means there are no promo rows yet.
			if (promos == null || promos.getCount() <= promos.getHeaderViewsCount()) {
				return false;
			}
			// Scrolled down to it, below the sticker.
			promos.setSelection(promos.getHeaderViewsCount());
			// Adapter position minus first visible position gives the child index: with one
			// header, and the selection making position 1 the first visible, the promo is child 0.
			return promos.getChildAt(promos.getHeaderViewsCount() - promos.getFirstVisiblePosition()) != null;
		});
		ListView promos = (ListView) ((ViewPagerPushNavigationAdapter) pager.getAdapter()).getCachedFragment(pager.getCurrentItem()).getView().findViewById(R.id.stica_page_promo_list);
		promos.getChildAt(promos.getHeaderViewsCount() - promos.getFirstVisiblePosition()).findViewById(R.id.main_layout).performClick();
		// The redeem button must also be shown, since the fragment can be on top before its view
		// is ready.
		until("the promo", () -> top(main) instanceof PromoDetailsFragment && top(main).getView().findViewById(R.id.radeem_now_button).isShown());
		top(main).getView().findViewById(R.id.radeem_now_button).performClick();
		until("the confirmation", () -> shown(dialog(main, CONFIRM)));
		dialog(main, CONFIRM).getView().findViewById(R.id.confirm_button).performClick();
		until("the answer", () -> shown(dialog(main, ANSWER)));
		dialog(main, ANSWER).getView().findViewById(R.id.button).performClick();
		until("home", () -> top(main) instanceof CollectionsFragment);
	}

	@Test
	public void pushMessageReloadsTheInboxNotifiesAndItsTapOpensTheInbox() throws Exception {
		MainActivity main = login("aina@example.com");
		menu(main, 2);
		// Opening the inbox first makes it the screen that must reload; its count starts at 2.
		until("the inbox count", () -> "2".equals(badge(main, 2).getText().toString()));

		// Chen sends Aina an exchange request; the server pushes a message through GCM.
		ServerState.Exchange request = new ServerState.Exchange();
		request.erid = "9";
		request.status = "0";
		request.sourceUid = "u3";
		request.targetUid = "u1";
		request.nid = "102";
		request.targetNid = "201";
		request.sourceUserStatus = "1";
		request.targetUserStatus = "0";
		// Added to the server before the broadcast, so the reload that the push causes already
		// finds the request.
		server.state().exchanges.add(request);
		context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("aps", "New exchange request")
				.putExtra("message", "Chen Li wants to exchange sticas with you"));
		// The broadcast's receiver starts GcmIntentService. peek waits without taking the intent;
		// getNextStartedService then takes it so its component can be checked.
		until("the message to reach the service", () -> shadowOf((Application) context).peekNextStartedService() != null);
		Intent delivered = shadowOf((Application) context).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), delivered.getComponent().getClassName());
		// Robolectric records started services instead of running them, so the service is built
		// from the delivered intent and its handling is called directly.
		Robolectric.buildIntentService(GcmIntentService.class, delivered).create().handleIntent();

		// The open inbox and the side menu's count reload.
		until("the new request and count", () -> texts(main).contains("Chen Li") && "3".equals(badge(main, 2).getText().toString()));
		// Looks up the notification posted under that id; its title and text carry the push's
		// message.
		Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(5223);
		assertEquals("Stica", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Chen Li wants to exchange sticas with you", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Its tap starts the app again, which opens on the inbox.
		notification.contentIntent.send();
		LoginActivity login = follow(main, LoginActivity.class);
		until("the main screen to be asked for", () -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity inbox = follow(login, MainActivity.class);
		until("the inbox", () -> top(inbox) instanceof InboxFragment && texts(inbox).contains("Chen Li"));
		assertEquals("Inbox", ((TextView) inbox.findViewById(R.id.toolbar_title)).getText().toString());
	}

	@Test
	public void sideMenuShowsTheUserTheServerCountsAndOpensEachScreen() {
		MainActivity main = login("aina@example.com");
		assertEquals("Aina Rahman", ((TextView) main.findViewById(R.id.name_text)).getText().toString());
		assertEquals("version 1.0", ((TextView) main.findViewById(R.id.version_text)).getText().toString());
		ImageView photo = (ImageView) main.findViewById(R.id.user_photo_image);
		// Picasso hands the picture over after a delay on the test's clock, which moves slowly here.
		until("the photo from the server", () -> photo.getDrawable() != null, 30000);
		assertNotNull(photo.getDrawable());
		// Inbox: notice 1 unread and Ben's exchange request unread; wallet: item 1 (item 2 expired, item 3 claimed).
		until("the counts", () -> badge(main, 2).getVisibility() == View.VISIBLE && badge(main, 3).getVisibility() == View.VISIBLE);
		assertEquals("2", badge(main, 2).getText().toString());
		assertEquals("1", badge(main, 3).getText().toString());
		assertTrue(main.findViewById(R.id.menu_badge).isShown());
		ListView list = (ListView) main.findViewById(R.id.side_menu_list);
		List<String> labels = new ArrayList<>();
		// Reads each row's label in order; the seven rows fix the indexes the tests use, from 0
		// for Collections to 6 for Log out.
		for (int row = 0; row < list.getChildCount(); row++) {
			labels.add(((TextView) list.getChildAt(row).findViewById(R.id.text)).getText().toString());
		}
		assertEquals(Arrays.asList("Collections", "Hunt", "Inbox", "Wallet", "Profile", "Tutorial", "Log out"), labels);

		Class<?>[] screens = {CollectionsFragment.class, HuntFragment.class, InboxFragment.class, WalletFragment.class, ProfileFragment.class};
		// Row 0, the screen already shown after login, comes last, so each click must change the
		// top fragment; taking it first would pass at once. screens is indexed by row.
		for (int row : new int[] {1, 2, 3, 4, 0}) {
			menu(main, row);
			until("the screen of row " + row, () -> screens[row].isInstance(top(main)));
		}
	}

	@Test
	public void logoutFromTheSideMenuAndFromSettingsReturnsToLogin() throws Exception {
		MainActivity main = login("aina@example.com");
		// Row 6, Log out: the main screen asks for the login screen, and the session state turns
		// LOGOUT.
		menu(main, 6);
		until("the login screen to be asked for", () -> shadowOf(main).peekNextStartedActivity() != null);
		LoginActivity login = follow(main, LoginActivity.class);
		assertEquals(SessionStore.LocalSessionState.LOGOUT, SessionStore.getInstance().getState());
		until("the login buttons", () -> login.findViewById(R.id.login_button).isShown());

		login.findViewById(R.id.login_button).performClick();
		until("the main screen to be asked for", () -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity again = follow(login, MainActivity.class);
		menu(again, 4);
		until("the profile", () -> top(again) instanceof ProfileFragment);
		// clickMenuItem runs the options item handling as a toolbar tap would: first settings on
		// the profile, then logout inside settings.
		shadowOf(again).clickMenuItem(R.id.action_settings);
		until("the settings", () -> top(again) instanceof SettingsFragment);
		shadowOf(again).clickMenuItem(R.id.action_logout);
		until("the login screen to be asked for", () -> shadowOf(again).peekNextStartedActivity() != null);
		follow(again, LoginActivity.class);

		// The next start (a new process) reads the saved session: logged out, so the login screen stays.
		until("the saved logout", () -> {
			SessionStore saved = SessionStore.loadFromFile(context);
			return saved != null && saved.getState() == SessionStore.LocalSessionState.LOGOUT;
		});
		// Clearing the static instance by reflection leaves no in-memory session to carry over
		// into the next launch, as with a new process.
		Field saved = SessionStore.class.getDeclaredField("instance");
		saved.setAccessible(true);
		saved.set(null, null);
		LoginActivity next = launch();
		until("the login buttons", () -> next.findViewById(R.id.splash).getVisibility() == View.GONE);
		assertTrue(next.findViewById(R.id.login_button).isShown());
		assertNull(shadowOf(next).getNextStartedActivity());
	}

	@Test
	public void logoutAtOnceAfterLoginReturnsToLoginThoughTheCountsLandLater() throws Exception {
		// An old day overrides the @Before step, so the daily bonus dialog shows in this test.
		server.state().user("u1").lastBonus = "2000-01-01";
		MainActivity main = login("aina@example.com");
		until("the counts and the daily bonus", () -> badge(main, 2).getVisibility() == View.VISIBLE
				&& main.getSupportFragmentManager().findFragmentByTag("com.zensaren.stica.dialog.McoinsAwardFragmentDialog.DIALOG_TAG") != null);
		// The side menu asks for its counts. Their reply is handled a task at a time until the menu has posted it to its
		// list, and the user logs out before that post runs.
		EventBusManager.defaultBus.post(new UpdateDrawerBadgesEvent());
		// Runs the main looper by hand. It runs one task at a time only while a retrofit callback
		// waits, and sleeps otherwise so the network thread can deliver. It stops as soon as the
		// menu's own post is queued, leaving that post unrun. The 10 s deadline fails the test if
		// that post never comes.
		for (long end = System.currentTimeMillis() + 10000; !waiting(NavigationDrawerFragment.class.getName() + "$"); ) {
			assertTrue("the counts' reply", System.currentTimeMillis() < end);
			if (waiting("retrofit.")) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			} else {
				Thread.sleep(10);
			}
		}
		// The assertion after this needs the event handled during post, finishing the main screen
		// before the queued menu post runs.
		EventBusManager.defaultBus.post(new MenuElementEvent(new MenuElement(2131165412, 2130837820)));
		assertTrue(main.isFinishing());
		// Destroyed while the menu's post still waits in the queue, so that post runs after the
		// main screen is gone.
		destroy(main);
		LoginActivity login = follow(main, LoginActivity.class);
		until("the login buttons", () -> login.findViewById(R.id.login_button).isShown());
		// The bonus dialog's blinking, which went with the main screen, would end here.
		until("the blink's end", () -> false, 2500);
		assertEquals(SessionStore.LocalSessionState.LOGOUT, SessionStore.getInstance().getState());
	}

	@Test
	public void tutorialAfterAFirstLoginOpensAndClosesTheSideMenu() {
		// This address logs in as the first-time user of the test's name, and the tutorial comes
		// up for it.
		MainActivity main = login("newcomer@example.com");
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		until("the tutorial", () -> shown(dialog(main, TUTORIAL)));
		DialogFragment tutorial = dialog(main, TUTORIAL);
		ViewPager pages = (ViewPager) tutorial.getView().findViewById(R.id.dialog_viewpager);
		assertEquals(6, pages.getAdapter().getCount());
		// The pages move once the opening animation is over.
		untilDrawn("the pages to unlock", tutorial, () -> {
			swipe(pages, true);
			return pages.getCurrentItem() == 1;
		});
		// Page 2: the Next button is inside the window, and the circle settles over the side menu's button.
		View next = tutorial.getView().findViewById(R.id.dialog_button), circle = tutorial.getView().findViewById(R.id.circle_image);
		View window = tutorial.getDialog().getWindow().getDecorView();
		ViewGroup toolbar = (ViewGroup) main.findViewById(R.id.toolbar);
		int button = 0;
		// The first ImageButton among the toolbar's children is taken as the side menu's button.
		while (!(toolbar.getChildAt(button) instanceof ImageButton)) {
			button++;
		}
		View menuButton = toolbar.getChildAt(button);
		untilDrawn("the circle over the menu button", tutorial, () -> {
			int[] at = new int[2], menu = new int[2];
			circle.getLocationOnScreen(at);
			menuButton.getLocationOnScreen(menu);
			// The circle's centre must fall strictly inside the button's screen bounds: x between
			// its left edge and left plus width, and y likewise with height.
			int x = at[0] + circle.getWidth() / 2, y = at[1] + circle.getHeight() / 2;
			return x > menu[0] && x < menu[0] + menuButton.getWidth() && y > menu[1] && y < menu[1] + menuButton.getHeight();
		});
		int[] at = new int[2];
		next.getLocationInWindow(at);
		// All four edges of Next must lie within the dialog's decor view, in window coordinates.
		assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + next.getWidth() <= window.getWidth() && at[1] + next.getHeight() <= window.getHeight());
		swipe(pages, true);
		// Page 3 opens the side menu behind the tutorial, and going back to page 2 closes it;
		// isDrawerVisible is false only once no part of the drawer shows, so a drawer still
		// sliding does not count as closed.
		untilDrawn("page 3 and the open side menu", tutorial, () -> pages.getCurrentItem() == 2 && drawer.isDrawerOpen(GravityCompat.START));
		swipe(pages, false);
		untilDrawn("page 2 and the closed side menu", tutorial, () -> pages.getCurrentItem() == 1 && !drawer.isDrawerVisible(GravityCompat.START));

		// Next steps through the pages; Done, on the last one, closes the tutorial.
		for (int page = 2; page < 6; page++) {
			// A copy the lambda can capture, since page changes within the loop.
			int to = page;
			click(next);
			untilDrawn("page " + (to + 1), tutorial, () -> pages.getCurrentItem() == to);
		}
		assertEquals("Done", ((TextView) next).getText().toString());
		click(next);
		until("the tutorial to close", () -> dialog(main, TUTORIAL) == null);
		assertTrue(SharedPreferencesManager.getInstance().isTutorialSeen());
	}

	@Test
	public void luckySpinHintShowsOnceThenNeverAgain() {
		MainActivity main = login("aina@example.com");
		until("the hint", () -> shown(dialog(main, HINT)));
		assertEquals("Try your luck with the Lucky Spin!", ((TextView) dialog(main, HINT).getView().findViewById(R.id.text)).getText().toString());
		until("the hint to close by itself", () -> dialog(main, HINT) == null);
		SharedPreferences saved = context.getSharedPreferences("mecanstica_prefs", Context.MODE_PRIVATE);
		// The flag is read straight from the app's preferences file under its key, rather than
		// through SharedPreferencesManager.
		until("the hint to be marked seen", () -> saved.getBoolean("com.zensaren.stica.utils.SharedPrefUtils.LUCKY_SPIN_POPUP_SEEN", false));

		// The next start reads the saved flags: no hint.
		menu(main, 6);
		until("the login screen to be asked for", () -> shadowOf(main).peekNextStartedActivity() != null);
		follow(main, LoginActivity.class);
		SharedPreferencesManager.getInstance(context, true);
		MainActivity again = login("aina@example.com");
		// Gives a late hint time to appear before checking that none did.
		until("the screen to settle", () -> false, 1500);
		assertNull(dialog(again, HINT));
	}

	@Test
	public void redemptionHintShowsAfterTheFirstRedeemOnly() {
		ServerState.User aina = server.state().user("u1");
		// 200 coins cover both redeems; the test ends by checking 200 minus 50 and minus 30, which
		// is 120.
		aina.coins = 200;
		// A second coin promo, on her Roti Canai.
		ServerState.Promo roti = new ServerState.Promo();
		roti.promoItemId = "506";
		roti.title = "Roti with teh";
		roti.date = "Valid until 31 Dec 2099";
		roti.merchantUid = "m1";
		roti.nid = "102";
		roti.redeemType = "coin";
		roti.coinsNeeded = 30;
		roti.validDays = 30;
		roti.passcode = "1111";
		server.state().promos.add(roti);
		// She has seen the lucky spin hint before (it shares the hints' tag).
		SharedPreferencesManager.getInstance().setLuckySpinPopupSeen(true);
		MainActivity main = login("aina@example.com");
		// The first redeem brings up the redemption hint; the lucky spin hint is already marked
		// seen, so the HINT tag can only be this one.
		redeemFromHome(main, 0);
		until("the hint", () -> shown(dialog(main, HINT)));
		assertEquals("Your redeemed items are in your wallet.", ((TextView) dialog(main, HINT).getView().findViewById(R.id.text)).getText().toString());
		until("the hint to close by itself", () -> dialog(main, HINT) == null);

		redeemFromHome(main, 1);
		// A hint after the second redeem would show within this wait; none must.
		until("the screen to settle", () -> false, 1500);
		assertNull(dialog(main, HINT));
		// Free kopi (50) and roti with teh (30).
		assertEquals(120, aina.coins);
	}

	@Test
	public void playServicesCheckAnswersAvailableAndShowsNothing() {
		MainActivity main = login("aina@example.com");
		until("the first screen", () -> top(main) instanceof CollectionsFragment);
		// Leaves a second for the Play services check to answer before checking that it showed
		// neither an alert dialog nor a toast.
		until("the screen to settle", () -> false, 1000);
		// Neither the Play services error dialog nor its toast.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());
	}

	/** The connection goes (no network, and the server can't be reached), then the profile is asked for. */
	private MainActivity offlineOnTheProfile() throws Exception {
		MainActivity main = login("aina@example.com");
		until("the first screen", () -> top(main) instanceof CollectionsFragment);
		// Cutting both the network and the server gives the no-connection error; with only the
		// server stopped, as in the last test, the server error shows instead.
		network(false);
		server.stop();
		// Row 4 opens the profile, whose request then fails.
		menu(main, 4);
		until("the error", () -> shown(dialog(main, ERROR)));
		return main;
	}

	@Test
	public void connectionErrorShowsUntilTheConnectionIsBackThenTheScreenReloads() throws Exception {
		MainActivity main = offlineOnTheProfile();
		DialogFragment error = dialog(main, ERROR);
		assertEquals("No internet connection. Please check your network.", message(error));

		// Still offline: closed, it comes again 2 s later.
		error.getView().findViewById(R.id.button).performClick();
		// A new dialog instance, not the closed one, must show: closing it while still offline
		// brings the check round again.
		until("the error again", () -> dialog(main, ERROR) != error && shown(dialog(main, ERROR)));

		// Back online, with the server started again on its port: closed, the profile loads.
		network(true);
		server.restart();
		dialog(main, ERROR).getView().findViewById(R.id.button).performClick();
		// Coins read 120 once the restarted server answers the profile request; the view is
		// checked for null first because the profile's layout may not be in place yet.
		until("the profile to reload", () -> top(main) instanceof ProfileFragment && main.findViewById(R.id.profile_coins_text) != null
				&& "120".equals(((TextView) main.findViewById(R.id.profile_coins_text)).getText().toString()));
		assertNull(dialog(main, ERROR));
	}

	@Test
	public void connectionErrorCancelledWithBackReloadsTheScreenOnce() throws Exception {
		MainActivity main = offlineOnTheProfile();
		network(true);
		server.restart();
		// The Posts object registered on the background bus is asked afterwards how many
		// ReloadThisActivityEvent were posted there.
		Posts posts = new Posts();
		EventBusManager.backgroundBus.register(posts);
		// Back cancels the error dialog instead of its button; the screen must still reload, and
		// only once.
		dialog(main, ERROR).getDialog().onBackPressed();
		// Moves the looper clock 5 s on, past the 2 s retry delay, so a second reload would have
		// been posted by now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, posts.count(ReloadThisActivityEvent.class));
	}

	@Test
	public void serverDownWithTheNetworkUpShowsTheServerErrorAndDoesNotRetry() throws Exception {
		MainActivity main = login("aina@example.com");
		until("the first screen", () -> top(main) instanceof CollectionsFragment);
		server.stop();
		menu(main, 4);
		until("the error", () -> shown(dialog(main, ERROR)));
		// With the network up, the failure is reported as the server's, not the connection's.
		assertEquals("The server could not handle the request. Please try again later.", message(dialog(main, ERROR)));

		server.restart();
		dialog(main, ERROR).getView().findViewById(R.id.button).performClick();
		// Well past the 2 s after which a lost connection is tried again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(dialog(main, ERROR));
		// An empty coins text shows the profile was not loaded again after the dialog closed.
		assertEquals("", ((TextView) main.findViewById(R.id.profile_coins_text)).getText().toString());
	}
}
