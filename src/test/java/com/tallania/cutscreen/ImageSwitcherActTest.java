/*
 * Exercises the full-screen viewer, ImageSwitcherAct, on three real PNG files written under the
 * screenshot root, starting on the middle one. The single test covers sharing, editing, hiding the
 * bars with the menu key, pinch zoom and deleting each image through the confirm dialog until the
 * viewer finishes. It then reopens the viewer on the deleted paths. Native graphics mode lets the
 * PNGs be encoded and decoded as real bitmaps.
 */
package com.tallania.cutscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tallania.selfview.MyGallery;
import com.tallania.utils.FlowingViewConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSwitcherActTest {

	/**
	 * Sends a menu key down and up to the decor view, then drains the main looper so that any
	 * visibility change the activity posted has already run.
	 */
	static void pressMenu(Activity act) {
		View decor = act.getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Builds a two-pointer event with the first finger fixed at x=100 and the second at secondX,
	 * both at y=200. The pointer ids are 0 and 1, with precision 1 and zero meta, button, device,
	 * edge, source and flags.
	 */
	private static MotionEvent pinch(int action, float secondX) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = 100;
		coords[1].x = secondX;
		coords[0].y = coords[1].y = 200;
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Job 2: counter, share, edit, menu key, pinch zoom, delete until the viewer closes. */
	@Test
	public void viewerSharesEditsZoomsAndDeletes() throws Exception {
		File dir = new File(FlowingViewConstants.CUTSCREENTOOT + "viewer");
		dir.mkdirs();
		ArrayList<String> paths = new ArrayList<String>();
		for (String name : new String[] { "a.png", "b.png", "c.png" }) {
			paths.add(ShowAllPicActTest.png(new File(dir, name)).getPath());
		}
		// Position 1 of three paths, so the 1-based counter reads 2/3.
		Intent start = new Intent().putStringArrayListExtra("listpath", new ArrayList<String>(paths)).putExtra("position", 1);
		Activity act = Robolectric.buildActivity(ImageSwitcherAct.class, start).setup().get();
		ShadowLooper.idleMainLooper();
		TextView num = (TextView) act.findViewById(R.id.imageswichact_num);
		assertEquals("2/3", num.getText().toString());

		act.findViewById(R.id.imageswichact_share).performClick();
		// Sharing goes through a chooser, whose EXTRA_INTENT is the SEND intent carrying the
		// current file as EXTRA_STREAM.
		Intent chooser = shadowOf(act).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(paths.get(1), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		act.findViewById(R.id.imageswichact_editor).performClick();
		Intent edit = shadowOf(act).getNextStartedActivity();
		assertEquals(EditPhotoAct.class.getName(), edit.getComponent().getClassName());
		assertEquals(paths.get(1), edit.getStringExtra("photoPath"));

		View top = act.findViewById(R.id.top_linearlyout), bottom = act.findViewById(R.id.bottom_linearlyout);
		// The menu key toggles both bars: the first press hides them and the second shows them
		// again.
		pressMenu(act);
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());
		pressMenu(act);
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.VISIBLE, bottom.getVisibility());

		// spreading two fingers from 100px to 200px apart grows the picture by 100/854
		MyGallery gallery = (MyGallery) act.findViewById(R.id.mygallery);
		// The second pointer goes down 100px from the first, and the move below spreads it to
		// 200px.
		gallery.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200));
		gallery.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 300));
		// Worked number: 100/854 ≈ 0.1171, so the width grows from 480 to (int)(1.1171 × 480) =
		// 536.
		assertEquals((int) ((1 + 100f / 854) * 480), gallery.getSelectedView().getLayoutParams().width);

		// left is the number of files that remain after each delete: 2, 1 and then 0. Once none
		// remain there is no gallery or counter left to check.
		for (int left = 2; left >= 0; left--) {
			act.findViewById(R.id.imageswichact_delete).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("确定删除图片？", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
			dialog.findViewById(R.id.sure).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(left, dir.listFiles().length);
			if (left > 0) {
				assertEquals(left, gallery.getCount());
				// The counter shows the selected position plus one over the number of images left.
				assertEquals((gallery.getSelectedItemPosition() + 1) + "/" + left, num.getText().toString());
			}
		}
		// The middle image, which was shown first, is gone, and deleting the last image finishes
		// the viewer.
		assertFalse(new File(paths.get(1)).exists());
		assertTrue(act.isFinishing());

		// the files are gone now: each shows as an empty page
		Activity gone = Robolectric.buildActivity(ImageSwitcherAct.class, new Intent().putStringArrayListExtra("listpath", paths)).setup().get();
		// Paths to missing files still give a selected page rather than an empty gallery.
		assertNotNull(((MyGallery) gone.findViewById(R.id.mygallery)).getSelectedView());
	}
}
