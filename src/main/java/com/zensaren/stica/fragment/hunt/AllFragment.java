/*
 * Shows a horizontal, snapping strip of merchant categories above a vertical list of promos for
 * the snapped category near the user's location. setupView asks for the location, then
 * loadCategories fills the strip. After layout it scrolls to the adapter's start position and
 * posts ItemSnappedEvent, and onEvent turns that into selectedCategory and a loadHunt request.
 * loadHunt splits each response into all, collected and uncollected lists, and showPromosForMode
 * picks one by mode. The search menu and resetQuery change query and reload. location,
 * selectedCategory, query and mode are the shared state every reload reads.
 */
package com.zensaren.stica.fragment.hunt;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.maps.model.LatLng;
import com.zensaren.stica.R;
import com.zensaren.stica.adapter.HuntCategoryAdapter;
import com.zensaren.stica.adapter.HuntPromoAdapter;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.MerchantCategory;
import com.zensaren.stica.api.model.Promo;
import com.zensaren.stica.api.request.model.Hunt;
import com.zensaren.stica.api.request.model.SticaAlbumDetails;
import com.zensaren.stica.api.response.HuntResponse;
import com.zensaren.stica.api.response.SticaAlbumDetailsResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.dialog.SticaDetailsFragmentDialog;
import com.zensaren.stica.dialog.SticaDetailsFragmentDialog.SticaDetailsFragmentDialogListener;
import com.zensaren.stica.event.AdjustMenuBadgeVisibilityEvent;
import com.zensaren.stica.event.ItemSnappedEvent;
import com.zensaren.stica.event.RecyclerDraggedEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.album.PromoDetailsFragment;
import com.zensaren.stica.fragment.stica.SticaDetailsFragment;
import com.zensaren.stica.fragment.stica.SticasDetailsFragment;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.LocationManager;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.TextUtils;
import com.zensaren.stica.utils.TypefaceManager;
import com.zensaren.stica.utils.mode.HuntMode;
import com.zensaren.stica.utils.mode.HuntModeChangeable;
import com.zensaren.stica.view.HeaderItemDecoration;
import com.zensaren.stica.view.recyclerview.ScrollingSpeedControllingLinearLayoutManager;
import com.zensaren.stica.view.recyclerview.SnappingOnScrollListener;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AllFragment extends PushNavigationFragment
		implements SticaDetailsFragmentDialogListener, HuntModeChangeable {

	private static final String TAG = AllFragment.class.getSimpleName();

	/**
	 * These fields are set by ButterKnife.inject in onCreateView and nulled by ButterKnife.reset
	 * in onDestroyView, so they are only usable between those calls.
	 */
	@InjectView(R.id.promo_holder_header) LinearLayout mHeaderLayout;
	@InjectView(R.id.category_list) RecyclerView mCategoriesRecycler;
	@InjectView(R.id.merchant_list) RecyclerView mMerchantsRecycler;
	@InjectView(R.id.category_name) TextView mCategoryTitleText;
	@InjectView(R.id.no_merchant_text) TextView mNoMerchantsText;

	/**
	 * Besides feeding the category strip, this adapter is registered on the event bus for as long
	 * as the view lives.
	 */
	HuntCategoryAdapter categoryAdapter;
	private HuntPromoAdapter merchantAdapter;
	ScrollingSpeedControllingLinearLayoutManager categoriesLayoutManager;
	SnappingOnScrollListener categoriesSnapListener;

	/**
	 * Stays null until the first ItemSnappedEvent names a category; until then loadHunt sends
	 * nothing.
	 */
	MerchantCategory selectedCategory;

	/**
	 * allPromos is the latest response; the two lists after it are its partition, rebuilt together
	 * by partitionPromos.
	 */
	private ArrayList<Promo> allPromos = new ArrayList<>();
	private ArrayList<Promo> collectedPromos = new ArrayList<>();
	private ArrayList<Promo> uncollectedPromos = new ArrayList<>();

	private HuntMode mode = HuntMode.ALL;

	private MenuItem searchMenuItem;
	/**
	 * Sent with every hunt request: empty at first, the submitted text after a search, and null
	 * once the search is cleared.
	 */
	String query = "";

	/**
	 * Filled by the location callback in setupView; loadHunt does nothing while it is null.
	 */
	LatLng location;

	public static AllFragment newInstance() {
		AllFragment fragment = new AllFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);

		return fragment;
	}

	private ArrayList<MerchantCategory> moveAllCategoryToFront(ArrayList<MerchantCategory> categories) {
		// Rotates entries from the front to the back until one whose tid or name matches "all"
		// (ignoring case) leads, keeping the rest in cyclic order. A list with no such entry goes
		// round once and keeps its order; an empty list is left as it is.
		int left = categories.size();
		// Example: [Food, All, Drinks] moves Food to the back once, giving [All, Drinks, Food],
		// and the loop stops because All now leads.
		while (left-- > 0 && categories.get(0).tid.compareToIgnoreCase("all") != 0 && categories.get(0).name.compareToIgnoreCase("all") != 0) {
			categories.add(categories.remove(0));
		}

		return categories;
	}

	private void styleSearchView(SearchView searchView) {
		searchView.setSubmitButtonEnabled(false);
		searchView.setQueryHint(getString(R.string.search_promo));

		// These ids point at SearchView's inner views; if a lookup misses or a cast fails, the
		// exception is logged and the hint and submit settings made above still apply.
		try {
			EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
			View searchPlate = searchView.findViewById(R.id.search_edit_frame);
			View searchHint = searchView.findViewById(R.id.search_plate);
			ImageView searchCloseIcon = (ImageView) searchView.findViewById(R.id.search_close_btn);

			editText.setHint(R.string.search_promo);
			editText.setBackgroundColor(getAppContext().getResources().getColor(R.color.white));
			searchPlate.setBackgroundColor(getAppContext().getResources().getColor(R.color.white));
			searchHint.setBackgroundColor(getAppContext().getResources().getColor(R.color.white));
			searchCloseIcon.setImageResource(R.drawable.content_clear);
		} catch (Exception e) {
			Log.e("SEARCH_VIEW", "SOMETHING WENT WRONG WITH SearchView " + e.getMessage());
		}
	}

	private void setupSearchMenu(Menu menu) {
		searchMenuItem = menu.findItem(R.id.action_search);

		// Expanding and collapsing post AdjustMenuBadgeVisibilityEvent with opposite flags.
		// Returning true lets the item actually expand or collapse.
		MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				EventBusManager.defaultBus.post(new AdjustMenuBadgeVisibilityEvent(true, false));

				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// A reload happens only if a search was in effect. Setting query to null makes the
				// next hunt request carry no search text.
				if (TextUtils.isNotEmpty(query)) {
					query = null;
					loadHunt();
				}

				EventBusManager.defaultBus.post(new AdjustMenuBadgeVisibilityEvent(false, true));

				return true;
			}
		});

		SearchView searchView = (SearchView) searchMenuItem.getActionView();
		styleSearchView(searchView);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String newText) {
				// Only a submit starts a request. Returning false leaves SearchView to carry out
				// its default submit handling.
				query = newText;
				loadHunt();

				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Typing alone never reloads.
				return false;
			}
		});
	}

	private void partitionPromos(ArrayList<Promo> promos) {
		// A null result becomes an empty list, so showPromosForMode shows the no-merchant text
		// rather than old promos.
		allPromos = promos == null ? new ArrayList<Promo>() : promos;
		collectedPromos = new ArrayList<>();
		uncollectedPromos = new ArrayList<>();

		for (Promo promo : allPromos) {
			// Same rule as the click handler: a promo counts as collected once any copy is owned
			// or it was obtained by click; one without a stica is uncollected. The lists are
			// rebuilt each time, so a mode switch needs no reload.
			if (promo.stica != null && (promo.stica.ownedCount > 0 || promo.stica.obtainClick)) {
				collectedPromos.add(promo);
			} else {
				uncollectedPromos.add(promo);
			}
		}
	}

	@Override
	public PushNavigationFragmentDescription createDescription(Context context) {
		return new PushNavigationFragmentDescription(context.getString(R.string.hunt));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_hunt_all, container, false);
		// Binding must come before initViews, which touches the views. categoryAdapter can only be
		// registered after initViews creates it.
		ButterKnife.inject(this, rootView);

		EventBusManager.defaultBus.register(this);

		initViews();

		EventBusManager.defaultBus.register(categoryAdapter);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The views are released and both subscribers are removed, so later bus events cannot
		// reach nulled views.
		ButterKnife.reset(this);

		EventBusManager.defaultBus.unregister(this);

		if (categoryAdapter != null) {
			EventBusManager.defaultBus.unregister(categoryAdapter);
		}
	}

	// MARK: Setup methods

	private void initViews() {
		setupCategories();
		setupMerchants();

		mCategoryTitleText.setTypeface(TypefaceManager.tertiaryTypeface);
	}

	private void setupCategories() {
		// categoriesSnapListener is kept in a field because loadCategories later asks it for the
		// snap offset.
		categoriesLayoutManager = new ScrollingSpeedControllingLinearLayoutManager(getAppContext(), ScrollingSpeedControllingLinearLayoutManager.Speed.MEDIUM);
		categoriesLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		categoriesSnapListener = new SnappingOnScrollListener();
		categoryAdapter = new HuntCategoryAdapter(getAppContext());

		mCategoriesRecycler.setAdapter(categoryAdapter);
		mCategoriesRecycler.setLayoutManager(categoriesLayoutManager);
		mCategoriesRecycler.setOnScrollListener(categoriesSnapListener);
	}

	private void setupMerchants() {
		// A promo without a stica ignores clicks. A collected one, by the same rule as
		// partitionPromos, loads its album and opens a pager, and an uncollected one opens a
		// details dialog.
		merchantAdapter = new HuntPromoAdapter(getActivity().getApplicationContext(), new HuntPromoAdapter.OnHuntPromoClickedListener() {
			@Override
			public void onPromoClicked(final Promo promo) {
				if (promo.stica != null) {
					if (promo.stica.ownedCount > 0 || promo.stica.obtainClick) {
						addLoaderView(null);
						ZensaRenStica.getApiService().getSticaAlbumDetails(new SticaAlbumDetails(promo.stica.albumTid, 0, 0, 0, 1), new RetrofitableCallback<SticaAlbumDetailsResponse>(AllFragment.this) {
							@Override
							public void onSuccess(SticaAlbumDetailsResponse response, Response res) {
								int index = 0;

								// Keeps the last stica equal to the clicked one, or 0 when none
								// match. For example, with sticas [a, b, c] and promo.stica equal
								// to b, the pager opens at 1.
								for (int i = 0; i < response.sticas.size(); i++) {
									if (response.sticas.get(i).equals(promo.stica)) {
										index = i;
									}
								}

								stopLoading();
								pushFragment(SticasDetailsFragment.newInstance(response.sticas, index, SticaDetailsFragment.Mode.FROM_HUNT));
							}

							@Override
							public boolean onFailure(RetrofitError e) {
								return false;
							}
						});
					} else {
						showDialog(SticaDetailsFragmentDialog.newInstance(promo));
					}
				}
			}
		});

		mMerchantsRecycler.setAdapter(merchantAdapter);
		mMerchantsRecycler.setLayoutManager(new ScrollingSpeedControllingLinearLayoutManager(getAppContext(), ScrollingSpeedControllingLinearLayoutManager.Speed.FAST));
		mMerchantsRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
			// The offset sums every dy the list reports, so the header follows the total distance
			// scrolled. After 120 px down and 40 px up it sits 80 px above its place.
			public int scrollOffset;

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				scrollOffset += dy;
				mHeaderLayout.setTranslationY(-scrollOffset);
			}
		});

		// The header height is only known after layout. The listener stays until the height is
		// positive, then removes itself so the decoration is added just once, at index 0.
		mHeaderLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int height = mHeaderLayout.getHeight();

				if (height > 0) {
					// removeOnGlobalLayoutListener exists from API 16 on; older devices need the
					// older method name.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						mHeaderLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						mHeaderLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}

					mMerchantsRecycler.addItemDecoration(new HeaderItemDecoration(height), 0);
				}
			}
		});
	}

	// MARK: Loading methods

	final void loadCategories() {
		ZensaRenStica.getApiService().getMerchantCategories(new RetrofitableCallback<ArrayList<MerchantCategory>>(this) {
			@Override
			public void onSuccess(ArrayList<MerchantCategory> categoryResponse, Response response) {
				// This ends the loader that setupView started for the whole view.
				AllFragment.this.stopLoading();
				categoryAdapter.setCategories(moveAllCategoryToFront(categoryResponse));

				// Scrolling waits until the strip has a height, because the snap offset is read
				// from the laid-out recycler. The ItemSnappedEvent posted afterwards is what
				// selects the first category and triggers the first loadHunt.
				mCategoriesRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (mCategoriesRecycler.getHeight() > 0) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								mCategoriesRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							} else {
								mCategoriesRecycler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}

							categoriesLayoutManager.scrollToPositionWithOffset(categoryAdapter.startPosition, categoriesSnapListener.getSnapLeft(mCategoriesRecycler));
							EventBusManager.defaultBus.post(new ItemSnappedEvent(categoryAdapter.startPosition));
						}
					}
				});
			}

			@Override
			public boolean onFailure(RetrofitError e) {
				return false;
			}
		});
	}

	final void loadHunt() {
		// If we have location and category
		if (location != null && selectedCategory != null) {
			// The tid is captured so a late reply for a category the user has already left is
			// dropped. If Food is requested and the user snaps to Drinks before it returns, the
			// Food results are discarded.
			final String tid = selectedCategory.tid;

			addLoaderView(mMerchantsRecycler);
			// The request carries the location, the selected category's tid and the current query,
			// which may be empty, text or null.
			ZensaRenStica.getApiService().getHunt(new Hunt(location.latitude, location.longitude, null, null, selectedCategory.tid, query), new RetrofitableCallback<HuntResponse>(this) {
				@Override
				public void onSuccess(HuntResponse responseHunt, Response response) {
					if (responseHunt != null) {
						// Check whether current category was not changed
						if (selectedCategory.tid.equals(tid)) {
							partitionPromos(responseHunt.results);
							showPromosForMode();
						}
					}

					// The loader is stopped even when the reply is null or stale, so it cannot
					// stay on screen.
					AllFragment.this.stopLoading();
				}

				@Override
				public boolean onFailure(RetrofitError e) {
					return false;
				}
			});
		}
	}

	final void showPromosForMode() {
		ArrayList<Promo> promos = null;

		switch (mode) {
		case ALL:
			promos = allPromos;
			break;

		case COLLECTED:
			promos = collectedPromos;
			break;

		case UNCOLLECTED:
			promos = uncollectedPromos;
			break;
		}

		// An empty list shows the no-merchant text; any promo hides it.
		mNoMerchantsText.setVisibility(promos.size() > 0 ? View.GONE : View.VISIBLE);

		merchantAdapter.setPromos(promos);
	}

	// MARK: Fragment methods

	@Override
	public void setupView(View view) {
		// Nothing loads until a location arrives, since loadCategories is only called from this
		// callback.
		addLoaderView(view);

		LocationManager.getInstance().requestLocation(new LocationManager.OnLocationObtainedListenerAdapter() {
			@Override
			public void onLocationObtained(LatLng location) {
				super.onLocationObtained(location);

				AllFragment.this.location = location;
				AllFragment.this.loadCategories();
			}
		});
	}

	@Override
	public void onPromoSelected(Promo promo) {
		// The dialog reports a chosen promo here, and its details page is pushed together with its
		// stica.
		pushFragment(PromoDetailsFragment.newInstance(promo, promo.stica));
	}

	@Override
	public void changeHuntMode(HuntMode mode) {
		// A mode switch makes no request; it only redisplays lists already split from the last
		// response.
		this.mode = mode;
		showPromosForMode();
	}

	public void resetQuery() {
		// query starts as an empty string, which is not null, so the first call reloads even
		// without a search. Once query is null, further calls do nothing.
		if (query != null) {
			query = null;
			loadHunt();
		}
	}

	// MARK: Options menu

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// setupSearchMenu looks up action_search, so the hunt menu must be inflated first.
		inflater.inflate(R.menu.hunt, menu);

		setupSearchMenu(menu);
	}

	// MARK: Events

	public void onEvent(ItemSnappedEvent event) {
		// If the adapter returns no category for the snapped position, the selection and list stay
		// as they were.
		MerchantCategory category = categoryAdapter.getCategory(event.position);

		if (category != null) {
			selectedCategory = category;
			mCategoryTitleText.setText(selectedCategory.name);
			// Do this to not show again no merchant text while in loading state
			mNoMerchantsText.setVisibility(View.GONE);

			// Clearing here stops the previous category's promos from showing while the new
			// request runs.
			merchantAdapter.clearPromos();
			loadHunt();
		}
	}

	public void onEvent(RecyclerDraggedEvent event) {
		// Scrolling the list back to the top also slides the header back, since its translation
		// follows the accumulated scroll offset.
		mMerchantsRecycler.smoothScrollToPosition(0);
	}
}
