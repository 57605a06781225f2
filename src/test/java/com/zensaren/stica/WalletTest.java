package com.zensaren.stica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zensaren.stica.dialog.ClaimFragmentDialog;
import com.zensaren.stica.dialog.InfoFragmentDialog;
import com.zensaren.stica.fragment.wallet.ClaimFragment;
import com.zensaren.stica.fragment.wallet.WalletDetailsFragment;
import com.zensaren.stica.fragment.wallet.WalletFragment;
import com.zensaren.stica.fragment.wallet.WalletItemListFragment;
import com.zensaren.stica.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The wallet's lists, claiming an item, an item's details and a report on it. */
public class WalletTest extends AppRun {

	/**
	 * Must match the argument key WalletItemListFragment stores its status under: getInt gives 0
	 * for a missing key, so a wrong key would let any list pass as status 0.
	 */
	private static final String STATUS = "com.zensaren.stica.fragment.wallet.WalletItemListFragment.KEY_WALLET_ITEM_STATUS";
	/**
	 * Both dialogs are built only to read their tags, which dialog() looks up in the fragment
	 * manager.
	 */
	private static final String INFO = InfoFragmentDialog.createDialogWithoutImage(null, "", "", null, "").getDialogTag();
	private static final String CLAIM_REFUSED = new ClaimFragmentDialog().getDialogTag();

	@Before
	public void enableClicks() throws Exception {
		// ButterKnife's clicks wait for a re-enabling post, which a test that ended may have left unrun.
		Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.set(null, true);
	}

	/** The resumed fragment of that type with a view; for the wallet's lists, the one of that status (0 new, 1 claimed). */
	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T find(MainActivity main, Class<T> type, int status) {
		// A copy, as children are appended while it is walked: this searches the whole fragment
		// tree, breadth first.
		List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
		for (int i = 0; i < all.size(); i++) {
			Fragment f = all.get(i);
			if (f == null) continue;
			// A negative status matches any fragment of the type and keeps getArguments, which
			// other fragments may lack, from being read.
			if (type.isInstance(f) && f.isResumed() && f.getView() != null
					&& (status < 0 || f.getArguments().getInt(STATUS) == status)) return (T) f;
			// Only attached fragments are searched for children, since asking one with no host for
			// its child manager can throw.
			if (f.getHost() != null && f.getChildFragmentManager().getFragments() != null) all.addAll(f.getChildFragmentManager().getFragments());
		}
		return null;
	}

	private <T extends Fragment> T await(MainActivity main, Class<T> type) {
		until(type.getSimpleName(), () -> find(main, type, -1) != null);
		return find(main, type, -1);
	}

	private RecyclerView list(MainActivity main, int status) {
		until("the list of status " + status, () -> find(main, WalletItemListFragment.class, status) != null);
		return (RecyclerView) find(main, WalletItemListFragment.class, status).getView().findViewById(R.id.super_recycler_list);
	}

	/** The item titles of a wallet list, each as its row shows it (row 0 is the header). */
	private static List<String> titles(RecyclerView list) {
		RecyclerView.Adapter adapter = list.getAdapter();
		List<String> titles = new ArrayList<>();
		// Starts at 1, past the header: n items give n + 1 rows, e.g. 3 rows for two items.
		for (int i = 1; i < adapter.getItemCount(); i++) {
			titles.add(text(row(list, i), R.id.item_title));
		}
		return titles;
	}

	/** A wallet list's row, as bound for that position. */
	private static View row(RecyclerView list, int position) {
		RecyclerView.Adapter adapter = list.getAdapter();
		// Binds a fresh holder instead of reading the screen, so rows scrolled out of view read
		// the same; the holder is never attached.
		RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
		adapter.bindViewHolder(row, position);
		return row.itemView;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static Fragment dialog(MainActivity main, String tag) {
		Fragment dialog = main.getSupportFragmentManager().findFragmentByTag(tag);
		// A dialog counts only once its view exists, not as soon as it is added under its tag.
		return dialog != null && dialog.getView() != null ? dialog : null;
	}

	/** A finger pulls the list down from its top. */
	private void pullDown(View layout) {
		long t = SystemClock.uptimeMillis();
		float x = layout.getWidth() / 2f;
		// Down at y 10, then 14 moves 30 apart from y 20 to 410 with event times t + y, and the up
		// at t + 500.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int y = 20; y <= 410; y += 30) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 410, 0));
	}

	/**
	 * Lets view animations run for ms: the window's drawing time is what they go by, and with no
	 * surface to draw on, nothing but this moves it.
	 */
	private void frames(MainActivity main, long ms) throws Exception {
		Field info = View.class.getDeclaredField("mAttachInfo");
		info.setAccessible(true);
		// Hidden framework fields read by reflection; mAttachInfo is set only while the decor view
		// is attached to a window.
		Object attachInfo = info.get(main.getWindow().getDecorView());
		Field drawingTime = attachInfo.getClass().getDeclaredField("mDrawingTime");
		drawingTime.setAccessible(true);
		// The loop ends only as until moves the clock on, about 1 each pass.
		for (long end = SystemClock.uptimeMillis() + ms; SystemClock.uptimeMillis() < end; ) {
			drawingTime.setLong(attachInfo, SystemClock.uptimeMillis());
			until("a frame", () -> false, 1);
		}
	}

	@Test
	public void walletListsPageRefreshAndDeleteAClaimedItem() throws Exception {
		// One item a page: Aina's two new items take two pages.
		server.state().walletPageSize = 1;
		MainActivity main = login("aina@example.com");
		menu(main, 3);
		RecyclerView fresh = list(main, 0);
		// Header plus two items: 3 rows only once the second page has come in.
		until("both pages", () -> fresh.getAdapter().getItemCount() == 3);
		assertEquals(Arrays.asList("Free <b>kopi</b>", "Stica tote bag"), titles(fresh));
		assertEquals("2 items", text(row(fresh, 0), R.id.wallet_total));

		// An item redeemed meanwhile shows once the list is pulled down.
		ServerState.WalletItem cendol = new ServerState.WalletItem();
		cendol.walletItemId = "5";
		cendol.uid = "u1";
		cendol.promoItemId = "503";
		cendol.passcode = "5678";
		cendol.expiryDate = "2099-12-31";
		// Added on the server only, so the list shows it only after a refresh.
		server.state().wallet.add(cendol);
		// The end of the spinner's move to its place (View.onAnimationEnd) starts the refresh: view
		// animations run as drawn here, since Robolectric's own stepping never calls that.
		ShadowView.setUseRealViewAnimations(true);
		try {
			pullDown(find(main, WalletItemListFragment.class, 0).getView().findViewById(R.id.super_recycler_refresh));
			frames(main, 500);
		} finally {
			// Reset in finally, as the setting is static and would leave real animations on for
			// later tests.
			ShadowView.setUseRealViewAnimations(false);
		}
		until("the refreshed list", () -> fresh.getAdapter().getItemCount() == 4);
		assertEquals(Arrays.asList("Free cendol", "Free <b>kopi</b>", "Stica tote bag"), titles(fresh));

		// The claimed tab: a claimed item can be deleted.
		tab(await(main, WalletFragment.class), "Redeemable");
		RecyclerView claimed = list(main, 1);
		until("the claimed item", () -> claimed.getAdapter().getItemCount() == 2);
		View satay = shownRow(claimed, 1);
		assertEquals("10% off satay", text(satay, R.id.item_title));
		assertEquals("Claimed on 2024-05-02, ID 00003", text(satay, R.id.item_time));
		assertFalse(satay.findViewById(R.id.item_claim_button).isShown());
		satay.findViewById(R.id.item_delete).performClick();
		// Both the row and the server item must go; list(main, 1) is looked up on each poll in
		// case the list was rebuilt.
		until("the item gone", () -> list(main, 1).getAdapter().getItemCount() == 1 && server.state().walletItem("3") == null);
		assertEquals("No redeemable items.", text(row(list(main, 1), 0), R.id.no_items));
	}

	@Test
	public void aDeleteTheServerRefusesShowsTheListAgain() {
		MainActivity main = login("aina@example.com");
		menu(main, 3);
		tab(await(main, WalletFragment.class), "Redeemable");
		RecyclerView claimed = list(main, 1);
		until("the claimed item", () -> claimed.getAdapter().getItemCount() == 2);
		// Deleted meanwhile on another device: the server answers that it deleted nothing.
		server.state().wallet.remove(server.state().walletItem("3"));
		shownRow(claimed, 1).findViewById(R.id.item_delete).performClick();
		// The condition never holds: this only waits 1000 for the server's answer to be handled.
		until("the answer", () -> false, 1000);
		assertTrue(claimed.isShown());
	}

	@Test
	public void claimNeedsTheRightPasscodeAndAnUnexpiredItem() {
		MainActivity main = login("aina@example.com");
		menu(main, 3);
		RecyclerView fresh = list(main, 0);
		until("the new items", () -> fresh.getAdapter().getItemCount() == 3);
		// Item 2 ("Free kopi") expired in 2020: its claim button is off.
		View kopi = shownRow(fresh, 1);
		assertEquals("Expired", text(kopi, R.id.item_claim_button));
		assertFalse(kopi.findViewById(R.id.item_claim_button).isEnabled());

		shownRow(fresh, 2).findViewById(R.id.item_claim_button).performClick();
		ClaimFragment claim = await(main, ClaimFragment.class);
		assertEquals("Stica tote bag", text(claim.getView(), R.id.claim_title));
		EditText passcode = (EditText) claim.getView().findViewById(R.id.claim_passcode_edit);
		passcode.setText("0000");
		click(claim.getView().findViewById(R.id.claim_button));
		until("the refusal", () -> dialog(main, CLAIM_REFUSED) != null);
		assertEquals("Claim refused", text(dialog(main, CLAIM_REFUSED).getView(), R.id.title_text));
		assertNull(server.state().walletItem("1").claimedDate);
		// Its button clears the passcode for another try.
		click(dialog(main, CLAIM_REFUSED).getView().findViewById(R.id.fragment_general_button));
		until("the passcode cleared", () -> passcode.length() == 0);

		passcode.setText("4321");
		click(claim.getView().findViewById(R.id.claim_button));
		until("the claim", () -> dialog(main, INFO) != null);
		assertEquals("Your item was claimed.", text(dialog(main, INFO).getView(), R.id.textview_first_message));
		assertEquals(LocalDate.now().toString(), server.state().walletItem("1").claimedDate);
		// Closing it goes back to the wallet, where the item is now among the claimed.
		click(dialog(main, INFO).getView().findViewById(R.id.button));
		tab(await(main, WalletFragment.class), "Redeemable");
		RecyclerView claimed = list(main, 1);
		// Polled on the titles, as the list refills after the return.
		until("the claimed items", () -> titles(claimed).equals(Arrays.asList("10% off satay", "Stica tote bag")));
	}

	@Test
	public void itemDetailsAndAReport() {
		MainActivity main = login("aina@example.com");
		menu(main, 3);
		tab(await(main, WalletFragment.class), "Redeemable");
		RecyclerView claimed = list(main, 1);
		until("the claimed item", () -> claimed.getAdapter().getItemCount() == 2);
		shownRow(claimed, 1).performClick();

		WalletDetailsFragment details = await(main, WalletDetailsFragment.class);
		assertEquals(Arrays.asList("10% off satay", "Satay House", "Claimed on 2024-05-02, ID 00003", "10% off your satay order.", "Dine-in only."),
				Arrays.asList(text(details.getView(), R.id.wallet_details_title), text(details.getView(), R.id.wallet_details_merchant),
						text(details.getView(), R.id.wallet_details_time), text(details.getView(), R.id.wallet_details_description),
						text(details.getView(), R.id.wallet_details_conditions)));
		((EditText) details.getView().findViewById(R.id.wallet_details_report_edit)).setText("The outlet would not take it.");
		click(details.getView().findViewById(R.id.wallet_details_report_button));
		until("the report's answer", () -> dialog(main, INFO) != null);
		assertEquals("Report sent", text(dialog(main, INFO).getView(), R.id.textview_title));
		assertEquals(1, server.state().reports.size());
		assertEquals(Arrays.asList("u1", "The outlet would not take it."),
				Arrays.asList(server.state().reports.get(0).uid, server.state().reports.get(0).message));
	}
}
