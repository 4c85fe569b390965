/*
 * Holds the publisher name used to build the store search link.
 */
package com.evnonex.imageblur;

public class AppInfo {
	public static String publisherName = "Example Apps Studio";
}
