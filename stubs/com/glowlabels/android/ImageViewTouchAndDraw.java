// Stand-in for the glowlabels image views (not served): zoom and pan are handed on to the served
// ImageViewTouch (it.sephiroth.android.library.imagezoom).
package com.glowlabels.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Zooms and pans on touch only in IMAGE mode.
 */
public class ImageViewTouchAndDraw extends ZoomableImageView {

	private DrawMode drawMode;

	public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawMode(DrawMode drawMode) {
		this.drawMode = drawMode;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return drawMode == DrawMode.IMAGE && super.onTouchEvent(event);
	}
}
