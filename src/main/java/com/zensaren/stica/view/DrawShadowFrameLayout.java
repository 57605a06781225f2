/*
 * A FrameLayout that paints a shadow drawable over its own children, from a settable top offset
 * down to its bottom edge, and can show or hide it with a fade. The drawable and its initial shown
 * state come from styled attributes. In draw, the shown flag, the current animator and shadowAlpha
 * together decide whether the shadow is painted and how opaque it is. Size changes and offset
 * changes both recompute the drawable's bounds.
 */
package com.zensaren.stica.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Property;
import android.widget.FrameLayout;

import com.zensaren.stica.R;

public class DrawShadowFrameLayout extends FrameLayout implements DrawShadowViewGroup {

    //#pragma Properties.
    float shadowAlpha = 1f;
    private ObjectAnimator shadowAnimator;

    /**
     * Lets ObjectAnimator read and write shadowAlpha; each write schedules a redraw so every
     * animated value reaches draw.
     */
    private static Property<DrawShadowFrameLayout, Float> SHADOW_ALPHA = new Property<DrawShadowFrameLayout, Float>(Float.class, "shadowAlpha") {

        @Override
        public Float get(DrawShadowFrameLayout object) {
            return object.shadowAlpha;
        }

        @Override
        public void set(DrawShadowFrameLayout object, Float value) {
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

    public DrawShadowFrameLayout(Context context) {
        this(context, null, 0);
    }

    public DrawShadowFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawShadowFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DrawShadowFrameLayout,
                0, 0);

        // index 0: shadow drawable, index 1: shadow shown
        shadowDrawable = attributes.getDrawable(0);
        if (shadowDrawable != null) {
            // The callback lets the drawable request redraws of this view when it changes.
            shadowDrawable.setCallback(this);
            // Only a nine-patch keeps a typed reference, because only its paint receives the fade
            // alpha.
            if (shadowDrawable instanceof NinePatchDrawable) {
                ninePatchShadow = (NinePatchDrawable) shadowDrawable;
            }
        }
        shadowShown = attributes.getBoolean(1, true);
        // With no drawable, or with the shadow off, the view skips its own draw pass.
        setWillNotDraw(!shadowShown || shadowDrawable == null);
        attributes.recycle();
    }

    //#pragma mark - Private
    private void updateShadowBounds() {
        if (shadowDrawable != null) {
            shadowDrawable.setBounds(0, shadowTopOffset, width, height);
        }
    }

    //#pragma mark - Public
    public void setShadowShown(boolean shown, boolean animate) {
        shadowShown = shown;

        // Cancelling first keeps two fades from competing over shadowAlpha.
        if (shadowAnimator != null) {
            shadowAnimator.cancel();
            shadowAnimator = null;
        }
        if (animate && shadowDrawable != null) {
            // A fade in runs the alpha from 0 to 1 and a fade out from 1 to 0, over 1000 ms.
            shadowAnimator = ObjectAnimator.ofFloat(this, SHADOW_ALPHA, shown ? 0f : 1f, shown ? 1f : 0f);
            shadowAnimator.setDuration(1000);
            shadowAnimator.start();
        } else {
            // Without animation the alpha returns to full, so a later show is painted fully
            // opaque.
            shadowAlpha = 1f;
        }

        ViewCompat.postInvalidateOnAnimation(this);
        // A fade-out keeps drawing until the animator has taken the alpha to 0.
        setWillNotDraw((!shadowShown && shadowAnimator == null) || shadowDrawable == null);
    }

    //#pragma mark - Overrides
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Painted after super.draw so the shadow overlays the children; while an animator is held,
        // the shadow is painted even with shadowShown false, which lets a fade-out stay visible.
        if (shadowDrawable != null && (shadowShown || shadowAnimator != null)) {

            if (ninePatchShadow != null) {
                // An alpha of 0.5 gives (int) (255 * 0.5) = 127; shadows of any other drawable
                // type are painted at their own opacity.
                ninePatchShadow.getPaint().setAlpha((int) (255 * shadowAlpha));
            }

            shadowDrawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Stored so that a later offset change can rebuild the bounds without a new size.
        width = w;
        height = h;

        updateShadowBounds();
    }

    /** Set how far the shadow is from the top of this view */
    public void setShadowTopOffset(int topOffset) {
        // Bounds run from the offset to the bottom edge, so an offset of 10 in a 200-high view
        // gives a 190-high shadow.
        shadowTopOffset = topOffset;
        updateShadowBounds();
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
