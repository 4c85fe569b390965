// Stand-in for the glowlabels image views (not served): zoom and pan are handed on to the served
// ImageViewTouch (it.sephiroth.android.library.imagezoom).
package com.glowlabels.android;

public enum DrawMode {
	IMAGE
}
