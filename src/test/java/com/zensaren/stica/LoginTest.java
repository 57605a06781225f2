/*
 * Robolectric tests of the login screen, run against AppRun's test server: each launches
 * LoginActivity, then drives it through stored session state and cookies, button clicks, server
 * state or WebView callbacks, and checks where it leads. A stored LOGIN state with a valid session
 * cookie should reach MainActivity with the profile loaded. A LOGIN state without a cookie, or a
 * profile request that fails, must leave the user on the login buttons. mainAfter is the shared
 * last step of the paths that succeed.
 */
package com.zensaren.stica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.zensaren.stica.server.ServerState;
import com.zensaren.stica.store.SessionStore;
import com.zensaren.stica.store.UserStore;

import org.junit.Test;

/** The saved session, Facebook and web login, the intro slides and the push registration. */
public class LoginTest extends AppRun {

	/**
	 * Peeks rather than takes the next started activity, so the intent stays queued for follow to
	 * open as a MainActivity.
	 */
	private MainActivity mainAfter(LoginActivity login) {
		until("the main screen to be asked for", () -> shadowOf(login).peekNextStartedActivity() != null);
		return follow(login, MainActivity.class);
	}

	@Test
	public void savedSessionGoesStraightToTheMainScreen() {
		SessionStore.getInstance().setState(SessionStore.LocalSessionState.LOGIN);
		CookieManager.getInstance().setCookie(server.baseUrl(), server.sessionFor("u1"));
		LoginActivity login = launch();
		mainAfter(login);
		assertEquals("Aina Rahman", UserStore.getInstance().getProfile().name);
	}

	@Test
	public void refusedSessionLogsOutAndStaysOnLogin() {
		// Only the local state says LOGIN; no cookie is set, so the server refuses the session.
		SessionStore.getInstance().setState(SessionStore.LocalSessionState.LOGIN);
		LoginActivity login = launch();
		until("the logout", () -> SessionStore.getInstance().getState() == SessionStore.LocalSessionState.LOGOUT);
		until("the splash to hide", () -> login.findViewById(R.id.splash).getVisibility() == View.GONE);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(login.findViewById(R.id.login_button).isShown());
	}

	@Test
	public void aProfileThatFailsAfterTheAccessCheckLeavesTheSplash() throws Exception {
		SessionStore.getInstance().setState(SessionStore.LocalSessionState.LOGIN);
		CookieManager.getInstance().setCookie(server.baseUrl(), server.sessionFor("u1"));
		ServerState state = server.state();
		ServerState.User aina = state.user("u1");
		aina.firstLogin = true;
		LoginActivity login;
		// The server holds the access check until the screen is up; once it has answered, the user is gone from it.
		synchronized (state) {
			login = launch();
		}
		// Polls every 10 ms under the same lock the launch held. Once the server has cleared
		// firstLogin it has answered the access check, and Aina is removed in that same locked
		// step, so the profile request that follows finds no such user.
		while (true) {
			synchronized (state) {
				if (!aina.firstLogin && state.users.remove(aina)) break;
			}
			Thread.sleep(10);
		}
		until("the splash to hide", () -> login.findViewById(R.id.splash).getVisibility() == View.GONE);
		assertTrue(login.findViewById(R.id.login_button).isShown());
	}

	@Test
	public void facebookLoginOfAKnownAndOfANewUser() {
		System.setProperty("facebook.user", "aina@example.com");
		LoginActivity login = launch();
		login.findViewById(R.id.login_button).performClick();
		MainActivity main = mainAfter(login);
		// The default passed is true, so this holds only if the extra is present and false: a
		// known user is not marked as new.
		assertFalse(main.getIntent().getBooleanExtra(MainActivity.EXTRA_FIRST_TIME, true));
		assertEquals("u1", UserStore.getInstance().getProfile().uid);

		SessionStore.getInstance().logout();
		System.setProperty("facebook.user", "dana@example.com");
		// Logging out makes the main screen start the login screen again; the second address is
		// the new user of the test's name.
		LoginActivity again = follow(main, LoginActivity.class);
		again.findViewById(R.id.login_button).performClick();
		main = mainAfter(again);
		// The default is false this time, so only a present, true flag passes.
		assertTrue(main.getIntent().getBooleanExtra(MainActivity.EXTRA_FIRST_TIME, false));
		assertEquals("dana@example.com", UserStore.getInstance().getProfile().email);
	}

	@Test
	public void webLoginPagesAreLockedAndTheLandingPageLogsIn() {
		LoginActivity login = launch();
		until("the splash to hide", () -> login.findViewById(R.id.splash).getVisibility() == View.GONE);
		View pager = login.findViewById(R.id.intro_pager);
		// onTouchEvent returns whether the pager took the touch: true while the slides can be
		// swiped, false once the web login has locked them.
		assertTrue("the slides page", pager.onTouchEvent(down()));

		login.findViewById(R.id.zensaren_login_button).performClick();
		WebView web = (WebView) login.findViewById(R.id.webview);
		assertEquals("https://portal.example/webapp/user/login?app=sticav2", shadowOf(web).getLastLoadedUrl());
		assertFalse("the slides are locked", pager.onTouchEvent(down()));

		// The portal signs the user in and lands on its landing page.
		CookieManager.getInstance().setCookie(server.baseUrl(), server.sessionFor("u2"));
		// Calls the WebView's client directly, as a page load would, with the landing URL; the u2
		// cookie set just before is the session the app then takes up.
		shadowOf(web).getWebViewClient().onPageStarted(web, "https://portal.example/webapp/user/landing", null);
		mainAfter(login);
		assertEquals("Ben Tan", UserStore.getInstance().getProfile().name);
		assertEquals(SessionStore.LocalSessionState.LOGIN, SessionStore.getInstance().getState());
	}

	@Test
	public void loginRegistersTheDeviceForPush() {
		System.setProperty("facebook.user", "aina@example.com");
		LoginActivity login = launch();
		login.findViewById(R.id.login_button).performClick();
		mainAfter(login);
		ServerState.User user = server.state().user("u1");
		// The token reaches the server asynchronously after login, so it is polled rather than
		// read at once.
		until("the device token to reach the server", () -> user.deviceToken != null);
		assertNotNull(user.deviceToken);
	}

	@Test
	public void theSlidesComeBackWhenTheScreenIsMadeAgain() {
		LoginActivity login = launch();
		until("the splash to hide", () -> login.findViewById(R.id.splash).getVisibility() == View.GONE);
		// As on a turn of the device: the slides the pager held are restored before it is laid out.
		ViewPager pager = (ViewPager) recreate(login).findViewById(R.id.intro_pager);
		until("the slides", () -> pager.getAdapter() != null && pager.getChildCount() > 0);
	}

	/**
	 * A single ACTION_DOWN at (10, 10), with down and event time both now and no meta state;
	 * enough for onTouchEvent to accept or refuse a touch.
	 */
	private static MotionEvent down() {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
	}
}
