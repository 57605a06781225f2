/*
 * A floating action menu. A main button toggles the menu open or closed, fanning three secondary
 * buttons out from it and fading a background layer in or out. Choosing a secondary button closes
 * the menu and, once the main button's rotation animation ends, posts a MenuElementEvent on the
 * default event bus. The main button's selected state is the only record of whether the menu is
 * open, and every handler sets it before animating. The constructor inflates the layout and then
 * binds the fields, so they are usable only after construction.
 */
package com.zensaren.stica.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zensaren.stica.R;
import com.zensaren.stica.event.MenuElementEvent;
import com.zensaren.stica.model.MenuElement;
import com.zensaren.stica.utils.EventBusManager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

public class MainNavigationView extends FrameLayout {
    @InjectView(R.id.background_layout)
    View mBackgroundLayout;
    @InjectView(R.id.spin_action_button)
    ImageView mSpinActionButton;
    @InjectView(R.id.main_action_button)
    ImageView mMainActionButton;
    @InjectView(R.id.share_action_button)
    ImageView mShareActionButton;
    @InjectView(R.id.scan_action_button)
    ImageView mScanActionButton;

    /**
     * Public constructor for MainNavigationView.
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     */
    public MainNavigationView(Context context) {
        this(context, null);
    }

    /**
     * Public constructor for MainNavigationView.
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public MainNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The frame itself draws only transparency; any dimming comes from mBackgroundLayout's
        // alpha.
        setBackgroundResource(android.R.color.transparent);
        LayoutInflater.from(context).inflate(R.layout.main_menu, this);
        // Binding must follow inflation, because the injector requires every ID to already exist
        // among this view's children.
        ButterKnife.inject(this, this);
    }

    /**
     * Method that expands or collapses the menu and shows or hides a background layout
     */
    private void animateMenu(boolean enabled) {
        animateMenuWithListener(enabled, null);
    }

    /**
     * Method that expands or collapses the menu and shows or hides a background layout
     */
    private void animateMenuWithListener(boolean enabled, AnimatorListenerAdapter actionEventListener) {
        // The fan-out distance scales with the main button. A 100 px wide button gives 115 px:
        // share moves 115 px left, spin 115 px up, and scan 80.5 px left and up. That places scan
        // about 114 px away on the diagonal.
        float translationY = (mMainActionButton.getWidth() * 1.15f);

        BaseInterpolator interpolator;

        // Overshoot makes opening bounce past the end point, while anticipate pulls back slightly
        // before closing.
        if (enabled) {
            interpolator = new OvershootInterpolator();
        } else {
            interpolator = new AnticipateInterpolator();
        }

        // While the background is disabled its touch listener is not called, so touches during the
        // fade do nothing. It is re-enabled only after an opening animation.
        mBackgroundLayout.setEnabled(false); // disable this temporarily until the animation completes
        // Every animator starts from the property's current value, so reversing mid-animation
        // continues from where the view is instead of jumping.
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mBackgroundLayout, "alpha", mBackgroundLayout.getAlpha(), enabled ? 1.0f : 0.0f);
        alphaAnimation.setInterpolator(interpolator);
        alphaAnimation.setDuration(300);
        alphaAnimation.setStartDelay(0);
        alphaAnimation.removeAllListeners();
        alphaAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mBackgroundLayout.setEnabled(enabled);
            }
        });

        // Rotating the main button 45° marks the open state; closing returns it to 0°.
        ObjectAnimator mainAnimation = ObjectAnimator.ofFloat(mMainActionButton, "rotation", mMainActionButton.getRotation(), enabled ? 45.0f : 0.0f);
        mainAnimation.setInterpolator(interpolator);
        mainAnimation.setDuration(300);
        mainAnimation.setStartDelay(0);
        mainAnimation.removeAllListeners();

        // Only the main rotation carries the caller's listener. All six animators last 300 ms and
        // start together, so its end coincides with the whole menu finishing.
        if (actionEventListener != null) {
            mainAnimation.addListener(actionEventListener);
        }

        // A negative translationX moves the share button to the left of its laid-out position.
        ObjectAnimator shareAnimation = ObjectAnimator.ofFloat(mShareActionButton, "translationX", mShareActionButton.getTranslationX(), enabled ? -translationY : 0.0f);
        shareAnimation.setInterpolator(interpolator);
        shareAnimation.setDuration(300);
        shareAnimation.setStartDelay(0);

        ObjectAnimator scanAnimationX = ObjectAnimator.ofFloat(mScanActionButton, "translationX", mScanActionButton.getTranslationX(), enabled ? -translationY * 0.7f : 0.0f);
        scanAnimationX.setInterpolator(interpolator);
        scanAnimationX.setDuration(300);
        scanAnimationX.setStartDelay(0);

        ObjectAnimator scanAnimationY = ObjectAnimator.ofFloat(mScanActionButton, "translationY", mScanActionButton.getTranslationY(), enabled ? -translationY * 0.7f : 0.0f);
        scanAnimationY.setInterpolator(interpolator);
        scanAnimationY.setDuration(300);
        scanAnimationY.setStartDelay(0);

        ObjectAnimator spinAnimation = ObjectAnimator.ofFloat(mSpinActionButton, "translationY", mSpinActionButton.getTranslationY(), enabled ? -translationY : 0.0f);
        spinAnimation.setInterpolator(interpolator);
        spinAnimation.setDuration(300);
        spinAnimation.setStartDelay(0);

        // The animators are started back to back as independent animations, so they run in
        // parallel.
        alphaAnimation.start();
        mainAnimation.start();
        shareAnimation.start();
        scanAnimationX.start();
        scanAnimationY.start();
        spinAnimation.start();
    }

    /**
     * Returns true only when the menu was open and closing has started; false means nothing
     * changed.
     */
    public boolean collapse() {
        if (mMainActionButton.isSelected()) {
            mMainActionButton.setSelected(false);
            animateMenu(false);

            return true;
        }

        return false;
    }

    @OnTouch(R.id.background_layout)
    boolean onBackgroundTouch() {
        // Closes the menu unconditionally, even if it is already closed, and consumes the touch.
        mMainActionButton.setSelected(false);
        animateMenu(false);
        return true;
    }

    @OnClick(R.id.main_action_button)
    void onMainClick() {
        // Toggles the menu: the new selected state becomes the animation target, true opening and
        // false closing.
        boolean isSelected = !mMainActionButton.isSelected();
        mMainActionButton.setSelected(isSelected);
        animateMenu(isSelected);
    }

    @OnClick(R.id.share_action_button)
    void onShareClick() {
        mMainActionButton.setSelected(false);
        // The event is posted only after the closing rotation ends, so subscribers see the choice
        // once the menu has visibly collapsed.
        animateMenuWithListener(false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                EventBusManager.defaultBus.post(new MenuElementEvent(new MenuElement(R.string.action_text_share, R.drawable.ic_share)));
            }
        });
    }

    @OnClick(R.id.scan_action_button)
    void onScanClick() {
        mMainActionButton.setSelected(false);
        animateMenuWithListener(false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // As with share, the scan event is posted only after the menu has collapsed.
                EventBusManager.defaultBus.post(new MenuElementEvent(new MenuElement(R.string.action_text_scan, R.drawable.ic_share)));
            }
        });
    }

    @OnClick(R.id.spin_action_button)
    void onSpinClick() {
        mMainActionButton.setSelected(false);
        animateMenuWithListener(false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Posts the spin menu element once the closing animation finishes.
                EventBusManager.defaultBus.post(new MenuElementEvent(new MenuElement(R.string.action_text_spin, R.drawable.ic_share)));
            }
        });
    }
}
