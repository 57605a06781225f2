package com.zensaren.stica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.widget.WebDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zensaren.stica.adapter.ViewPagerPushNavigationAdapter;
import com.zensaren.stica.fragment.WebFragment;
import com.zensaren.stica.fragment.album.AlbumDetailsFragment;
import com.zensaren.stica.fragment.album.AllSpecialAlbumsFragment;
import com.zensaren.stica.fragment.album.SpecialAlbumDetailsFragment;
import com.zensaren.stica.fragment.collections.CollectionsFragment;
import com.zensaren.stica.fragment.qr.ScanQrFragment;
import com.zensaren.stica.fragment.stica.NewSticaFragment;
import com.zensaren.stica.fragment.stica.SticaDetailsFragment;
import com.zensaren.stica.fragment.stica.SticasDetailsFragment;
import com.zensaren.stica.server.ServerState;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** Home sticas, the stica pager, albums, the special album, its leaderboard and a new packet. */
public class CollectionsTest extends AppRun {

	/**
	 * Tag under which the reward dialog is looked up in the fragment manager; the test finds the
	 * daily bonus dialog only through this exact string.
	 */
	private static final String REWARD_DIALOG = "com.zensaren.stica.dialog.McoinsAwardFragmentDialog.DIALOG_TAG";

	private static String title(PushNavigationActivity activity) {
		return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
	}

	/** Rows of the shown list of that id once they are laid out, or -1. */
	private static int rows(PushNavigationActivity activity, int id) {
		// Returns a count only when every adapter row has a child view, so it suits lists short
		// enough to lie on screen whole; with 5 rows in the adapter but 3 laid out it gives -1,
		// and an until on 5 keeps polling.
		RecyclerView list = (RecyclerView) activity.findViewById(id);
		return list == null || !list.isShown() || list.getChildCount() != list.getAdapter().getItemCount() ? -1 : list.getChildCount();
	}

	/** The row's view in the shown list of that id. */
	private static View row(PushNavigationActivity activity, int id, int position) {
		RecyclerView list = (RecyclerView) activity.findViewById(id);
		// findViewHolderForAdapterPosition is null for a row not laid out, so callers wait on rows
		// first.
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Taps the tab of a tabbed screen (the tab strip of the pager of that id). */
	private void tab(MainActivity main, int position) {
		// Unlike AppRun's tab, this one picks a tab by index: the first child of the tab layout is
		// the strip holding one view per page, and its click sets the pager's current item, which
		// is what the wait checks.
		ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tabs)).getChildAt(0);
		strip.getChildAt(position).performClick();
		until("the tab", () -> pager.getCurrentItem() == position);
	}

	/** The view of the details pager's page in sight. */
	private static View page(ViewPager pager) {
		// Used as a readiness check: callers poll until the page in sight has a view.
		return ((ViewPagerPushNavigationAdapter) pager.getAdapter()).getCachedFragment(pager.getCurrentItem()).getView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The image's middle pixel once the server's picture (96 px square; the placeholder has 64) is in it, else 0. */
	private static int pixel(ImageView image) {
		// Anything but a 96 px bitmap reads as 0, so the placeholder or an empty image counts as
		// not loaded; for the server's picture the pixel read is at (48, 48).
		Drawable d = image.getDrawable();
		if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap().getWidth() != 96) {
			return 0;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	private static boolean grey(int color) {
		// Alpha is not compared; a saturation of 0, as in GrayscaleTransform, gives all three
		// channels the same weighted sum, so they come out equal.
		return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
	}

	@Test
	public void homeShowsOwnedSticasBannerAndDailyBonus() {
		MainActivity main = login("aina@example.com");
		// Equal to 3 only once all three rows are laid out; row 0 then shows its title and a
		// counter of 2 copies owned.
		until("the home sticas", () -> rows(main, R.id.stica_recycler) == 3);
		assertEquals("Nasi Lemak", text(row(main, R.id.stica_recycler, 0), R.id.title_text));
		assertEquals("2", text(row(main, R.id.stica_recycler, 0), R.id.counter_text));
		// Twin Towers is new to Aina: it glows, the others don't.
		assertTrue(row(main, R.id.stica_recycler, 2).findViewById(R.id.glow_image).isShown());
		assertFalse(row(main, R.id.stica_recycler, 0).findViewById(R.id.glow_image).isShown());

		// The server granted the daily bonus with the home reply; the dialog tells of it.
		until("the daily bonus", () -> main.getSupportFragmentManager().findFragmentByTag(REWARD_DIALOG) != null);
		// The dialog's view exists only after its own view creation has run, hence the second wait
		// before reading the amount.
		DialogFragment bonus = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(REWARD_DIALOG);
		until("the bonus to show", () -> bonus.getView() != null);
		assertEquals("5", text(bonus.getView(), R.id.fragment_mcoins_animation_textview));
		// The server's count of 125 goes with the 5 coins the dialog shows; tapping the dialog's
		// button closes it before the banner is tapped.
		assertEquals(125, server.state().user("u1").coins);
		bonus.getView().findViewById(R.id.fragment_general_button).performClick();

		// The unread banner: a tap marks it read and opens its page.
		View banner = main.findViewById(R.id.banner);
		until("the banner", banner::isShown);
		assertTrue(texts(banner).contains("The Merdeka special album is here!"));
		banner.findViewById(R.id.main_layout).performClick();
		until("the web page", () -> top(main) instanceof WebFragment);
		assertEquals("https://portal.example/news/welcome", shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
		ServerState.Notification n = server.state().notification("1");
		// The read mark reaches the server by an asynchronous request, so it is polled rather than
		// asserted.
		until("the notification to be read", () -> n.readBy.contains("u1"));

		// Back home, closing the banner dismisses it on the server; no second bonus today.
		main.onBackPressed();
		// Both conditions are needed: the home fragment comes back before the banner is shown
		// again.
		until("home again", () -> top(main) instanceof CollectionsFragment && main.findViewById(R.id.banner).isShown());
		main.findViewById(R.id.banner).findViewById(R.id.banner_button_close).performClick();
		until("the banner to go", () -> !main.findViewById(R.id.banner).isShown());
		// Only this user dismissed the banner, and the coins stay at 125, so coming home did not
		// grant the bonus a second time.
		assertEquals(Arrays.asList("u1"), n.homeDismissedBy);
		assertEquals(125, server.state().user("u1").coins);
	}

	@Test
	public void sticaPagerMovesAndViewsTheAlbum() {
		MainActivity main = login("aina@example.com");
		until("the home sticas", () -> rows(main, R.id.stica_recycler) == 3);
		row(main, R.id.stica_recycler, 0).findViewById(R.id.photo_image).performClick();
		until("the stica pager", () -> top(main) instanceof SticasDetailsFragment);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// The pager's first page is made after the fragment shows, so its view is waited for
		// before reading.
		until("the first page", () -> page(pager) != null);
		assertEquals("Nasi Lemak", text(page(pager), R.id.stica_page_title));
		// The first page has no previous button; the third, reached by two taps on next, has no
		// next button.
		assertFalse(page(pager).findViewById(R.id.stica_page_previous).isShown());
		// Its promo's merchant has outlets.
		assertTrue(page(pager).findViewById(R.id.stica_page_outlets).isShown());

		page(pager).findViewById(R.id.stica_page_next).performClick();
		until("the second page", () -> pager.getCurrentItem() == 1);
		page(pager).findViewById(R.id.stica_page_next).performClick();
		until("the third page", () -> pager.getCurrentItem() == 2);
		assertEquals("Twin Towers", text(page(pager), R.id.stica_page_title));
		assertFalse(page(pager).findViewById(R.id.stica_page_next).isShown());
		page(pager).findViewById(R.id.stica_page_previous).performClick();
		until("the second page again", () -> pager.getCurrentItem() == 1);
		assertEquals("Roti Canai", text(page(pager), R.id.stica_page_title));
		// The second stica's promo has no outlets, so that button stays hidden there.
		assertFalse(page(pager).findViewById(R.id.stica_page_outlets).isShown());

		page(pager).findViewById(R.id.stica_page_view_album).performClick();
		until("the album", () -> top(main) instanceof AlbumDetailsFragment);
		until("its sticas", () -> rows(main, R.id.album_details_recycler) == 4);
		assertEquals("Street Food", title(main));
	}

	@Test
	public void aSpecialSticaViewsItsAlbumWhenNoStandardAlbumIsListed() {
		// Removing every standard album before login leaves the server listing only special
		// albums, so the details page must lead to the special album; row 4 is the last of the
		// five home rows.
		server.state().albums.removeIf(a -> !a.special);
		MainActivity main = login("ben@example.com");
		until("the home sticas", () -> rows(main, R.id.stica_recycler) == 5);
		row(main, R.id.stica_recycler, 4).findViewById(R.id.photo_image).performClick();
		until("the stica pager", () -> top(main) instanceof SticasDetailsFragment);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Waiting for the title too makes sure the page read is the tapped stica's, not just any
		// page made first.
		until("Ben's Merdeka stica", () -> page(pager) != null && "Jalur Gemilang".equals(text(page(pager), R.id.stica_page_title)));
		page(pager).findViewById(R.id.stica_page_view_album).performClick();
		until("the special album", () -> top(main) instanceof SpecialAlbumDetailsFragment);
	}

	@Test
	// Native graphics, so that the grey drawing of a stica not owned is real.
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void albumsShowProgressAndAStandardAlbumItsSticas() {
		MainActivity main = login("aina@example.com");
		menu(main, 0);
		tab(main, 1);
		// Standard albums under the first header, the joined special album under the second.
		until("the albums", () -> rows(main, R.id.albumRecyclerView) == 5);
		// Row 0 is the first header and row 3 the second, so the five rows are header, two
		// standard albums, header and the joined special album; each album row reads its title and
		// owned/total.
		assertEquals(Arrays.asList("Street Food", "2/4"), texts(row(main, R.id.albumRecyclerView, 1)));
		assertEquals(Arrays.asList("City Landmarks", "1/3"), texts(row(main, R.id.albumRecyclerView, 2)));
		assertEquals(Arrays.asList("Merdeka Special", "0/2"), texts(row(main, R.id.albumRecyclerView, 4)));
		// Street Food's line (2 of 4) is drawn in the line's own bounds: its left half in the progress colour.
		View line = row(main, R.id.albumRecyclerView, 1).findViewById(R.id.progress_line);
		Bitmap drawn = Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888);
		line.draw(new Canvas(drawn));
		assertEquals(context.getResources().getColor(R.color.primary_color), drawn.getPixel(line.getWidth() / 4, line.getHeight() / 2));

		row(main, R.id.albumRecyclerView, 1).performClick();
		until("the album's sticas", () -> rows(main, R.id.album_details_recycler) == 4);
		assertEquals("Street Food", title(main));
		View owned = row(main, R.id.album_details_recycler, 0), notOwned = row(main, R.id.album_details_recycler, 2);
		assertEquals(Arrays.asList("2", "Nasi Lemak"), texts(owned));
		// A stica not owned shows only its title, with no counter.
		assertEquals(Arrays.asList("Satay"), texts(notOwned));
		ImageView ownedImage = (ImageView) owned.findViewById(R.id.photo_image), notOwnedImage = (ImageView) notOwned.findViewById(R.id.photo_image);
		// Both pictures load asynchronously; colour is compared only once both hold the server's
		// 96 px image.
		until("the images", () -> pixel(ownedImage) != 0 && pixel(notOwnedImage) != 0);
		assertFalse("owned in colour", grey(pixel(ownedImage)));
		assertTrue("not owned in grey", grey(pixel(notOwnedImage)));
	}

	@Test
	public void specialAlbumInfoJoinAndShare() {
		MainActivity main = login("chen@example.com");
		menu(main, 0);
		tab(main, 1);
		// Chen has joined no special album: the second header only has its browse button.
		until("the albums", () -> rows(main, R.id.albumRecyclerView) == 4);
		// This user's list has four rows, and row 3 is the second header, which holds only the
		// browse button.
		row(main, R.id.albumRecyclerView, 3).findViewById(R.id.browse_button).performClick();
		until("all special albums", () -> top(main) instanceof AllSpecialAlbumsFragment && rows(main, R.id.all_special_albums_recycler) == 2);
		row(main, R.id.all_special_albums_recycler, 1).performClick();
		until("the special album", () -> top(main) instanceof SpecialAlbumDetailsFragment);
		ViewPager tabs = (ViewPager) main.findViewById(R.id.view_pager);
		// The info tab's date appears only after the album's reply arrives, so the wait is on the
		// date being shown, not on the page alone.
		until("its date", () -> page(tabs) != null && page(tabs).findViewById(R.id.date_text).isShown());
		View info = page(tabs);
		assertEquals("1 - 31 August 2025", text(info, R.id.date_text));
		assertEquals("0/2", text(info, R.id.counter_text));
		assertFalse(info.findViewById(R.id.joined_text).isShown());

		info.findViewById(R.id.join_button).performClick();
		until("the join", () -> info.findViewById(R.id.joined_text).isShown());
		// The join is recorded on the server as album 13 in this user's list, and the join button
		// then hides.
		assertEquals(Arrays.asList("13"), server.state().user("u3").joinedAlbums);
		assertFalse(info.findViewById(R.id.join_button).isShown());

		// The count before sharing is kept so that exactly one new post is checked, whatever
		// earlier tests left in the list.
		int before = WebDialog.getPosts().size();
		shadowOf(main).clickMenuItem(R.id.share);
		assertEquals(before + 1, WebDialog.getPosts().size());
		Bundle post = WebDialog.getPosts().get(before);
		assertEquals("Merdeka Special", post.getString("name"));
		// The post's picture is built from the server's own base url, so the assertion holds on
		// whatever port the server uses.
		assertEquals(server.baseUrl() + "/img/album_13.png", post.getString("picture"));
	}

	@Test
	public void leaderboardAndAUsersSticas() {
		MainActivity main = login("aina@example.com");
		menu(main, 0);
		tab(main, 1);
		until("the albums", () -> rows(main, R.id.albumRecyclerView) == 5);
		row(main, R.id.albumRecyclerView, 4).performClick();
		until("the special album", () -> top(main) instanceof SpecialAlbumDetailsFragment);
		// Tab index 2 is the third tab of the special album, the leaderboard, which lists two
		// users.
		tab(main, 2);
		until("the leaderboard", () -> rows(main, R.id.album_leaderboard_recycler) == 2);
		View first = row(main, R.id.album_leaderboard_recycler, 0), second = row(main, R.id.album_leaderboard_recycler, 1);
		// Most album sticas first (Ben 1 of 2, Aina none); a row shows the user's stica count, and the
		// album progress is filled in but hidden by the row's holder.
		assertEquals(Arrays.asList("Ben Tan", "5 " + context.getString(2131165502)), texts(first));
		assertEquals(Arrays.asList("Aina Rahman", "3 " + context.getString(2131165502)), texts(second));
		// The progress text is read from a hidden view: it is filled in even though the row's
		// holder hides it.
		assertEquals("1/2", text(first, R.id.text_campaign_progress));
		// The selected state marks the logged-in user's own row, here the second.
		assertTrue("the user's own row", second.isSelected());
		assertFalse(first.isSelected());

		first.performClick();
		// Tapping another user's row opens the album details screen with that user's name as title
		// and one stica in the list.
		until("Ben's sticas", () -> top(main) instanceof AlbumDetailsFragment && rows(main, R.id.album_details_recycler) == 1);
		assertEquals("Ben Tan", title(main));
		assertEquals("Jalur Gemilang", text(row(main, R.id.album_details_recycler, 0), R.id.title_text));
	}

	@Test
	public void scannedPacketTearsOpenToTheSticaPage() {
		MainActivity main = login("aina@example.com");
		// action opens the floating menu, taps the scan button and brings up the QR activity that
		// starts.
		QRActivity qr = action(main, R.id.scan_action_button, QRActivity.class);
		ScanQrFragment scan = (ScanQrFragment) top(qr);
		// The camera decoded a code link; the scanner view hands it to its result handler.
		scan.handleResult(new Result("https://stica.example/scan?code=STICA-QR-NASI", null, null, BarcodeFormat.QR_CODE));
		until("the packet", () -> top(qr) instanceof NewSticaFragment);
		// The scan adds a copy on the server: the first stica was at 2 on the home screen and is
		// now at 3, the same count the stica page shows at the end.
		assertEquals(3, server.state().count(server.state().user("u1"), "101"));

		// A left swipe from the packet's top right corner tears it open.
		View packet = qr.findViewById(R.id.layout_stica_packet);
		// The touch points are derived from the packet's size, so they are only valid once it has
		// been laid out.
		until("the packet's size", () -> packet.getWidth() > 0);
		long now = SystemClock.uptimeMillis();
		// For a 500 by 300 packet the touch starts at (450, 30), near the top right corner.
		float x = packet.getWidth() * 0.9f, y = packet.getHeight() * 0.1f;
		// All three events share the same down time, so they form one gesture: down, a 100 px move
		// to the left after 50 ms, then up at 100 ms.
		packet.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		packet.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x - 100, y, 0));
		packet.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x - 100, y, 0));
		until("the stica page", () -> top(qr) instanceof SticaDetailsFragment);
		View page = top(qr).getView();
		assertEquals("Nasi Lemak", text(page, R.id.stica_page_title));
		assertEquals("3", text(page, R.id.stica_page_counter));
	}
}
