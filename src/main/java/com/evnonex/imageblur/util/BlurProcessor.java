package com.evnonex.imageblur.util;

import android.graphics.Bitmap;

/**
 * Blurs bitmaps in plain Java with a box filter run over the rows and then the columns.
 */
public class BlurProcessor {

	/**
	 * Returns a new bitmap of the same size in which each pixel is the mean of the pixels within
	 * radius of it on each axis; the source is left untouched.
	 */
	public static Bitmap blur(Bitmap source, int radius) {
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		int[] rotated = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		blurRows(pixels, rotated, width, height, radius);
		// Swapping width and height makes the second pass blur the columns, and transposing a
		// second time puts the pixels back in their original row order.
		blurRows(rotated, pixels, height, width, radius);
		Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, width, 0, 0, width, height);
		return blurred;
	}

	/**
	 * Averages each row over a window of 2 * radius + 1 pixels, repeating the edge pixels past
	 * the ends, and writes the rows as columns, so the second pass blurs the other axis.
	 */
	private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
		int window = 2 * radius + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			// Running sums of the four channels in the order alpha, red, green, blue.
			int[] sums = new int[4];
			// Fills the window centred on x = 0, clamping indexes below 0 to the first pixel. With
			// radius 2 the sum is in[0] * 3 + in[1] + in[2] over a window of 5.
			for (int i = -radius; i <= radius; i++)
				add(sums, in[row + Math.min(Math.max(i, 0), width - 1)], 1);
			for (int x = 0; x < width; x++) {
				// Each mean stays within 0..255 because the division truncates a sum of window
				// values, each at most 255.
				out[x * height + y] = (sums[0] / window) << 24 | (sums[1] / window) << 16
						| (sums[2] / window) << 8 | sums[3] / window;
				// Slides the window one step: the pixel at x + radius + 1 comes in and the one at
				// x - radius goes out, both clamped to the row.
				add(sums, in[row + Math.min(x + radius + 1, width - 1)], 1);
				add(sums, in[row + Math.max(x - radius, 0)], -1);
			}
		}
	}

	private static void add(int[] sums, int pixel, int sign) {
		// The unsigned shift keeps an alpha of 128 or more from sign-extending into a negative
		// value.
		sums[0] += sign * (pixel >>> 24);
		sums[1] += sign * ((pixel >> 16) & 0xff);
		sums[2] += sign * ((pixel >> 8) & 0xff);
		sums[3] += sign * (pixel & 0xff);
	}

}
