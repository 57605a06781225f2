/*
 * Shows a notification as a banner over the top of a RecyclerView grid. attach supplies the list
 * and a tap listener, and bind fills the two texts and starts a Picasso load with this view as the
 * target. Once the bitmap arrives, the view waits for a laid-out, non-zero size, then reserves
 * that height at the top of the list with a HeaderItemDecoration and slides itself up as the list
 * scrolls. release undoes the load, the decoration and the scroll tracking. The list's layout
 * manager must be a GridLayoutManager, since its span count is read.
 */
package com.zensaren.stica.view;

import android.os.Build;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zensaren.stica.R;
import com.zensaren.stica.api.model.Notification;
import com.zensaren.stica.utils.TypefaceManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class BannerView extends LinearLayout implements Target {

    /**
     * Callbacks for the two tappable parts; neither fires once release has cleared the listener.
     */
    public interface BannerListener {
        void onCloseTapped();
        void onBannerTapped();
    }

    @InjectView(R.id.main_layout) LinearLayout mBannerLayout;
    @InjectView(R.id.banner_image) ImageView mBannerImage;
    @InjectView(R.id.banner_title) TextView mTitleText;
    @InjectView(R.id.banner_message) TextView mMessageText;

    RecyclerView recyclerView;
    private BannerListener listener;
    HeaderItemDecoration headerDecoration;
    /**
     * Running sum of vertical scroll deltas since the banner last reset it to 0; its negative is
     * the banner's translation.
     */
    int scrollOffset;

    public BannerView(Context context) {
        super(context);
        setupView(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    //#pragma mark - Private
    private void setupView(Context context) {
        // Inflates into this view itself, and the child views must exist before inject can bind
        // them.
        LayoutInflater.from(context).inflate(R.layout.view_banner, this, true);
        ButterKnife.inject(this);
        mMessageText.setTypeface(TypefaceManager.tertiaryTypeface);
    }

    //#pragma mark - Public
    public void attach(RecyclerView recyclerView, BannerView.BannerListener listener) {
        // Only stores references; the decoration and scroll listener are added later, after a
        // bitmap loads.
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    public void bind(Notification notification) {
        mTitleText.setText(notification.title);
        mMessageText.setText(notification.homeMessage);
        // Passing this view as the Target routes the result to onBitmapLoaded; a failed load runs
        // the empty onBitmapFailed and leaves the banner as it was.
        Picasso.with(getContext()).load(notification.homeImage).into(this);
    }

    /**
     * Cancels a pending image load, removes the header gap and the scroll tracking from the list and
     * drops the listener, so taps after this do nothing. A later attach and bind add the gap anew.
     */
    public void release() {
        Picasso.with(getContext()).cancelRequest(this);
        if (headerDecoration != null && recyclerView != null) {
            recyclerView.removeItemDecoration(headerDecoration);
            recyclerView.setOnScrollListener(null);
        }
        headerDecoration = null;
        recyclerView = null;
        listener = null;
    }

    //#pragma mark - Picasso Target
    @Override
    public void onBitmapFailed(Drawable drawable) {}

    @Override
    public void onPrepareLoad(Drawable drawable) {}

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        mBannerImage.setImageBitmap(bitmap);

        // Right after the image is set, the size may still be zero, so sizing waits for a layout
        // pass that reports both dimensions as positive; the listener removes itself on that pass
        // so the decoration is set up only once per bitmap.
        mBannerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int width = mBannerLayout.getWidth();
                final int height = mBannerLayout.getHeight();
                if (width>0 && height>0) {
                    // removeOnGlobalLayoutListener exists from API 16; earlier releases only offer
                    // the older, differently named method.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) mBannerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else mBannerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    //Start from the top so the banner offset and the list position match
                    recyclerView.getLayoutManager().scrollToPosition(0);
                    // Resetting the running total matches the list having just been moved to
                    // position 0.
                    scrollOffset = 0;
                    // A later bitmap reuses the decoration and only updates its height rather than
                    // adding a second gap; a new one covers the whole first row, e.g. three items
                    // for a span count of 3.
                    if (headerDecoration != null) headerDecoration.setOffset(height);
                    else {
                        headerDecoration = new HeaderItemDecoration(height, ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount());
                        recyclerView.addItemDecoration(headerDecoration);
                    }

                    // Replaces any earlier scroll listener on the list. With dy of 30 and then 20,
                    // scrollOffset becomes 50 and the banner sits 50 px above its laid-out place,
                    // moving with the content.
                    recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            scrollOffset += dy;
                            mBannerLayout.setTranslationY(-scrollOffset);
                        }
                    });
                }
            }
        });
        // Made visible at once, before the deferred layout pass has run.
        setVisibility(View.VISIBLE);
    }

    //#pragma mark - OnClick
    @OnClick(R.id.main_layout) void onBannerClicked() {
        // The null check covers taps before attach or after release.
        if (listener != null) listener.onBannerTapped();
    }

    @OnClick(R.id.banner_button_close) void onButtonCloseClicked() {
        if (listener != null) listener.onCloseTapped();
    }
}
