package com.zensaren.stica.animation;

import android.view.animation.Interpolator;

/**
 * Maps input in [0, 1] to two triangle waves of 0 to 1 and back, each covering half of the input.
 */
public class RepeatingLinearInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        // Two triangle waves: rises 0 to 1 and falls back to 0 in each half
        return input >= 0 && input < 0.25 ? 4*input :
                (input >= 0.25 && input < 0.5 ? -4*input+2 :
                        (input >= 0.5 && input < 0.75 ? 4*input-2 :

                                -4*input+4));
    }
}
