/*
 * Shows one circular dot per ViewPager page and highlights the current page's dot. setStyle
 * resolves the style's colours and rebuilds the dots, and bindViewPager registers this view as the
 * pager's page-change listener, stores the page count and rebuilds them again. Each dot is an
 * inner DotView that reads the outer style and colours whenever its selection changes. Page
 * selections then flip which dot is shown at full alpha in the selected colour.
 */
package com.zensaren.stica.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zensaren.stica.R;

/**
 * Indicator used to give a visual representation of which page of a ViewPager a user is on.
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private DotView[] dotViews;
    private int pageCount = 0;

    /**
     * Read by DotView.setSelected, so it must be set before any dot is created; the constructors
     * ensure this through setupViews.
     */
    Style style;

    int selectedColor;

    int unselectedColor;

    public ViewPagerIndicator(Context context) {
        super(context);
        setupViews(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    /**
     * Discards existing dots and builds pageCount fresh ones; with pageCount 0 the row is simply
     * left empty.
     */
    private void createDots() {
        removeAllViews();

        int count = pageCount;
        int dotSize = getResources().getDimensionPixelSize(style.dotSize);
        int dotSpacing = getResources().getDimensionPixelSize(style.dotSpacing);
        dotViews = new DotView[count];

        LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
        // Only a right margin is used, and the last dot omits it, so three dots get exactly two
        // gaps.
        dotLayoutParams.setMargins(0, 0, dotSpacing, 0);

        for (int i = 0; i < count; i++) {
            DotView dotView = new DotView(getContext());
            dotView.setSelected(false);
            dotViews[i] = dotView;

            if (i != count - 1) {
                addView(dotView, dotLayoutParams);
            } else {
                addView(dotView, new LinearLayout.LayoutParams(dotSize, dotSize));
            }
        }

        // The pager's current item must be below pageCount, or the array index throws.
        if (viewPager != null && pageCount != 0) {
            dotViews[viewPager.getCurrentItem()].setSelected(true);
        }
    }

    /**
     * Applies the default style, which also builds the initially empty dot row.
     */
    private void setupViews(Context context) {
        setStyle(Style.WHITE_DOTS);
    }

    @Override
    public void onPageSelected(int position) {
        // Selects only the dot whose index matches; a position past the last dot leaves every dot
        // unselected.
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i].setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Call this method to bind a ViewPager to the ViewPagerIndicator
     */
    public void bindViewPager(ViewPager viewPager, int pageCount) {
        this.viewPager = viewPager;
        // This single-listener setter replaces whatever listener the pager held before.
        this.viewPager.setOnPageChangeListener(this);
        this.pageCount = pageCount;
        createDots();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Specify a different style for the ViewPagerIndicator if defaults do not suffice. See
     * {@link Style}.
     */
    public void setStyle(Style style) {
        this.style = style;
        // Colours are resolved before createDots runs, because each new dot reads them in
        // setSelected.
        selectedColor = getResources().getColor(this.style.selectedColorRes);
        unselectedColor = getResources().getColor(this.style.unselectedColorRes);
        createDots();
    }

    public void setViewPager(ViewPager viewPager) {
        // The pager must already have an adapter, because the count is taken from it.
        this.bindViewPager(viewPager, viewPager.getAdapter().getCount());
    }

    public enum Style {

    /**
     * White dots style, shows dots with an alpha.
     */
    WHITE_DOTS(R.dimen.play_dot, R.dimen.play_dot_spacing, 0.4f, android.R.color.white,
            android.R.color.white),

    /**
     * Blue-grey dots style, uses accent and secondary text colors.
     */
    BLUE_GREY_DOTS(R.dimen.blue_grey_dot, R.dimen.blue_grey_dot_spacing, 1.0f, R.color.bg_accent,
            R.color.bg_secondary_text);
        public final int dotSize;
        public final int dotSpacing;
        public final float unselectedAlpha;
        public final int selectedColorRes;
        public final int unselectedColorRes;

        /**
         * dotSize and dotSpacing are dimension resource ids resolved to pixels in createDots, and
         * the two colours are colour resource ids resolved in setStyle.
         */
        Style(int dotSize, int dotSpacing, float unselectedAlpha,
                int selectedColor, int unselectedColor) {
            this.dotSize = dotSize;
            this.dotSpacing = dotSpacing;
            this.unselectedAlpha = unselectedAlpha;
            this.selectedColorRes = selectedColor;
            this.unselectedColorRes = unselectedColor;
        }
    }

    /**
     * Non-static, so each dot reads the enclosing indicator's current style and colours.
     */
    class DotView extends View {
    private ShapeDrawable dotDrawable;

    public DotView(Context context) {
        super(context);
        initDrawable(context);
    }

    private void initDrawable(Context context) {
        dotDrawable = new ShapeDrawable(new OvalShape());
        // The oval is installed as the background, so recolouring its paint changes what the dot
        // shows.
        setBackground(dotDrawable);
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Unselected dots are faded through view alpha using the style's unselectedAlpha, for
        // example 0.4 for WHITE_DOTS.
        DotView.this.setAlpha(selected ? 1.0f : style.unselectedAlpha);
        dotDrawable.getPaint().setColor(selected ? selectedColor :
                unselectedColor);
        invalidate();
    }
}

}
