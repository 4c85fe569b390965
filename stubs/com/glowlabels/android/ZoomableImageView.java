// Stand-in for the glowlabels image views (not served): zoom and pan are handed on to the served
// ImageViewTouch (it.sephiroth.android.library.imagezoom).
package com.glowlabels.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Shows bitmaps as BitmapDrawables, so getDrawable() hands the bitmap back.
 */
public class ZoomableImageView extends ImageViewTouch {

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the bitmap; reset fits it to the view again, otherwise the current zoom stays.
	 */
	public void displayBitmap(Bitmap bitmap, boolean reset) {
		setImageDrawable(new BitmapDrawable(getResources(), bitmap),
				reset ? null : getDisplayMatrix(), -1, -1);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		displayBitmap(bitmap, false);
	}
}
