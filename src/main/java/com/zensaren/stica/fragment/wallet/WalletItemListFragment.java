/*
 * Shows a paged list of wallet items for one status, loaded from the API page by page as the user
 * scrolls and reloaded from page zero on pull-to-refresh. onCreateView reads the status from the
 * arguments, builds the adapter and points the recycler view's refresh and load-more callbacks
 * back at this fragment. setupView and onMoreAsked both go through fetchWalletItems, sharing the
 * nextPage cursor and the loading flag: loading blocks overlapping requests and a nextPage of -1
 * stops further ones. Item taps push claim or details screens, and a delete calls the API and
 * posts a reload event on success.
 */
package com.zensaren.stica.fragment.wallet;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.adapter.WalletAdapter;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.WalletItem;
import com.zensaren.stica.api.request.model.DeleteItem;
import com.zensaren.stica.api.request.model.WalletStatus;
import com.zensaren.stica.api.response.WalletListResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.event.ReloadMainActivityEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.utils.DebugLog;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.TextUtils;
import com.zensaren.stica.view.recyclerview.OnMoreListener;
import com.zensaren.stica.view.recyclerview.SuperRecyclerView;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class WalletItemListFragment extends PushNavigationFragment implements SwipeRefreshLayout.OnRefreshListener,
		OnMoreListener {

	static final String TAG = WalletItemListFragment.class.getSimpleName();

	private static final String KEY_WALLET_ITEM_STATUS =
    		"com.zensaren.stica.fragment.wallet.WalletItemListFragment.KEY_WALLET_ITEM_STATUS";

	@InjectView(R.id.product_list)
	SuperRecyclerView mRecyclerView;

	private LinearLayoutManager layoutManager;

	WalletAdapter adapter;

	// -1 once the last page has been loaded
	int nextPage;
	/**
	 * True while a page request is in flight; onMoreAsked checks it so scrolling can't start a
	 * second request for the same page.
	 */
	boolean loading;
	
	/**
	 * Read from the arguments in onCreateView; it picks the adapter's empty mode, the status sent
	 * with each request and the title.
	 */
	private int walletStatus;

	/**
	 * Needs mRecyclerView injected and walletStatus read first, which is why onCreateView calls it
	 * after both.
	 */
	private void setupAdapter() {
		adapter = new WalletAdapter(getActivity().getApplicationContext());
		adapter.setEmptyMode(walletStatus);
		mRecyclerView.setAdapter(adapter);
		adapter.setPromoClickListener(new WalletAdapter.OnPromoClickListener() {
			@Override
			public void onClaimClicked(int position, WalletItem item) {
				DebugLog.logDebug(TAG, "Claim button clicked. Item id: " + item.uid);
				pushFragment(ClaimFragment.newInstance(item, false));
			}

			@Override
			public void onItemClicked(int position, WalletItem item) {
				DebugLog.logDebug(TAG, "Opening details for: " + item.uid);
				pushFragment(WalletDetailsFragment.newInstance(item));
			}

			@Override
			public void onDeleteClicked(int position, WalletItem item) {
				DebugLog.logDebug(TAG, "DELETING");
				// The loader added here is removed on any answer; a successful delete also posts a
				// reload event, and a failure returns false.
				addLoaderView(mRecyclerView);
				ZensaRenStica.getApiService().deleteItem(new DeleteItem(item.walletItemId), new RetrofitableCallback<List<String>>(WalletItemListFragment.this) {

					@Override
					public boolean onFailure(RetrofitError error) {
						stopLoading();
						return false;
					}

					@Override
					public void onSuccess(List<String> strings, Response response) {
						handleDeleteResponse(strings, response);
					}

					public void handleDeleteResponse(List<String> strings, Response response) {
						DebugLog.logDebug(TAG, response.getStatus() + " " + response.getReason() + response.getBody());
						stopLoading();
						if (strings != null) {
							// The delete counts as done only when the first returned string is
							// "true"; any other value leaves the list as it is, with no reload
							// posted.
							if (strings.get(0).equals("true")) {
								DebugLog.logDebug(TAG, "Item deleted!");
								EventBusManager.defaultBus.post(new ReloadMainActivityEvent(true));
							}
						}
					}
				});
			}
		});
	}
    /**
     * Requests the page held in nextPage and appends its results to the adapter, so callers must
     * reset or check nextPage before calling.
     */
    private void fetchWalletItems() {
    	loading = true;
    	addLoaderView(mRecyclerView);
        ZensaRenStica.getApiService().getWalletItems(new WalletStatus(walletStatus), nextPage, new RetrofitableCallback<WalletListResponse>(WalletItemListFragment.this) {
            @Override
            public boolean onFailure(RetrofitError error) {
            	// Clears the same state as the success path but leaves nextPage unchanged, so the
            	// next scroll retries the same page.
            	loading = false;
            	mRecyclerView.hideProgress();
            	stopLoading();
            	return false;
            }

            @Override
            public void onSuccess(WalletListResponse walletListResponse, Response response) {
                handleResponse(walletListResponse, response);
            }

			public void handleResponse(WalletListResponse walletListResponse, Response response) {
				DebugLog.logDebug(TAG, response.getStatus() + " " + response.getReason() + response.getBody());
				if (walletListResponse != null) {
					// The total and the next page arrive as strings and are parsed; for example a
					// nextPage of "2" makes the next scroll request page 2, while an empty value
					// sets -1 and marks the last page.
					int totalCount = Integer.parseInt(walletListResponse.totalResults);
                    DebugLog.logDebug(TAG, "Success. TotalCount: " + walletListResponse.totalResults + ", ListSize: " + walletListResponse.results.size());
                    adapter.setTotalCount(totalCount);
                    adapter.addItems(walletListResponse.results);
					if (TextUtils.isNotEmpty(walletListResponse.nextPage)) {
						nextPage = Integer.parseInt(walletListResponse.nextPage);
					} else {
						nextPage = -1;
					}
                }
				// Runs even when the body is null, so a null response doesn't leave loading stuck
				// at true and block later pages.
				loading = false;
				mRecyclerView.hideProgress();
				stopLoading();
			}
        });
    }
    
    /**
     * The status is stored in the arguments so it survives the fragment being recreated;
     * onCreateView reads it back with NEW_STATUS as the default.
     */
    public static WalletItemListFragment newInstance(int status){
    	WalletItemListFragment fragment = new WalletItemListFragment();
    	Bundle bundle = new Bundle();
    	bundle.putInt(KEY_WALLET_ITEM_STATUS, status);
    	fragment.setArguments(bundle);
    	return fragment;
    }

	@Override
	public PushNavigationFragmentDescription createDescription(Context context) {
		// NEW_STATUS gets the first title, any other value the redeemable one.
		return new PushNavigationFragmentDescription(walletStatus == WalletStatus.NEW_STATUS 
				? context.getResources().getString(R.string.title_in_stica)
						: context.getResources().getString(R.string.title_redeemable));
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts the list from page zero through setupView.
		setupView(getView());
	}

	@Override
	public void onMoreAsked(int itemCount, int lastVisiblePosition, int itemsLeftToAskMore) {
		DebugLog.logDebug(TAG, "On more asked");
		// Nothing is fetched while a request is running or after the last page, but the load-more
		// spinner is still hidden so it doesn't stay on screen.
		if (loading || nextPage == -1) {
        	mRecyclerView.hideProgress();
        	return;
        }
		fetchWalletItems();
	}

	@Override
	public void setupView(View view) {
		loading = false;
		// Clearing the items and resetting nextPage before fetching makes the first response fill
		// an empty adapter from page 0.
		adapter.clearItems();
		nextPage = 0;
        fetchWalletItems();
        // The request is asynchronous and its answer hasn't arrived yet, so this reads the total
        // the adapter already holds here; a total of 1 is set to 0.
        if(adapter.getTotalCount() == 1){
        	adapter.setTotalCount(0);
        }
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_recycler_view, container, false);

        ButterKnife.inject(this, view);
        
        // Falls back to NEW_STATUS when the argument is missing, such as when the fragment wasn't
        // created through newInstance.
        walletStatus = getArguments().getInt(KEY_WALLET_ITEM_STATUS, WalletStatus.NEW_STATUS);
        
        setupAdapter();

        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshColors(android.R.color.holo_orange_light, android.R.color.holo_blue_light, 
        		android.R.color.holo_green_light, android.R.color.holo_red_light);
        // This fragment handles both pull-to-refresh and load-more callbacks from the list.
        mRecyclerView.setRefreshListener(this);
        mRecyclerView.setOnMoreListener(this);
        
        return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the injected view after the view hierarchy is gone so the fragment keeps no
		// reference to it.
		ButterKnife.reset(this);
	}
}
