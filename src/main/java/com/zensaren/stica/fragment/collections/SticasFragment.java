/*
 * Shows the user's stickers in a three-column grid with a notification banner attached to it.
 * onCreateView binds the views and sets up the banner and adapter; setupView then shows the loader
 * and sends one home request. That request's success fills the adapter, the banner notification
 * and an optional daily-bonus dialog, then calls stopLoading. The notification field is shared by
 * the banner callbacks and the network callbacks: a tap may mark it read on the server, and
 * closing tells the server and hides the banner.
 */
package com.zensaren.stica.fragment.collections;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.adapter.SticaAdapter;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.DailyBonus;
import com.zensaren.stica.api.model.Notification;
import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.api.request.model.HomeStica;
import com.zensaren.stica.api.request.model.HomeSystemNotification;
import com.zensaren.stica.api.request.model.SystemNotification;
import com.zensaren.stica.api.response.HomeSticasResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.dialog.CoinsRewardFragmentDialog;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.WebFragment;
import com.zensaren.stica.fragment.stica.SticaDetailsFragment;
import com.zensaren.stica.fragment.stica.SticasDetailsFragment;
import com.zensaren.stica.utils.DebugLog;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.TextUtils;
import com.zensaren.stica.utils.mode.AlbumMode;
import com.zensaren.stica.view.BannerView;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SticasFragment extends PushNavigationFragment
        implements CoinsRewardFragmentDialog.CoinsRewardFragmentDialogListener {
    final static String TAG = SticasFragment.class.getSimpleName();

    @InjectView(R.id.stica_recycler)
    RecyclerView mSticaRecycler;

    @InjectView(R.id.banner)
    BannerView mBanner;

    // Stica adapter
    SticaAdapter adapter;

    // Banner notification data
    Notification notification;

    public static SticasFragment newInstance() {
        SticasFragment fragment = new SticasFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public PushNavigationFragmentDescription createDescription(Context context) {
        return new PushNavigationFragmentDescription(context.getString(R.string.title_my_stickers));
    }

    @Override
    public void onRewardDismissed() {
        // DO NOTHING
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticas, container, false);
        // Injection must come before setupBanner and setupAdapter, because both use mSticaRecycler
        // and mBanner.
        ButterKnife.inject(this, view);

        setupBanner();
        setupAdapter();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the injected view fields once the view is gone; the next onCreateView injects
        // them again.
        ButterKnife.reset(this);
    }

    @Override
    public void setupView(View view) {
        // The loader stays until the success callback calls stopLoading; this class's onFailure
        // does not call it.
        addLoaderView(view);

        loadHomeSticas();
    }

    /* Banner */

    private void setupBanner() {
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mSticaRecycler.setLayoutManager(layoutManager);

        // Starts hidden, so nothing shows before the home response has been handled.
        mBanner.setVisibility(View.GONE);
        mBanner.attach(mSticaRecycler, new BannerView.BannerListener() {
            @Override
            public void onBannerTapped() {
                // Only a notification with status 2 is reported as read. After a successful
                // report, markNotificationAsRead sets status to 0, so a later tap skips the
                // request and just opens the page.
                if (notification.status == 2) {
                    markNotificationAsRead();
                }

                // Opens the notification's URL in a pushed web page with the app title.
                pushFragment(WebFragment.newInstance(R.string.title_zensaren_stica, notification.url));
            }

            @Override
            public void onCloseTapped() {
                // The close request needs an snid; with no notification or an empty snid, the tap
                // does nothing and the banner stays as it is.
                if (notification != null && TextUtils.isNotEmpty(notification.snid)) {
                    closeHomeNotification(notification.snid);
                }
            }
        });
    }

    /* Adapter */

    private void setupAdapter() {
        // Starts with an empty list; loadHomeSticas replaces it through setStickas when the
        // response arrives.
        adapter = new SticaAdapter(getActivity(), new ArrayList<Stica>(), AlbumMode.NORMAL);
        // New sticas glow on the home grid.
        adapter.setGlowEnabled(true);
        mSticaRecycler.setAdapter(adapter);

        adapter.setOnStickaClickListener(new SticaAdapter.OnSticaClickListener() {
            @Override
            public void onStickaClick(int position, Stica stica) {
                // Passes the adapter's full current list together with the tapped index, not just
                // the single tapped Stica.
                pushFragment(SticasDetailsFragment.newInstance(adapter.getStickas(),
                        position, SticaDetailsFragment.Mode.NORMAL));
            }
        });
    }

    /* Data loading */

    private void loadHomeSticas() {
        HomeStica homeSticaRequest = new HomeStica(1, 0);
        ZensaRenStica.getApiService().getHomeSticas(homeSticaRequest, new RetrofitableCallback<HomeSticasResponse>(this) {
            @Override
            public void onSuccess(HomeSticasResponse homeSticaResponse, Response response) {
                DebugLog.logDebug(TAG, "stica home onSuccess");

                if (homeSticaResponse.details != null && homeSticaResponse.details.verifyEmail) {
                }

                // Replaces the grid contents with the returned list, then handles the banner and
                // the bonus; stopLoading comes last, after all three.
                adapter.setStickas(homeSticaResponse.sticas);
                showNotification(homeSticaResponse.notification);
                showDailyBonus(homeSticaResponse.dailyBonuses);

                stopLoading();
            }

            @Override
            public boolean onFailure(RetrofitError error) {
                return false;
            }
        });
    }

    /**
     * Stores the response's notification even when it is null, so the banner callbacks always read
     * the latest value; with null, bind is skipped and the banner stays hidden.
     */
    private void showNotification(Notification notification) {
        // Hide the banner until a notification is bound
        mBanner.setVisibility(View.GONE);
        this.notification = notification;

        // Show banner
        if (this.notification != null) {
            mBanner.bind(this.notification);
        }
    }

    /**
     * A null or empty list shows nothing; otherwise only the first bonus becomes a dialog, and any
     * further entries are not shown.
     */
    private void showDailyBonus(ArrayList<DailyBonus> dailyBonuses) {
        if (dailyBonuses == null || dailyBonuses.size() == 0) {
            return;
        }

        String title = getResources().getString(R.string.coins_reward_title);
        CoinsRewardFragmentDialog rewardDialog = CoinsRewardFragmentDialog.newInstance(title,
                dailyBonuses.get(0).message, dailyBonuses.get(0).coins);

        showDialog(rewardDialog);
    }

    private void closeHomeNotification(String snid) {
        // Shows the loader over the view while the close request runs; both callbacks remove it.
        addLoaderView(getView());

        HomeSystemNotification systemNotification = new HomeSystemNotification(snid, 1);
        ZensaRenStica.getApiService().updateHomeSystemNotification(systemNotification,
                new RetrofitableCallback<Object>(this) {
                    @Override
                    public void onSuccess(Object result, Response response) {
                        hideBanner();
                        stopLoading();
                    }

                    @Override
                    public boolean onFailure(RetrofitError error) {
                        // On failure the banner is still hidden and the loader removed, the same
                        // as on success, so a close tap always clears the banner from the screen.
                        hideBanner();
                        stopLoading();
                        return false;
                    }
                });
    }

    /**
     * Sends status 0 for the current notification's snid. The local status changes only after the
     * server accepts the call, so after a failed call a later tap sends it again.
     */
    final void markNotificationAsRead() {
        SystemNotification systemNotification = new SystemNotification(notification.snid, 0);
        ZensaRenStica.getApiService().updateSystemNotification(systemNotification,
                new RetrofitableCallback<Object>(this) {
                    @Override
                    public void onSuccess(Object result, Response response) {
                        notification.status = 0;
                    }

                    @Override
                    public boolean onFailure(RetrofitError error) {
                        return false;
                    }
                });
    }

    /**
     * Runs after every close request finishes, whether it succeeded or failed: the banner is
     * hidden first, then released.
     */
    final void hideBanner() {
        mBanner.setVisibility(View.GONE);
        mBanner.release();
    }
}
