package com.zensaren.stica;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): the stand-in server, the launcher activity, a login as the stand-in Facebook
 * user, and what each screen shows, printed and saved as target/start-*.png. Not part of the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppRun {

	@Test
	public void start() throws Exception {
		LoginActivity login = launch();
		until("the splash to hide", () -> login.findViewById(R.id.splash).getVisibility() == View.GONE);
		show(login, "login");

		// Keeps an account already given on the command line; with no account set, the Facebook
		// login fails.
		System.setProperty("facebook.user", System.getProperty("facebook.user", "aina@example.com"));
		login.findViewById(R.id.login_button).performClick();
		until("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = follow(login, MainActivity.class);
		// The condition never holds, so this only lets 3000 pass for the screen to load before it
		// is saved.
		until("the screen to load", () -> false, 3000);
		show(main, "main");
	}

	private static void show(Activity activity, String name) throws Exception {
		System.out.println("== " + activity.getClass().getSimpleName() + " shows: " + texts(activity));
		savePng(activity, "start-" + name);
		System.out.println("== saved target/start-" + name + ".png");
	}
}
