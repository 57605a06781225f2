/*
 * Lists the outlet locations of one merchant within one state. newInstance stores the merchant uid
 * and name and the state name. onCreateView binds the list, then adds a header with the state name
 * ahead of an empty OutletAdapter. setupView covers the list with the loader and requests the
 * locations by merchant uid and state name. A successful reply fills the adapter and stops the
 * loader. The merchant's name is the screen's title.
 */
package com.zensaren.stica.fragment.outlets;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.adapter.OutletAdapter;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.request.model.Location;
import com.zensaren.stica.api.request.model.LocationsByStateRequest;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.TypefaceManager;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The outlets of one merchant in one state, as picked on StatesFragment.
 */
public class OutletsFragment extends PushNavigationFragment {

	/**
	 * Argument keys. The state name is used both as the header text and in the request.
	 */
	static String KEY_MERCHANT_UID = "com.zensaren.stica.fragment.outlets.OutletsFragment.KEY_MERCHANT_UID";
	static String KEY_MERCHANT_NAME = "com.zensaren.stica.fragment.outlets.OutletsFragment.KEY_MERCHANT_NAME";
	static String KEY_STATE_NAME = "com.zensaren.stica.fragment.outlets.OutletsFragment.KEY_STATE_NAME";

	@InjectView(R.id.list)
	ListView mList;

	/**
	 * Starts empty; setLocations fills it when the request succeeds.
	 */
	OutletAdapter adapter;

	/**
	 * The photo is taken for symmetry with StatesFragment; this screen does not show it.
	 */
	public static OutletsFragment newInstance(String uid, String name, String photo, String stateName) {
		OutletsFragment fragment = new OutletsFragment();

		Bundle args = new Bundle();
		args.putString(KEY_MERCHANT_UID, uid);
		args.putString(KEY_MERCHANT_NAME, name);
		args.putString(KEY_STATE_NAME, stateName);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * The state's name heads the list; the header is added before the adapter, as a ListView needs.
	 */
	private void setupViews() {
		View headerView = View.inflate(getAppContext(), R.layout.row_location_header, null);
		TextView headerText = (TextView) headerView.findViewById(R.id.text);
		headerText.setTypeface(TypefaceManager.tertiaryTypeface);
		headerText.setText(getArguments().getString(KEY_STATE_NAME));
		// Added as not selectable, so the header takes no clicks. List positions are one more than
		// the adapter's because of it.
		mList.addHeaderView(headerView, null, false);

		adapter = new OutletAdapter(getActivity(), R.layout.list_row_outlet, new ArrayList<Location>());
		mList.setAdapter(adapter);
	}

	private void loadOutlets() {
		// The merchant uid and state name from newInstance select the locations.
		LocationsByStateRequest request = new LocationsByStateRequest(getArguments().getString(KEY_MERCHANT_UID),
				getArguments().getString(KEY_STATE_NAME));

		ZensaRenStica.getApiService().getMerchantLocationsByState(request, new RetrofitableCallback<List<Location>>(this) {
			@Override
			public boolean onFailure(RetrofitError error) {
				// Returning false leaves the error to RetrofitableCallback, as StatesFragment does.
				return false;
			}

			@Override
			public void onSuccess(List<Location> locations, Response response) {
				adapter.setLocations(locations);
				stopLoading();
			}
		});
	}

	@Override
	public PushNavigationFragmentDescription createDescription(Context context) {
		return new PushNavigationFragmentDescription(getArguments().getString(KEY_MERCHANT_NAME), true);
	}

	@Override
	public void setupView(View view) {
		// The loader is placed over the list, not over the root view passed in.
		addLoaderView(mList);

		loadOutlets();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_outlets, container, false);
		ButterKnife.inject(this, view);
		// Runs after inject, because setupViews needs mList already bound.
		setupViews();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls mList through the injector's reset.
		ButterKnife.reset(this);
	}
}
