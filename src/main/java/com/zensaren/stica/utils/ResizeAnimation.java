package com.zensaren.stica.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout width and height from one size to another over 300 ms.
 */
public class ResizeAnimation extends Animation
{
	private float toHeight;

	private float fromHeight;

	private float toWidth;

	private float fromWidth;

	private View view;

	/**
	 * 
	 * @param v
	 * @param fromWidth
	 *          the width from which to resize
	 * @param fromHeight
	 *          the height from which to resize
	 * @param toWidth
	 *          to width too which to resize
	 * @param toHeight
	 *          to height too which to resize
	 */
	public ResizeAnimation(View v, float fromWidth, float fromHeight, float toWidth, float toHeight)
	{
		this.toHeight = toHeight;
		this.toWidth = toWidth;
		this.fromHeight = fromHeight;
		this.fromWidth = fromWidth;
		this.view = v;

		setDuration(300);

		// Construction starts the animation at once, so callers must set any further options
		// before this point or restart it.
		v.startAnimation(this);
	}

	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		// Linear blend: from 100 to 300 at interpolatedTime 0.5 gives 200. The int cast below
		// truncates fractions.
		float height = (toHeight - fromHeight) * interpolatedTime + fromHeight;
		float width = (toWidth - fromWidth) * interpolatedTime + fromWidth;

		ViewGroup.LayoutParams p = view.getLayoutParams();
		p.height = (int) height;
		p.width = (int) width;

		// Writing the params back and requesting layout is what makes the new size take effect on
		// each frame.
		view.setLayoutParams(p);
		view.requestLayout();
	}
}
