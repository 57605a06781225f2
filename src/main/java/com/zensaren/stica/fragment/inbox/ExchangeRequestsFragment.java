/*
 * Lists the user's exchange requests in a pull-to-refresh list. It follows the same flow as the
 * announcements tab: onCreateView injects the view and builds the adapter; setupView, onRefresh
 * and every ExchangeNotificationReceivedEvent clear the adapter and reload. The reload uses the
 * shared notifications endpoint and reads its exchanges list. Tapping a new request cancels its
 * system notification, marks it read on the server and opens ExchangeActivity. A confirmed long
 * press marks it deleted and removes it from the list. The fragment is subscribed to the default
 * event bus only between onCreateView and onDestroyView.
 */
package com.zensaren.stica.fragment.inbox;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.ExchangeActivity;
import com.zensaren.stica.R;
import com.zensaren.stica.adapter.ExchangeRequestsAdapter;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.ExchangeRequest;
import com.zensaren.stica.api.request.model.ExchangeUserStatus;
import com.zensaren.stica.api.response.NotificationResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.dialog.ConfirmationFragmentDialog;
import com.zensaren.stica.event.ExchangeNotificationReceivedEvent;
import com.zensaren.stica.event.ReloadMainActivityEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.utils.DebugLog;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.NotificationUtils;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.view.recyclerview.SuperRecyclerView;

import java.io.Serializable;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExchangeRequestsFragment extends PushNavigationFragment implements SwipeRefreshLayout.OnRefreshListener,
        ConfirmationFragmentDialog.ConfirmationFragmentDialogListener {

    static final String logTag = ExchangeRequestsFragment.class.getSimpleName();

    @InjectView(R.id.fragment_exchange_requests_recycler_view)
    SuperRecyclerView mRecyclerView;

    /**
     * Created in setupAdapter during onCreateView; setupView, onRefresh and bus events all call
     * clear on it, so they rely on the view existing.
     */
    ExchangeRequestsAdapter adapter;

    public static ExchangeRequestsFragment newInstance() {

        ExchangeRequestsFragment fragment = new ExchangeRequestsFragment();
        Bundle data = new Bundle();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Must run after ButterKnife.inject because it sets the adapter on mRecyclerView.
     */
    private void setupAdapter() {
        adapter = new ExchangeRequestsAdapter(getActivity().getApplicationContext());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnExchangeRequestClickListener(new ExchangeRequestsAdapter.OnExchangeRequestClickListener() {
            @Override
            public void onItemClick(int position, final ExchangeRequest request) {
                // user status "0" is new; "1" marks it as read
                if(request.userStatus.equals("0")) {
                    DebugLog.logDebug(logTag, "Clicked on a 'new' exchange request. Updating status.");
                    // The erid is used as the system notification's id, so the matching status-bar
                    // entry goes away as soon as the request is tapped.
                    NotificationUtils.cancelNotification(getAppContext(), request.erid);

                    ExchangeUserStatus args = new ExchangeUserStatus(request.erid, "1");
                    // The update is asynchronous, so ExchangeActivity starts before it completes.
                    // The local status becomes "1" only in onSuccess.
                    ZensaRenStica.getApiService().updateUserStatusForExchangeRequest(args, new RetrofitableCallback(ExchangeRequestsFragment.this) {
                        @Override
                        public boolean onFailure(RetrofitError error) {
                            return false;
                        }

                        @Override
                        public void onSuccess(Object data, Response response) {
                            DebugLog.logDebug(logTag, "Exchange request status to read - " + response.getStatus());
                            // Changes the adapter's own ExchangeRequest object in place, so
                            // notifyDataSetChanged shows the new status.
                            request.userStatus = "1";
                            EventBusManager.defaultBus.post(new ReloadMainActivityEvent(false));
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                ExchangeActivity.start(getActivity(), request);
            }

            @Override
            public void onItemLongClick(int position, ExchangeRequest request) {
                // The ExchangeRequest becomes the dialog payload that onConfirmed later receives.
                showDialog(ConfirmationFragmentDialog.newInstance(getString(R.string.dialog_default_title),
                        getString(R.string.dialog_default_message), getString(R.string.dialog_default_positive_button),
                        request));
            }
        });
    }

    private void loadExchangeRequests() {
        // This is the same endpoint AnnouncementFragment calls, but only the exchanges list is
        // read here.
        ZensaRenStica.getApiService().getNotifications(new RetrofitableCallback(this) {

            @Override
            public boolean onFailure(RetrofitError error) {
                return false;
            }

            @Override
            public void onSuccess(Object data, Response response) {
                handleResponse((NotificationResponse) data, response);
            }

            // A null response or an empty or null exchanges list leaves the list cleared.
            // stopLoading runs after every successful response.
            public void handleResponse(NotificationResponse responses, Response httpResponse) {
                if (responses != null) {
                    if (responses.exchanges != null && !responses.exchanges.isEmpty()) {
                        DebugLog.logDebug(logTag, "Exchange requests to display: " + responses.exchanges.size());
                        adapter.setRequests(responses.exchanges);
                    } else {
                        DebugLog.logDebug(logTag, "No exchange requests");
                    }
                }
                stopLoading();
            }
        });
    }

    @Override
    public PushNavigationFragmentDescription createDescription(Context context) {
        return new PushNavigationFragmentDescription(context.getString(R.string.fragment_exchange_request_subtitle));
    }

    @Override
    public void onRefresh() {
        DebugLog.logDebug(logTag, "Refreshing...");
        // The loader is added before clearing, and stopLoading is called in handleResponse.
        addLoaderView(mRecyclerView);
        adapter.clear();
        loadExchangeRequests();
    }

    @Override
    public void setupView(View view) {
        addLoaderView(mRecyclerView);
        adapter.clear();
        loadExchangeRequests();
    }

    @Override
    public void onConfirmed(Serializable data) {
        DebugLog.logDebug(logTag, "Confirmed item deletion");
        // Payloads that are not ExchangeRequest, including null, are ignored without showing a
        // loader.
        if(data != null && data instanceof  ExchangeRequest) {
            addLoaderView(mRecyclerView);
            final ExchangeRequest request = (ExchangeRequest) data;
            // user status "2" marks the request as deleted
            ExchangeUserStatus statusRequest = new ExchangeUserStatus(request.erid, "2");
            ZensaRenStica.getApiService().updateUserStatusForExchangeRequest(statusRequest, new RetrofitableCallback(this) {
                @Override
                public boolean onFailure(RetrofitError error) {
                    return false;
                }

                @Override
                public void onSuccess(Object data, Response response) {
                    DebugLog.logDebug(logTag, "Exchange request status to deleted - " + response.getStatus());
                    adapter.remove(request);
                    EventBusManager.defaultBus.post(new ReloadMainActivityEvent(false));
                    stopLoading();
                }
            });
        }
    }

    @Override
    public void onCancelled(Serializable data) {
        DebugLog.logDebug(logTag, "Cancelled item deletion");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null root, so the layout's root params are not resolved against a
        // parent.
        View rootView = inflater.inflate(R.layout.fragment_exchange_requests, null);
        ButterKnife.inject(this, rootView);

        // Registering here and unregistering in onDestroyView keeps bus events from reaching a
        // fragment without a view.
        EventBusManager.defaultBus.register(this);

        setupAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        mRecyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        mRecyclerView.setRefreshListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Unregistering after reset means no event can reach onRefresh once mRecyclerView is null.
        EventBusManager.defaultBus.unregister(this);
    }

    /**
     * Delivered on the main thread by the bus, so the whole list reloads through onRefresh when a
     * new exchange notification arrives.
     */
    public void onEventMainThread(ExchangeNotificationReceivedEvent event) {
        onRefresh();
    }
}
