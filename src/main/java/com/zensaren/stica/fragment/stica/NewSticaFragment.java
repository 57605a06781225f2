/*
 * Shows an animated packet that the user tears open with a left swipe starting at its top right
 * corner, or skips with a button, before going on to the details of one stica or a list of sticas.
 * The two factories store either a single stica or a list, plus the mode and a flag saying which
 * one was stored. showDetailsFragment reads that flag back to pick the details fragment it hands
 * to removeFragment. onCreateView must inject the views before setupAnimations runs, because
 * setupAnimations reads the injected images and creates the swipe detector that the touch handler
 * needs.
 */
package com.zensaren.stica.fragment.stica;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.zensaren.stica.R;
import com.zensaren.stica.animation.RepeatingLinearInterpolator;
import com.zensaren.stica.api.model.Stica;
import com.zensaren.stica.event.ReloadMainActivityEvent;
import com.zensaren.stica.fragment.PushNavigationFragment;
import com.zensaren.stica.utils.AspectRatioEnforcer;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.HorizontalSwipeGestureDetector;
import com.zensaren.stica.utils.PushNavigationFragmentDescription;
import com.zensaren.stica.utils.SoundManager;

import java.util.ArrayList;

public class NewSticaFragment extends PushNavigationFragment {

    /**
     * KEY_MULTIPLE_STICAS decides whether KEY_STICA or KEY_STICAS_LIST holds the data that
     * showDetailsFragment reads.
     */
    private final static String KEY_STICA = "com.zensaren.stica.fragment.stica.NewSticaFragment.KEY_STICA";
    private final static String KEY_STICAS_LIST = "com.zensaren.stica.fragment.stica.NewSticaFragment.KEY_STICAS_LIST";
    private final static String KEY_MODE = "com.zensaren.stica.fragment.stica.NewSticaFragment.KEY_MODE";
    private final static String KEY_MULTIPLE_STICAS = "com.zensaren.stica.fragment.stica.NewSticaFragment.KEY_MULTIPLE_STICAS";

    @InjectView(R.id.layout_stica) RelativeLayout mSticaLayout;
    @InjectView(R.id.iv_tear) ImageView mTearImage;
    @InjectView(R.id.iv_redstripe) ImageView mRedStripeImage;

    /**
     * Both animations are taken from the image drawables in setupAnimations, and the swipe
     * listener drives them.
     */
    AnimationDrawable redStripeAnimation;
    AnimationDrawable tearAnimation;
    /**
     * Created in setupAnimations and fed by onSticaPacketTouch, so it is null until onCreateView
     * has run.
     */
    private HorizontalSwipeGestureDetector swipeDetector;
    /**
     * Holds the delayed switch to the details screen, so onDestroyView can cancel it.
     */
    private final Handler handler = new Handler();

    /**
     * Stores the flag as false so showDetailsFragment opens a single-stica details screen.
     */
    public static NewSticaFragment newInstance(Stica stica, SticaDetailsFragment.Mode mode) {
        NewSticaFragment fragment = new NewSticaFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_MULTIPLE_STICAS, false);
        args.putSerializable(KEY_STICA, stica);
        args.putSerializable(KEY_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the flag as true. The list later opens in SticasDetailsFragment at position 0.
     */
    public static NewSticaFragment newInstanceForList(ArrayList<Stica> stickas, SticaDetailsFragment.Mode mode) {
        NewSticaFragment fragment = new NewSticaFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_MULTIPLE_STICAS, true);
        args.putSerializable(KEY_STICAS_LIST, stickas);
        args.putSerializable(KEY_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both image drawables must be AnimationDrawables, or the casts throw. Stopping the stripe
     * before starting it restarts a running animation. The tear is only stopped, so it waits for
     * the swipe.
     */
    private void setupAnimations() {
        redStripeAnimation = (AnimationDrawable) mRedStripeImage.getDrawable();
        redStripeAnimation.stop();
        redStripeAnimation.start();
        tearAnimation = (AnimationDrawable) mTearImage.getDrawable();
        tearAnimation.stop();
        // A left swipe hides the stripe, starts the tear and plays its sound. It then queues the
        // switch to the details screen.
        swipeDetector = new HorizontalSwipeGestureDetector(new HorizontalSwipeGestureDetector.SwipeGestureListener() {
            @Override
            public void onSwipeLeft() {
                redStripeAnimation.stop();
                mRedStripeImage.setVisibility(View.GONE);
                tearAnimation.start();
                SoundManager.getInstance(getActivity()).play(SoundManager.AppSound.TEAR);
                // The details screen opens only after this 1140 ms delay so the tear animation and
                // sound can play first. The delayed task is cancelled when the view goes away.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDetailsFragment();
                        SoundManager.getInstance(getActivity()).play(SoundManager.AppSound.GLOW);
                    }
                }, 1140);
            }
            // Right swipes are ignored.
            @Override
            public void onSwipeRight() {

            }
        });

        // Keep the stica packet at a fixed aspect ratio.
        mSticaLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AspectRatioEnforcer(mSticaLayout,
                AspectRatioEnforcer.Fit.WIDTH, 0.8247422680412371));

        // Animate stica.
        mSticaLayout.animate()
                .rotation(5)
                .setInterpolator(new RepeatingLinearInterpolator())
                .setDuration(500)
                .setStartDelay(400);
    }

    /**
     * Only a press inside the top right area begins a swipe. For example, with a 200 by 300 view,
     * x must be at least 144 and y at most 60. Rejected presses never reach the detector, while
     * later events of the gesture are always passed on and consumed.
     */
    @OnTouch(R.id.layout_stica_packet)
    boolean onSticaPacketTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only react to touches that start in the top right corner of the packet.
            int height = v.getHeight();
            int width = v.getWidth();
            if (event.getX() < width*0.72 || event.getY() > height*0.2) {
                return false;
            }
        }
        swipeDetector.onTouch(v, event);
        return true;
    }

    /**
     * Called both by the skip button and by the delayed swipe task. The cast types must match what
     * the factory stored under each key.
     */
    final void showDetailsFragment() {
        if (getArguments().getBoolean(KEY_MULTIPLE_STICAS)) {
            removeFragment(SticasDetailsFragment.newInstance((ArrayList<Stica>)getArguments().getSerializable(KEY_STICAS_LIST),
                    0, (SticaDetailsFragment.Mode) getArguments().getSerializable(KEY_MODE)));
        } else {
            removeFragment(SticaDetailsFragment.newInstance((Stica) getArguments().getSerializable(KEY_STICA),
                    (SticaDetailsFragment.Mode) getArguments().getSerializable(KEY_MODE)));
        }
    }

    @Override
    public PushNavigationFragmentDescription createDescription(Context context) {
        return new PushNavigationFragmentDescription(context.getString(R.string.title_msg), true);
    }

    @Override
    public void setupView(View rootView) {
    }

    @OnClick(R.id.bt_skip)
    void onButtonSkipClicked() {
        showDetailsFragment();
    }

    /**
     * An alpha of 100 out of 255 draws the lock icon at about 39% opacity. The null check covers a
     * menu without the lock item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_lock, menu);
        MenuItem item = menu.findItem(R.id.action_lock);
        if (item != null) {
            item.getIcon().setAlpha(100);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be injected before setupAnimations reads them.
        View rootView = inflater.inflate(R.layout.fragment_new_message, null);
        ButterKnife.inject(this, rootView);
        setupAnimations();
        // The event is posted sticky, so subscribers that register later still receive the latest
        // one.
        EventBusManager.defaultBus.postSticky(new ReloadMainActivityEvent());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending delayed task goes with the view (skip or a first task replaced it); the
        // swipe listener still refers to the views that reset clears.
        handler.removeCallbacksAndMessages(null);
        ButterKnife.reset(this);
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
