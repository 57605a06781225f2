/*
 * Lists the users who own a wanted sticker and lets the current user pick one to exchange with.
 * Both stickers arrive as serializable arguments. onCreateView builds the header holder, the users
 * adapter and a scroll listener; onViewCreated fills the header from the target sticker; setupView
 * shows the loader and requests the owners, whose list fills the count text and the adapter. The
 * header is a separate view: its measured height becomes a list decoration, and scrolling slides
 * it up by the distance scrolled. Picking a user pushes an exchange screen with both stickers and
 * both users' ids and names.
 */
package com.zensaren.stica.fragment.exchange;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;
import com.zensaren.stica.adapter.ExchangeUsersAdapter;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.api.model.User;
import com.zensaren.stica.api.model.UserProfile;
import com.zensaren.stica.api.request.model.ExchangeDetail;
import com.zensaren.stica.api.response.ExchangeDetailResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.store.UserStore;
import com.zensaren.stica.utils.DebugLog;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.TypefaceManager;
import com.zensaren.stica.view.HeaderItemDecoration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PickUserFragment extends PushNavigationFragment {
    static final String TAG = PickUserFragment.class.getSimpleName();

    @InjectView(R.id.users_recycler)
    RecyclerView mUsersRecycler;

    /**
     * Argument keys for the two Stica values. Both are read back in initViews, onViewCreated and
     * loadExchangeDetails and dereferenced there, so newInstance must always supply both.
     */
    private static String KEY_STICA = "com.zensaren.stica.fragment.exchange.PickUserFragment.KEY_STICA";
    private static String KEY_TARGET_STICA = "com.zensaren.stica.fragment.exchange.PickUserFragment.KEY_TARGET_STICA";
    /**
     * Holder for the header views, which sit outside the recycler; initViews creates it, and
     * bindHeader, showUsers and the scroll listener use it.
     */
    HeaderViewHolder headerHolder;

    private ExchangeUsersAdapter usersAdapter;
    /**
     * Running vertical scroll of the list in pixels, summed from each onScrolled dy and used to
     * offset the header.
     */
    int scrollOffset;

    public static PickUserFragment newInstance(Stica stica, Stica targetStica) {
        PickUserFragment fragment = new PickUserFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_STICA, stica);
        args.putSerializable(KEY_TARGET_STICA, targetStica);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public PushNavigationFragmentDescription createDescription(Context context) {
        return new PushNavigationFragmentDescription(context.getString(R.string.title_select_user));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_user, container, false);
        // Injection comes before initViews, which uses mUsersRecycler.
        ButterKnife.inject(this, view);

        initViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.reset(this);
    }

    @Override
    public void setupView(View view) {
        // The loader stays until the exchange-details success callback calls stopLoading.
        addLoaderView(view);

        loadExchangeDetails();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_pick_user, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated runs after onCreateView, so headerHolder already exists when bindHeader
        // uses it.
        Stica targetStica = (Stica) getArguments().getSerializable(KEY_TARGET_STICA);
        bindHeader(targetStica);
    }

    /* Binding */

    private void bindHeader(Stica stica) {
        // Loads the sticker's detail image into the header, showing the placeholder both while
        // loading and on error.
        Picasso.with(getAppContext()).load(stica.detailImage)
                .placeholder(R.drawable.bg_placeholder)
                .error(R.drawable.bg_placeholder)
                .into(headerHolder.mPhotoImage);
        headerHolder.mTitleText.setText(stica.title);
        headerHolder.mDescText.setText(stica.description);
    }

    private void showUsers(List<User> users) {
        // A null owner list is treated as empty, so the count text is hidden and the adapter gets
        // an empty list.
        if(users == null){
            users = new ArrayList<>();
        }

        // Example: with 3 users the count text is visible and result_count is formatted with 3 and
        // the exchange_users plural for 3; with 0 users the text is still filled but hidden.
        headerHolder.mUserCountText.setVisibility(users.size() > 0 ? View.VISIBLE : View.GONE);
        headerHolder.mUserCountText.setText(String.format(getAppContext().getResources().getString(R.string.result_count),
                users.size(), getAppContext().getResources().getQuantityString(R.plurals.exchange_users, users.size())));

        usersAdapter.setUsers(users);
    }

    /* Data loading */

    private void loadExchangeDetails() {
        Stica stica = (Stica) getArguments().getSerializable(KEY_STICA);
        final Stica targetStica = (Stica) getArguments().getSerializable(KEY_TARGET_STICA);

        // The request pairs the nid of the KEY_STICA sticker with the nid of the target sticker.
        final ExchangeDetail exchangeDetail = new ExchangeDetail(stica.nid, targetStica.nid);
        ZensaRenStica.getApiService().getSelectedSticaForExchange(exchangeDetail, new RetrofitableCallback<ExchangeDetailResponse>(this) {
            @Override
            public void onSuccess(ExchangeDetailResponse exchangeDetailResponse, Response response) {
                DebugLog.logDebug(TAG, "exchange details onSuccess");

                showUsers(exchangeDetailResponse.owners);

                stopLoading();
            }

            @Override
            public boolean onFailure(RetrofitError error) {
                return false;
            }
        });
    }

    /* Dynamic methods */

    private void initViews(View view) {
        final Stica stica = (Stica) getArguments().getSerializable(KEY_STICA);
        final Stica targetStica = (Stica) getArguments().getSerializable(KEY_TARGET_STICA);

        // The header is looked up in the fragment's own layout, not among the recycler's items.
        headerHolder = new HeaderViewHolder(view.findViewById(R.id.header_layout));
        headerHolder.mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout can fire before the header is measured. A height of 0 is skipped
                // and the listener keeps waiting, so the decoration is added once, on the first
                // layout with a real height.
                int height = headerHolder.mLayout.getHeight();
                if (height > 0) {
                    // removeOnGlobalLayoutListener exists only from API 16; older versions have
                    // only removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        headerHolder.mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        headerHolder.mLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // Index 0 places this decoration first. It is built from the measured header
                    // height; for example, a 240-pixel header gives HeaderItemDecoration(240).
                    mUsersRecycler.addItemDecoration(new HeaderItemDecoration(height), 0);
                }
            }
        });

        usersAdapter = new ExchangeUsersAdapter();
        usersAdapter.setListener(new ExchangeUsersAdapter.OnExchangeUserClickedListener() {
            @Override
            public void onExchangeUserClicked(User user) {
                // The exchange uses the profile stored in UserStore for one side and the tapped
                // user's uid and name for the other, along with both stickers taken from the
                // arguments.
                UserProfile profile = UserStore.getInstance().getProfile();
                pushFragment(ExchangeFragment.newExchange(stica, targetStica, profile.uid, profile.name, user.uid, user.name));
            }
        });

        mUsersRecycler.setAdapter(usersAdapter);
        mUsersRecycler.setLayoutManager(new LinearLayoutManager(getAppContext()));
        // A new view's list starts at its top.
        scrollOffset = 0;
        // Example: scrolling down 30 and then 20 pixels gives an offset of 50 and a header
        // translationY of -50; scrolling back up 50 returns both to 0, so the header moves in step
        // with the list.
        mUsersRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                scrollOffset += dy;
                headerHolder.mLayout.setTranslationY(-scrollOffset);
            }
        });
    }

    /* Stica details header view */

    static class HeaderViewHolder {
        @InjectView(R.id.header_layout)
        RelativeLayout mLayout;

        @InjectView(R.id.stica_iv)
        ImageView mPhotoImage;

        @InjectView(R.id.stica_title)
        TextView mTitleText;

        @InjectView(R.id.stica_desc_text)
        TextView mDescText;

        @InjectView(R.id.user_count_text)
        TextView mUserCountText;

        /**
         * ButterKnife must fill the fields before mUserCountText is given its typeface.
         */
        public HeaderViewHolder(View itemView) {
            ButterKnife.inject(this, itemView);
            mUserCountText.setTypeface(TypefaceManager.tertiaryTypeface);
        }
    }
}
