/*
 * A RelativeLayout that paints a shadow drawable over its children, spanning the full width from a
 * settable top offset to its bottom edge. The drawable and whether it shows are read once from
 * styled attributes at construction, and nothing here changes the shown state afterwards. A
 * nine-patch shadow is painted with the alpha held in shadowAlpha, which starts at full.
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
import android.widget.RelativeLayout;

import com.zensaren.stica.R;

public class DrawShadowRelativeLayout extends RelativeLayout implements DrawShadowViewGroup {

    //#pragma Properties.
    float shadowAlpha = 1f;

    /**
     * Lets an animator read and write shadowAlpha, scheduling a redraw on each write.
     */
    private static Property<DrawShadowRelativeLayout, Float> SHADOW_ALPHA = new Property<DrawShadowRelativeLayout, Float>(Float.class, "shadowAlpha") {

        @Override
        public Float get(DrawShadowRelativeLayout object) {
            return object.shadowAlpha;
        }

        @Override
        public void set(DrawShadowRelativeLayout object, Float value) {
            object.shadowAlpha = value;
            ViewCompat.postInvalidateOnAnimation(object);
        }
    };

    private boolean shadowShown;
    private int shadowTopOffset;
    private int width;
    private int height;
    private NinePatchDrawable ninePatchShadow;
    private Drawable shadowDrawable;

    public DrawShadowRelativeLayout(Context context) {
        this(context, null, 0);
    }

    public DrawShadowRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawShadowRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DrawShadowRelativeLayout,
                0, 0);

        // index 0: shadow drawable, index 1: shadow shown
        shadowDrawable = attributes.getDrawable(0);
        if (shadowDrawable != null) {
            // The callback lets the drawable invalidate this view when it changes.
            shadowDrawable.setCallback(this);
            if (shadowDrawable instanceof NinePatchDrawable) {
                ninePatchShadow = (NinePatchDrawable) shadowDrawable;
            }
        }
        shadowShown = attributes.getBoolean(1, true);
        // Skips this view's own draw pass when there is nothing to paint.
        setWillNotDraw(!shadowShown || shadowDrawable == null);
        attributes.recycle();
    }

    //#pragma mark - Private
    private void updateShadowBounds() {
        if (shadowDrawable != null) {
            shadowDrawable.setBounds(0, shadowTopOffset, width, height);
        }
    }

    //#pragma mark - Overrides
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Painted after the children so the shadow overlays them.
        if (shadowDrawable != null && shadowShown) {

            if (ninePatchShadow != null) {
                // Converts the 0-to-1 alpha to a 0-to-255 paint alpha; for example, 1.0 gives 255.
                ninePatchShadow.getPaint().setAlpha((int) (255 * shadowAlpha));
            }

            shadowDrawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Kept for updateShadowBounds, which setShadowTopOffset also calls.
        width = w;
        height = h;

        updateShadowBounds();
    }

    /** Set how far the shadow is from the top of this view */
    public void setShadowTopOffset(int topOffset) {
        shadowTopOffset = topOffset;
        updateShadowBounds();
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
