/*
 * Returns 0 while normalized time lies in any stored [start, end] range and 1 otherwise, so an
 * animation switches abruptly between its end values. The first range runs from 0 to
 * fileDuration/duration*4. Up to five ranges follow, each delta = 100/duration wide with a gap of
 * delta before it, and a range that crosses 1 is clipped to 1.
 */
package com.zensaren.stica.animation;

import android.content.Context;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class BlinkingInterpolator implements Interpolator {

    private final List<float[]> keyframes;

    public BlinkingInterpolator(Context context) {
        keyframes = new ArrayList<float[]>();

        int duration = context.getResources().getInteger(2131492867);
        int fileDuration = context.getResources().getInteger(2131492868);
        float start = ((float) fileDuration) / duration * 4, delta = 100f / duration;

        keyframes.add(new float[] {0f, start});

        // E.g. duration 400 and fileDuration 25 give start 0.25 and delta 0.25, producing the
        // ranges [0,0.25], [0.5,0.75] and [1,1].
        for (int i = 1; i <= 5; i++) {
            float left = start + delta;
            float right = start + 2 * delta;
            if (left > 1f) {
                break;
            } else if (right > 1f) {
                keyframes.add(new float[] {left, 1f});
                break;
            }

            keyframes.add(new float[] {left, right});
            start += 2 * delta;
        }
    }

    @Override
    public float getInterpolation(float normalizedTime) {
        for (float[] keyframe : keyframes) {
            if ((normalizedTime >= keyframe[0]) && (normalizedTime <= keyframe[1])) {
                return 0f;
            }
        }

        return 1f;
    }

}
