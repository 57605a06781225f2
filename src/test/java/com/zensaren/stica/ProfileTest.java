/*
 * Drives the profile area of the app through Robolectric. Each test logs in, reaches a screen
 * through the helpers, then checks both what the views show and what the server's state records.
 * profile, settings and editProfile build on each other, so each deeper screen starts from the one
 * above, with a wait at every step until the expected fragment is on top. tap, action and press
 * act as a finger would. answer, png and cropToSquare play the gallery and crop activities the app
 * starts for a result, and colour with near compares a shown photo against the expected colour.
 */
package com.zensaren.stica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.squareup.picasso.Picasso;
import com.zensaren.stica.event.ListDialogDismissEvent;
import com.zensaren.stica.event.ListDialogElementEvent;
import com.zensaren.stica.fragment.WebFragment;
import com.zensaren.stica.fragment.friend.FriendFragment;
import com.zensaren.stica.fragment.profile.EditProfileFragment;
import com.zensaren.stica.fragment.profile.ProfileFragment;
import com.zensaren.stica.fragment.profile.SettingsFragment;
import com.zensaren.stica.fragment.profile.SupportFragment;
import com.zensaren.stica.store.SessionStore;
import com.zensaren.stica.store.UserStore;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.view.LoaderView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/** The profile, Facebook friends, invites, editing the profile, settings and support. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppRun {

	/**
	 * The cast throws ClassCastException if the id names a view that is not a TextView, and a
	 * missing id throws NullPointerException.
	 */
	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void profile(MainActivity main) {
		// Opens the side menu entry at index 4, then waits for the profile fragment to be on top
		// so later lookups find its views.
		menu(main, 4);
		until("the profile", () -> top(main) instanceof ProfileFragment);
	}

	/** Taps the list's row at position as a finger would. */
	private static void tap(RecyclerView list, int position) {
		// findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
		// rows already on screen can be tapped.
		View row = list.findViewHolderForAdapterPosition(position).itemView;
		// getX and getY are relative to the row's parent, the list, so this is the row's centre in
		// the list's coordinates: a 100x40 row at (0, 80) is touched at (50, 100).
		float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A DOWN and an UP at the same point 50 ms apart make a short tap with no movement in
		// between, so nothing reads it as a drag or long press.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Picks the toolbar's action once the screen has put it there, as a finger would; a disabled action does nothing. */
	private void action(MainActivity main, int id) {
		Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
		// The screen adds its menu items after it shows, so a lookup made sooner would find
		// nothing.
		until("the action in the toolbar", () -> toolbar.getMenu().findItem(id) != null);
		// performIdentifierAction returns false when the item cannot be performed, so the
		// assertion fails for a missing or disabled action.
		assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
	}

	/** Taps the view and lets the tap settle: the app's buttons take one tap at a time. */
	private void press(View view) {
		// performClick returns true only when a click listener ran, so a view with no listener
		// fails here.
		assertTrue(view.performClick());
		until("the tap to settle", () -> false, 100);
	}

	private void settings(MainActivity main) {
		profile(main);
		// Settings is reached only through the profile's toolbar action, which is why the profile
		// step comes first.
		action(main, R.id.action_settings);
		until("the settings", () -> top(main) instanceof SettingsFragment);
	}

	private static Bundle last(List<Bundle> posts) {
		// The list must hold at least one post; an empty one makes get(-1) throw
		// IndexOutOfBoundsException.
		return posts.get(posts.size() - 1);
	}

	@Test
	public void profileShowsCountsAndFriendsAndAFriendOpens() {
		MainActivity main = login("aina@example.com");
		profile(main);
		until("the friends", () -> texts(main).contains("Ben Tan"));
		// The coin count is read from the server after the profile loads, so the check follows
		// whatever the server holds rather than a fixed number.
		int coins = server.state().user("u1").coins;
		assertEquals("3 albums, 3 sticas", text(main, R.id.profile_albums_text));
		assertEquals("1", text(main, R.id.profile_sticas_text));
		assertEquals(coins + "", text(main, R.id.profile_coins_text));

		// Row 0 of the profile list is the first friend; the wait on the friend's page also waits
		// for the loaded count, so the header checks see server data.
		tap((RecyclerView) main.findViewById(R.id.profile_list), 0);
		until("Ben's page", () -> top(main) instanceof FriendFragment && texts(main).contains("30"));
		assertEquals("Ben Tan", text(main, R.id.toolbar_title));
		assertEquals("3 albums", text(main, R.id.item_profile_header_albums_text));
		assertEquals("5", text(main, R.id.item_profile_header_items_text));
	}

	@Test
	public void connectingFacebookLinksTheFacebookFriends() {
		// Sets the session state and the server's session cookie by hand, so the login screen goes
		// on to the main screen without anyone logging in; follow then opens the MainActivity it
		// asked for.
		SessionStore.getInstance().setState(SessionStore.LocalSessionState.LOGIN);
		CookieManager.getInstance().setCookie(server.baseUrl(), server.sessionFor("u1"));
		LoginActivity login = launch();
		until("the main screen to be asked for", () -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = follow(login, MainActivity.class);
		profile(main);
		View connect = main.findViewById(R.id.login_button);
		// The connect button must show before linking and be hidden after it.
		assertTrue(connect.isShown());

		// Set before the click so that the connect flow started by the click can see it.
		System.setProperty("facebook.user", "aina@example.com");
		connect.performClick();
		until("the friends", () -> texts(main).contains("2 friends"));
		// Linking is checked on the server too: u1's friends must now include u3.
		assertTrue(server.state().user("u1").friends.contains("u3"));
		assertFalse(connect.isShown());
	}

	@Test
	public void inviteSharesTheLandingPage() throws Exception {
		MainActivity main = login("aina@example.com");
		profile(main);
		press(main.findViewById(R.id.profile_invite_button));
		// With no Facebook app registered, the invite goes through the web feed dialog, whose
		// posts WebDialog.getPosts records.
		Bundle feed = last(WebDialog.getPosts());
		assertEquals("http://vendor.example/stica", feed.getString("description"));
		assertEquals("Invite friends", feed.getString("name"));

		// With the Facebook app on the device its own share dialog takes the invite.
		ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.ProxyAuth");
		// An activity that answers this platform action in the default category is what an intent
		// query looks for to find the native app. Registering one sends the next invite through
		// FacebookDialog instead.
		IntentFilter platform = new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY");
		platform.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(facebook);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(facebook, platform);
		press(main.findViewById(R.id.profile_invite_button));
		Bundle share = last(FacebookDialog.getPosts());
		assertEquals("http://vendor.example/stica", share.getString("description"));
		assertEquals("http://vendor.example/app", share.getString("link"));
	}

	@Test
	public void settingsOpenTheWebPagesAndSupportWritesMail() {
		MainActivity main = login("aina@example.com");
		settings(main);
		// rows and pages are parallel arrays: the row at index i must open the page at index i.
		int[] rows = {R.id.settings_fragment_tips_tutorial_text, R.id.settings_fragment_terms_of_use_text, R.id.settings_fragment_privacy_policy_text};
		String[] pages = {"http://vendor.example/app_tips/", "http://vendor.example/terms-of-use/", "http://vendor.example/privacy-policy/"};
		for (int i = 0; i < rows.length; i++) {
			press(main.findViewById(rows[i]));
			until("the web page", () -> top(main) instanceof WebFragment);
			assertEquals(pages[i], shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
			// Back pops the web page, so the next row is tapped on the settings screen again.
			main.onBackPressed();
			until("the settings again", () -> top(main) instanceof SettingsFragment);
		}

		press(main.findViewById(R.id.settings_fragment_support_text));
		until("the support screen", () -> top(main) instanceof SupportFragment);
		press(main.findViewById(R.id.support_fragment_email_app_text));
		// getNextStartedActivity takes the intent off the shadow's queue, so the second check
		// below reads the sales mail rather than this one again.
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		// For a mailto URI, the scheme-specific part is the address alone.
		assertEquals("support@vendor.example", mail.getData().getSchemeSpecificPart());
		press(main.findViewById(R.id.support_fragment_email_sales_text));
		assertEquals("sales@vendor.example", shadowOf(main).getNextStartedActivity().getData().getSchemeSpecificPart());
	}

	private EditText editProfile(MainActivity main) {
		settings(main);
		press(main.findViewById(R.id.settings_fragment_edit_profile_text));
		until("the edit screen", () -> top(main) instanceof EditProfileFragment);
		EditText name = (EditText) main.findViewById(R.id.et_name);
		// The profile arrives after the screen shows, so the name field is empty until it loads.
		until("the name", () -> name.getText().length() > 0);
		return name;
	}

	/** Answers the activity the app started for a result, as that activity would. */
	private static void answer(MainActivity main, Intent data) {
		// Takes the oldest request started for a result and delivers RESULT_OK with data to it, so
		// each call answers exactly one request, in the order they were made.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, data);
	}

	@Test
	public void editProfileSavesTheNameAndUploadsACroppedPhoto() throws Exception {
		MainActivity main = login("aina@example.com");
		EditText name = editProfile(main);
		assertEquals("Aina Rahman", name.getText().toString());
		assertEquals("aina@example.com", text(main, R.id.tv_email));
		name.setText("Aina R.");

		// A photo from the gallery: the picker hands back the image, the crop writes its square where it was asked.
		press(main.findViewById(R.id.tv_change_photo));
		// The list dialog is found by its fragment tag, and the click goes to the label's parent
		// row.
		DialogFragment sources = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("com.zensaren.stica.dialog.ListFragmentDialog.DIALOG_TAG");
		((View) label(sources.getView(), context.getString(R.string.choose_photo)).getParent()).performClick();
		until("the gallery to be asked", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
		// The gallery's answer carries the picked file's URI as its data.
		answer(main, new Intent().setData(Uri.fromFile(png(Color.rgb(0x33, 0x99, 0x66)))));
		until("the crop to be asked", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
		// peek leaves the crop request queued for answer to take next. resolveActivity returning
		// non-null shows that the manifest declares the crop activity.
		Intent crop = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertNotNull("the crop activity is declared", main.getPackageManager().resolveActivity(crop, 0));
		// The crop writes its result to the EXTRA_OUTPUT URI the app passed in, and the answer
		// points the app back at that same URI.
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		cropToSquare(crop.getData(), output);
		answer(main, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

		action(main, R.id.action_save);
		until("the name and the photo on the server", () -> "Aina R.".equals(server.state().user("u1").name) && server.state().user("u1").picture != null);
		// The uploaded picture has the same byte size as the cropped file, so the file is sent
		// unaltered.
		assertEquals(new File(output.getPath()).length(), server.state().user("u1").picture.length);
		TextView menuName = (TextView) main.findViewById(R.id.name_text);
		ImageView menuPhoto = (ImageView) main.findViewById(R.id.user_photo_image);
		// near allows for JPEG colour drift, since the crop was saved at quality 90.
		until("the side menu to show them", () -> menuName.getText().toString().equals("Aina R.") && near(colour(menuPhoto), Color.rgb(0x33, 0x99, 0x66)));
		assertEquals(server.baseUrl() + "/pic/u1.png", UserStore.getInstance().getProfile().photo);
	}

	@Test
	public void takePhotoStartsTheCameraAndClosesTheListWithItsEvents() {
		MainActivity main = login("aina@example.com");
		editProfile(main);
		press(main.findViewById(R.id.tv_change_photo));
		DialogFragment sources = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("com.zensaren.stica.dialog.ListFragmentDialog.DIALOG_TAG");
		Posts posts = new Posts();
		// Registered before the click so the element and dismiss events the click posts are
		// caught. Each must be counted exactly once.
		EventBusManager.defaultBus.register(posts);
		((View) label(sources.getView(), context.getString(R.string.take_photo)).getParent()).performClick();
		until("the camera to be asked", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).peekNextStartedActivityForResult().intent.getAction());
		assertEquals(1, posts.count(ListDialogElementEvent.class));
		assertEquals(1, posts.count(ListDialogDismissEvent.class));
	}

	@Test
	public void anEmptyNameIsSavedButTheSideMenuKeepsTheLastName() {
		MainActivity main = login("aina@example.com");
		EditText name = editProfile(main);
		// An empty name is still saved, locally and on the server, while the side menu's name text
		// keeps the previous value.
		name.setText("");
		action(main, R.id.action_save);
		until("the saved profile", () -> "".equals(UserStore.getInstance().getProfile().name));
		assertEquals("", server.state().user("u1").name);
		assertEquals("Aina Rahman", text(main, R.id.name_text));
	}

	@Test
	public void aSaveThatFailsTakesTheLoaderDown() throws Exception {
		MainActivity main = login("aina@example.com");
		editProfile(main).setText("Aina R.");
		ViewGroup screen = (ViewGroup) top(main).getView();
		// The loader is taken to be the screen's last child, drawn above the rest; the instanceof
		// check guards that assumption about the layout.
		View loader = screen.getChildAt(screen.getChildCount() - 1);
		assertTrue(loader instanceof LoaderView);
		// Stopping the server makes the save fail, and restart brings it back for whatever runs
		// next.
		server.stop();
		action(main, R.id.action_save);
		until("the loader to go", () -> loader.getVisibility() == View.GONE);
		server.restart();
	}

	/** The image loaders' dispatcher threads that run. */
	private static long imageLoaders() {
		// Each Picasso instance starts its own thread of this name, so a higher count means new
		// instances were built.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
	}

	@Test
	public void thePhotosLoadWithoutANewImageLoaderEachTime() {
		// Creates the shared Picasso instance first, so its dispatcher is part of the baseline
		// count.
		Picasso.with(context);
		long loaders = imageLoaders();
		// The side menu's photo, the profile's and its friends', and the edit screen's.
		MainActivity main = login("aina@example.com");
		editProfile(main);
		// A condition that never holds makes this a fixed wait, giving the photos time to load.
		until("the photos", () -> false, 1000);
		assertEquals(loaders, imageLoaders());
	}

	/** An 80x60 PNG of one colour, as a gallery would hold. */
	private File png(int colour) throws Exception {
		// Writes the same cache file each time, replacing any earlier pick. PNG is lossless, so
		// the colour survives exactly, and the quality of 100 has no effect for PNG.
		File file = new File(context.getCacheDir(), "picked.png");
		Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		photo.eraseColor(colour);
		try (OutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** What the crop activity does with asSquare: the middle square of the source, saved as a JPEG at output. */
	private static void cropToSquare(Uri source, Uri output) throws Exception {
		Bitmap image;
		try (InputStream in = new FileInputStream(source.getPath())) {
			image = BitmapFactory.decodeStream(in);
		}
		// For an 80x60 image, side is 60, the x offset is (80-60)/2 = 10 and the y offset is 0,
		// which gives the middle 60x60 square.
		int side = Math.min(image.getWidth(), image.getHeight());
		Bitmap square = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
		// mkdirs creates the output folder if the path the app chose does not exist yet.
		new File(output.getPath()).getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(output.getPath())) {
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}


	/** The same colour but for the JPEG's small losses. */
	private static boolean near(int colour, int expected) {
		// Adds the absolute channel differences and requires a total below 12. For example,
		// (0x35,0x98,0x66) against (0x33,0x99,0x66) differs by 2+1+0 = 3 and passes.
		return Math.abs(Color.red(colour) - Color.red(expected)) + Math.abs(Color.green(colour) - Color.green(expected))
				+ Math.abs(Color.blue(colour) - Color.blue(expected)) < 12;
	}

	/** The colour at the middle of what the view shows, 0 while it shows no bitmap. */
	private static int colour(ImageView view) {
		// No drawable, or one that is not a bitmap, gives 0. Against 0x33,0x99,0x66 that differs
		// by 51+153+102 = 306, so near fails and the wait goes on.
		if (!(view.getDrawable() instanceof BitmapDrawable)) return 0;
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// OR-ing in full alpha makes the pixel compare by colour alone.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) | 0xff000000;
	}
}
