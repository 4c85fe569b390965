package com.evnonex.imageblur.util;

import android.os.Environment;

/**
 * Where saved pictures go and how their names start.
 */
public class SaveNames {
	public static String fileName = "ImageBlur_";
	/**
	 * Not final: AppTest points it at each test's own storage.
	 */
	public static String directory = new java.io.File(
			Environment.getExternalStorageDirectory(), "ImageBlur").getPath();
}
