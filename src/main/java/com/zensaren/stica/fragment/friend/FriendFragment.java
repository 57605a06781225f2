/*
 * Shows a friend's profile: a header with photo and coin, item and album counts above a
 * three-column grid of that friend's albums, where tapping an album starts
 * BrowseUserSticasForExchangeActivity for it. onCreateView injects the views and runs
 * setupContent, which builds the adapter, grid and listeners; setupView requests the details of
 * the User that newInstance stored and fills header and adapter from the reply. Scrolling moves
 * the background at half speed and the header with the list, while the blue overlay and toolbar
 * shadow stop at the header height and take their alpha from the scroll position.
 */
package com.zensaren.stica.fragment.friend;

import android.content.Context;
import android.os.Bundle;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.BrowseUserSticasForExchangeActivity;
import com.zensaren.stica.R;
import com.zensaren.stica.adapter.FriendAlbumAdapter;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.api.model.Album;
import com.zensaren.stica.api.model.User;
import com.zensaren.stica.api.request.model.FriendDetails;
import com.zensaren.stica.api.response.FriendDetailsResponse;
import com.zensaren.stica.api.retrofit.RetrofitableCallback;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.RoundedTransform;
import com.zensaren.stica.utils.TypefaceManager;
import com.zensaren.stica.utils.ValueInterpolator;
import com.zensaren.stica.view.HeaderItemDecoration;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import retrofit.RetrofitError;
import retrofit.client.Response;

import java.util.ArrayList;

public class FriendFragment extends PushNavigationFragment {

    private static String KEY_USER = "com.zensaren.stica.fragment.friend.FriendFragment.KEY_USER";
    private static final float SCROLL_INTERPOLATOR_RATE = 1.0f;

    @InjectView(R.id.fragment_frined_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.fragment_friend_header_layout)
    LinearLayout mHeaderLayout;
    @InjectView(R.id.fragment_friend_recyclerview)
    RecyclerView mRecyclerView;
    @InjectView(R.id.fragment_friend_background_imageview)
    ImageView mBackgroundImage;
    @InjectView(R.id.fragment_friend_bottom_title)
    TextView mTextBottom;
    @InjectView(R.id.fragment_friend_blue)
    View mBlueOverlay;
    @InjectView(R.id.fragment_friend_toolbar_shadow)
    View mToolbarShadow;
    @InjectView(R.id.fragment_friend_white_view)
    View mWhiteBackground;

    FriendAlbumAdapter albumAdapter;
    ProfileHeaderViewHolder profileHeader;

    /**
     * Header height in pixels, 0 until the global layout listener measures it; it caps how far the
     * overlay and shadow move.
     */
    int headerHeight;
    int scrollY;
    /**
     * Item count at the last padding computation; since it starts at 0, a first layout with no
     * items sets no padding.
     */
    int lastItemCount;

    float minBottomPadding;

    ValueInterpolator scrollInterpolator;
    private int actionBarSize;

    /**
     * The user must not be null: createDescription, setupContent and setupView each read it back
     * from the arguments and dereference it.
     */
    public static FriendFragment newInstance(User user) {
        FriendFragment fragment = new FriendFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the injected views at once, so it must run after ButterKnife.inject; values that need
     * a finished layout are filled in later by the listeners it registers.
     */
    private void setupContent() {

        final User user = (User) getArguments().getSerializable(KEY_USER);

        initHeaderOffsets();

        albumAdapter = new FriendAlbumAdapter(getActivity(), new ArrayList<Album>());
        albumAdapter.setListener(new FriendAlbumAdapter.OnAlbumClickListener() {
            @Override
            public void onAlbumClicked(Album album) {
                // Passes the clicked album's tid and name together with the friend's uid and name
                // taken from the arguments.
                BrowseUserSticasForExchangeActivity.start(getActivity(), true, album.albumTid, album.name, user.uid, user.name);
            }
        });
        profileHeader = new ProfileHeaderViewHolder(mHeaderLayout);
        // getDimension returns pixels, the same unit as the view heights it is compared with
        // below.
        minBottomPadding = getAppContext().getResources().getDimension(R.dimen.friend_half_album_item_height);

        mRecyclerView.setAdapter(albumAdapter);
        // Three columns; the row count below and the HeaderItemDecoration span use the same 3.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);

                // Runs on every layout pass. Padding is recomputed only when the item count
                // changes, because setPadding asks for a new layout and this check keeps that from
                // feeding back into more passes.
                if (state.getItemCount() == lastItemCount) {
                    return;
                }

                lastItemCount = state.getItemCount();

                // calculate padding so last row will be visible entirely
                if (lastItemCount > 0) {
                    // The first child's height serves as the row height. Example: 7 albums, 200 px
                    // rows and 300 px top padding give ceil(7/3) = 3 rows, so 3 × 200 + 300 = 900.
                    float totalHeight = (float) (mRecyclerView.getChildAt(0).getHeight() * Math.ceil(lastItemCount / 3.0)) + mRecyclerView.getPaddingTop();
                    float contentHeight = mMainLayout.getHeight() - mTextBottom.getHeight();

                    // Continuing the example with a 1500 px main layout, a 100 px bottom title and
                    // minBottomPadding 100: content is 1400, and 100 + 900 is not above it, so the
                    // bottom padding becomes 1400 − 900 = 500.
                    if (minBottomPadding + totalHeight > contentHeight) {
                        // there is enough albums, set padding to at least little gap to end
                        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(), (int) minBottomPadding);
                    } else {
                        // not enought albums, set padding at the end to fill rests
                        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(), (int) (contentHeight - totalHeight));
                    }
                } else {
                    // no albums set just little end of the list padding
                    mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(), (int) minBottomPadding);
                }
            }
        });

        // scrollY is a running sum of dy since this view's grid started at its top, and is never
        // read back from the view. A jump to a position that does not report its dy would leave it
        // out of step.
        scrollY = 0;
        // Uses scrollInterpolator, which the global layout listener sets, so that listener must
        // have run before the first scroll event.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollY += dy;
                // Example: at scrollY 150 the background moves up 75 px, while the header, bottom
                // title and white view move up 150 px, which gives the parallax.
                mBackgroundImage.setTranslationY(-scrollY / 2.0f);
                mTextBottom.setTranslationY(-scrollY);
                mHeaderLayout.setTranslationY(-scrollY);
                // Overlay and shadow follow the list only up to the header height: with
                // headerHeight 400, scrollY 600 leaves them at −400.
                mBlueOverlay.setTranslationY(scrollY < headerHeight ? -scrollY : -headerHeight);
                mToolbarShadow.setTranslationY(scrollY < headerHeight ? -scrollY : -headerHeight);
                mWhiteBackground.setTranslationY(-scrollY);

                float alpha = mBlueOverlay.getAlpha();
                float value = scrollInterpolator.interpolate(scrollY);
                // Alpha is written only when it changes by more than 0.01, which skips tiny
                // updates. A value of 0 is always written, so the overlay ends fully transparent
                // at the top.
                if (value == 0.0f || Math.abs(alpha - value) > 0.01) {
                    mBlueOverlay.setAlpha(value);
                    mToolbarShadow.setAlpha(value);
                }
            }
        });

        mHeaderLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Fires on every global layout until the header reports a nonzero height; until
                // then the listener stays registered and headerHeight stays 0.
                headerHeight = mHeaderLayout.getHeight();
                if (headerHeight > 0) {
                    // The removal method has a different name before JELLY_BEAN, so the older name
                    // is used below that level; removing the listener makes the setup below run
                    // once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mHeaderLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mHeaderLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    scrollInterpolator = new ValueInterpolator(0.0f, headerHeight, 0.0f, SCROLL_INTERPOLATOR_RATE);
                    // The decoration gets the header height plus the bottom title height, with
                    // span 3, and is inserted at index 0, ahead of any other decoration.
                    mRecyclerView.addItemDecoration(new HeaderItemDecoration(headerHeight + mTextBottom.getHeight(), 3), 0);
                }
            }
        });
    }

    private void initHeaderOffsets() {

        TypedValue tv = new TypedValue();
        actionBarSize = 0;
        // Resolves the theme's actionBarSize to pixels; if the attribute is absent the offset
        // stays 0 and the margins below change nothing.
        if (getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mBackgroundImage.getLayoutParams();
        // A negative top margin pulls the background up by the action bar height so that it starts
        // under the bar.
        lp.topMargin = -actionBarSize;
        mBackgroundImage.requestLayout();

        lp = (ViewGroup.MarginLayoutParams) mBlueOverlay.getLayoutParams();
        lp.topMargin = -actionBarSize;
        // Overlay and shadow start fully transparent; the scroll listener raises their alpha.
        mBlueOverlay.setAlpha(0.0f);
        mBlueOverlay.requestLayout();
        mToolbarShadow.setAlpha(0.0f);
    }

    @Override
    public PushNavigationFragmentDescription createDescription(Context context) {

        return new PushNavigationFragmentDescription(((User) getArguments().getSerializable(KEY_USER)).name, false, true, true);
    }

    @Override
    public void setupView(View view) {

        // The loader view shown here is removed by stopLoading in bindFriendDetails.
        addLoaderView(view);

        final User user = (User) getArguments().getSerializable(KEY_USER);

        // The reply writes to albumAdapter and profileHeader, so setupContent must already have
        // run when it arrives.
        ZensaRenStica.getApiService().getFriendDetails(new FriendDetails(user.uid), new RetrofitableCallback(this) {
            public void bindFriendDetails(FriendDetailsResponse d, Response raw) {

                // A null reply skips all binding but still reaches stopLoading.
                if (d != null) {

                    if (d.details != null) {
                        // A null or empty picture URL leaves the header image as laid out.
                        if (d.details.profilePic != null && d.details.profilePic.length() > 0) {
                            // The shared Picasso, past its memory cache, so that a changed photo at
                            // the same address shows.
                            Picasso picasso = Picasso.with(getActivity());
                            picasso.load(d.details.profilePic).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).transform(new RoundedTransform()).into(profileHeader.mImageView);
                        }
                        // Concatenating with an empty string turns the numeric counts into text.
                        profileHeader.mCoinsText.setText(d.details.coinsTotal + "");
                        profileHeader.mItemsText.setText(d.details.sticasCount + "");
                        String albumsText = String.format(getString(R.string.friend_albums_count), d.details.albumCount);
                        profileHeader.mAlbumsText.setText(albumsText);
                    }

                    // d.albums is handed to the adapter even when details was null.
                    albumAdapter.setAlbums(d.albums);
                }

                stopLoading();
            }

            @Override
            public void onSuccess(Object object, Response response) {
                bindFriendDetails((FriendDetailsResponse) object, response);
            }

            @Override
            public boolean onFailure(RetrofitError retrofitError) {
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_friends, null);
        // The views must be injected before setupContent, which reads them at once.
        ButterKnife.inject(this, view);
        setupContent();

        return view;
    }

    static class ProfileHeaderViewHolder {

        @InjectView(R.id.item_profile_header_coins_text)
        TextView mCoinsText;
        @InjectView(R.id.item_profile_header_items_text)
        TextView mItemsText;
        @InjectView(R.id.item_profile_header_albums_text)
        TextView mAlbumsText;
        @InjectView(R.id.item_profile_header_image)
        ImageView mImageView;
        @InjectView(R.id.item_profile_header_image_right)
        ImageView mImageRightIcon;

        /**
         * setupContent passes mHeaderLayout, so these fields point into the fragment's own header.
         */
        public ProfileHeaderViewHolder(View view) {
            ButterKnife.inject(this, view);

            mCoinsText.setTypeface(TypefaceManager.tertiaryTypeface);
            mItemsText.setTypeface(TypefaceManager.tertiaryTypeface);
            mImageRightIcon.setImageResource(R.drawable.coins_flip);
        }
    }
}
