/*
 * Runs the hunt screens against the fake server as Aina, with a fixed GPS fix set before each
 * test. Fragments are located by a breadth-wise walk over the activity's fragment manager and
 * every child manager, for a resumed, user-visible instance of the asked type. await polls until
 * such a fragment also has a view. List contents are read by binding every adapter position into a
 * fresh view holder, so rows off the screen count too. Map contents are read through the GoogleMap
 * markers. Dialog fragments are looked up by the tag their class reports, which is read from a
 * throwaway instance.
 */
package com.zensaren.stica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.zensaren.stica.dialog.ConfirmRedeemFragmentDialog;
import com.zensaren.stica.dialog.InfoFragmentDialog;
import com.zensaren.stica.dialog.SticaDetailsFragmentDialog;
import com.zensaren.stica.fragment.album.PromoDetailsFragment;
import com.zensaren.stica.fragment.collections.CollectionsFragment;
import com.zensaren.stica.fragment.hunt.AllFragment;
import com.zensaren.stica.fragment.hunt.HuntFragment;
import com.zensaren.stica.fragment.hunt.NearbyFragment;
import com.zensaren.stica.fragment.outlets.OutletsFragment;
import com.zensaren.stica.fragment.outlets.StatesFragment;
import com.zensaren.stica.fragment.stica.SticaDetailsFragment;
import com.zensaren.stica.fragment.stica.SticasDetailsFragment;
import com.zensaren.stica.server.ServerState;
import com.zensaren.stica.utils.LocationManager;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The hunt nearby and by category, promo details and redeem, the outlets by state. */
public class HuntTest extends AppRun {

	@Before
	public void standInTheCity() throws Exception {
		// ButterKnife's clicks wait for a re-enabling post, which a test that ended may have left unrun.
		java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		// The field is static, so there is no instance to pass and the target is null.
		enabled.set(null, true);
		// The app keeps its location client for the process; this run's client is made anew.
		LocationManager.createInstance(context, true);
		Location here = new Location(android.location.LocationManager.GPS_PROVIDER);
		here.setLatitude(3.1500);
		here.setLongitude(101.7110);
		// The fix is stamped with the current time, so it is as recent as the run itself.
		here.setTime(System.currentTimeMillis());
		shadowOf((android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T find(MainActivity main, Class<T> type) {
		// The list is copied because it grows inside the loop.
		List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
		// size() is reread on each pass. Appended child fragments are therefore visited after the
		// current level, which makes the walk breadth-first.
		for (int i = 0; i < all.size(); i++) {
			Fragment f = all.get(i);
			// The support library's fragment list can hold null slots for removed fragments.
			if (f == null) continue;
			// Of a pager's pages, the one shown.
			if (type.isInstance(f) && f.isResumed() && f.getUserVisibleHint()) return (T) f;
			// The child manager is read only for a fragment that has a host. That manager's list
			// may itself be null, so it is checked before being appended.
			if (f.getHost() != null && f.getChildFragmentManager().getFragments() != null) all.addAll(f.getChildFragmentManager().getFragments());
		}
		return null;
	}

	private <T extends Fragment> T await(MainActivity main, Class<T> type) {
		// Requires both the fragment and its view, since callers read views at once. A second
		// lookup then returns the same shown fragment.
		until(type.getSimpleName(), () -> find(main, type) != null && find(main, type).getView() != null);
		return find(main, type);
	}

	/** The promo titles of a list, each as its row shows it. */
	private static List<String> titles(RecyclerView list) {
		RecyclerView.Adapter adapter = list.getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			// Each position gets its own holder, independent of the RecyclerView's layout, so
			// every item is read, whether or not it is on the screen.
			RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
			adapter.bindViewHolder(row, i);
			// The raw text is read, so markup such as <b> stays as written, as the expected titles
			// below show.
			titles.add(((TextView) row.itemView.findViewById(R.id.title_text)).getText().toString());
		}
		return titles;
	}

	private static List<String> markers(GoogleMap map) {
		List<String> titles = new ArrayList<>();
		// Markers appear in the order the map reports them. The assertions rely on that order
		// matching the list.
		for (Marker marker : map.getMarkers()) titles.add(marker.getTitle());
		return titles;
	}

	private static Fragment dialog(MainActivity main, String tag) {
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static TextView text(Fragment fragment, int id) {
		return (TextView) fragment.getView().findViewById(id);
	}

	@Test
	public void nearbyListsClustersAndFiltersThePromosAroundTheUser() {
		// One more promo in the city, on a stica Aina has: more than one pin holds when zoomed out.
		ServerState.Promo teh = new ServerState.Promo();
		teh.promoItemId = "505";
		teh.title = "Teh tarik set";
		teh.merchantUid = "m1";
		teh.categoryTid = "21";
		teh.nid = "102";
		teh.redeemType = "coin";
		teh.coinsNeeded = 30;
		teh.lat = 3.1186;
		teh.lon = 101.6216;
		server.state().promos.add(teh);

		MainActivity main = login("aina@example.com");
		menu(main, 1);
		NearbyFragment nearby = await(main, NearbyFragment.class);
		RecyclerView list = (RecyclerView) nearby.getView().findViewById(R.id.recycler_view);
		until("the nearby promos", () -> list.getAdapter().getItemCount() > 0);
		assertEquals(Arrays.asList("Free <b>kopi</b>", "10% off satay", "Teh tarik set", "Stica tote bag", "Free cendol"), titles(list));

		// The map is on the user at zoom 6: the city's four promos and Penang's are pins of their own.
		GoogleMap map = ((MapView) nearby.getView().findViewById(R.id.gm)).getMap();
		// The camera starts on the user at zoom 6, and each of the five promos has its own pin.
		assertEquals(6, map.getCameraPosition().zoom, 0);
		assertEquals(5, map.getMarkers().size());
		// Each click lowers the zoom by one level, from 6 to 5 to 4.
		click(nearby.getView().findViewById(R.id.zoomout_button));
		until("zoom 5", () -> map.getCameraPosition().zoom == 5);
		click(nearby.getView().findViewById(R.id.zoomout_button));
		until("zoom 4", () -> map.getCameraPosition().zoom == 4);
		// At zoom 4 they are one cluster, and a tap on it zooms in until they part.
		assertEquals(1, map.getMarkers().size());
		// A cluster marker carries no title.
		assertNull(map.getMarkers().get(0).getTitle());
		map.performMarkerClick(map.getMarkers().get(0));
		// Tapping the cluster zooms in until the pins separate again, giving back all five
		// markers.
		assertEquals(5, map.getMarkers().size());

		shadowOf(main).clickMenuItem(R.id.menu_collected);
		// Collected filters to promos on sticas Aina holds. The map markers follow the same
		// filter.
		assertEquals(Arrays.asList("Free <b>kopi</b>", "Teh tarik set", "Stica tote bag"), titles(list));
		assertEquals(Arrays.asList("Free <b>kopi</b>", "Teh tarik set", "Stica tote bag"), markers(map));
		shadowOf(main).clickMenuItem(R.id.menu_uncollected);
		assertEquals(Arrays.asList("10% off satay", "Free cendol"), titles(list));
		assertEquals(Arrays.asList("10% off satay", "Free cendol"), markers(map));
		shadowOf(main).clickMenuItem(R.id.menu_all);
		// All restores every one of the five promos.
		assertEquals(5, titles(list).size());

		// A promo of a stica Aina has opens the stica among its album's (any other: the all tab's test).
		shownRow(list, 0).performClick();
		await(main, SticasDetailsFragment.class);
		until("the stica", () -> texts(main).contains("Nasi Lemak"));
	}

	@Test
	public void allTabNarrowsByCategoryAndName() {
		MainActivity main = login("aina@example.com");
		menu(main, 1);
		tab(await(main, HuntFragment.class), "All");
		View all = await(main, AllFragment.class).getView();
		TextView category = (TextView) all.findViewById(R.id.category_name);
		RecyclerView categories = (RecyclerView) all.findViewById(R.id.category_list);
		RecyclerView list = (RecyclerView) all.findViewById(R.id.merchant_list);
		// The server's categories, "All" first.
		until("the first category", () -> "All".equals(category.getText().toString()) && list.getAdapter().getItemCount() == 4);
		assertEquals(Arrays.asList("Free <b>kopi</b>", "10% off satay", "Stica tote bag", "Free cendol"), titles(list));

		// A swipe of two categories and a bit: the list snaps to the second one on.
		categories.smoothScrollBy(2 * 96 + 30, 0);
		until("Food & Drinks", () -> "Food & Drinks".equals(category.getText().toString()) && list.getAdapter().getItemCount() == 3);
		// The condition never holds, so this only lets the snap animation finish. The assertions
		// after it prove the category stays put.
		until("settle", () -> false, 2000);
		assertEquals("Food & Drinks", category.getText().toString());
		assertEquals(Arrays.asList("Free <b>kopi</b>", "10% off satay", "Free cendol"), titles(list));

		MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
		search.expandActionView();
		((SearchView) search.getActionView()).setQuery("satay", true);
		until("the satay house's promos", () -> titles(list).equals(Arrays.asList("10% off satay", "Free cendol")));
		// A name no merchant has: the empty list says so.
		((SearchView) search.getActionView()).setQuery("durian", true);
		until("no promos", () -> titles(list).isEmpty() && texts(main).contains("No promos found."));
		// Closing the search clears it.
		search.collapseActionView();
		// Collapsing the search brings back the three Food & Drinks promos.
		until("the category's promos", () -> titles(list).size() == 3);

		// A promo of a stica Aina lacks opens the stica's promo, which opens the promo's details.
		shownRow(list, 1).performClick();
		// The tag is read from a fresh instance, because the shown dialog is found only through
		// that tag.
		String tag = new SticaDetailsFragmentDialog().getDialogTag();
		until("the stica's promo", () -> dialog(main, tag) != null && dialog(main, tag).getView() != null);
		// Touches the dialog's promo row, which leads to the promo details.
		dialog(main, tag).getView().findViewById(R.id.frag_stica_details_layout_promos).findViewById(R.id.main_layout).performClick();
		await(main, PromoDetailsFragment.class);
		until("the promo's details", () -> texts(main).contains("10% off your satay order."));
	}

	@Test
	public void aPromoWithoutASticaCountsAsUncollected() {
		// Promo 506 has no nid set, so it belongs to no stica. It is placed at the user's own fix.
		ServerState.Promo card = new ServerState.Promo();
		card.promoItemId = "506";
		card.title = "Gift card";
		card.merchantUid = "m1";
		card.categoryTid = "22";
		card.redeemType = "coin";
		card.lat = 3.1500;
		card.lon = 101.7110;
		server.state().promos.add(card);

		MainActivity main = login("aina@example.com");
		menu(main, 1);
		RecyclerView nearby = (RecyclerView) await(main, NearbyFragment.class).getView().findViewById(R.id.recycler_view);
		// Five promos: the seeded four plus the gift card.
		until("the nearby promos", () -> nearby.getAdapter().getItemCount() == 5);
		shadowOf(main).clickMenuItem(R.id.menu_uncollected);
		// With no stica behind it, the gift card is listed among the uncollected promos.
		assertEquals(Arrays.asList("Gift card", "10% off satay", "Free cendol"), titles(nearby));
		tab(await(main, HuntFragment.class), "All");
		RecyclerView all = (RecyclerView) await(main, AllFragment.class).getView().findViewById(R.id.merchant_list);
		// The All tab applies the same rule.
		until("the all tab's promos", () -> titles(all).equals(Arrays.asList("Gift card", "10% off satay", "Free cendol")));
	}

	@Test
	public void noCategoriesLeaveTheAllTabEmpty() {
		// The server answers with no categories at all.
		server.state().categories.clear();
		MainActivity main = login("aina@example.com");
		menu(main, 1);
		tab(await(main, HuntFragment.class), "All");
		View all = await(main, AllFragment.class).getView();
		// The condition never holds, so this lets any late loading finish before the empty
		// adapters are checked.
		until("settle", () -> false, 2000);
		assertEquals(0, ((RecyclerView) all.findViewById(R.id.category_list)).getAdapter().getItemCount());
		assertEquals(0, ((RecyclerView) all.findViewById(R.id.merchant_list)).getAdapter().getItemCount());
	}

	/** The shown stica page's first promo row, scrolled into view. */
	private View firstPromoRow(MainActivity main) {
		until("the stica's promos", () -> find(main, SticaDetailsFragment.class) != null
				&& ((ListView) find(main, SticaDetailsFragment.class).getView().findViewById(R.id.stica_page_promo_list)).getCount() > 1);
		ListView promos = (ListView) find(main, SticaDetailsFragment.class).getView().findViewById(R.id.stica_page_promo_list);
		// The first promo's position equals the header count.
		int row = promos.getHeaderViewsCount();
		promos.setSelection(row);
		until("the promo row", () -> promos.getFirstVisiblePosition() <= row && promos.getLastVisiblePosition() >= row);
		// ListView children cover only the visible rows. For example, with one header and the
		// first visible position at 0, the child index is 1.
		return promos.getChildAt(row - promos.getFirstVisiblePosition());
	}

	/** Opens the hunt and the promo of that row of the nearby list, through the stica's promo for a stica Aina lacks. */
	private PromoDetailsFragment promoFromNearby(MainActivity main, int row) {
		menu(main, 1);
		RecyclerView list = (RecyclerView) await(main, NearbyFragment.class).getView().findViewById(R.id.recycler_view);
		// The seeded fixture holds four nearby promos.
		until("the nearby promos", () -> list.getAdapter().getItemCount() == 4);
		shownRow(list, row).performClick();
		String tag = new SticaDetailsFragmentDialog().getDialogTag();
		until("the stica's promo", () -> dialog(main, tag) != null && dialog(main, tag).getView() != null);
		dialog(main, tag).getView().findViewById(R.id.frag_stica_details_layout_promos).findViewById(R.id.main_layout).performClick();
		PromoDetailsFragment details = await(main, PromoDetailsFragment.class);
		// A non-empty description shows that the promo details have loaded.
		until("the promo's details", () -> text(details, R.id.promo_description_text).length() > 0);
		return details;
	}

	@Test
	public void coinRedeemIsConfirmedWithTheBalanceAndTheShortfallShows() {
		MainActivity main = login("aina@example.com");
		menu(main, 1);
		RecyclerView list = (RecyclerView) await(main, NearbyFragment.class).getView().findViewById(R.id.recycler_view);
		until("the nearby promos", () -> list.getAdapter().getItemCount() == 4);
		// Aina has the Nasi Lemak: its page lists its promo "Free kopi", 50 coins.
		shownRow(list, 0).performClick();
		View promo = firstPromoRow(main);
		assertEquals("Free kopi", ((TextView) promo.findViewById(R.id.title_text)).getText().toString());
		promo.findViewById(R.id.main_layout).performClick();
		PromoDetailsFragment details = await(main, PromoDetailsFragment.class);
		until("the redeem button", () -> details.getView().findViewById(R.id.radeem_now_button).isShown());
		// Aina holds the stica, so the redeem button offers the coin price.
		assertEquals("Redeem for 50 coins", text(details, R.id.radeem_now_button).getText().toString());

		click(details.getView().findViewById(R.id.radeem_now_button));
		String confirmTag = new ConfirmRedeemFragmentDialog().getDialogTag();
		until("the confirmation", () -> dialog(main, confirmTag) != null && dialog(main, confirmTag).getView() != null);
		Fragment confirm = dialog(main, confirmTag);
		// 120 coins and the day's bonus of 5 at login.
		assertEquals("125", text(confirm, R.id.fragment_balance_textview).getText().toString());
		assertEquals("Redeem this promo for 50 coins?", text(confirm, R.id.fragment_general_message_textview).getText().toString());
		click(confirm.getView().findViewById(R.id.confirm_button));

		// Built only to read the tag that the redeem's answer dialog uses.
		String infoTag = InfoFragmentDialog.createDialogWithoutImage(null, "", "", null, "").getDialogTag();
		until("the redeem's answer", () -> dialog(main, infoTag) != null && dialog(main, infoTag).getView() != null);
		ServerState.User aina = server.state().user("u1");
		// 125 − 50 = 75 coins remain after the redeem.
		assertEquals(75, aina.coins);
		// The new wallet entry is the last one, for Aina and promo 501.
		ServerState.WalletItem added = server.state().wallet.get(server.state().wallet.size() - 1);
		assertEquals(Arrays.asList("u1", "501"), Arrays.asList(added.uid, added.promoItemId));
		// Closing the answer goes to the collections.
		click(dialog(main, infoTag).getView().findViewById(R.id.button));
		await(main, CollectionsFragment.class);
		// 200 coins for "Free cendol": 125 more are needed; 2 Satay for "10% off satay", which Aina lacks.
		PromoDetailsFragment cendol = promoFromNearby(main, 3);
		// 200 needed minus the 75 held gives 125 more.
		assertEquals("125 more coins needed", text(cendol, R.id.claim_redeem_text).getText().toString());
		// When coins fall short, the redeem button stays hidden.
		assertFalse(cendol.getView().findViewById(R.id.radeem_now_button).isShown());
		// The side menu's choice is made once it has closed: the collections show first.
		menu(main, 0);
		await(main, CollectionsFragment.class);
		PromoDetailsFragment satay = promoFromNearby(main, 1);
		assertEquals("2 more sticas needed", text(satay, R.id.claim_redeem_text).getText().toString());
	}

	@Test
	public void merchantOutletsByState() {
		MainActivity main = login("aina@example.com");
		menu(main, 1);
		RecyclerView list = (RecyclerView) await(main, NearbyFragment.class).getView().findViewById(R.id.recycler_view);
		until("the nearby promos", () -> list.getAdapter().getItemCount() == 4);
		// The Nasi Lemak's page: its promo is Kopi Corner's.
		shownRow(list, 0).performClick();
		firstPromoRow(main);
		// Opens the locations of the promo's merchant from the stica page.
		find(main, SticaDetailsFragment.class).getView().findViewById(R.id.stica_page_outlets).performClick();

		ListView states = (ListView) await(main, StatesFragment.class).getView().findViewById(R.id.list);
		// Three rows are visible: the Locations row and the two states.
		until("the states on the screen", () -> states.getChildCount() == 3);
		assertEquals(Arrays.asList("Kopi Corner", "Locations", "Kuala Lumpur", "Selangor"), texts(main).subList(0, 4));
		// Child and position 2 are the Selangor row, which sits third after the Locations row at
		// 0.
		states.performItemClick(states.getChildAt(2), 2, 2);

		ListView outlets = (ListView) await(main, OutletsFragment.class).getView().findViewById(R.id.list);
		// Three rows: the Selangor heading and its two outlets.
		until("the outlets on the screen", () -> outlets.getChildCount() == 3);
		// Each outlet shows its name, address, the Business hours label, and its hours.
		assertEquals(Arrays.asList("Kopi Corner", "Selangor",
				"Kopi Corner Shah Alam", "3 Persiaran Sukan, Shah Alam", "Business hours", "Daily: 8am - 9pm",
				"Kopi Corner Petaling Jaya", "8 Jalan SS2/24, Petaling Jaya", "Business hours", "Daily: 7am - 7pm"), texts(main));
	}
}
