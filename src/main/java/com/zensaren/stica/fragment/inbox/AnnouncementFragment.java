/*
 * Shows announcement notifications in a pull-to-refresh list. onCreateView inflates the layout,
 * injects mRecyclerView, builds the adapter with its click handlers and registers this fragment as
 * the refresh listener. setupView and onRefresh both show a loader, clear the adapter and fetch
 * notifications; the response's notifs list fills the adapter, then the loader stops. Tapping an
 * unread item sends a read-status update and opens the item's url in a WebFragment. A long press
 * asks for confirmation, and onConfirmed then sends a delete status and removes the item. Both
 * status changes post ReloadMainActivityEvent on the default bus after the server succeeds.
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

import com.zensaren.stica.R;
import com.zensaren.stica.adapter.AnnouncementsAdapter;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.Notification;
import com.zensaren.stica.api.request.model.SystemNotification;
import com.zensaren.stica.api.response.NotificationResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.dialog.ConfirmationFragmentDialog;
import com.zensaren.stica.event.ReloadMainActivityEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.WebFragment;
import com.zensaren.stica.utils.DebugLog;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.view.recyclerview.SuperRecyclerView;

import java.io.Serializable;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AnnouncementFragment extends PushNavigationFragment implements SwipeRefreshLayout.OnRefreshListener,
        ConfirmationFragmentDialog.ConfirmationFragmentDialogListener {

    static final String logTag = AnnouncementFragment.class.getSimpleName();

    @InjectView(R.id.fragment_announcement_recycler_view)
    SuperRecyclerView mRecyclerView;

    /**
     * Created in setupAdapter from onCreateView, so setupView and onRefresh can call clear on it
     * only after the view exists.
     */
    AnnouncementsAdapter adapter;

    /**
     * The arguments Bundle is empty; the fragment reads no arguments.
     */
    public static AnnouncementFragment newInstance() {

        AnnouncementFragment fragment = new AnnouncementFragment();
        Bundle data = new Bundle();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Needs mRecyclerView already injected, which is why onCreateView calls it right after
     * ButterKnife.inject. The adapter gets the application context, not the activity.
     */
    private void setupAdapter() {
        adapter = new AnnouncementsAdapter(getActivity().getApplicationContext());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnAnnouncementClickListener(new AnnouncementsAdapter.OnAnnouncementClickListener() {
            @Override
            public void onItemClick(int position, final Notification notification) {
                // status 2 is unread; 0 marks it as read
                if(notification.status == 2) {
                    SystemNotification request = new SystemNotification(notification.snid, 0);
                    // The call is asynchronous, so the WebFragment push below happens before it
                    // returns. The local status changes only in onSuccess, so on failure the item
                    // keeps showing as unread.
                    ZensaRenStica.getApiService().updateSystemNotification(request, new RetrofitableCallback(AnnouncementFragment.this) {
                        @Override
                        public boolean onFailure(RetrofitError error) {
                            return false;
                        }

                        @Override
                        public void onSuccess(Object data, Response response) {
                            DebugLog.logDebug(logTag, "Update notification status to read - " + response.getStatus());
                            // The same Notification object the adapter handed to the listener is
                            // changed in place. notifyDataSetChanged then redraws the list with
                            // the new status.
                            notification.status = 0;
                            EventBusManager.defaultBus.post(new ReloadMainActivityEvent(false));
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                // Runs for every tap, read or unread, and does not wait for the status update.
                pushFragment(WebFragment.newInstance(R.string.fragment_announcements_subtitle, notification.url));
            }

            @Override
            public void onItemLongClick(int position, Notification notification) {
                // The Notification is the dialog's Serializable payload, which onConfirmed checks
                // and casts back.
                showDialog(ConfirmationFragmentDialog.newInstance(getString(R.string.dialog_default_title),
                        getString(R.string.dialog_default_message), getString(R.string.dialog_default_positive_button),
                        notification));
            }
        });
    }

    private void loadNotifications() {
        // Uses the shared notifications endpoint but reads only its notifs list.
        ZensaRenStica.getApiService().getNotifications(new RetrofitableCallback(this) {

            @Override
            public boolean onFailure(RetrofitError error) {
                return false;
            }

            @Override
            public void onSuccess(Object data, Response response) {
                handleResponse((NotificationResponse) data, response);
            }

            // A null response or an empty or null notifs list leaves the adapter as cleared,
            // showing nothing. stopLoading runs on every successful response, including those
            // cases.
            public void handleResponse(NotificationResponse responses, Response httpResponse) {
                if (responses != null) {
                    if (responses.notifs != null && !responses.notifs.isEmpty()) {
                        DebugLog.logDebug(logTag, "Notifications to display: " + responses.notifs.size());
                        adapter.setNotifications(responses.notifs);
                    } else {
                        DebugLog.logDebug(logTag, "No notification");
                    }
                }
                stopLoading();
            }
        });
    }

    @Override
    public PushNavigationFragmentDescription createDescription(Context context) {
        return new PushNavigationFragmentDescription(context.getString(R.string.fragment_announcements_subtitle));
    }

    /**
     * Clearing first means the new results replace the old rows instead of adding to them.
     */
    @Override
    public void onRefresh() {
        DebugLog.logDebug(logTag, "Refreshing...");
        addLoaderView(mRecyclerView);
        adapter.clear();
        loadNotifications();
    }

    @Override
    public void setupView(View view) {
        addLoaderView(mRecyclerView);
        adapter.clear();
        loadNotifications();
    }

    @Override
    public void onConfirmed(Serializable data) {
        DebugLog.logDebug(logTag, "Confirmed item deletion");
        // The instanceof test already rejects null, so any payload that is not a Notification is
        // ignored and no loader is shown.
        if(data != null && data instanceof  Notification) {
            // The loader is stopped only in onSuccess below.
            addLoaderView(mRecyclerView);
            final Notification notification = (Notification) data;
            // status 1 marks the notification as deleted
            SystemNotification request = new SystemNotification(notification.snid, 1);
            ZensaRenStica.getApiService().updateSystemNotification(request, new RetrofitableCallback(this) {
                @Override
                public boolean onFailure(RetrofitError error) {
                    return false;
                }

                @Override
                public void onSuccess(Object data, Response response) {
                    DebugLog.logDebug(logTag, "Notification status to deleted - " + response.getStatus());
                    // The row is removed only after the server accepts the deleted status.
                    adapter.remove(notification);
                    EventBusManager.defaultBus.post(new ReloadMainActivityEvent(false));
                    stopLoading();
                }
            });
        }
    }

    @Override
    public void onCancelled(Serializable data) {
        DebugLog.logDebug(logTag, "Deletion cancelled");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with attachToRoot false keeps its layout params without attaching
        // the view twice.
        View rootView = inflater.inflate(R.layout.fragment_announcement, container, false);
        ButterKnife.inject(this, rootView);

        setupAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        mRecyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        // A pull-to-refresh gesture calls onRefresh on this fragment.
        mRecyclerView.setRefreshListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected mRecyclerView through the view injector once the view is gone.
        ButterKnife.reset(this);
    }
}
