package com.evnonex.imageblur.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes edited pictures into SaveNames.directory.
 */
public class ImageSaver {

	/**
	 * Saves the bitmap as a JPEG under a new name that starts with name and returns its absolute
	 * path, or null when it cannot be written.
	 */
	public String saveImage(Context context, String name, int quality, Bitmap bitmap) {
		File directory = new File(SaveNames.directory);
		directory.mkdirs();
		try {
			// createTempFile puts a unique string between name and ".jpg", so every save makes a
			// new file. A name shorter than 3 characters throws IllegalArgumentException.
			File file = File.createTempFile(name, ".jpg", directory);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

}
