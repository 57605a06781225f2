/*
 * Draws a coloured underline beneath the selected child of a horizontal row of tab views, plus a
 * full-width border along the bottom edge. A caller reports pager progress through
 * setIndicatorPosition, which stores the position and offset and triggers a redraw. onDraw then
 * slides the underline between the current and next tab bounds and blends their colours by the
 * same offset. Colours come from a custom colorizer when one is set, otherwise from a built-in
 * colorizer that cycles through an array of colours.
 */
package com.zensaren.stica.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {
    /**
     * Thickness in pixels, scaled from dp by screen density in the constructor, as is
     * selectedIndicatorThickness.
     */
    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;
    private final int bottomBorderColor;
    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;
    private final SimpleTabColorizer defaultTabColorizer;
    /**
     * When non-null, onDraw uses this instead of defaultTabColorizer; setSelectedIndicatorColors
     * clears it again.
     */
    private SlidingTabLayout.TabColorizer customTabColorizer;
    private int selectedPosition;
    /**
     * Fraction of the way from selectedPosition toward the next tab; a value of 0 or below draws
     * the underline under the selected tab alone.
     */
    private float positionOffset;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default when it has no background, so without this neither
        // the underline nor the border would be painted.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        // With resolveRefs true, a reference in the theme is followed to its final value, and
        // outValue.data is then taken as the foreground colour.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        int themeForegroundColor = outValue.data;
        // Keeps the theme foreground's RGB but sets alpha to 0x26 (38 of 255, about 15% opacity).
        bottomBorderColor = modifyAlpha(themeForegroundColor, (byte) 0x26);
        defaultTabColorizer = new SimpleTabColorizer();
        defaultTabColorizer.setIndicatorColors(0xFFE2FDB7);
        bottomBorderThickness = (int) (0 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(bottomBorderColor);
        // For example, at density 2.0 the 2dp underline becomes 4 px tall.
        selectedIndicatorThickness = (int) (2 * density);
        selectedIndicatorPaint = new Paint();
    }

    /**
     * The byte widens to an int, so alpha values up to 0x7F pass through unchanged.
     */
    private static int modifyAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * ratio weights color1 and 1 - ratio weights color2; the result is always fully opaque. With
     * ratio 0.25, red channels 200 and 100 give 200*0.25 + 100*0.75 = 125.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    void setIndicatorPosition(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Replaces any custom colorizer so these colours take effect on the next draw.
     */
    void setSelectedIndicatorColors(int... colors) {
        customTabColorizer = null;
        defaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer;

        if (customTabColorizer != null) {
            tabColorizer = customTabColorizer;
        } else {
            tabColorizer = defaultTabColorizer;
        }

        if (childCount > 0) {
            // selectedPosition must index an existing child, since getChildAt returns null for an
            // out-of-range index.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // On the last tab there is no next tab to slide toward, so the underline stays put.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    color = blendColors(nextColor, color, positionOffset);
                }

                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear interpolation of both edges: with current left 0, next left 120 and
                // offset 0.5, left becomes 60.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);
            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, selectedIndicatorPaint);
        }

        // Drawn after the underline, so the border paints over it wherever the two overlap.
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors;

        @Override
        public final int getIndicatorColor(int position) {
            // Colours repeat by position: with three colours, position 4 uses index 1. At least
            // one colour is required, since a zero length makes the modulo throw
            // ArithmeticException.
            return indicatorColors[position % indicatorColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

    }

}
