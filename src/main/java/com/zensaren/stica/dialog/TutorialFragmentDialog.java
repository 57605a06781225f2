/*
 * Runs a six-page tutorial in a full-screen dialog: as the user swipes, the main layout's four
 * margins and a circle image's size move between per-page keyframes, and the drawer is opened or
 * closed through events on the shared bus. onCreateView binds the views and calls setupViews,
 * which installs the pager adapter and page listener and then waits for the first layout with a
 * nonzero size. Only then are the keyframes and interpolators filled, keyframe 0 applied,
 * initialized set and the entrance animation started. Closing by cancel or dismiss posts one
 * TutorialClosedEvent.
 */
package com.zensaren.stica.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zensaren.stica.R;
import com.zensaren.stica.animation.AnimationListenerAdapter;
import com.zensaren.stica.event.CloseDrawerEvent;
import com.zensaren.stica.event.OpenDrawerEvent;
import com.zensaren.stica.event.TutorialClosedEvent;
import com.zensaren.stica.fragment.tutorial.TutorialFragment;
import com.zensaren.stica.utils.EventBusManager;
import com.zensaren.stica.utils.ValueInterpolator;
import com.zensaren.stica.view.DisableableViewPager;
import com.zensaren.stica.view.ViewPagerIndicator;

/**
 * Keyframe arrays hold one entry per page and interpolator arrays one entry per gap between
 * neighbouring pages; the scroll position indexes both.
 */
public class TutorialFragmentDialog extends BaseFragmentDialog {

    // Views
    @InjectView(R.id.main_layout)
    LinearLayout mMainLayout;
    @InjectView(R.id.circle_image)
    ImageView mCircleImage;
    @InjectView(R.id.dialog_viewpager)
    DisableableViewPager mViewPager;
    @InjectView(R.id.dialog_pager_indicator)
    ViewPagerIndicator mIndicator;
    @InjectView(R.id.dialog_button)
    Button mButton;

    // Layout
    ViewGroup.MarginLayoutParams mainLayoutParams;
    /**
     * Both params objects come from setupViews and are edited in place by the scroll listener, the
     * entrance animation and applyInitialMargins; an edit shows only after requestLayout.
     */
    ViewGroup.LayoutParams circleImageParams;

    // Animation values
    private int[] leftMargins = new int[6];
    /**
     * Index i holds page i's margin in pixels; once computeMarginKeyframes has run, none of them
     * is positive.
     */
    private int[] topMargins = new int[6];
    private int[] rightMargins = new int[6];
    private int[] bottomMargins = new int[6];
    /**
     * circleSizes[0] is also the size the entrance animation grows the circle to, so swiping
     * starts from where that animation ends.
     */
    int[] circleSizes = new int[6];
    /**
     * Entry i spans keyframe i to keyframe i + 1 over an input of 0 to 1; onPageScrolled feeds it
     * the offset toward the next page.
     */
    ValueInterpolator[] leftInterpolators = new ValueInterpolator[5];
    ValueInterpolator[] topInterpolators = new ValueInterpolator[5];
    ValueInterpolator[] rightInterpolators = new ValueInterpolator[5];
    ValueInterpolator[] bottomInterpolators = new ValueInterpolator[5];
    ValueInterpolator[] sizeInterpolators = new ValueInterpolator[5];

    // State variables
    boolean initialized;
    /**
     * Remembers which drawer event went out last, so each crossing of the threshold posts once
     * rather than on every scroll frame.
     */
    boolean drawerOpen;
    /**
     * True while the button shows the Done label; onButtonClicked reads it to choose between
     * dismissing and moving on.
     */
    boolean onLastPage;
    boolean closedNotified;

    // Factory
    public static TutorialFragmentDialog newInstance() {
        TutorialFragmentDialog frag = new TutorialFragmentDialog();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    /*
    ** Initialization
     */
    private void setupViews() {

        // Give to the view pager an adapter containing the fragments
        mViewPager.setOffscreenPageLimit(5);
        // Page fragments live in the child fragment manager; an offscreen limit of 5 keeps all six
        // pages created whichever page is current.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return TutorialFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                // Must stay 6: onPageScrolled indexes the five-entry interpolator arrays with
                // every position except 5, so a larger count would run past their end.
                return 6;
            }
        });

        // Tell the indicator to use the view pager
        mIndicator.setViewPager(mViewPager);

        // Listen to view pager change
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Left and right margins follow the accelerating curve and top and bottom the
            // decelerating one, so horizontal and vertical movement advance at different rates.
            Interpolator accelerateInterpolator = new AccelerateInterpolator();
            Interpolator decelerateInterpolator = new DecelerateInterpolator();

            @Override
            public void onPageSelected(int position) {

                // The pager indicator has to be notified
                mIndicator.onPageSelected(position);

            }

            // position is the page at the left of the visible area, and positionOffset, from 0 up
            // to 1, is how far the scroll has moved toward position + 1.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Before the first layout the interpolators are still null, and page 5 has no
                // following keyframe. Example: position 2 at offset 0.5 feeds 0.25 (0.5 squared)
                // to the left and right interpolators spanning keyframes 2 and 3, and 0.75 (1
                // minus 0.5 squared) to the top and bottom ones.
                if(initialized && position != 5) {
                    // Set the margin values
                    mainLayoutParams.leftMargin = Math.round(leftInterpolators[position].interpolate(accelerateInterpolator.getInterpolation(positionOffset)));
                    mainLayoutParams.topMargin = Math.round(topInterpolators[position].interpolate(decelerateInterpolator.getInterpolation(positionOffset)));
                    mainLayoutParams.rightMargin = Math.round(rightInterpolators[position].interpolate(accelerateInterpolator.getInterpolation(positionOffset)));
                    mainLayoutParams.bottomMargin = Math.round(bottomInterpolators[position].interpolate(decelerateInterpolator.getInterpolation(positionOffset)));
                    mMainLayout.requestLayout();

                    // Set the circle image size
                    circleImageParams.width = Math.round(sizeInterpolators[position].interpolate(positionOffset));
                    // Width and height take the same value, so the image stays square; the size
                    // uses the raw offset, without either curve.
                    circleImageParams.height = Math.round(sizeInterpolators[position].interpolate(positionOffset));
                    mCircleImage.requestLayout();
                }

                // Open or close the drawer if needed
                if(position >= 1 && positionOffset >= 0.5 && !drawerOpen) {
                    // Opens from halfway between page 1 and page 2 onward, and closes only when
                    // the scroll goes back before that point, e.g. position 1 at offset 0.4. At
                    // position 2 with offset 0.2 neither branch runs, so the drawer stays as it
                    // is.
                    EventBusManager.defaultBus.post(new OpenDrawerEvent());
                    drawerOpen = true;
                } else if((position < 1 || (position == 1 && positionOffset < 0.5)) && drawerOpen) {
                    EventBusManager.defaultBus.post(new CloseDrawerEvent());
                    drawerOpen = false;
                }

                // Change the text in the button according to the page
                if (position <= 4 && positionOffset < 0.5 && onLastPage) {
                    // Back to Next once the scroll falls below halfway from page 4 to 5, e.g.
                    // position 4 at offset 0.3.
                    mButton.setText(R.string.dialog_tutorial_button_next_label);
                    onLastPage = false;
                } else if (position >= 4 && positionOffset >= 0.5 && !onLastPage) {
                    // Done from position 4 at offset 0.5 onward. Resting on page 5 reports offset
                    // 0, which matches neither branch, so the label stays Done.
                    mButton.setText(R.string.dialog_tutorial_button_done_label);
                    onLastPage = true;
                }

                // Call the pager indicator
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // The pager indicator has to be notified
                mIndicator.onPageScrollStateChanged(state);

            }

        });

        // Get the views parameters
        circleImageParams = mCircleImage.getLayoutParams();
        // The cast requires the main layout's parent to supply margin params; otherwise it throws
        // ClassCastException here.
        mainLayoutParams = (ViewGroup.MarginLayoutParams) mMainLayout.getLayoutParams();

        // As soon as the views have been fully laid out, start the initialization
        mMainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // The listener can run on several layout passes, and both sizes read 0 until the
                // layout has been measured; every keyframe is derived from them, so it waits until
                // both are nonzero.
                int mainLayoutWidth = mMainLayout.getWidth();
                int mainLayoutHeight = mMainLayout.getHeight();

                if(mainLayoutWidth > 0 && mainLayoutHeight > 0) {
                    // removeOnGlobalLayoutListener exists only from API 16, and older releases
                    // have only removeGlobalOnLayoutListener; removing the listener keeps the
                    // setup below to a single run.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mMainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mMainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // Compute key frames
                    computeMarginKeyframes();
                    // Order matters: applyInitialMargins reads keyframe 0 and sets initialized,
                    // and the entrance animation grows the circle to circleSizes[0], so both
                    // compute calls must come first.
                    computeSizeKeyframes();

                    // Apply the margins of the first keyframe
                    applyInitialMargins();

                    // Start the entrance animation
                    playEntranceAnimation();
                }

            }

        });

    }

    /*
    ** Events
     */
    private void notifyTutorialClosed() {
        // A cancel is followed by a dismiss: the event goes out once.
        if (!closedNotified) {
            closedNotified = true;
            EventBusManager.defaultBus.post(new TutorialClosedEvent());
        }
    }

    /*
    ** Animations
     */
    final void playEntranceAnimation() {

        // Constants
        int startDelay = (int) (1.3f * getResources().getInteger(android.R.integer.config_mediumAnimTime));
        // Timing example: with a medium animation time of 400 ms the pager starts sliding at 520
        // ms, the indicator at 595 ms and the button at 670 ms, and the circle starts growing at
        // 1020 ms; each part runs 400 ms.
        int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        OvershootInterpolator interpolator = new OvershootInterpolator();

        // The main layout's width is the slide distance, so the three views start one full width
        // to the right and move back to 0.
        int viewPagerWidth = mMainLayout.getWidth();

        // Move the views to the right
        mViewPager.setTranslationX(viewPagerWidth);
        mIndicator.setTranslationX(viewPagerWidth);
        mButton.setTranslationX(viewPagerWidth);

        // Set the initial size of the circle image
        circleImageParams.width = 0;
        circleImageParams.height = 0;
        mCircleImage.requestLayout();

        // Animate the view pager
        mViewPager.animate().translationX(0f).setDuration(duration).setInterpolator(interpolator).setStartDelay(startDelay);

        // Animate the indicator (with slight delay)
        mIndicator.animate().translationX(0f).setDuration(duration).setInterpolator(interpolator).setStartDelay(startDelay + 75);

        // Animate the button (with the bigger delay)
        mButton.animate().translationX(0f).setDuration(duration).setInterpolator(interpolator).setStartDelay(startDelay + 150);

        // Grow the circle image (the animation runs on the main layout)
        Animation circleImageAnimation = new Animation() {

            // Serves only as a clock: t is left untouched, so the main layout draws unchanged and
            // only the circle's params move. The overshoot curve lets interpolatedTime pass 1 for
            // a moment, so the circle grows beyond circleSizes[0] before it settles on that size.
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                // Initial circle image size
                circleImageParams.width = (int) (circleSizes[0] * interpolatedTime);
                circleImageParams.height = (int) (circleSizes[0] * interpolatedTime);
                mCircleImage.requestLayout();

            }

        };
        circleImageAnimation.setStartOffset(startDelay + 500);
        circleImageAnimation.setInterpolator(new OvershootInterpolator());
        circleImageAnimation.setDuration(duration);
        // Paging is switched on only once the circle has reached its keyframe-0 size.
        circleImageAnimation.setAnimationListener(new AnimationListenerAdapter() {

            @Override
            public void onAnimationEnd(Animation animation) {

                // Once the animations are over, allow the view pager to change the page
                mViewPager.setPagingEnabled(true);

            }

        });
        mMainLayout.startAnimation(circleImageAnimation);

    }

    /*
    ** Window helpers
     */
    private void configureWindow() {

        Window window = getDialog().getWindow();
        // With STYLE_NO_FRAME set in onCreate, the window is stretched to fill the screen in both
        // directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Not touch-modal: touches outside the window's area go to the windows behind it and are
        // not held by the dialog.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setWindowAnimations(R.style.DialogWindowAnim);

        // Remove all margins
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.verticalMargin = 0f;
        layoutParams.horizontalMargin = 0f;
        window.setAttributes(layoutParams);

        // Allow children to draw outside of their bounds
        mMainLayout.setClipChildren(false);
        mMainLayout.setClipToPadding(false);

    }

    /*
    ** Keyframes manipulation
     */
    final void computeMarginKeyframes() {

        // Various values
        Resources resources = getResources();
        // Runs only after the layout listener has seen a nonzero width and height.
        int mainLayoutHeight = mMainLayout.getHeight(), mainLayoutWidth = mMainLayout.getWidth();
        // Circle size plus a small margin on each side. Example: a 48 px circle and 8 px margins
        // give 64, so on a 1080 px wide layout rightMargins[0] is -(1080 - 64) = -1016.
        int circleSize2Margin = (int) (resources.getDimensionPixelSize(R.dimen.dialog_tutorial_circle_size) + 2f * resources.getDimensionPixelSize(R.dimen.dialog_tutorial_margin_small));

        // First screen
        leftMargins[0] = 0;
        topMargins[0] = 0;
        rightMargins[0] = -(mainLayoutWidth - circleSize2Margin);
        bottomMargins[0] = -(mainLayoutHeight - circleSize2Margin);

        // Second screen
        int actionBarSize = 0;
        TypedValue typedValue = new TypedValue();
        // If the theme does not resolve actionBarSize, the size stays 0 and keyframe 1 uses the
        // full width and height.
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarSize = TypedValue.complexToDimensionPixelSize(typedValue.data, resources.getDisplayMetrics());
        }
        leftMargins[1] = -(mainLayoutWidth - actionBarSize);
        topMargins[1] = -(mainLayoutHeight - actionBarSize);
        rightMargins[1] = 0;
        bottomMargins[1] = 0;

        int topBarHeight = resources.getDimensionPixelSize(2131361935);
        int itemHeight = resources.getDimensionPixelSize(2131361900);
        int slideMargin = resources.getDimensionPixelSize(R.dimen.dialog_tutorial_slide_margin);

        // Third screen
        leftMargins[2] = -(mainLayoutWidth - slideMargin);
        // Example: a height of 1800 with topBarHeight 100 and itemHeight 60 gives -(1800 - 200 -
        // 60) = -1540.
        topMargins[2] = -Math.round(mainLayoutHeight - 2f * topBarHeight - itemHeight);
        rightMargins[2] = 0;
        bottomMargins[2] = 0;

        // Fourth screen
        leftMargins[3] = leftMargins[2];
        // Pages 3 and 4 each lower the top margin by two item heights from the page before; with
        // the numbers above that gives -1420 and then -1300.
        topMargins[3] = Math.round(topMargins[2] + 2f * itemHeight);
        rightMargins[3] = 0;
        bottomMargins[3] = 0;

        // Fifth screen
        leftMargins[4] = leftMargins[2];
        topMargins[4] = Math.round(topMargins[3] + 2f * itemHeight);
        rightMargins[4] = 0;
        bottomMargins[4] = 0;

        // Sixth screen
        leftMargins[5] = leftMargins[2];
        // Page 5 adds four item heights: -1300 + 240 = -1060. On a short layout the result can be
        // positive, and the loop below then moves it to the bottom margin.
        topMargins[5] = Math.round(topMargins[4] + 4f * itemHeight);
        rightMargins[5] = 0;
        bottomMargins[5] = 0;

        // A positive margin is moved to the opposite side as a negative one
        for(int i = 0; i < 6; i++) {
            // Left is checked before right, and bottom before top; when both sides of a pair are
            // positive, the first side overwrites the second. Example: top 50 with bottom 0
            // becomes top 0 and bottom -50.
            if(leftMargins[i] > 0) {
                rightMargins[i] = -leftMargins[i];
                leftMargins[i] = 0;
            } else if(rightMargins[i] > 0) {
                leftMargins[i] = -rightMargins[i];
                rightMargins[i] = 0;
            }
            if(bottomMargins[i] > 0) {
                topMargins[i] = -bottomMargins[i];
                bottomMargins[i] = 0;
            } else if(topMargins[i] > 0) {
                bottomMargins[i] = -topMargins[i];
                topMargins[i] = 0;
            }
        }

        // Prepare the interpolators for each animations
        for(int i = 0; i < 5; i++) {
            // Interpolator i spans keyframes i and i + 1, so five interpolators cover the six
            // pages.
            leftInterpolators[i] = new ValueInterpolator(0f, 1f, leftMargins[i], leftMargins[i + 1]);
            topInterpolators[i] = new ValueInterpolator(0f, 1f, topMargins[i], topMargins[i + 1]);
            rightInterpolators[i] = new ValueInterpolator(0f, 1f, rightMargins[i], rightMargins[i + 1]);
            bottomInterpolators[i] = new ValueInterpolator(0f, 1f, bottomMargins[i], bottomMargins[i + 1]);
        }

    }

    final void computeSizeKeyframes() {

        // Different circle image sizes
        circleSizes[0] = (int) (1.5f * getResources().getDimensionPixelSize(R.dimen.dialog_tutorial_circle_size));
        // Keyframe 0 is 1.5 times the circle size, keyframe 1 the circle size, and pages 2 to 5
        // the slide margin; a 48 px circle gives 72 and then 48. Size interpolators 2 to 4 hold a
        // single value.
        circleSizes[1] = getResources().getDimensionPixelSize(R.dimen.dialog_tutorial_circle_size);
        circleSizes[2] = getResources().getDimensionPixelSize(R.dimen.dialog_tutorial_slide_margin);
        circleSizes[3] = circleSizes[2];
        circleSizes[4] = circleSizes[2];
        circleSizes[5] = circleSizes[2];

        // Prepare the interpolators for each animations
        for(int i = 0; i < 5; i++) {
            sizeInterpolators[i] = new ValueInterpolator(0f, 1f, circleSizes[i], circleSizes[i + 1]);
        }

    }

    /*
    ** Initialization methods
     */
    final void applyInitialMargins() {

        // Needs computeMarginKeyframes to have run; initialized is set last, so onPageScrolled
        // cannot use the interpolators before they exist.
        mainLayoutParams.leftMargin = leftMargins[0];
        mainLayoutParams.topMargin = topMargins[0];
        mainLayoutParams.rightMargin = rightMargins[0];
        mainLayoutParams.bottomMargin = bottomMargins[0];

        // Set the initial width of the circle image to 0 (will hide it)
        circleImageParams.width = 0;
        circleImageParams.height = 0;
        mCircleImage.requestLayout();

        // Remember to note that we initialized the dialog
        initialized = true;

    }

    /*
    ** BaseFragmentDialog implementation
     */
    @Override
    public String getDialogTag() {
        return "com.zensaren.stica.dialog.TutorialFragmentDialog.DIALOG_TAG";
    }

    /*
    ** DialogInterface.OnCancelListener implementation
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyTutorialClosed();
    }

    /*
    ** DialogInterface.OnDismissListener implementation
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        notifyTutorialClosed();
    }

    /*
    ** Fragment overrides
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tutorial, container, false);

        // Binding must come before setupViews, which reads the injected fields at once.
        ButterKnife.inject(this, view);

        // Views initialization
        setupViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After reset the view fields are null; a later onCreateView binds them again and reruns
        // setupViews.
        ButterKnife.reset(this);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.dialog_button)
    void onButtonClicked() {
        // Next moves on a page; Done, on the last page, dismisses, which leads to onDismiss and
        // the closed event.
        if (onLastPage) {
            dismiss();
        } else {
            // Moves forward one page through the pager, which calls onPageScrolled, so margins,
            // size, drawer and label change as they would on a swipe.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        configureWindow();
    }

}
