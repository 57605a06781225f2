/*
 * Profile screen with a header and a list below it. The header shows the user's avatar, album and
 * sticker counts, wallet items and coins, and the list shows Facebook friends. onCreateView
 * injects the views and runs setupViews, which prepares the header offsets, the list and the
 * Facebook helper. setupView starts the profile request, and Facebook session changes lead through
 * fetchFuseFriends to loadFriends. A loading view stays up until both the profile side and the
 * friends side have called markLoaded. As the list scrolls, the header and background slide and a
 * blue overlay fades in. Lifecycle callbacks are forwarded to the UiLifecycleHelper.
 */
package com.zensaren.stica.fragment.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.zensaren.stica.PushNavigationActivity;
import com.zensaren.stica.R;
import com.zensaren.stica.adapter.FacebookFriendsAdapter;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.User;
import com.zensaren.stica.api.model.UserProfile;
import com.zensaren.stica.api.request.model.FriendsFuse;
import com.zensaren.stica.api.response.FriendsResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.dialog.DialogUtils;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.fragment.friend.FriendFragment;
import com.zensaren.stica.fragment.wallet.WalletFragment;
import com.zensaren.stica.listener.RecyclerOnItemClickListener;
import com.zensaren.stica.store.SessionStore;
import com.zensaren.stica.store.UserStore;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.RoundedTransform;
import com.zensaren.stica.utils.TypefaceManager;
import com.zensaren.stica.utils.ValueInterpolator;
import com.zensaren.stica.view.HeaderItemDecoration;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileFragment extends PushNavigationFragment {

    @InjectView(R.id.profile_root_view)
    RelativeLayout mMainLayout;

    @InjectView(R.id.profile_header_view)
    LinearLayout mHeaderLayout;

    @InjectView(R.id.profile_bottom_view)
    LinearLayout mBottomLayout;

    @InjectView(R.id.facebook_profile)
    LinearLayout mFacebookLayout;

    @InjectView(R.id.profile_friends_text)
    TextView mFriendsText;

    @InjectView(R.id.profile_list)
    RecyclerView mRecyclerView;

    @InjectView(R.id.background_image)
    ImageView mBackgroundImage;

    @InjectView(R.id.profile_blue_overlay)
    View mBlueOverlay;

    @InjectView(R.id.profile_toolbar_shadow)
    View mToolbarShadow;

    @InjectView(R.id.login_button)
    LoginButton mLoginButton;

    @InjectView(R.id.profile_invite_button)
    Button mInviteButton;

    FacebookFriendsAdapter friendsAdapter;

    /**
     * Handed to the UiLifecycleHelper in setupViews, so every Facebook session change ends up in
     * onSessionStateChanged.
     */
    private Session.StatusCallback sessionCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChanged(session, state, exception);
        }
    };

    private UiLifecycleHelper facebookHelper;

    /**
     * Minimum bottom padding for the list in pixels, read from a dimension resource in
     * setupRecyclerView.
     */
    float bottomPadding;

    /**
     * Item count seen at the last layout pass, so the list padding is recomputed only when the
     * count changes.
     */
    int itemCount;

    /**
     * Running total of vertical scroll deltas from onScrolled; every parallax translation is
     * derived from it.
     */
    int scrollOffset;

    private int actionBarHeight;

    /**
     * Measured header height; stays 0 until the first global layout with a nonzero header height.
     */
    int headerHeight;

    ValueInterpolator alphaInterpolator;

    /**
     * Set once by markLoaded; together with profileLoaded it decides when stopLoading runs.
     */
    private boolean friendsLoaded = false;

    private boolean profileLoaded = false;

    ProfileHeaderViewHolder headerViewHolder;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    /**
     * Must run after injection because every step touches injected views. initHeaderOffsets runs
     * before setupRecyclerView, and the Facebook helper is restored from the saved state.
     */
    private void setupViews(Bundle savedInstance) {
        mFriendsText.setTypeface(TypefaceManager.tertiaryTypeface);
        mInviteButton.setTypeface(TypefaceManager.tertiaryTypeface);
        initHeaderOffsets();
        setupRecyclerView();
        facebookHelper = new UiLifecycleHelper(getActivity(), sessionCallback);
        facebookHelper.onCreate(savedInstance);
        mLoginButton.setFragment(this);
        mLoginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
            @Override
            public void onUserInfoFetched(GraphUser user) {
                onFacebookUserFetched(user);
            }
        });
    }

    /**
     * Runs from the session callback and from onResume; the fuse request is sent only when the
     * active session already holds the friends permission.
     */
    final void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        Log.d(ProfileFragment.class.getSimpleName(), "Session state " + state.toString());
        if (Session.getActiveSession().getPermissions().contains(friendsPermission)) {
            fetchFuseFriends(Session.getActiveSession().getAccessToken());
        }
    }

    /**
     * A missing permission is requested instead of fetched; once it is granted, the session
     * callback reaches onSessionStateChanged, and that sends the fetch.
     */
    private void onFacebookUserFetched(GraphUser user) {
        if (user != null) {
            if (!Session.getActiveSession().getPermissions().contains(friendsPermission)) {
                Session.getActiveSession().requestNewReadPermissions(new Session.NewPermissionsRequest(this, friendsPermission));
            } else {
                fetchFuseFriends(Session.getActiveSession().getAccessToken());
            }
            Log.d(ProfileFragment.class.getSimpleName(), Session.getActiveSession().getPermissions().contains(friendsPermission) + "");
            Log.d(ProfileFragment.class.getSimpleName(), user.getInnerJSONObject().toString());
        }
    }

    /**
     * Loads the photo with Picasso, skipping the memory cache, and rounds it. Fills the counters,
     * then marks the profile side done.
     */
    private void showProfile(UserProfile profile) {
        if (profile.photo != null && profile.photo.length() > 0) {
            Picasso.with(getActivity())
                    .load(profile.photo)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .transform(new RoundedTransform())
                    .into(headerViewHolder.mImageView);
        }

        // Albums come first and stickers second, matching the argument order of the format string.
        String label = String.format(getString(R.string.profile_albums_stickers_text), profile.totalAlbums, profile.totalSticas);
        headerViewHolder.mAlbumsText.setText(label);
        // Appending "" turns each count into a String before it is shown.
        headerViewHolder.mItemsText.setText(profile.walletItems + "");
        headerViewHolder.mCoinsText.setText(profile.userCoins + "");

        markLoaded(true, false);
    }

    /**
     * Shows the loader and sends the Facebook token wrapped in FriendsFuse. A non-null reply
     * triggers loadFriends for the list itself. A null reply hides the Facebook section, shows 0
     * friends and marks the friends side done.
     */
    private void fetchFuseFriends(String token) {
        addLoaderView(getView());
        ZensaRenStica.getApiService().getFriendsFuse(
                new FriendsFuse(token),
                new RetrofitableCallback<List<User>>(this) {
                    @Override
                    public void onSuccess(List<User> friends, Response response) {
                        if (friends != null) {
                            ProfileFragment.this.loadFriends();
                        } else {
                            mFacebookLayout.setVisibility(View.GONE);
                            mFriendsText.setText(String.format(getString(R.string.profile_friends_text), 0));
                            markLoaded(false, true);
                        }
                    }

                    @Override
                    public boolean onFailure(RetrofitError error) {
                        return false;
                    }
                }
        );
    }

    /**
     * The flags only ever switch on, so the order of calls does not matter. For example,
     * markLoaded(false, true) from setupView followed by markLoaded(true, false) from showProfile
     * calls stopLoading on the second call.
     */
    final void markLoaded(boolean profileDone, boolean friendsDone) {
        if (profileDone) {
            profileLoaded = true;
        }
        if (friendsDone) {
            friendsLoaded = true;
        }
        if (profileLoaded && friendsLoaded) {
            stopLoading();
        }
    }

    private void setupRecyclerView() {
        bottomPadding = getAppContext().getResources().getDimension(R.dimen.profile_bottom_padding);

        friendsAdapter = new FacebookFriendsAdapter(getActivity().getApplicationContext());
        mRecyclerView.setAdapter(friendsAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);

                // Recomputed only when the item count changes. Example: rows of 100 px and 3 items
                // give 300 content. A 1000 main layout minus a 200 bottom layout gives 800 inner.
                // With a bottomPadding of 50, 350 is not above 800, so the padding becomes 500 and
                // content plus padding fills the inner height.
                if (state.getItemCount() != itemCount) {
                    itemCount = state.getItemCount();

                    if (itemCount > 0) {
                        // Content height is estimated as the first child's height times the count,
                        // so all rows are treated as equally tall.
                        float contentHeight = (float) mRecyclerView.getChildAt(0).getHeight() * itemCount;
                        float innerHeight = mMainLayout.getHeight() - mBottomLayout.getHeight();

                        if (bottomPadding + contentHeight > innerHeight) {
                            mRecyclerView.setPadding(0, 0, 0, (int) bottomPadding);
                        } else {
                            mRecyclerView.setPadding(0, 0, 0, (int) (innerHeight - contentHeight));
                        }
                    } else {
                        mRecyclerView.setPadding(0, 0, 0, (int) bottomPadding);
                    }
                }
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Content moving up gives a positive dy, so scrollOffset grows as the user scrolls
                // down the list.
                scrollOffset += dy;

                // The background moves at half speed, while the header and bottom layouts move
                // with the list. The overlay and shadow stop at -headerHeight: with headerHeight
                // 300 and offset 400 they sit at -300.
                mBackgroundImage.setTranslationY(-scrollOffset / 2f);
                mBottomLayout.setTranslationY(-scrollOffset);
                mHeaderLayout.setTranslationY(-scrollOffset);
                mBlueOverlay.setTranslationY(scrollOffset < headerHeight ? -scrollOffset : -headerHeight);
                mToolbarShadow.setTranslationY(scrollOffset < headerHeight ? -scrollOffset : -headerHeight);

                float old = mBlueOverlay.getAlpha();
                // The interpolator built with (0, headerHeight, 0, 1) gives the overlay alpha for
                // the current offset.
                float newAlpha = alphaInterpolator.interpolate(scrollOffset);
                // Small changes of 0.01 or less are skipped to avoid redundant updates. A value of
                // 0 is always applied, so returning to the top fully hides the overlay and shadow.
                if (newAlpha == 0 || Math.abs(old - newAlpha) > 0.01) {
                    mBlueOverlay.setAlpha(newAlpha);
                    mToolbarShadow.setAlpha(newAlpha);
                }

            }
        });

        // Created here so headerViewHolder exists before setupView and showProfile draw into its
        // views.
        headerViewHolder = new ProfileHeaderViewHolder(mHeaderLayout);

        // Waits for a layout in which the header has a nonzero height, then removes itself. As a
        // result the interpolator, the header decoration and the touch listener are added only
        // once. The removal method name depends on the API level.
        mHeaderLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        headerHeight = mHeaderLayout.getHeight();
                        if (headerHeight > 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mHeaderLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                mHeaderLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }

                            alphaInterpolator = new ValueInterpolator(0, headerHeight, 0, 1);
                            // The decoration at index 0 gets the combined header and bottom
                            // height, so the first list item starts below both overlaid layouts.
                            mRecyclerView.addItemDecoration(new HeaderItemDecoration(headerHeight + mBottomLayout.getHeight()), 0);

                            mRecyclerView.addOnItemTouchListener(
                                    new RecyclerOnItemClickListener(getActivity(), new RecyclerOnItemClickListener.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View child, int position) {
                                            // A tapped row position is looked up in the adapter
                                            // and opens that user's FriendFragment.
                                            User user = friendsAdapter.getUser(position);
                                            pushFragment(FriendFragment.newInstance(user));
                                        }
                                    })
                            );
                        }


                    }
                }
        );

    }

    /**
     * Resolves the action bar size, staying 0 if the theme attribute does not resolve. It shifts
     * the background and overlay up by that amount so they extend under the toolbar, then starts
     * the overlay and shadow fully transparent.
     */
    private void initHeaderOffsets() {
        TypedValue tv = new TypedValue();
        actionBarHeight = 0;
        if (getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        ((ViewGroup.MarginLayoutParams) mBackgroundImage.getLayoutParams()).topMargin = -actionBarHeight;
        mBackgroundImage.requestLayout();

        ((ViewGroup.MarginLayoutParams) mBlueOverlay.getLayoutParams()).topMargin = -actionBarHeight;
        mBlueOverlay.setAlpha(0);
        mBlueOverlay.requestLayout();

        mToolbarShadow.setAlpha(0);
    }

    /**
     * Shows the loader and requests the friend list. A non-null reply hides the Facebook section,
     * fills the adapter and, when a profile is present, sets the friend count and the avatar.
     */
    final void loadFriends() {
        addLoaderView(getView());
        ZensaRenStica.getApiService().getFriends(
                new RetrofitableCallback<FriendsResponse>(this) {
                    @Override
                    public void onSuccess(FriendsResponse friends, Response response) {
                        // A null reply changes nothing on the screen but still marks the friends
                        // side done.
                        if (friends != null) {
                            mFacebookLayout.setVisibility(View.GONE);

                            friendsAdapter.setUsers(friends.friends);

                            if (friends.profile != null) {
                                String friendsText = String.format(getString(R.string.profile_friends_text), friends.profile.friendsCount);
                                mFriendsText.setText(friendsText);

                                if (friends.profile.profilePic != null && friends.profile.profilePic.length() > 0) {
                                    Picasso.with(getActivity())
                                            .load(friends.profile.profilePic)
                                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                            .transform(new RoundedTransform())
                                            .into(headerViewHolder.mImageView);

                                }
                            }
                        }
                        markLoaded(false, true);
                    }

                    @Override
                    public boolean onFailure(RetrofitError error) {
                        return false;
                    }
                }
        );
    }

    @Override
    public PushNavigationFragmentDescription createDescription(Context context) {
        // The screen title is the name of the profile cached in UserStore.
        return new PushNavigationFragmentDescription(
                UserStore.getInstance().getProfile().name,
                false, true, true
        );
    }

    @Override
    public void setupView(View view) {
        // Shows the loader before any request runs, so markLoaded has something to stop.
        addLoaderView(view);

        // Without a Facebook session no friends will load, so the login section is shown and the
        // friends side is marked done at once.
        if (SessionStore.getInstance().getState() != SessionStore.LocalSessionState.FACEBOOK) {
            mFacebookLayout.setVisibility(View.VISIBLE);
            markLoaded(false, true);
        }

        // The cached profile lets the avatar appear before the fresh profile request returns.
        UserProfile profile = UserStore.getInstance().getProfile();

        //Predraw the avatar
        if (profile.photo != null && profile.photo.length() > 0) {
            Picasso.with(getActivity())
                    .load(profile.photo)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .transform(new RoundedTransform())
                    .into(headerViewHolder.mImageView);
        }

        // Requests the current profile; a non-null reply goes to showProfile, which marks the
        // profile side done.
        ZensaRenStica.getApiService().getProfile(new RetrofitableCallback<UserProfile>(this) {
            @Override
            public void onSuccess(UserProfile userProfile, Response response) {
                if (userProfile != null) {
                    showProfile(userProfile);
                }
            }

            @Override
            public boolean onFailure(RetrofitError error) {
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the helper so Facebook login and permission requests started
        // from this fragment can complete; the dialog outcome is only logged.
        facebookHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
            @Override
            public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
                Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
            }

            @Override
            public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
                Log.d("HelloFacebook", "Success!");
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_profile, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Views must be injected before setupViews, since it reads them right away.
        ButterKnife.inject(this, view);
        setupViews(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwarded so the helper can release its session tracking with the fragment.
        facebookHelper.onDestroy();
    }

    @OnClick(R.id.profile_invite_button)
    public void onInviteButtonClicked() {
        // Opens a share dialog with the invite text and the landing page URL.
        DialogUtils.showShareDialog(getActivity(), getString(R.string.profile_invite_button_text),
                getString(R.string.zensaren_stica_landing_page_url), null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item pushes SettingsFragment; any other item falls through to the
        // superclass.
        if (item.getItemId() == R.id.action_settings) {
            pushFragment(SettingsFragment.newInstance());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so the helper pauses in step with the fragment.
        facebookHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A session that opened or closed while the fragment was away is replayed into
        // onSessionStateChanged before the helper resumes.
        Session session = Session.getActiveSession();
        if (session != null && (session.isOpened() || session.isClosed())) {
            onSessionStateChanged(session, session.getState(), null);
        }

        facebookHelper.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the helper's session state alongside the fragment's, for facebookHelper.onCreate
        // to read back in setupViews.
        facebookHelper.onSaveInstanceState(outState);
    }

    @OnClick(R.id.profile_wallet_layout)
    public void onWalletClicked() {
        // The wallet screen is pushed only when the host is a PushNavigationActivity; otherwise
        // the click does nothing.
        if (getActivity() instanceof PushNavigationActivity) {
            ((PushNavigationActivity) getActivity()).pushFragment(WalletFragment.newInstance());
        }
    }

    /**
     * Holds the header's counter and avatar views; the constructor binds them, then gives the
     * coins and items texts the tertiary typeface.
     */
    static class ProfileHeaderViewHolder {

        @InjectView(R.id.profile_coins_text)
        TextView mCoinsText;

        @InjectView(R.id.profile_sticas_text)
        TextView mItemsText;

        @InjectView(R.id.profile_albums_text)
        TextView mAlbumsText;

        @InjectView(R.id.profile_image)
        ImageView mImageView;

        public ProfileHeaderViewHolder(View view) {
            ButterKnife.inject(this, view);
            mCoinsText.setTypeface(TypefaceManager.tertiaryTypeface);
            mItemsText.setTypeface(TypefaceManager.tertiaryTypeface);
        }
    }

    /**
     * Permission name that is both checked and requested before friends are fetched.
     */
    private static String friendsPermission = "user_friends";

}
