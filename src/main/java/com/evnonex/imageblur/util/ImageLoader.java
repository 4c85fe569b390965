package com.evnonex.imageblur.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads an image file scaled to fit the square editing area.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	/**
	 * Decodes with the largest power-of-two sample that keeps the longer side at least size, then
	 * scales so that the longer side is exactly size. Returns null when the file is not a readable
	 * image.
	 */
	public Bitmap loadBitmap(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longer = Math.max(options.outWidth, options.outHeight);
		// A failed bounds decode leaves outWidth and outHeight at -1, so a file that is not an
		// image stops here before the full decode.
		if (longer <= 0)
			return null;
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// For example, with longer 4000 and size 1000 the sample becomes 4, because 4000 / 8 = 500
		// falls below size. The decode is then 1000 on its longer side.
		while (longer / (options.inSampleSize * 2) >= size)
			options.inSampleSize *= 2;
		Bitmap decoded = BitmapFactory.decodeFile(path, options);
		if (decoded == null)
			return null;
		float scale = (float) size / Math.max(decoded.getWidth(), decoded.getHeight());
		// Math.max(1, ...) keeps a very thin image from rounding down to 0 px, which
		// createScaledBitmap rejects.
		return Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(decoded.getWidth() * scale)),
				Math.max(1, Math.round(decoded.getHeight() * scale)), true);
	}

}
