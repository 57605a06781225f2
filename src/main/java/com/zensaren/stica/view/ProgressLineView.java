/*
 * Draws a horizontal progress bar that fills the view's height. A dashed track in the primary
 * color spans the full width, and a solid line in the secondary color covers a set fraction of it
 * from the left. Both colors come from XML attributes, with color resources as defaults.
 * setPercentageOfWidth stores the fraction and triggers a redraw through onDraw.
 */
package com.zensaren.stica.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zensaren.stica.R;
import com.zensaren.stica.utils.DebugLog;

public class ProgressLineView extends View {

    private int primaryColor;
    private int secondaryColor;

    private Paint primaryPaint;
    private Paint secondaryPaint;

    private Path linePath;

    private float percentage;

    public ProgressLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
        // Starts empty, with a fill fraction of 0.
        setPercentageOfWidth(0);
    }

    public ProgressLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
        setPercentageOfWidth(0);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // The TypedArray is recycled in finally, so it is returned even if reading a color throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressLineView, 0, 0);

        try {
            primaryColor = a.getColor(R.styleable.ProgressLineView_primaryLineColor, context.getResources().getColor(R.color.gray_dark_color));
            secondaryColor = a.getColor(R.styleable.ProgressLineView_secondaryLineColor, context.getResources().getColor(R.color.primary_color));
        } finally {
            a.recycle();
        }

        primaryPaint = new Paint();
        primaryPaint.setColor(primaryColor);
        primaryPaint.setStyle(Paint.Style.STROKE);
        // Dashes are 10 px on and 10 px off, starting 5 px into the pattern.
        primaryPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 5));

        secondaryPaint = new Paint();
        // drawLine uses the stroke width whatever the paint's style, so the default style suffices
        // here.
        secondaryPaint.setColor(secondaryColor);

        linePath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The view's own canvas starts at 0,0; the line runs along the middle of the view.
        float x = 0;
        float y = this.getHeight() / 2f;
        int width = this.getWidth();
        int height = this.getHeight();

        // The stroke is centred on y = height / 2 with a width equal to the height, so it covers
        // the view vertically. For example, height 8 gives y = 4 and a stroke spanning 0 to 8.
        secondaryPaint.setStrokeWidth(height);
        primaryPaint.setStrokeWidth(height);

        linePath.moveTo(x, y);
        linePath.lineTo(x+width, y);

        canvas.drawPath(linePath, primaryPaint);

        // The compound assignment casts the product back to int and truncates it. For example,
        // width 333 at 0.5 becomes 166.
        width *= percentage;
        DebugLog.logDebug("ProgressLineView", "x: " + x + ", y: " + y + ", width: " + width + ", height: " + height);
        canvas.drawLine(x, y, x + width, y, secondaryPaint);
    }

    /**
     * This method will set the percentage of width of that particular view.
     *
     * @param percentage Percentage (up to 100) of the view's width.
     * @throws IllegalArgumentException If value for percentage is greater than 100.
     */
    public void setPercentageOfWidth(int percentage) {
        // Only values above 100 are rejected.
        if (percentage > 100) {
            throw new IllegalArgumentException("percentage of width can not be greater than 100");
        }
        // Casting before dividing keeps the fraction, so 40 becomes 0.4 rather than integer 0.
        this.percentage = (float) percentage / 100;
        invalidate();
    }

}
