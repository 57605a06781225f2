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
import android.support.v4.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zensaren.stica.fragment.collections.CollectionsFragment;
import com.zensaren.stica.fragment.hunt.HuntFragment;
import com.zensaren.stica.fragment.inbox.InboxFragment;
import com.zensaren.stica.fragment.profile.ProfileFragment;
import com.zensaren.stica.fragment.profile.SettingsFragment;
import com.zensaren.stica.fragment.wallet.WalletFragment;
import com.zensaren.stica.gcm.GcmIntentService;
import com.zensaren.stica.server.ServerState;
import com.zensaren.stica.store.SessionStore;
import com.zensaren.stica.utils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

/** Jobs 6, 7 and 34-38: push messages, the side menu, logout, the tutorial, the one-time hints, Play services and the connection error. */
public class MainScreenTest extends AppRun {

	/** Aina has had today's bonus, so no reward dialog covers the screens. */
	@Before
	public void bonusTaken() {
		server.state().user("u1").lastBonus = LocalDate.now().toString();
	}

	private static Fragment top(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** The count on a side menu row (2 inbox, 3 wallet). */
	private static TextView badge(MainActivity main, int row) {
		ListView list = (ListView) main.findViewById(R.id.side_menu_list);
		return (TextView) list.getChildAt(row).findViewById(R.id.badge);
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

		Class<?>[] screens = {CollectionsFragment.class, HuntFragment.class, InboxFragment.class, WalletFragment.class, ProfileFragment.class};
		for (int row : new int[] {1, 2, 3, 4, 0}) {
			menu(main, row);
			until("the screen of row " + row, () -> screens[row].isInstance(top(main)));
		}
	}

	@Test
	public void playServicesCheckAnswersAvailableAndShowsNothing() {
		MainActivity main = login("aina@example.com");
		until("the first screen", () -> top(main) instanceof CollectionsFragment);
		until("the screen to settle", () -> false, 1000);
		// Neither the Play services error dialog nor its toast.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void logoutFromTheSideMenuAndFromSettingsReturnsToLogin() throws Exception {
		MainActivity main = login("aina@example.com");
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
		Field saved = SessionStore.class.getDeclaredField("instance");
		saved.setAccessible(true);
		saved.set(null, null);
		LoginActivity next = launch();
		until("the login buttons", () -> next.findViewById(R.id.splash).getVisibility() == View.GONE);
		assertTrue(next.findViewById(R.id.login_button).isShown());
		assertNull(shadowOf(next).getNextStartedActivity());
	}

	@Test
	public void pushMessageReloadsTheInboxNotifiesAndItsTapOpensTheInbox() throws Exception {
		MainActivity main = login("aina@example.com");
		menu(main, 2);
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
		server.state().exchanges.add(request);
		context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("aps", "New exchange request")
				.putExtra("message", "Chen Li wants to exchange sticas with you"));
		until("the message to reach the service", () -> shadowOf((Application) context).peekNextStartedService() != null);
		Intent delivered = shadowOf((Application) context).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), delivered.getComponent().getClassName());
		Robolectric.buildIntentService(GcmIntentService.class, delivered).create().handleIntent();

		// The open inbox and the side menu's count reload.
		until("the new request and count", () -> texts(main).contains("Chen Li") && "3".equals(badge(main, 2).getText().toString()));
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

	private static final String TUTORIAL = "com.zensaren.stica.dialog.TutorialFragmentDialog.DIALOG_TAG";
	private static final String HINT = "com.zensaren.stica.dialog.BlackPopupFragmentDialog.DIALOG_TAG";

	private static DialogFragment dialog(MainActivity main, String tag) {
		return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * Lets the main looper run as until does, drawing the dialog's window too: its view animations move as it is drawn,
	 * at the drawing time that the window's root sets for each frame.
	 */
	private void untilDrawn(String what, DialogFragment dialog, BooleanSupplier condition) {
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
		float from = pager.getWidth() * (next ? 0.9f : 0.1f), to = pager.getWidth() * (next ? 0.1f : 0.9f);
		long down = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, 50, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, 50, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, to, 50, 0));
	}

	@Test
	public void tutorialAfterAFirstLoginOpensAndClosesTheSideMenu() {
		MainActivity main = login("newcomer@example.com");
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		until("the tutorial", () -> dialog(main, TUTORIAL) != null && dialog(main, TUTORIAL).getView() != null);
		DialogFragment tutorial = dialog(main, TUTORIAL);
		ViewPager pages = (ViewPager) tutorial.getView().findViewById(R.id.dialog_viewpager);
		assertEquals(6, pages.getAdapter().getCount());
		// The pages move once the opening animation is over.
		untilDrawn("the pages to unlock", tutorial, () -> {
			swipe(pages, true);
			return pages.getCurrentItem() == 1;
		});
		swipe(pages, true);
		untilDrawn("page 3 and the open side menu", tutorial, () -> pages.getCurrentItem() == 2 && drawer.isDrawerOpen(GravityCompat.START));
		swipe(pages, false);
		untilDrawn("page 2 and the closed side menu", tutorial, () -> pages.getCurrentItem() == 1 && !drawer.isDrawerVisible(GravityCompat.START));

		tutorial.getView().findViewById(R.id.dialog_button).performClick();
		until("the tutorial to close", () -> dialog(main, TUTORIAL) == null);
		assertTrue(SharedPreferencesManager.getInstance().isTutorialSeen());
	}

	@Test
	public void luckySpinHintShowsOnceThenNeverAgain() {
		MainActivity main = login("aina@example.com");
		until("the hint", () -> dialog(main, HINT) != null && dialog(main, HINT).getView() != null);
		assertEquals("Try your luck with the Lucky Spin!", ((TextView) dialog(main, HINT).getView().findViewById(R.id.text)).getText().toString());
		until("the hint to close by itself", () -> dialog(main, HINT) == null);
		SharedPreferences saved = context.getSharedPreferences("mecanstica_prefs", Context.MODE_PRIVATE);
		until("the hint to be marked seen", () -> saved.getBoolean("com.zensaren.stica.utils.SharedPrefUtils.LUCKY_SPIN_POPUP_SEEN", false));

		// The next start reads the saved flags: no hint.
		menu(main, 6);
		until("the login screen to be asked for", () -> shadowOf(main).peekNextStartedActivity() != null);
		follow(main, LoginActivity.class);
		SharedPreferencesManager.getInstance(context, true);
		MainActivity again = login("aina@example.com");
		until("the screen to settle", () -> false, 1500);
		assertNull(dialog(again, HINT));
	}
}
