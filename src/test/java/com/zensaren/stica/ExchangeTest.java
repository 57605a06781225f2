/*
 * Drives the app under Robolectric on a phone-sized screen as a signed-in user, then checks both
 * the screens and the fake server's state after each exchange or announcement action. Screen
 * lookups go through find, which walks the view tree for a shown TextView with exactly the given
 * text that lies fully across the screen. tap and longPress turn that view into a clickable target
 * and send real down and up touches at its visible centre, running the main looper in 50 ms steps.
 * Waits use until, and see adds the screen's and the latest dialog's texts to a time-out message.
 * Every login here passes through closeBonus, because the first screen shows the daily bonus
 * dialog.
 */
package com.zensaren.stica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zensaren.stica.server.ServerState;
import com.zensaren.stica.store.SessionStore;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * A friend's albums, a new exchange request, the inbox's requests, reviewing a request, the announcements.
 * Taps are touches on the screen; a phone-sized screen keeps the lists' rows on it.
 */
@Config(qualifiers = "w360dp-h800dp")
public class ExchangeTest extends AppRun {

	@Test
	public void friendsAlbumsAndTheSticasOfOne() {
		MainActivity main = loginAs("aina@example.com");
		// Side menu entry 4 leads to the friend list.
		menu(main, 4);
		see(main, "the friend list", () -> shown(main, "Ben Tan"));
		tap(main, "Ben Tan");
		see(main, "the friend's details and albums", () -> shown(main, "3 albums")
				&& texts(main).containsAll(Arrays.asList("30", "5", "Street Food", "3/4", "City Landmarks", "1/3", "Merdeka Special", "1/2")));
		System.out.println("friend: " + texts(main));
		tap(main, "Street Food");
		// The tap starts a new activity, and follow hands it back as the given class so that its
		// views can be read.
		BrowseUserSticasForExchangeActivity browse = follow(main, BrowseUserSticasForExchangeActivity.class);
		until("the friend's sticas", () -> texts(browse).containsAll(Arrays.asList("Nasi Lemak", "Satay", "Cendol")));
		System.out.println("friend's album: " + texts(browse));
		// Roti Canai must be absent, so the browse screen lists only this album's sticas.
		assertFalse(texts(browse).contains("Roti Canai"));
	}

	@Test
	public void exchangeRequestIsStoredForTheTargetUser() {
		MainActivity main = loginAs("aina@example.com");
		openNewExchange(main);
		EditText message = (EditText) main.findViewById(R.id.new_message_edit);
		message.setText("Nasi lemak for your satay?");
		// The Done action commits the typed message before the confirm tap, as a user finishing
		// the keyboard would.
		message.onEditorAction(EditorInfo.IME_ACTION_DONE);
		tapView(main, main.findViewById(R.id.confirm_button));
		until("the sent dialog", () -> shown(dialog(), "Request sent"));
		// The seed holds two exchanges at indices 0 and 1, so the new request is at index 2.
		ServerState.Exchange sent = server.state().exchanges.get(2);
		System.out.println("sent: erid " + sent.erid + " " + sent.sourceUid + " " + sent.nid + " -> " + sent.targetUid + " " + sent.targetNid
				+ " '" + sent.sourceMessage + "' status " + sent.status + " target user status " + sent.targetUserStatus);
		// Aina (u1) offers Nasi Lemak (101) for Ben's (u2) Satay (103). status and
		// targetUserStatus both start at "0". The tests below move status to "1" on accept or "2"
		// on reject, and targetUserStatus to "1" once the request is read.
		assertEquals(Arrays.asList("u1", "101", "u2", "103", "Nasi lemak for your satay?", "0", "0"),
				Arrays.asList(sent.sourceUid, sent.nid, sent.targetUid, sent.targetNid, sent.sourceMessage, sent.status, sent.targetUserStatus));
	}

	@Test
	public void expiredExchangeTokenIsRefused() {
		// Tokens expire as soon as they are made.
		server.state().exchangeTokenMillis = -1;
		MainActivity main = loginAs("aina@example.com");
		openNewExchange(main);
		tapView(main, main.findViewById(R.id.confirm_button));
		// The refused token surfaces as the connection error dialog.
		until("the error dialog", () -> shown(dialog(), "No connection"));
		System.out.println("expired token: " + texts(dialog()));
		// Nothing was stored: only the two seeded exchanges remain.
		assertEquals(2, server.state().exchanges.size());
	}

	@Test
	public void openingARequestMarksItReadAndALongPressDeletesOne() {
		MainActivity main = loginAs("aina@example.com");
		// Side menu entry 2 is the inbox, which holds the request rows and the Announcements tab.
		menu(main, 2);
		see(main, "the requests", () -> shown(main, "Request from Ben Tan") && shown(main, "Rejected by Ben Tan"));
		System.out.println("inbox: " + texts(main));
		// The exchange is fetched once before the delete, and its field is polled afterwards.
		ServerState.Exchange rejected = server.state().exchange("2");
		longPress(main, "Rejected by Ben Tan");
		until("the confirmation", () -> shown(dialog(), "OK"));
		tap(dialog(), "OK");
		// sourceUserStatus "2" records that the sender, Aina, deleted her copy.
		until("the delete", () -> "2".equals(rejected.sourceUserStatus));
		see(main, "the row to go", () -> !shown(main, "Rejected by Ben Tan"));
		System.out.println("inbox after delete: " + texts(main));

		tap(main, "Request from Ben Tan");
		// Opening the request as its target sets targetUserStatus to "1".
		until("the read mark", () -> "1".equals(server.state().exchange("1").targetUserStatus));
		follow(main, ExchangeActivity.class);
	}

	@Test
	public void acceptingSwapsTheSticasAndBothUsersSeeIt() {
		ServerState state = server.state();
		MainActivity main = loginAs("aina@example.com");
		ExchangeActivity review = openRequestFromBen(main);
		tap(review, "Accept");
		until("the accepted dialog", () -> shown(dialog(), "Exchange accepted"));
		System.out.println("accepted: " + texts(dialog()) + " aina " + state.user("u1").sticas + " ben " + state.user("u2").sticas);
		assertEquals("1", state.exchange("1").status);
		// Before the accept, Aina holds 2 of 101 and 0 of 103, and Ben holds 1 and 3. Accepting
		// moves one of each way, giving 1, 1, 2, 2.
		assertEquals(Arrays.asList(1, 1, 2, 2), Arrays.asList(state.count(state.user("u1"), "101"), state.count(state.user("u1"), "103"),
				state.count(state.user("u2"), "101"), state.count(state.user("u2"), "103")));
		tap(dialog(), "Got it");
		// Dismissing the dialog finishes the review activity.
		until("the review to close", review::isFinishing);
		String accepted = "Accepted by Aina Rahman";
		see(main, "my inbox to show it", () -> shown(main, accepted));
		// Ben must see the same outcome in his own inbox.
		benSees(main, accepted);
	}

	@Test
	public void rejectingKeepsTheSticasAndBothUsersSeeIt() {
		ServerState state = server.state();
		MainActivity main = loginAs("aina@example.com");
		ExchangeActivity review = openRequestFromBen(main);
		tap(review, "Reject");
		until("the rejected dialog", () -> shown(dialog(), "Exchange rejected"));
		System.out.println("rejected: aina " + state.user("u1").sticas + " ben " + state.user("u2").sticas);
		assertEquals("2", state.exchange("1").status);
		// A reject leaves the seeded counts 2, 0, 1, 3 untouched.
		assertEquals(Arrays.asList(2, 0, 1, 3), Arrays.asList(state.count(state.user("u1"), "101"), state.count(state.user("u1"), "103"),
				state.count(state.user("u2"), "101"), state.count(state.user("u2"), "103")));
		tap(dialog(), "OK");
		until("the review to close", review::isFinishing);
		String rejected = "Rejected by Aina Rahman";
		see(main, "my inbox to show it", () -> shown(main, rejected));
		benSees(main, rejected);
	}

	@Test
	public void openingAnAnnouncementMarksItReadAndShowsItsPage() {
		MainActivity main = loginAs("aina@example.com");
		menu(main, 2);
		see(main, "the tabs", () -> shown(main, "Announcements"));
		tap(main, "Announcements");
		String welcome = "Scan codes at our partners to collect sticas.", coins = "Spin the wheel this weekend for double coins.";
		see(main, "the announcements", () -> shown(main, welcome) && shown(main, coins));
		tap(main, welcome);
		// Opening an announcement adds the reader's uid to its readBy set.
		until("the read mark", () -> server.state().notification("1").readBy.contains("u1"));
		see(main, "the page", () -> main.findViewById(R.id.webview) != null && main.findViewById(R.id.webview).isShown());
		WebView web = (WebView) main.findViewById(R.id.webview);
		System.out.println("announcement page: " + shadowOf(web).getLastLoadedUrl() + " " + texts(main));
		assertEquals("https://portal.example/news/welcome", shadowOf(web).getLastLoadedUrl());

		// Back leaves the web page and returns to the announcement list.
		main.onBackPressed();
		see(main, "the announcements again", () -> shown(main, coins));
		longPress(main, coins);
		until("the confirmation", () -> shown(dialog(), "OK"));
		tap(dialog(), "OK");
		// A confirmed long-press adds the user to the announcement's deletedBy set, rather than
		// removing it for everyone.
		until("the delete", () -> server.state().notification("2").deletedBy.contains("u1"));
		see(main, "the row to go", () -> !shown(main, coins));
	}

	/** Home grid → my Nasi Lemak (2 owned) → Exchange → Street Food → Satay → its owner Ben → the new exchange, token loaded. */
	private void openNewExchange(MainActivity main) {
		see(main, "my sticas", () -> shown(main, "Nasi Lemak"));
		tap(main, "Nasi Lemak");
		see(main, "its page", () -> shown(main, "Exchange"));
		tap(main, "Exchange");
		see(main, "the albums", () -> shown(main, "Street Food"));
		tap(main, "Street Food");
		see(main, "the album's sticas", () -> shown(main, "Satay"));
		tap(main, "Satay");
		see(main, "the owners", () -> shown(main, "Ben Tan"));
		System.out.println("owners: " + texts(main));
		// The walk climbs from Ben's name to the view that is a direct child of the RecyclerView.
		// That row's own action button is then touched, not whatever target would pick for the
		// name.
		View row = find(main.getWindow().getDecorView(), "Ben Tan");
		while (!(row.getParent() instanceof RecyclerView)) {
			row = (View) row.getParent();
		}
		tapView(main, row.findViewById(R.id.actionBtn));
		// The confirm button is enabled only after the exchange token has loaded. Without this
		// wait, the confirm taps in the callers could arrive too early.
		see(main, "the exchange", () -> shown(main, "Satay") && main.findViewById(R.id.confirm_button) != null
				&& main.findViewById(R.id.confirm_button).isEnabled());
		System.out.println("new exchange: " + texts(main));
	}

	/** Inbox → Ben's pending request (Satay for my Nasi Lemak) → the review screen. */
	private ExchangeActivity openRequestFromBen(MainActivity main) {
		menu(main, 2);
		see(main, "the requests", () -> shown(main, "Request from Ben Tan"));
		tap(main, "Request from Ben Tan");
		ExchangeActivity review = follow(main, ExchangeActivity.class);
		see(review, "the request", () -> shown(review, "My satay for your nasi lemak?"));
		System.out.println("review: " + texts(review));
		return review;
	}

	/** Logs out, logs in as Ben and waits for the text in his inbox. */
	private void benSees(MainActivity main, String text) {
		// The session is cleared so that the app returns to its login screen.
		SessionStore.getInstance().logout();
		// Sets the account that the following login button press signs in with.
		System.setProperty("facebook.user", "ben@example.com");
		LoginActivity again = follow(main, LoginActivity.class);
		again.findViewById(R.id.login_button).performClick();
		// Waits until the login has asked to start the next activity, so that follow has one to
		// pick up.
		until("Ben's main screen to be asked for", () -> shadowOf(again).peekNextStartedActivity() != null);
		MainActivity ben = closeBonus(follow(again, MainActivity.class));
		menu(ben, 2);
		see(ben, "Ben's requests", () -> shown(ben, text));
		System.out.println("ben's inbox: " + texts(ben));
	}

	private View dialog() {
		// Gives the decor view of the most recent dialog, or null when none was shown. shown
		// accepts that null and answers false.
		return ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Logs in and closes the daily bonus that the first screen of the day shows. */
	private MainActivity loginAs(String email) {
		return closeBonus(login(email));
	}

	private MainActivity closeBonus(MainActivity main) {
		see(main, "the daily bonus", () -> shown(dialog(), "Daily bonus"));
		tap(dialog(), "OK");
		// The wait ensures that later dialog() calls no longer see the bonus dialog.
		until("the bonus to close", () -> !shown(dialog(), "Daily bonus"));
		return main;
	}

	/** Waits as until does; a time-out tells what the screen and the last dialog showed. */
	private void see(Activity activity, String what, BooleanSupplier condition) {
		try {
			until(what, condition);
		} catch (AssertionError e) {
			// The original error is kept as the cause, and the message gains the visible texts for
			// diagnosis.
			throw new AssertionError(e.getMessage() + "; screen " + texts(activity) + "; dialog " + texts(dialog()), e);
		}
	}

	private static boolean shown(Activity activity, String text) {
		return shown(activity.getWindow().getDecorView(), text);
	}

	private static boolean shown(View root, String text) {
		return root != null && find(root, text) != null;
	}

	private void tap(Activity activity, String text) {
		tap(activity.getWindow().getDecorView(), text);
	}

	/** Touches the view with that text on the screen, or the clickable view of its row, as a finger would. */
	private void tap(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			fail("no view shows " + text);
		}
		// Touches the resolved target with no hold, which makes a plain tap.
		touch(root, target(view), 0);
	}

	private void tapView(Activity activity, View view) {
		touch(activity.getWindow().getDecorView(), view, 0);
	}

	private void longPress(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		if (view == null) {
			fail("no view shows " + text);
		}
		// A 1000 ms hold is longer than Android's default 500 ms long-press timeout, so the view's
		// long-click fires.
		touch(activity.getWindow().getDecorView(), target(view), 1000);
	}

	/** Down and, after held milliseconds, up in the middle of the view's part on the screen. */
	private void touch(View root, View view, long held) {
		Rect visible = new Rect();
		// Only the part of the view on the screen counts, so a partly clipped row is touched
		// inside its visible area.
		view.getGlobalVisibleRect(visible);
		float x = visible.exactCenterX(), y = visible.exactCenterY();
		long now = SystemClock.uptimeMillis();
		// The touch is dispatched from the root, so it reaches whichever view lies on top at x and
		// y, as a finger's would.
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// In steps, as the view's press and long-press checks post each other with delays.
		for (long t = 0; t <= held; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// The up event keeps the down time, and its event time is the advanced clock, so the view
		// measures the hold correctly.
		root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// The condition never holds, so the call only lets 300 ms pass for the click's posted work
		// to run.
		until("the touch to be handled", () -> false, 300);
	}

	/** The text's clickable ancestor or, inside a list row, the row's first clickable view; else the text itself. */
	private static View target(View text) {
		for (View v = text; v.getParent() instanceof View; v = (View) v.getParent()) {
			// Checked before the row test, so a clickable row, or anything clickable between the
			// text and the row, wins.
			if (v.isClickable() || v.isLongClickable()) {
				return v;
			}
			if (v.getParent() instanceof RecyclerView || v.getParent() instanceof AdapterView) {
				// A list row whose own views are not clickable yields null here. The text itself
				// is then touched, and the list handles the click through its own touch handling.
				View inside = clickable(v);
				return inside != null ? inside : text;
			}
		}
		return text;
	}

	private static View clickable(View view) {
		// Depth-first and pre-order, so the first shown clickable view in child order is chosen.
		if (view.isShown() && view.isClickable()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = clickable(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The shown view with that text that is on the screen, across its whole width. */
	private static View find(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		Rect visible = new Rect();
		// Whole across: a page that a pager still moves is not there yet.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.getGlobalVisibleRect(visible)
				&& visible.width() == view.getWidth()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			// Children are searched in order, and the first match in depth-first order is
			// returned, even when the text appears more than once.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
