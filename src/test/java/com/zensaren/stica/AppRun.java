package com.zensaren.stica;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.zensaren.stica.dialog.ErrorInfoFragmentDialog;
import com.zensaren.stica.server.StandInServer;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.GoogleAnalyticsManager;
import com.zensaren.stica.utils.SharedPreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

/**
 * Runs the app as it starts: the stand-in server on the port of the app's address setting, then the launcher
 * activity. Static singletons of the app are cleared first, since Robolectric keeps classes between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

	protected Context context;
	protected StandInServer server;

	/**
	 * Each static field set below must exist under exactly that name. Otherwise getDeclaredField
	 * throws and every test fails in setup.
	 */
	@Before
	public void startServer() throws Exception {
		set(EventBus.class, "defaultInstance", null);
		set(Class.forName("com.zensaren.stica.store.SessionStore"), "instance", null);
		set(Class.forName("com.zensaren.stica.store.UserStore"), "instance", null);
		set(Class.forName("com.zensaren.stica.gcm.GcmManager"), "sInstance", null);
		// The one error dialog a process shows at a time: a test that ended with it open would block the next one's.
		set(ErrorInfoFragmentDialog.class, "instance", null);
		set(ErrorInfoFragmentDialog.class, "pendingFragments", new ArrayList<>());
		// Analytics clears its own singleton.
		GoogleAnalyticsManager.resetInstance();
		// A tap that a test left last still blocks the next one until its looper ran.
		set(DebouncingOnClickListener.class, "enabled", true);
		EventBusManager.initBuses();
		// The Facebook session is static too, so a login from the previous test would carry over.
		Session.setActiveSession(null);
		// Frames come only as the clock moves, so a screen that animates for ever still lets the looper idle.
		ShadowChoreographer.setPaused(true);
		// Preferences, networks and the server port below all come from this application.
		context = RuntimeEnvironment.getApplication();
		// The preference flags are read once per process: read this run's (empty) preferences.
		SharedPreferencesManager.getInstance(context, true);
		// Robolectric's networks have no type names, which the app's connection check reads.
		for (NetworkInfo info : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			// mTypeName is private to NetworkInfo, so it is set by reflection.
			Field name = NetworkInfo.class.getDeclaredField("mTypeName");
			name.setAccessible(true);
			// Every network other than Wi-Fi is named MOBILE.
			name.set(info, info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		// The server takes the port of the app's base url, so the app reaches it unchanged. A url
		// without a port gives -1.
		int port = Uri.parse(context.getString(R.string.api_base_url)).getPort();
		server = StandInServer.start(port);
	}

	@After
	public void stopServer() {
		// Taken down first, so that no reply the stopped server cut short reaches their screens in the next test.
		for (ActivityController<?> controller : running) {
			// Same order as the system's: pause, then stop, then destroy.
			controller.pause().stop().destroy();
		}
		server.stop();
	}

	/**
	 * Sets a static field, private or not. A null value clears a singleton.
	 */
	private static void set(Class<?> type, String field, Object value) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * Controllers of the activities still alive, oldest first. until draws the last one.
	 */
	private final List<ActivityController<?>> running = new ArrayList<>();
	/**
	 * One pixel is enough: the drawing only moves animations on and is never looked at.
	 */
	private final Bitmap frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

	/** Starts the launcher activity as the system would. */
	protected LoginActivity launch() {
		// The intent the manifest declares for the launcher, so the activity sees the action and
		// categories a real start gives it.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return start(LoginActivity.class, launcher, null);
	}

	private <T extends Activity> T start(Class<T> type, Intent intent, Bundle saved) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// setup runs create, start, post-create, resume and visible. With saved state it restores
		// that state on the way.
		if (saved == null) controller.setup(); else controller.setup(saved);
		running.add(controller);
		return controller.get();
	}

	/** Starts the activity that from asked for last, with its intent. */
	protected <T extends Activity> T follow(Activity from, Class<T> type) {
		// The intent is taken off the queue, so each start can be followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + next);
		}
		T activity = start(type, next, null);
		// Activities that finished go away, as the system would take them down; an intent that clears the task takes all.
		boolean clearTask = (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
		// Iterates over a copy, since controllers are removed from running as it goes.
		for (ActivityController<?> controller : new ArrayList<>(running)) {
			// && binds tighter than ||: a finishing activity always goes, and with CLEAR_TASK
			// every other one goes too.
			if (controller.get().isFinishing() || clearTask && controller.get() != activity) {
				controller.pause().stop().destroy();
				running.remove(controller);
			}
		}
		return activity;
	}

	/** Takes down an activity that finished, before its next one starts. */
	protected void destroy(Activity finished) {
		// Iterates over a copy, since the match is removed from running.
		for (ActivityController<?> controller : new ArrayList<>(running)) {
			if (controller.get() == finished) {
				controller.pause().stop().destroy();
				running.remove(controller);
			}
		}
	}

	/** Makes the activity anew from the state it saved, as a turn of the device does. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T recreate(T activity) {
		Bundle saved = new Bundle();
		for (ActivityController<?> controller : running) {
			// State is saved before the destroy, as the system saves it before taking an activity
			// down.
			if (controller.get() == activity) controller.saveInstanceState(saved);
		}
		destroy(activity);
		// Same class and intent as before, so only the saved bundle carries state across.
		return start((Class<T>) activity.getClass(), activity.getIntent(), saved);
	}

	/** Logs in with the stand-in Facebook user of that e-mail, from the launcher to the main screen. */
	protected MainActivity login(String email) {
		// The e-mail is passed as a system property. It stays set for the rest of the process,
		// until the next login changes it.
		System.setProperty("facebook.user", email);
		LoginActivity login = launch();
		login.findViewById(R.id.login_button).performClick();
		// Peeks rather than takes, because follow takes the intent off the queue.
		until("the main screen to be asked for", () -> shadowOf(login).peekNextStartedActivity() != null);
		return follow(login, MainActivity.class);
	}

	/** Taps an action of the main screen's floating menu; the activity it starts comes up. */
	protected <T extends Activity> T action(MainActivity main, int button, Class<T> type) {
		View menu = main.findViewById(R.id.main_action_button);
		// A click before the button is in its window would leave butterknife's click debounce shut for good.
		until("the menu button to show", menu::isAttachedToWindow);
		menu.performClick();
		// The menu counts as open once its button has turned to 45 degrees. An action tapped
		// earlier may still be animating in.
		until("the menu to open", () -> menu.getRotation() == 45f);
		main.findViewById(button).performClick();
		until(type.getSimpleName() + " to be asked for", () -> shadowOf(main).peekNextStartedActivity() != null);
		return follow(main, type);
	}

	/** Opens the side menu with the toolbar's home button and taps its row; the row's screen shows. */
	protected void menu(MainActivity main, int row) {
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		shadowOf(main).clickMenuItem(android.R.id.home);
		until("the side menu to open", () -> drawer.isDrawerOpen(GravityCompat.START));
		// getChildAt counts from the first visible row. With row 3 asked for and row 1 at the top,
		// child 2 is tapped.
		ListView list = (ListView) main.findViewById(R.id.side_menu_list);
		// The row on the screen is tapped: a row made anew by the adapter would take the badges' place (NavigationDrawerFragment).
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
		until("the side menu to close", () -> !drawer.isDrawerVisible(GravityCompat.START));
	}

	/** Lets the main looper run, its clock moving on, until the condition holds (10 s at most). */
	protected void until(String what, BooleanSupplier condition) {
		until(what, condition, 0);
	}

	/** The same, or just for settle milliseconds when settle is more than 0. */
	protected void until(String what, BooleanSupplier condition, long settle) {
		// The deadline is in wall-clock time, independent of the looper clock that idleFor moves
		// on.
		long end = System.currentTimeMillis() + (settle > 0 ? settle : 10000);
		while (true) {
			// Each pass moves the looper's clock 50 ms, so an animation of 300 ms is done after
			// six passes.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Drawing moves on what animates as it is drawn, such as the side menu sliding.
			if (!running.isEmpty()) {
				// Only the newest activity is drawn. Animations in one below it do not move on
				// here.
				running.get(running.size() - 1).get().getWindow().getDecorView().draw(new Canvas(frame));
			}
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// With settle, running out of time is the normal end, not a failure.
				if (settle > 0) {
					return;
				}
				fail("timed out waiting for " + what);
			}
			try {
				// A short real sleep gives threads off the main looper time between passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The texts a person sees on the activity's screen. */
	protected static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The visible texts under a view (none under no view). */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// A hidden view hides its whole subtree, so none of its texts are listed.
		if (view == null || !view.isShown()) {
			return texts;
		}
		// Empty texts are left out. The list runs depth first, in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The screen on top of a PushNavigationActivity. */
	protected static Fragment top(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** The text view under view that shows text, or null. */
	protected static TextView label(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
		// Depth first: the view itself before its children, and the first match in child order
		// wins.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = label(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** Taps the tab of that title on a tabbed screen. */
	protected static void tab(Fragment tabbed, String title) {
		// Searched only under this screen's tab row, so the same text elsewhere on the screen is
		// not taken for the tab.
		TextView tab = label(tabbed.getView().findViewById(R.id.sliding_tabs), title);
		if (tab == null) {
			throw new AssertionError("no tab " + title);
		}
		tab.performClick();
	}

	/** The row of that position on the screen, scrolled to. */
	protected View shownRow(RecyclerView list, int position) {
		list.scrollToPosition(position);
		// A row has a holder only after a layout pass, which the looper runs.
		until("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Taps a button once it is on a window: ButterKnife's clicks re-enable themselves by a post through it. */
	protected void click(View button) {
		until("the button on its window", () -> button.isAttachedToWindow() && button.isShown());
		button.performClick();
	}

	/** Records the events posted on a bus it is registered on. */
	public static class Posts {
		final List<Object> events = new ArrayList<>();

		/**
		 * EventBus delivers to methods named onEvent. The Object parameter takes every event type.
		 */
		public void onEvent(Object event) {
			events.add(event);
		}

		long count(Class<?> type) {
			// isInstance counts subclasses of the type too.
			return events.stream().filter(type::isInstance).count();
		}
	}

	/** Draws the activity's screen into target/NAME.png. */
	protected static void savePng(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// At least 1×1, because createBitmap throws on a zero size, as before the first layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must exist; FileOutputStream does not create it.
		try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
			// The quality argument is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
