/*
 * Layout listener that resizes a view once it has been laid out, so that width divided by height
 * equals the chosen ratio. Fit.HEIGHT keeps the measured width and derives the height, and
 * Fit.WIDTH keeps the measured height and derives the width. The listener is meant to be added to
 * the view's ViewTreeObserver; it removes itself when it applies the size, so it acts once per
 * registration.
 */
package com.zensaren.stica.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AspectRatioEnforcer implements ViewTreeObserver.OnGlobalLayoutListener{

	public enum Fit {
		WIDTH,
		HEIGHT
	}
	
	/**
	 * Shared ratio used only when useDefaultRatio is set; -1 means unset. The constructor shown
	 * clears useDefaultRatio, so its instances use their own ratio.
	 */
	public static double defaultRatio = -1;
	
	protected View view = null;
	protected Fit fit = Fit.WIDTH;
	protected boolean useDefaultRatio = true;
	protected double ratio = -1;
	
	public AspectRatioEnforcer(View view, Fit fit, double ratio) {
		this.view = view;
		this.fit = fit;
		this.ratio = ratio;
		this.useDefaultRatio = false;
	}

    @Override
    @SuppressLint("NewApi")
    public void onGlobalLayout() {
        int width = view.getWidth();
        int height = view.getHeight();
        double r = (useDefaultRatio)?defaultRatio:ratio;
        
        // wait until a ratio is set and the dimension used for fitting has been laid out
        if(r==-1d || !((width > 0 && fit == Fit.HEIGHT) || (height > 0 && fit == Fit.WIDTH))){
        	return;
        } else {
        	// Removal happens before the layout params change, so the relayout this triggers does
        	// not call the listener again. API 16 renamed the removal method; the old name is kept
        	// for earlier versions.
        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
             }else{
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
             }
        }
        
        // Example: ratio 1.5 with width 300 under HEIGHT gives height 200; under WIDTH, height 200
        // gives width 300. The int cast truncates fractions.
        if(fit == Fit.HEIGHT){
        	height = (int)(width/r);
        } else {
        	width = (int)(height*r);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        params.width = width;        
        view.setLayoutParams(params);
    }
    
}
