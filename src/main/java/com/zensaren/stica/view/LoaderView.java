/*
 * Overlays a loading animation on another view. showContent hides that view, or, when it is the
 * loader's own parent, shows a white backing and shadow instead, then restarts the looping frame
 * animation. hideLoader shows the covered view again and hides the loader. currentView holds the
 * covered view between these calls.
 */
package com.zensaren.stica.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zensaren.stica.R;

public class LoaderView extends FrameLayout {

    @InjectView(R.id.main_layout) DrawShadowFrameLayout mMainLayout;
    @InjectView(R.id.loader_loader) ImageView mLoader;
    @InjectView(R.id.loader_white_background) View mWhiteBackground;

    private View currentView;
    private AnimationDrawable loaderAnimation;

    public LoaderView(Context context) {
        super(context);
        setupView(context);
    }

    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public LoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    //#pragma mark - Private
    private void setupView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_loader, this, true);
        ButterKnife.inject(this);

        // The loader image's background must be an AnimationDrawable, or this cast throws during
        // construction.
        loaderAnimation = (AnimationDrawable) mLoader.getBackground();
    }

    //#pragma mark - Public
    public void rotateLoaderHalf() {
        // The overshoot interpolator swings the loader past 180 degrees before it settles.
        mLoader.animate().rotation(180f).setInterpolator(new OvershootInterpolator()).setDuration(400);
        // Playing only once makes the frame animation stop at its last frame instead of looping.
        loaderAnimation.setOneShot(true);
    }

    public void showContent(View v) {
        // The shadow and white backing are reset first, so only the branch below can turn them
        // back on.
        mMainLayout.setShadowShown(false, false);
        mWhiteBackground.setVisibility(View.INVISIBLE);

        // The previously covered view is restored before the new one is taken, so switching
        // targets never leaves the old view hidden.
        if (currentView != null) currentView.setVisibility(View.VISIBLE);
        currentView = v;
        // Hiding the parent would hide the loader as well, so it is covered by the white backing
        // instead; a parent that implements DrawShadowViewGroup gets no shadow from mMainLayout.
        if (currentView != null) if (currentView == this.getParent()) {
            mWhiteBackground.setVisibility(View.VISIBLE);
            if (!(currentView instanceof DrawShadowViewGroup)) mMainLayout.setShadowShown(true, false);
        } else currentView.setVisibility(View.INVISIBLE);

        mLoader.animate().rotation(0f).setInterpolator(new AnticipateOvershootInterpolator()).setDuration(400);
        // Looping is turned back on, and stopping before starting restarts the animation from its
        // first frame.
        loaderAnimation.setOneShot(false);
        loaderAnimation.stop();
        loaderAnimation.start();

        this.setVisibility(View.VISIBLE);
    }

    public void hideLoader() {
        // currentView is null when nothing is covered, for example on a second hideLoader call.
        if (currentView != null) {
            currentView.setVisibility(View.VISIBLE);
            currentView = null;
        }

        mWhiteBackground.setVisibility(View.INVISIBLE);
        loaderAnimation.stop();
        loaderAnimation.start();

        this.setVisibility(View.GONE);
    }
}
