/*
 * Maps values linearly from one range onto another, and keeps extending the line for inputs past
 * either end.
 */
package com.zensaren.stica.utils;

public class ValueInterpolator {

    private float inputStart;
    private float outputStart;
    private float slope;

    public ValueInterpolator(float inputStart, float inputStop, float outputStart, float outputStop) {
        this.inputStart = inputStart;
        this.outputStart = outputStart;

        // For example, inputs 0..10 mapped to outputs 100..200 give a slope of 10, so
        // interpolate(5) returns 150.
        slope = (outputStop - outputStart) / (inputStop - inputStart);
    }

    public float interpolate (float t) {
        return outputStart + (t - inputStart) * slope;
    }
}
