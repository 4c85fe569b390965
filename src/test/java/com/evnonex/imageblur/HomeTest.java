/*
 * Covers the way into the app and the home screen, LaunchActivity. The launcher opens
 * FirstActivity, whose start button reaches home, and home's tiles start the camera, the gallery
 * picker, the saved-pictures grid and a store search. An InterstitialAd is ready as soon as it
 * loads, and show calls the displayed and dismissed callbacks at once and then marks the ad
 * unloaded. A first tap therefore reaches its screen through an ad listener and a later tap goes
 * directly, and the tests expect the same screen both ways. Results are delivered with
 * receiveResult, and the main looper is advanced wherever a tap or a start depends on time
 * passing.
 */
package com.evnonex.imageblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.bizosoftsolution.dSLRblurcameraautofocus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class HomeTest extends AppTest {

	static LaunchActivity home() {
		return Robolectric.buildActivity(LaunchActivity.class).setup().visible().get();
	}

	static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startOpensHomeThroughTheAdThenDirectly() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(FirstActivity.class.getName(), launcher.getComponent().getClassName());
		// The first click shows the interstitial, which immediately reports dismissed, so
		// FirstAdListener must open home. show leaves the ad unloaded, so the second click opens
		// home straight from onClick.
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class, launcher).setup().get();
		first.findViewById(R.id.btnStart).performClick();
		assertEquals(LaunchActivity.class.getName(), next(first));
		first.findViewById(R.id.btnStart).performClick();
		assertEquals(LaunchActivity.class.getName(), next(first));
	}

	@Test
	public void cameraAsksForPhotoJpgAndOpensTheEditorWithIt() throws Exception {
		LaunchActivity home = home();
		home.findViewById(R.id.llFirstIner).performClick();
		ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(4222, capture.requestCode);
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(app.getPackageName() + ".provider", output.getAuthority());
		assertEquals("photo.jpg", output.getLastPathSegment());
		// The photo is written only after the request, as a camera app would, at the external path
		// the provider uri points to. A RESULT_OK with no data must then be enough to open the
		// editor on that path.
		File photo = image(external("photo.jpg"));
		shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
		Intent editor = shadowOf(home).getNextStartedActivity();
		assertEquals(BlurActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(photo.getAbsolutePath(), editor.getStringExtra("image"));
	}

	@Test
	public void galleryOpensTheEditorWithThePickedImageAndIgnoresASecondTap() throws Exception {
		LaunchActivity home = home();
		View gallery = home.findViewById(R.id.llSecound);
		gallery.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(3111, pick.requestCode);
		// A second tap straight after the first must start nothing. After a second of looper time
		// a tap starts the picker again. The queue is then cleared so the poll below can only see
		// the editor start.
		gallery.performClick();
		assertNull(shadowOf(home).getNextStartedActivityForResult());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		gallery.performClick();
		assertEquals(3111, shadowOf(home).getNextStartedActivityForResult().requestCode);
		shadowOf(home).clearNextStartedActivities();

		File picked = image(external("picked.jpg"));
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		// Opening the editor on the picked file takes more looper time, so the test polls until a
		// start is queued.
		waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent editor = shadowOf(home).getNextStartedActivity();
		assertEquals(BlurActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(picked.getAbsolutePath(), editor.getStringExtra("image"));
	}

	@Test
	public void pickerErrorShowsItsMessage() {
		home().onError("No image chosen");
		assertEquals("No image chosen", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myCreationsOpensTheGridThroughTheAdThenDirectly() {
		LaunchActivity home = home();
		home.findViewById(R.id.llThrd).performClick();
		assertEquals(ViewActivity.class.getName(), next(home));
		// A second of looper time passes before the second tap, which must still open the grid,
		// this time directly.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		home.findViewById(R.id.llThrd).performClick();
		assertEquals(ViewActivity.class.getName(), next(home));
	}

	@Test
	public void moreAppsSearchesTheStoreForThePublisher() {
		LaunchActivity home = home();
		// The list tile and the header image must both start the same store search for
		// AppInfo.publisherName.
		for (int id : new int[] { R.id.llForth, R.id.imgGetMore }) {
			home.findViewById(id).performClick();
			Intent market = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals("market://search?q=pub:" + AppInfo.publisherName, market.getDataString());
		}
	}

	@Test
	public void adListenersGoNowhereForOtherCodes() {
		// pendingAction is set to a view other than the start button, and the home and editor
		// listeners see their activities' default codes. None of the three dismissed callbacks may
		// start an activity, and the editor is only built, never created.
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		first.pendingAction = R.id.llForth;
		new FirstAdListener(first).onInterstitialDismissed(null);
		LaunchActivity home = home();
		new LaunchAdListener(home).onInterstitialDismissed(null);
		BlurActivity editor = Robolectric.buildActivity(BlurActivity.class).get();
		new BlurAdListener(editor).onInterstitialDismissed(null);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(home.pendingAction != 101 && editor.pendingRequest != 101);
	}
}
