/*
 * Exercises the saved-pictures grid (ViewActivity) and the full-screen viewer (SaveActivity) under
 * Robolectric, using the striped test images and the per-test save folder that AppTest prepares.
 * Grid tests write files straight into that folder and then build the grid. Viewer tests hand
 * SaveActivity a path list and a start index under the extras "filearray" and "pos", as the grid
 * does when a cell is tapped. Deletions go through the confirmation dialog with answer, and the
 * tests then check both the files on disk and the pager's page count or whether the viewer is
 * finishing.
 */
package com.evnonex.imageblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bizosoftsolution.dSLRblurcameraautofocus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class CreationsTest extends AppTest {

	/**
	 * setup runs create, start and resume, and visible attaches the window, so the GridView lays
	 * out its cells and getChildAt can return item views.
	 */
	static ViewActivity grid() {
		return Robolectric.buildActivity(ViewActivity.class).setup().visible().get();
	}

	@Test
	public void gridShowsSavedPicturesInReverseListingOrder() throws Exception {
		image(new File(saved, "a.jpg"));
		image(new File(saved, "b.png"));
		new File(saved, "notes.txt").createNewFile();
		ArrayList<String> expected = new ArrayList<>();
		// The expected list is built from listFiles itself because File.listFiles has no fixed
		// order. Each kept name is inserted at the front, so a listing of a.jpg then b.png gives
		// [b.png, a.jpg]. The .txt file is there to prove that non-images are left out.
		for (File file : saved.listFiles())
			if (!file.getName().endsWith(".txt"))
				expected.add(0, file.getAbsolutePath());
		ViewActivity grid = grid();
		assertEquals(expected, grid.adapter.paths);
		assertEquals(View.GONE, grid.emptyLayout.getVisibility());
		// Thumbnails are filled in later, so this polls until both cells exist and the second
		// cell's ImageView has a drawable.
		waitUntil(() -> grid.gridView.getChildCount() == 2
				&& ((ImageView) grid.gridView.getChildAt(1).findViewById(R.id.iv1)).getDrawable() != null);
	}

	@Test
	public void emptyGridSaysSo() {
		ViewActivity grid = grid();
		assertEquals(View.VISIBLE, grid.emptyLayout.getVisibility());
		assertEquals(app.getString(R.string.there_are_no_saved_pictures), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingAPictureOpensTheViewerAndComingBackRefreshes() throws Exception {
		File first = image(new File(saved, "a.jpg"));
		image(new File(saved, "b.jpg"));
		ViewActivity grid = grid();
		// Tapping index 1 should start the viewer on that index, carrying the grid's own path
		// list.
		grid.gridView.performItemClick(grid.gridView.getChildAt(1), 1, 1);
		Intent viewer = shadowOf(grid).getNextStartedActivity();
		assertEquals(SaveActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("pos", -1));
		assertEquals(grid.savedPaths, viewer.getStringArrayListExtra("filearray"));

		// The file is deleted before the result is delivered, so the count dropping from two to
		// one shows that the grid reads the folder again on return instead of keeping its old
		// list.
		first.delete();
		shadowOf(grid).receiveResult(viewer, Activity.RESULT_OK, null);
		assertEquals(1, grid.gridView.getAdapter().getCount());

		// Back from the grid has to return to home with CLEAR_TOP and also finish the grid.
		grid.onBackPressed();
		Intent home = shadowOf(grid).getNextStartedActivity();
		assertEquals(LaunchActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && grid.isFinishing());
	}

	@Test
	public void viewerPagesSharesAndDeletesOnlyOnYes() throws Exception {
		ArrayList<String> paths = new ArrayList<>();
		for (String name : new String[] { "a.jpg", "b.jpg", "c.jpg" })
			paths.add(image(new File(saved, name)).getAbsolutePath());
		Intent intent = new Intent(app, SaveActivity.class).putExtra("pos", 1)
				.putStringArrayListExtra("filearray", paths);
		SaveActivity viewer = Robolectric.buildActivity(SaveActivity.class, intent).setup().visible().get();
		assertEquals(1, viewer.viewPager.getCurrentItem());
		// Pages get their bitmaps asynchronously, so this polls until the first attached page
		// shows an image.
		waitUntil(() -> ((ImageView) viewer.viewPager.getChildAt(0)).getDrawable() != null);

		// Share and delete act on currentPosition, so that field has to follow the pager; sharing
		// here must therefore send the third file.
		viewer.viewPager.setCurrentItem(2);
		assertEquals(2, viewer.currentPosition);
		File last = new File(paths.get(2));
		viewer.findViewById(R.id.ivShare).performClick();
		assertShares(shadowOf(viewer).getNextStartedActivity(), last);

		// The first delete is answered No and must leave the file in place. The second is answered
		// Yes and must remove the file and shrink the pager from three pages to two.
		viewer.findViewById(R.id.ivDelete).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(last.exists());
		viewer.findViewById(R.id.ivDelete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(last.exists());
		assertEquals(2, viewer.pagerAdapter.getCount());

		viewer.findViewById(R.id.ivBack).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void viewerSurvivesRotationKeepsItsPageAndClosesAfterTheLastDelete() throws Exception {
		File[] files = { image(new File(saved, "a.jpg")), image(new File(saved, "b.jpg")),
				image(new File(saved, "c.jpg")) };
		ArrayList<String> paths = new ArrayList<>();
		for (File file : files)
			paths.add(file.getAbsolutePath());
		Intent intent = new Intent(app, SaveActivity.class).putExtra("pos", 1)
				.putStringArrayListExtra("filearray", paths);
		// recreate destroys the activity and builds it again, as a rotation does, so the pager and
		// its page fragments come back from saved state.
		SaveActivity viewer = Robolectric.buildActivity(SaveActivity.class, intent).setup().visible()
				.recreate().get();
		assertEquals(1, viewer.viewPager.getCurrentItem());
		ArrayList<Integer> positions = new ArrayList<>();
		// After recreation there should be exactly one PhotoPageFragment for each of positions 0
		// to 2, with no copies left over from before. Sorting keeps the check independent of the
		// order the fragment manager returns them in.
		for (Fragment page : viewer.getSupportFragmentManager().getFragments())
			if (page instanceof PhotoPageFragment)
				positions.add(((PhotoPageFragment) page).position);
		Collections.sort(positions);
		assertEquals(Arrays.asList(0, 1, 2), positions);

		viewer.findViewById(R.id.ivDelete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(files[1].exists());
		// Removing the middle page must leave the pager's current item and currentPosition in
		// agreement.
		assertEquals(viewer.viewPager.getCurrentItem(), viewer.currentPosition);
		// Two more Yes answers empty the list. The viewer must still be open before each delete
		// and must finish only after the last one.
		for (int i = 0; i < 2; i++) {
			assertFalse(viewer.isFinishing());
			viewer.findViewById(R.id.ivDelete).performClick();
			answer(DialogInterface.BUTTON_POSITIVE);
		}
		assertFalse(files[0].exists() || files[2].exists());
		assertTrue(viewer.isFinishing());
	}
}
