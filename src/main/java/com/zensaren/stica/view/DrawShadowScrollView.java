/*
 * A ScrollView that draws a shadow drawable across its width at the top of the visible area.
 * Drawing happens in scrolled coordinates, so every scroll change moves the bounds to the current
 * scroll position. The shadow's height is scaled from the drawable's own aspect ratio to the
 * view's width. The drawable and its shown state come from styled attributes.
 */
package com.zensaren.stica.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Property;
import android.widget.ScrollView;

import com.zensaren.stica.R;

public class DrawShadowScrollView extends ScrollView implements DrawShadowViewGroup {

    //#pragma Properties.
    float shadowAlpha = 1f;

    private static Property<DrawShadowScrollView, Float> SHADOW_ALPHA = new Property<DrawShadowScrollView, Float>(Float.class, "shadowAlpha") {

        @Override
        public Float get(DrawShadowScrollView object) {
            return object.shadowAlpha;
        }

        @Override
        public void set(DrawShadowScrollView object, Float value) {
            object.shadowAlpha = value;
            ViewCompat.postInvalidateOnAnimation(object);
        }
    };

    private boolean shadowShown;
    /**
     * Last vertical scroll position, kept so the shadow's bounds follow the visible top.
     */
    private int scrollY;
    private int width;
    private int height;
    private NinePatchDrawable ninePatchShadow;
    private Drawable shadowDrawable;

    public DrawShadowScrollView(Context context) {
        this(context, null, 0);
    }

    public DrawShadowScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawShadowScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DrawShadowScrollView,
                0, 0);

        // index 0: shadow drawable, index 1: shadow shown
        shadowDrawable = attributes.getDrawable(0);
        if (shadowDrawable != null) {
            shadowDrawable.setCallback(this);
            if (shadowDrawable instanceof NinePatchDrawable) {
                ninePatchShadow = (NinePatchDrawable) shadowDrawable;
            }
        }
        shadowShown = attributes.getBoolean(1, true);
        // With nothing to paint, the view's own draw pass can be skipped.
        setWillNotDraw(!shadowShown || shadowDrawable == null);
        attributes.recycle();
    }

    //#pragma mark - Private
    private void updateShadowBounds() {
        if (shadowDrawable != null) {
            int intrinsicHeight = shadowDrawable.getIntrinsicHeight();
            int intrinsicWidth = shadowDrawable.getIntrinsicWidth();
            // Scales the drawable's height by the width ratio: a drawable 10 high and 20 wide in a
            // 400-wide view gives 10 * 400 / 20 = 200; the arithmetic is done in float and
            // truncated only at the end.
            int startHeight = (int) ((float) intrinsicHeight * width / intrinsicWidth);
            // The bottom edge moves with the top, so the shadow keeps its height at any scrollY.
            shadowDrawable.setBounds(0, scrollY, width, scrollY + startHeight);
        }
    }

    //#pragma mark - Overrides
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Painted after the content, in the same scrolled coordinates as the bounds.
        if (shadowDrawable != null && shadowShown) {

            if (ninePatchShadow != null) {
                ninePatchShadow.getPaint().setAlpha((int) (255 * shadowAlpha));
            }

            shadowDrawable.draw(canvas);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new vertical scroll offset; the redraw makes the shadow follow it.
        scrollY = t;
        updateShadowBounds();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The width sets both the shadow's width and its scaled height.
        width = w;
        height = h;

        updateShadowBounds();
    }
}
