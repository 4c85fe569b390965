package com.evnonex.imageblur;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.evnonex.imageblur.util.SaveNames;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared setup for the app's tests: image files on disk, touches and waiting for background work.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	Application app;
	File saved;

	/**
	 * Robolectric gives each test its own external storage, which on a device stays put: point the
	 * save folder there and let FileProvider read its roots again.
	 */
	@Before
	public void setUpStorage() throws Exception {
		app = RuntimeEnvironment.getApplication();
		SaveNames.directory = external("ImageBlur").getPath();
		saved = new File(SaveNames.directory);
		// getDeclaredField throws NoSuchFieldException if FileProvider has no field of this name,
		// and then every test fails during setup.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	/** A 320 px square of 4 px black and white vertical stripes, so any blur turns it grey. */
	static File image(File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		// Columns with an even value of x / 4 are black. Column 161 (40) is black and column 165
		// (41) is white; the editor tests probe these two columns.
		for (int x = 0; x < 320; x++)
			for (int y = 0; y < 320; y++)
				bitmap.setPixel(x, y, x / 4 % 2 == 0 ? 0xff000000 : 0xffffffff);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The extension picks the format, so each test file decodes as the type its name says.
			bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	static File external(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	/** True for a pixel of the sharp stripes, false for the grey of the blur. */
	static boolean sharp(int pixel) {
		// Only red is read. A blur of the stripes averages near 128, well inside 60..195, while
		// JPEG noise keeps black and white outside that range.
		int red = (pixel >> 16) & 0xff;
		return red < 60 || red > 195;
	}

	static void idle() {
		// Moves the paused main looper's clock forward, running tasks posted with delays of up to
		// 50 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// Idling lets results posted to the main thread arrive. The sleep gives background
			// threads time between checks, for at most 20 s in total.
			idle();
			Thread.sleep(10);
		}
	}

	/** Clicks a button of the dialog shown last. */
	static void answer(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		idle();
	}

	/** Checks that chooser offers file with ACTION_SEND as a content uri of the app's provider. */
	void assertShares(Intent chooser, File file) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
		// Only the last segment is compared, so the directory the provider maps the file into is
		// not checked.
		assertEquals(file.getName(), uri.getLastPathSegment());
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger drag in 10 steps from (x0, y0) to (x1, y1), in view coordinates. */
	static void drag(View view, float x0, float y0, float x1, float y1) {
		touch(view, MotionEvent.ACTION_DOWN, x0, y0);
		// Sends 9 intermediate moves and a final one at tenths of the path, so a drawing view
		// receives ten segments rather than one jump.
		for (int i = 1; i <= 10; i++)
			touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		touch(view, MotionEvent.ACTION_UP, x1, y1);
		idle();
	}
}
