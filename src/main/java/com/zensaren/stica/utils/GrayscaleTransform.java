package com.zensaren.stica.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that draws the image in shades of grey, used for sticas the user does not
 * own yet.
 */
public class GrayscaleTransform implements Transformation {

	/**
	 * Picasso hands this the loaded bitmap and keeps the one it returns in place of it.
	 */
	@Override
	public Bitmap transform(Bitmap source) {
		// The copy always has an alpha channel, whatever the source's config, so transparent
		// pixels stay transparent.
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 keeps only the luminance of each pixel; alpha is left as it is.
		matrix.setSaturation(0);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));

		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(source, 0, 0, paint);

		// Picasso requires the source to be recycled when a new bitmap is returned.
		source.recycle();
		return result;
	}

	@Override
	public String key() {
		// Picasso caches the transformed image under this key, so no other transformation may
		// return the same key.
		return "grayscale";
	}
}
