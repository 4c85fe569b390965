/*
 * Caches a grid cell's image view in the view's tag.
 */
package com.evnonex.imageblur;

import android.widget.ImageView;

class ImageViewHolder {
	ImageView imageView;
}
