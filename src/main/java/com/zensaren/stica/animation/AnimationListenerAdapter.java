package com.zensaren.stica.animation;

import android.view.animation.Animation;

/**
 * Animation listener with empty methods, so a subclass overrides only the callbacks it needs.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {

    /**
     * All three callbacks do nothing, so a subclass overrides only the ones it needs.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
