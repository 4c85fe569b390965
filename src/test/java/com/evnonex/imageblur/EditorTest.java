/*
 * Drives the blur editor, BlurActivity, on a 320 px striped JPEG that is written to external
 * storage and passed under the "image" extra. The overlay layer holds the sharp image as a mask
 * above the blurred layer. Brush strokes reveal the blur, undo strokes bring sharpness back, and
 * buildResultBitmap or the saved JPEG shows the combined result. Pixels are judged with sharp,
 * using columns where the stripe colour is known. The remaining tests cover reblurring, zoom,
 * reset, save, share and leaving the editor, all through the same click, stroke and dialog-answer
 * helpers.
 */
package com.evnonex.imageblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bizosoftsolution.dSLRblurcameraautofocus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class EditorTest extends AppTest {

	BlurActivity editor;
	ImageView blurView, overlay;

	void open() throws Exception {
		Intent intent = new Intent(app, BlurActivity.class)
				.putExtra("image", image(external("source.jpg")).getPath());
		editor = Robolectric.buildActivity(BlurActivity.class, intent).setup().visible().get();
		blurView = editor.findViewById(R.id.blur_image);
		overlay = editor.findViewById(R.id.blur_image1);
		// Polls until the mask is on the overlay and the dialog shown while opening has closed.
		// The dialog is read without a null check, so one must already have been shown by the
		// first poll.
		waitUntil(() -> overlay.getDrawable() != null && !ShadowDialog.getLatestDialog().isShowing());
	}

	void click(int id) {
		editor.findViewById(id).performClick();
		idle();
	}

	/** A finger stroke along view row y, from x 60 to 260. */
	void stroke(float y) {
		drag(overlay, 60, y, 260, y);
	}

	boolean sharpResult(float x, float y) {
		// Reads the composed bitmap the editor produces for saving, so these checks cover what the
		// user keeps rather than either layer alone.
		return sharp(editor.buildResultBitmap().getPixel((int) x, (int) y));
	}

	@Test
	public void openShowsTheSharpMaskOverTheBlurredImage() throws Exception {
		open();
		Bitmap blurred = ((BitmapDrawable) blurView.getDrawable()).getBitmap();
		Bitmap mask = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
		// The blurred layer is as wide as the screen, so layer pixels and touch coordinates line
		// up until the user zooms.
		assertEquals(editor.screenWidth, blurred.getWidth());
		// Column 161 falls in a black stripe (161 / 4 = 40, even) and column 165 in a white one
		// (165 / 4 = 41, odd). The blur turns 161 grey, while the mask keeps both columns at full
		// black or white.
		assertFalse(sharp(blurred.getPixel(161, 160)));
		assertTrue(sharp(mask.getPixel(161, 160)) && sharp(mask.getPixel(165, 160)));
		assertTrue(sharpResult(161, 160));
	}

	@Test
	public void unreadableImageIsRefused() throws Exception {
		File notAnImage = external("notes.jpg");
		try (FileOutputStream out = new FileOutputStream(notAnImage)) {
			out.write("not a picture".getBytes());
		}
		Intent intent = new Intent(app, BlurActivity.class).putExtra("image", notAnImage.getPath());
		// Only create is run: the editor should toast and finish while creating, once the file
		// decodes to no bitmap.
		BlurActivity refused = Robolectric.buildActivity(BlurActivity.class, intent).create().get();
		assertEquals(app.getString(R.string.image_not_supported), ShadowToast.getTextOfLatestToast());
		assertTrue(refused.isFinishing());
	}

	@Test
	public void brushShowsTheBlurAlongStrokesOfTheBarsWidthInTheSavedJpeg() throws Exception {
		open();
		SeekBar size = editor.findViewById(R.id.brushsize_seekbar);
		// Progress 0 gives the thinnest brush, used along y 80, and progress 70 a wide one, used
		// along y 220. Row 115 lies 35 px from the thin stroke and stays sharp, while row 255 lies
		// 35 px from the wide stroke and turns grey. Row 300, 80 px away, stays sharp, and so does
		// x 20, which is left of where the strokes start at x 60.
		click(R.id.brushLayout);
		size.setProgress(0);
		stroke(80);
		size.setProgress(70);
		stroke(220);
		click(R.id.rvSave);
		// The folder is empty at the start of each test and this is the only save, so listFiles
		// holds just this file.
		Bitmap jpeg = BitmapFactory.decodeFile(saved.listFiles()[0].getPath());
		assertFalse(sharp(jpeg.getPixel(161, 80)));
		assertTrue(sharp(jpeg.getPixel(161, 115)));
		assertFalse(sharp(jpeg.getPixel(161, 255)));
		assertTrue(sharp(jpeg.getPixel(161, 300)) && sharp(jpeg.getPixel(20, 80)));
	}

	@Test
	public void releasingTheBlurBarReblursAtTheNewRadius() throws Exception {
		open();
		click(R.id.blurLayout);
		SeekBar bar = editor.findViewById(R.id.blur_seekbar);
		Bitmap before = editor.originalBitmap;
		// A press and release at x 0 sets the bar to its low end. The editor reblurs when the bar
		// is released, so the test waits for a new originalBitmap object. At that radius the black
		// column 161 stays sharp, while the first blur had turned it grey.
		touch(bar, MotionEvent.ACTION_DOWN, 0, bar.getHeight() / 2);
		touch(bar, MotionEvent.ACTION_UP, 0, bar.getHeight() / 2);
		waitUntil(() -> editor.originalBitmap != before);
		assertFalse(sharp(before.getPixel(161, 160)));
		assertTrue(sharp(editor.originalBitmap.getPixel(161, 160)));
	}

	@Test
	public void undoStrokesBringTheSharpImageBack() throws Exception {
		open();
		click(R.id.brushLayout);
		stroke(160);
		assertFalse(sharpResult(161, 160));
		// Once undo mode is chosen, the same stroke paints the sharp pixels back over the blurred
		// line.
		click(R.id.undoLayout);
		stroke(160);
		assertTrue(sharpResult(161, 160));
	}

	@Test
	public void zoomMovesBothLayersAndStrokesLandOnTheMappedPixels() throws Exception {
		open();
		// In zoom mode a pinch and then a drag must each change the overlay matrix, and the
		// blurred layer must copy the overlay every time so the two layers stay aligned.
		click(R.id.zoomLayout);
		Matrix start = new Matrix(overlay.getImageMatrix());
		pinch(overlay);
		assertEquals(blurView.getImageMatrix(), overlay.getImageMatrix());
		Matrix zoomed = new Matrix(overlay.getImageMatrix());
		drag(overlay, 200, 200, 150, 150);
		assertEquals(blurView.getImageMatrix(), overlay.getImageMatrix());
		assertNotEquals(start, zoomed);
		assertNotEquals(zoomed, overlay.getImageMatrix());

		((SeekBar) editor.findViewById(R.id.brushsize_seekbar)).setProgress(0);
		click(R.id.brushLayout);
		// The stroke runs along view row 60, so mapping (160, 60) through the inverse image matrix
		// gives the bitmap pixel it covers, and that pixel must turn grey. Bitmap row 60 at the
		// same x is no longer under the finger after zooming, so it stays sharp.
		Matrix inverse = new Matrix();
		overlay.getImageMatrix().invert(inverse);
		float[] hit = { 160, 60 };
		inverse.mapPoints(hit);
		stroke(60);
		assertFalse(sharpResult(hit[0], hit[1]));
		assertTrue(sharpResult(hit[0], 60));
	}

	/** Two fingers 180 px apart spread to 300 px around the view's centre. */
	static void pinch(View view) {
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			fingers[i] = new MotionEvent.PointerProperties();
			fingers[i].id = i;
			fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			at[i] = new MotionEvent.PointerCoords();
			at[i].y = 160;
		}
		long down = SystemClock.uptimeMillis();
		// The pointer-down and pointer-up events carry pointer index 1 in the action's index bits,
		// 1 << 8.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << 8,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_POINTER_UP | 1 << 8, MotionEvent.ACTION_UP };
		for (int step = 0; step < actions.length; step++) {
			// half takes the values 90, 90, 110, 130, 150, 150, 150 over the seven steps, so the
			// fingers start 180 px apart and end 300 px apart around x 160.
			float half = 90 + 20 * Math.max(0, Math.min(step - 1, 3));
			at[0].x = 160 - half;
			at[1].x = 160 + half;
			// The first and last events describe one pointer and the rest describe two. On the
			// final ACTION_UP only finger 0 remains, at x 10.
			int count = step == 0 || step == actions.length - 1 ? 1 : 2;
			MotionEvent event = MotionEvent.obtain(down, down + step * 20, actions[step], count, fingers,
					at, 0, 0, 1, 1, 0, 0, 0x1002, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		idle();
	}

	@Test
	public void resetAsksAndYesDropsTheEditsWhileNoKeepsThem() throws Exception {
		open();
		click(R.id.brushLayout);
		stroke(160);
		click(R.id.resetLayout);
		// Answering No must keep the blurred stroke, and answering Yes must bring back the
		// untouched sharp mask.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(sharpResult(161, 160));
		click(R.id.resetLayout);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(sharpResult(161, 160));
	}

	@Test
	public void saveWritesANewJpegEachTimeAndOpensTheGrid() throws Exception {
		open();
		for (int saves = 1; saves <= 2; saves++) {
			click(R.id.rvSave);
			assertEquals(ViewActivity.class.getName(),
					shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
			// Two saves must leave two files, so each save writes a new name rather than
			// overwriting the last one.
			assertEquals(saves, saved.list().length);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Only the header is decoded, which is enough to read the format and the width.
		BitmapFactory.decodeFile(saved.listFiles()[0].getPath(), options);
		assertEquals("image/jpeg", options.outMimeType);
		assertEquals(editor.screenWidth, options.outWidth);
	}

	@Test
	public void shareSavesAndSendsTheResult() throws Exception {
		open();
		// Sharing has to save first, since the shared uri must name the file now in the save
		// folder.
		click(R.id.shareLayout);
		assertShares(shadowOf(editor).getNextStartedActivity(), saved.listFiles()[0]);
	}

	@Test
	public void leaveAsksAndOnlyYesCloses() throws Exception {
		open();
		// Back asks first; answering No keeps the editor open and answering Yes finishes it.
		editor.onBackPressed();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(editor.isFinishing());
		editor.onBackPressed();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(editor.isFinishing());
	}
}
