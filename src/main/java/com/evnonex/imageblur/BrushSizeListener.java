/*
 * Copies the brush seek bar position into the static BlurActivity.brushSize, adding 20.
 */
package com.evnonex.imageblur;

import android.widget.SeekBar;

// Brush Size Listener
class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {

	final BlurActivity activity;

	BrushSizeListener(BlurActivity b) {
		this.activity = b;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress 0 gives a size of 20 and progress 50 gives 70; being static, the size is shared
		// by every BlurActivity.
		BlurActivity.brushSize = progress + 20;

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
