/*
 * Tests both screenshot grids, ShowAllPicAct and ShowAllPicActNew, against real files in the
 * default screenshot folder, which setUp creates and empties before each test. png writes a small
 * PNG to any path and is also used by ImageSwitcherActTest. The tests cover opening the viewer
 * from a tapped cell, refreshing through menu item 1, and select-all with batch delete. They also
 * cover a viewer that cannot start, a storage path that is a file rather than a folder, and which
 * file names count as images.
 */
package com.tallania.cutscreen;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tallania.utils.FlowingViewConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowAllPicActTest {
	/**
	 * The folder under test: CUTSCREENTOOT followed by gougou.
	 */
	private File dir;

	@Before
	public void setUp() {
		dir = new File(FlowingViewConstants.CUTSCREENTOOT + FlowingViewConstants.gougou);
		dir.mkdirs();
		// Emptied so the counts in each test start from zero. Only files are expected here, since
		// delete fails on a folder that is not empty.
		for (File f : dir.listFiles()) {
			f.delete();
		}
	}

	/**
	 * Always writes PNG data whatever the name says, so b.jpg, c.jpeg and the file named png all
	 * hold PNG bytes. Which files the grid lists therefore depends on the name alone.
	 */
	static File png(File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/**
	 * Each grid item is the file's path as a String.
	 */
	private static String path(GridView grid, int position) {
		return (String) grid.getItemAtPosition(position);
	}

	/** Job 1 on both screens: grid, tap opens the viewer, refresh menu, select all + batch delete, again. */
	@Test
	public void gridOpensViewerRefreshesAndDeletesAll() throws Exception {
		// Both screens run the same steps. setUp runs only once for the test, but each round ends
		// with the folder empty, so the second screen starts clean.
		for (Class<? extends Activity> screen : Arrays.asList(ShowAllPicAct.class, ShowAllPicActNew.class)) {
			png(new File(dir, "a.png"));
			png(new File(dir, "b.jpg"));
			Activity act = Robolectric.buildActivity(screen).setup().get();
			ShadowLooper.idleMainLooper();
			GridView grid = (GridView) act.findViewById(R.id.show_photo_gridview);
			TextView nophoto = (TextView) act.findViewById(R.id.show_nophoto);
			assertEquals(2, grid.getCount());
			assertEquals(View.GONE, nophoto.getVisibility());

			// Tapping the second cell passes position 1 along with every path in grid order.
			grid.performItemClick(grid.getChildAt(1), 1, 1);
			Intent viewer = shadowOf(act).getNextStartedActivity();
			assertEquals(ImageSwitcherAct.class.getName(), viewer.getComponent().getClassName());
			assertEquals(1, viewer.getIntExtra("position", -1));
			assertEquals(Arrays.asList(path(grid, 0), path(grid, 1)), viewer.getStringArrayListExtra("listpath"));

			png(new File(dir, "c.jpeg"));
			// Menu item 1 rescans the folder, so the file written after launch now appears.
			shadowOf(act).clickMenuItem(1);
			assertEquals(3, grid.getCount());

			TextView label = (TextView) act.findViewById(R.id.checkall_textview);
			// Select all switches the label to 取消. The batch delete then removes every file,
			// empties the grid, shows the no-photo text and switches the label back.
			act.findViewById(R.id.checkall).performClick();
			assertEquals("取消", label.getText().toString());
			act.findViewById(R.id.batchdelete).performClick();
			assertEquals(0, dir.listFiles().length);
			assertEquals(0, grid.getCount());
			assertEquals(View.VISIBLE, nophoto.getVisibility());
			assertEquals("全选", label.getText().toString());

			png(new File(dir, "d.png")); // a new screenshot after the delete: 全选 ticks it
			shadowOf(act).clickMenuItem(1);
			act.findViewById(R.id.checkall).performClick();
			assertEquals("取消", label.getText().toString());
			act.findViewById(R.id.batchdelete).performClick();
			assertEquals(0, dir.listFiles().length);
		}
	}

	/** Rules: a viewer that cannot start leaves the tapped screenshot; a storage path that is no folder lists nothing. */
	@Test
	public void viewerFailureKeepsScreenshotAndFileAsFolderListsNothing() throws Exception {
		File a = png(new File(dir, "a.png"));
		Application app = RuntimeEnvironment.getApplication();
		// With activity checking on, starting an activity that is not registered fails. Removing
		// ImageSwitcherAct therefore makes the tap's viewer start fail.
		shadowOf(app).checkActivities(true);
		shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, ImageSwitcherAct.class));
		for (Class<? extends Activity> screen : Arrays.asList(ShowAllPicAct.class, ShowAllPicActNew.class)) {
			GridView grid = (GridView) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.show_photo_gridview);
			grid.performItemClick(grid.getChildAt(0), 0, 0);
			// The failed start must leave the file on disk and its cell in the grid.
			assertTrue(a.exists());
			assertEquals(1, grid.getCount());
		}

		a.delete();
		// The folder is removed and a PNG file is written at the same path.
		dir.delete();
		try {
			png(dir);
			for (Class<? extends Activity> screen : Arrays.asList(ShowAllPicAct.class, ShowAllPicActNew.class)) {
				Activity act = Robolectric.buildActivity(screen).setup().get();
				assertEquals(View.VISIBLE, act.findViewById(R.id.show_nophoto).getVisibility());
			}
		} finally {
			// Runs even when an assertion fails, so the next setUp can make the folder again
			// instead of finding a file in its place.
			dir.delete();
		}
	}

	/**
	 * Rules: only image files are listed; checkboxes ticked out of order delete exactly those
	 * files; "全选" then "取消" leaves nothing selected.
	 */
	@Test
	public void batchDeleteRemovesTickedFilesOnly() throws Exception {
		for (String name : new String[] { "1.png", "2.JPG", "3.gif", "4.bmp", "5.Jpeg" }) {
			png(new File(dir, name));
		}
		new File(dir, "notes.txt").createNewFile();
		// A text file and an extensionless file named png are both skipped. Extensions match
		// without regard to case, so 5 of the 7 files are listed.
		png(new File(dir, "png"));
		Activity act = Robolectric.buildActivity(ShowAllPicActNew.class).setup().get();
		ShadowLooper.idleMainLooper();
		GridView grid = (GridView) act.findViewById(R.id.show_photo_gridview);
		assertEquals(5, grid.getCount());

		View checkall = act.findViewById(R.id.checkall);
		// Select all followed by cancel leaves nothing ticked, so the delete that follows removes
		// none of the 7 files.
		checkall.performClick();
		checkall.performClick();
		act.findViewById(R.id.batchdelete).performClick();
		assertEquals(7, dir.listFiles().length);

		ArrayList<String> kept = new ArrayList<String>();
		// Positions 0, 2 and 4 are kept. Cell 3 is ticked before cell 1 to show that the order of
		// ticking does not matter.
		for (int i : new int[] { 0, 2, 4 }) {
			kept.add(path(grid, i));
		}
		String gone1 = path(grid, 1), gone3 = path(grid, 3);
		grid.getChildAt(3).findViewById(R.id.child_checkbox).performClick();
		grid.getChildAt(1).findViewById(R.id.child_checkbox).performClick();
		act.findViewById(R.id.batchdelete).performClick();
		assertFalse(new File(gone1).exists());
		assertFalse(new File(gone3).exists());
		for (String p : kept) {
			assertTrue(p, new File(p).exists());
		}
		// Only the two ticked files are gone, so the grid drops from 5 cells to 3.
		assertEquals(3, grid.getCount());
	}
}
