/*
 * Shows a merchant's states as a list under a fixed header and opens the outlets of the state the
 * user taps. newInstance stores the merchant's uid, name and photo in the fragment arguments, and
 * every later step reads them back from there. onCreateView binds the views, adds the header and
 * sets an empty adapter. setupView then shows a loader and requests the states for the uid, and
 * the reply fills the adapter and ends the loader. A tap reads the arguments again and pushes an
 * outlets fragment for the chosen state.
 */
package com.zensaren.stica.fragment.outlets;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.adapter.StateAdapter;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.State;
import com.zensaren.stica.api.request.model.LocationStatesRequest;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.TypefaceManager;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class StatesFragment extends PushNavigationFragment {

    private static final String TAG = StatesFragment.class.getSimpleName();

    /**
     * Argument keys: newInstance writes all three, the click handler reads all three, loadStates
     * reads the uid and createDescription reads the name.
     */
    static String KEY_MERCHANT_UID = "com.zensaren.stica.fragment.outlets.OutletsByStateFragment.KEY_MERCHANT_UID";
    static String KEY_MERCHANT_NAME = "com.zensaren.stica.fragment.outlets.OutletsByStateFragment.KEY_MERCHANT_NAME";
    static String KEY_MERCHANT_PHOTO = "com.zensaren.stica.fragment.outlets.OutletsByStateFragment.KEY_MERCHANT_PHOTO";
    
    static class HeaderViewHolder {

        @InjectView(R.id.text)
        TextView mText;

        public HeaderViewHolder(View view) {
            ButterKnife.inject(this, view);
            mText.setTypeface(TypefaceManager.tertiaryTypeface);
        }
    }

    private HeaderViewHolder headerViewHolder;

    @InjectView(R.id.list)
    ListView mList;

    StateAdapter adapter;

    public static StatesFragment newInstance(String uid, String name, String photo) {
        StatesFragment fragment = new StatesFragment();

        Bundle args = new Bundle();
        args.putString(KEY_MERCHANT_UID, uid);
        args.putString(KEY_MERCHANT_NAME, name);
        args.putString(KEY_MERCHANT_PHOTO, photo);
        fragment.setArguments(args);

        return fragment;
    }

    private void setupViews() {
        // The header is added before the adapter is set, because ListView on older platform
        // releases rejects headers added after setAdapter.
        addHeader();
        setupAdapter();
    }

    private void addHeader() {
        View headerView = View.inflate(getAppContext(), R.layout.row_location_header, null);
        headerViewHolder = new HeaderViewHolder(headerView);
        headerViewHolder.mText.setText(R.string.merchant_locations_title);
        // Passing false for isSelectable keeps the header from being tapped, but it still takes a
        // list position, so every state row sits one position below its adapter index.
        mList.addHeaderView(headerView, null, false);
    }

    private void setupAdapter() {
        // The adapter starts with an empty list and is only filled once loadStates gets its reply.
        adapter = new StateAdapter(getActivity(), R.layout.list_row_state, new ArrayList<State>());
        mList.setAdapter(adapter);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The merchant values are read from the arguments on every tap, not cached; a tap
                // at list position 3 passes the name of adapter item 2.
                String uid = getArguments().getString(KEY_MERCHANT_UID);
                String name = getArguments().getString(KEY_MERCHANT_NAME);
                String photo = getArguments().getString(KEY_MERCHANT_PHOTO);

                // the header row takes list position 0
                pushFragment(OutletsFragment.newInstance(uid, name, photo, adapter.getItem(position - 1).name));
            }
        });
    }

    private void loadStates() {

        // No null check is made on the uid, so the request is built with whatever newInstance
        // stored.
        final String merchantUid = getArguments().getString(KEY_MERCHANT_UID);

        LocationStatesRequest request = new LocationStatesRequest(merchantUid);

        ZensaRenStica.getApiService().getMerchantLocationStates(request, new RetrofitableCallback(this) {
            // onSuccess casts the untyped result to a state list and calls this method, which
            // replaces the adapter content and ends the loader added in setupView.
            public void handleStates(List<State> states, Response response) {
                adapter.setStates(states);
                stopLoading();
            }

            @Override
            public boolean onFailure(RetrofitError error) {
                return false;
            }

            @Override
            public void onSuccess(Object result, Response response) {
                handleStates((List<State>) result, response);
            }
        });
    }

    @Override
    public PushNavigationFragmentDescription createDescription(Context context) {
        // The navigation title is the merchant name taken from the arguments.
        return new PushNavigationFragmentDescription(getArguments().getString(KEY_MERCHANT_NAME));
    }

    @Override
    public void setupView(View view) {
        // The loader is shown before the request starts and stays until handleStates calls
        // stopLoading.
        addLoaderView(view);

        loadStates();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built without attaching it to the container, and it is injected before
        // setupViews, which needs mList to be bound.
        View view = inflater.inflate(R.layout.fragment_states, container, false);
        ButterKnife.inject(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
		super.onDestroyView();
		// After the view is destroyed, reset nulls mList so the fragment stops referring to the
		// old list.
		ButterKnife.reset(this);
	}
}
