/*
 * Shows hunt promos near the user both as clustered map markers and as a scrolling list laid over
 * the map. Setup asks LocationManager for a position and fetches the hunt for it; splitPromos
 * sorts the results into collected and uncollected lists, and the current HuntMode picks which
 * list refreshMarkers feeds to both the adapter and the cluster manager. The map and its cluster
 * manager are built only in onResume through initMap, so refreshMarkers always updates the list
 * but touches markers only once a map exists. Scrolling the list shifts the map layout up by the
 * same amount, and the fragment forwards its lifecycle calls to the MapView.
 */
package com.zensaren.stica.fragment.hunt;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.zensaren.stica.R;
import com.zensaren.stica.adapter.HuntPromoAdapter;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.Promo;
import com.zensaren.stica.api.request.model.Hunt;
import com.zensaren.stica.api.request.model.SticaAlbumDetails;
import com.zensaren.stica.api.response.HuntResponse;
import com.zensaren.stica.api.response.SticaAlbumDetailsResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.dialog.SticaDetailsFragmentDialog;
import com.zensaren.stica.dialog.SticaDetailsFragmentDialog.SticaDetailsFragmentDialogListener;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.album.PromoDetailsFragment;
import com.zensaren.stica.fragment.stica.SticaDetailsFragment;
import com.zensaren.stica.fragment.stica.SticasDetailsFragment;
import com.zensaren.stica.map.BoundsUtils;
import com.zensaren.stica.map.HuntPromoRenderer;
import com.zensaren.stica.map.HuntSticaItem;
import com.zensaren.stica.utils.LocationManager;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.ResizeAnimation;
import com.zensaren.stica.utils.mode.HuntMode;
import com.zensaren.stica.utils.mode.HuntModeChangeable;
import com.zensaren.stica.view.HeaderItemDecoration;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the details dialog's listener through onPromoSelected and takes mode changes from
 * outside through changeHuntMode.
 */
public class NearbyFragment extends PushNavigationFragment implements SticaDetailsFragmentDialogListener, HuntModeChangeable {
	@InjectView(R.id.gm)
	MapView mMapView;

	@InjectView(R.id.map_layout)
	RelativeLayout mMapLayout;
	@InjectView(R.id.main_layout)
	RelativeLayout mMainLayout;
	@InjectView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@InjectView(R.id.no_merchants_text)
	TextView mNoMerchantsText;

	/**
	 * Stays null until initMap gets a map, which is why refreshMarkers checks it before touching
	 * markers.
	 */
	private ClusterManager<HuntSticaItem> clusterManager;
	private HuntPromoAdapter promoAdapter;

	GoogleMap googleMap;

	/**
	 * splitPromos replaces all three lists together, so every promo in allPromos sits in exactly
	 * one of the other two.
	 */
	private ArrayList<Promo> allPromos = new ArrayList<Promo>();
	private ArrayList<Promo> collectedPromos = new ArrayList<Promo>();
	private ArrayList<Promo> uncollectedPromos = new ArrayList<Promo>();

	private HuntPromoRenderer promoRenderer;
	private HuntMode huntMode = HuntMode.ALL;

	/**
	 * Running sum of vertical scroll since the view was created; for example, scrolling down 120
	 * and then up 20 gives 100, and the map layout is moved to -100.
	 */
	int scrollOffset;
	/**
	 * Zero means the normal map height has not been captured yet; it is recorded on the first
	 * enlarge and used as the shrink target.
	 */
	private int mapExpandedHeight;




	public static NearbyFragment newInstance() {
		return new NearbyFragment();
	}

	@Override
	public PushNavigationFragmentDescription createDescription(Context context) {
		return new PushNavigationFragmentDescription(context.getString(R.string.fragment_title_hunt));
	}

	@Override
	public void setupView(View layout) {
		addLoaderView(layout);


		// The hunt is only fetched once a location arrives; until then the loader view stays up.
		LocationManager.getInstance().requestLocation(new LocationManager.OnLocationObtainedListenerAdapter() {
			@Override
			public void onLocationObtained(LatLng latLng) {
				super.onLocationObtained(latLng);

				fetchHunt(latLng.latitude, latLng.longitude);

			}
		});

	}

	final void fetchHunt(double latitude, double longitude) {
		// Only latitude and longitude are sent; the other four request fields are left null.
		ZensaRenStica.getApiService().getHunt(new Hunt(latitude, longitude, null, null, null, null), new RetrofitableCallback(this) {
			public void onHuntLoaded(HuntResponse huntResponse, Response response) {

				// A null response or null results keeps the current lists and markers, but the
				// loader is still stopped.
				if(huntResponse != null && huntResponse.results != null) {
					splitPromos(huntResponse.results);
					refreshMarkers();
				}

				stopLoading();
			}

			@Override
			public boolean onFailure(RetrofitError error) {
				return false;
			}

			@Override
			public void onSuccess(Object result, Response response) {
				onHuntLoaded((HuntResponse) result, response);
			}

		});

	}

	private void splitPromos(ArrayList<Promo> newAllPromos) {
		// A null list becomes empty; for example, promos whose stica has ownedCount 2, whose stica
		// is null, and whose stica has obtainClick set give two collected and one uncollected.
		allPromos = newAllPromos == null ? new ArrayList<Promo>() : newAllPromos;
		collectedPromos = new ArrayList<Promo>();
		uncollectedPromos = new ArrayList<Promo>();

		for (Promo promo : allPromos) {
			// A promo counts as collected when at least one is owned or it was obtained by a
			// click; one without a stica is uncollected. The list tap handler uses the same test.
			if(promo.stica != null && (promo.stica.ownedCount > 0 || promo.stica.obtainClick)) {
				collectedPromos.add(promo);
			} else {
				uncollectedPromos.add(promo);
			}
		}
	}

	/**
	 * Called from the details dialog; the details screen gets both the promo and its stica.
	 */
	@Override
	public void onPromoSelected(Promo promo) {
		pushFragment(PromoDetailsFragment.newInstance(promo, promo.stica));
	}

	private void onMarkerPromoClicked(Promo promo) {
		// Marker taps are consumed without further action.
	}

	void refreshMarkers() {

		ArrayList<Promo> promos = null;

		// Defaults to ALL, so before any mode change every fetched promo is shown.
		switch(huntMode) {
			case UNCOLLECTED:
				promos = uncollectedPromos;
				break;
			case COLLECTED:
				promos = collectedPromos;
				break;
			case ALL:
				promos = allPromos;
				break;
			default:
				break;
		}

		// The list and the empty-state text are updated before the map check, so they stay correct
		// even when no map could be created.
		promoAdapter.setPromos(promos);
		mNoMerchantsText.setVisibility(promos.size() == 0 ? View.VISIBLE : View.GONE);

		// No map, no markers: the cluster manager comes with the map (initMap).
		if(clusterManager == null) {
			return;
		}
		// Markers are rebuilt from scratch: old items are cleared, one HuntSticaItem is added per
		// promo, and cluster() redraws them.
		clusterManager.clearItems();
		for (Promo promo : promos) {
			HuntSticaItem sticaItem = new HuntSticaItem(promo);
			clusterManager.addItem(sticaItem);
		}

		clusterManager.cluster();
	}

	private void initMap() {
		// Runs on every resume but builds the map only once; if getMap returns null, setup is
		// tried again on the next resume.
		if(googleMap == null) {

			try {
				// A failure here is only printed; getMap is still attempted afterwards.
				MapsInitializer.initialize(getActivity().getApplicationContext());
			} catch(Exception e) {
				e.printStackTrace();
			}

			googleMap = mMapView.getMap();

			if(googleMap != null) {
				googleMap.getUiSettings().setZoomControlsEnabled(false);
				googleMap.getUiSettings().setMyLocationButtonEnabled(false);
				googleMap.getUiSettings().setTiltGesturesEnabled(false);
				googleMap.getUiSettings().setRotateGesturesEnabled(false);
				googleMap.setOnMapLongClickListener(null);
				googleMap.setMyLocationEnabled(true);

				LocationManager.getInstance().requestLocation(new LocationManager.OnLocationObtainedListenerAdapter() {
					@Override
					public void onLocationObtained(LatLng latLng) {
						super.onLocationObtained(latLng);
						// Centers on the user at zoom level 6 once a location is known.
						googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 6));
					}
				});

				clusterManager = new ClusterManager<HuntSticaItem>(getAppContext(), googleMap);
				promoRenderer = new HuntPromoRenderer(getAppContext(), googleMap, clusterManager);


				// The cluster manager handles camera changes, so it reclusters as the user zooms,
				// and marker taps, which it routes to the cluster and item listeners below.
				googleMap.setOnCameraChangeListener(clusterManager);
				googleMap.setOnMarkerClickListener(clusterManager);

				clusterManager.setRenderer(promoRenderer);
				clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<HuntSticaItem>() {
					@Override
					public boolean onClusterClick(Cluster<HuntSticaItem> cluster) {

						// Zooms to the smallest bounds holding every item in the tapped cluster,
						// with no padding; returning true consumes the tap.
						ArrayList<LatLng> latLngs = new ArrayList<LatLng>();

						for (HuntSticaItem huntSticaItem : cluster.getItems()) {
							latLngs.add(huntSticaItem.getPosition());
						}

						LatLngBounds bounds = BoundsUtils.createBounds(latLngs);

						if(googleMap != null) {
							googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
						}

						return true;
					}
				});



				clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<HuntSticaItem>() {
					@Override
					public boolean onClusterItemClick(HuntSticaItem huntSticaItem) {

						if(huntSticaItem.promo != null) {
							onMarkerPromoClicked(huntSticaItem.promo);
						}

						// Returning true consumes the tap, so the map does not run its own marker
						// behavior.
						return true;
					}
				});

			}
		}
	}

	@Override
	public void changeHuntMode(HuntMode huntMode) {
		this.huntMode = huntMode;
		refreshMarkers();
	}

	@OnClick(R.id.enlarge_button)
	void enlargeClicked(View v) {
		// The button's selected state doubles as the toggle: selected means enlarged.
		v.setSelected(!v.isSelected());
		resizeMap(v.isSelected());
	}

	@OnClick(R.id.zoomout_button)
	void zoomoutClicked(View v) {
		if(googleMap != null) {
			// Keeps the current camera target and zooms out by one level, for example from 12 to
			// 11.
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude),
					googleMap.getCameraPosition().zoom - 1));
		}
	}

	private void resizeMap(boolean enlarge) {
		// Captured only on the first enlarge, so later toggles always return to the original
		// height; for example, with a 300 px map and a 1000 px main layout, enlarging targets 1000
		// and shrinking targets 300.
		if(mapExpandedHeight == 0 && enlarge) {
			mapExpandedHeight = mMapLayout.getHeight();
		}

		if(enlarge)
			new ResizeAnimation(mMapLayout, mMapView.getWidth(), mMapView.getHeight(), mMapView.getWidth(), mMainLayout.getHeight());
		else
			new ResizeAnimation(mMapLayout, mMapView.getWidth(), mMapView.getHeight(), mMapView.getWidth(), mapExpandedHeight);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.nearby_menu, menu);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root view's layout params come from the fragment
		// container.
		View layout = inflater.inflate(R.layout.fragment_hunt_nearby, null);

		ButterKnife.inject(this, layout);

		promoAdapter = new HuntPromoAdapter(getActivity().getApplicationContext(), new HuntPromoAdapter.OnHuntPromoClickedListener() {
			@Override
			public void onPromoClicked(final Promo promo) {

				// Promos without a stica ignore taps; collected ones open the album pager, and the
				// rest show the details dialog.
				if(promo.stica != null) {

					if(promo.stica.ownedCount > 0 || promo.stica.obtainClick) {
						addLoaderView(null);
						// Requests the album identified by the stica's albumTid so the pager can
						// show the whole album.
						ZensaRenStica.getApiService().getSticaAlbumDetails(new SticaAlbumDetails(promo.stica.albumTid, 0, 0, 0, 1),
								new RetrofitableCallback(NearbyFragment.this) {

									public void onAlbumDetailsLoaded(SticaAlbumDetailsResponse sticaAlbumDetailsResponse, Response response) {
										// Uses the last index whose stica equals the tapped one,
										// or 0 if none match; for album sticas a, b, c with the
										// promo holding b, the pager opens at 1.
										int position = 0;

										for(int i = 0; i < sticaAlbumDetailsResponse.sticas.size(); i++) {
											if(sticaAlbumDetailsResponse.sticas.get(i).equals(promo.stica)) {
												position = i;
											}
										}

										stopLoading();
										pushFragment(SticasDetailsFragment.newInstance(sticaAlbumDetailsResponse.sticas, position, SticaDetailsFragment.Mode.FROM_HUNT));
									}

									@Override
									public boolean onFailure(RetrofitError error) {
										return false;
									}

									@Override
									public void onSuccess(Object result, Response response) {
										onAlbumDetailsLoaded((SticaAlbumDetailsResponse) result, response);
									}

								});
					} else {
						showDialog(SticaDetailsFragmentDialog.newInstance(promo));
					}
				}


			}
		});

		mRecyclerView.setAdapter(promoAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
		// A new view's list starts at its top.
		scrollOffset = 0;
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				scrollOffset += dy;
				// Moving the map up by the scrolled amount makes the list appear to slide over it.
				mMapLayout.setTranslationY(-scrollOffset);
			}
		});

		// MapView requires its host's lifecycle calls to be forwarded, including onCreate,
		// onResume, onPause and onDestroy.
		mMapView.onCreate(savedInstanceState);
		mMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Height is zero until the first layout pass; the listener waits for a positive
				// height and then removes itself, so the header decoration is added once. Older
				// platforms only have the deprecated removal method.
				int height = mMapView.getHeight();
				if(height > 0) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						mMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						mMapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					// The decoration is given the map's height and placed first among the list's
					// decorations.
					mRecyclerView.addItemDecoration(new HeaderItemDecoration(height), 0);
				}
			}
		});

		return layout;
	}



	@Override
	public void onPause() {
		super.onPause();
		// MapView must be paused along with its host.
		mMapView.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The map view goes away with the fragment's view, so it is destroyed here rather than in
		// onDestroy.
		mMapView.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();

		// Map setup happens after the MapView has resumed.
		initMap();
	}
}
