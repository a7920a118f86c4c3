/*
 * Tests the photo editor on a 100x100 white PNG. Strokes are sent as touch events mapped from
 * picture to view coordinates. Results are read by saving the view to a scratch file and checking
 * whether column 50 of a row is still white. setUp empties the edit directory and waits until the
 * view can save, because the editor loads the picture on worker threads.
 */
package com.tallania.cutscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.tallania.selfview.MyView;
import com.tallania.utils.FlowingViewConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoActTest {
	private File dir, photo;
	private Activity act;
	private MyView view;

	private static void write(File file, int w, int h, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Waits (up to 5 s) for the editor's worker threads, running what they post to the main thread. */
	private static void await(java.util.function.BooleanSupplier done) throws Exception {
		// Returns without failing on timeout; the assertions that follow report the failure.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	@Before
	public void setUp() throws Exception {
		// Each run starts with an empty directory, so file counts after saving include only this
		// test's files.
		dir = new File(FlowingViewConstants.CUTSCREENTOOT + "edit");
		dir.mkdirs();
		for (File f : dir.listFiles()) {
			f.delete();
		}
		FlowingViewConstants.CUTSCREEN = dir.getPath();
		photo = new File(dir, "photo.png");
		// The white background means any non-white pixel at the probe point is ink.
		write(photo, 100, 100, Color.WHITE);
		act = Robolectric.buildActivity(EditPhotoAct.class, new Intent().putExtra("photoPath", photo.getPath())).setup().get();
		view = (MyView) act.findViewById(R.id.view);
		await(() -> saved() != null);
	}

	/** A horizontal stroke across the middle of the fitted picture, at row y of the 100x100 picture. */
	private void stroke(int y) {
		// Assumes the picture is fitted and centred. For example, a 400x600 view gives scale 4,
		// top 100 and left 0, so row 50 sits at view y 300 and the stroke runs from x 40 to 360.
		float scale = Math.min(view.getWidth(), view.getHeight()) / 100f;
		float top = (view.getHeight() - 100 * scale) / 2, left = (view.getWidth() - 100 * scale) / 2;
		float vy = top + y * scale;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left + 10 * scale, vy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, left + 50 * scale, vy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, left + 90 * scale, vy, 0));
	}

	/** The picture as saved now, to a scratch file. */
	private Bitmap saved() {
		// Deleting first means a failed save decodes to null rather than to an older picture.
		File file = new File(FlowingViewConstants.imageCache, "scratch.png");
		file.delete();
		view.saveImage(file.getPath());
		return BitmapFactory.decodeFile(file.getPath());
	}

	private static boolean inked(Bitmap bitmap, int y) {
		// Column 50 lies inside every stroke, since each spans picture x 10 to 90.
		return bitmap.getPixel(50, y) != Color.WHITE;
	}

	/** Job 3: pen dialog, stroke, save over / save as new, share, crop, menu key. */
	@Test
	public void drawsWithChosenPenSavesSharesAndCrops() throws Exception {
		act.findViewById(R.id.editphoto_pen).performClick();
		AlertDialog pen = (AlertDialog) ShadowDialog.getLatestDialog();
		((Spinner) pen.findViewById(R.id.spinnerPaint)).setSelection(3); // 红色
		((SeekBar) pen.findViewById(R.id.seekbarPenWidth)).setProgress(30);
		// The positive button applies the pen choice, and idling runs the posted UI work before
		// drawing.
		pen.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		stroke(50);

		act.findViewById(R.id.editphoto_save).performClick();
		// sure overwrites the opened file, and the toast names that path.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("图片已保存到" + photo.getPath(), ShadowToast.getTextOfLatestToast());
		Bitmap over = BitmapFactory.decodeFile(photo.getPath());
		int red = over.getPixel(50, 50);
		assertTrue(Integer.toHexString(red), Color.red(red) > 200 && Color.green(red) < 80);
		assertTrue(inked(over, 46)); // the 30px pen is about 9 picture pixels wide
		assertFalse(inked(over, 40));

		act.findViewById(R.id.editphoto_save).performClick();
		// dialog_cancel saves a new file beside the original instead, which gives two files in the
		// directory.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		await(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(2, dir.listFiles().length);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存到" + dir.getPath() + "/gougou"));

		act.findViewById(R.id.editphoto_share).performClick();
		await(() -> shadowOf(act).peekNextStartedActivity() != null);
		// The share goes through a chooser, so the send intent is the chooser's EXTRA_INTENT. Its
		// stream must be a file that already holds the stroke.
		Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(inked(BitmapFactory.decodeFile(shared.getPath()), 50));

		act.findViewById(R.id.editphoto_clip).performClick();
		Intent crop = shadowOf(act).getNextStartedActivityForResult().intent;
		// The crop request carries the photo as data and an output Uri to write into.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(photo), crop.getData());
		Uri out = crop.getParcelableExtra("output");
		// The file at the output Uri is written as the crop's result: 40x20, all blue.
		write(new File(out.getPath()), 40, 20, Color.BLUE);
		shadowOf(act).receiveResult(crop, Activity.RESULT_CANCELED, null); // a cancelled crop leaves the picture
		assertEquals(100, saved().getWidth());
		// Only RESULT_OK loads the output file, so the width becomes 40.
		shadowOf(act).receiveResult(crop, Activity.RESULT_OK, null);
		Bitmap cropped = saved();
		assertEquals(40, cropped.getWidth());
		assertEquals(Color.BLUE, cropped.getPixel(20, 10));

		View top = act.findViewById(R.id.editphotoact_toplayout), bottom = act.findViewById(R.id.editphotoact_bottomlayout);
		// The menu key hides both the top and bottom bars.
		ImageSwitcherActTest.pressMenu(act);
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());
	}

	/** Rules: undo takes the newest stroke, redo gives back the newest undone, a new stroke or clear drops redo. */
	@Test
	public void undoRedoOrderAndClear() throws Exception {
		// Rows 20 and 80 are far apart compared with the stroke width, so each stroke can be
		// checked on its own.
		stroke(20);
		stroke(80);
		View undo = act.findViewById(R.id.editphoto_undo), redo = act.findViewById(R.id.editphoto_redo);
		undo.performClick();
		Bitmap b = saved();
		assertTrue(inked(b, 20));
		assertFalse(inked(b, 80));
		// The second undo removes row 20, and the third has no stroke left to take.
		undo.performClick();
		undo.performClick();
		assertFalse(inked(saved(), 20));
		redo.performClick();
		b = saved();
		assertTrue(inked(b, 20));
		assertFalse(inked(b, 80));
		redo.performClick();
		assertTrue(inked(saved(), 80));

		// Undoing 80 and then drawing at 50 drops 80 from redo, so this redo brings nothing back.
		undo.performClick();
		stroke(50);
		redo.performClick();
		b = saved();
		assertTrue(inked(b, 50));
		assertFalse(inked(b, 80));

		// Clear removes the strokes at 20 and 50 and empties redo, so the redo after it restores
		// neither.
		act.findViewById(R.id.editphoto_clear).performClick();
		redo.performClick();
		b = saved();
		assertFalse(inked(b, 20));
		assertFalse(inked(b, 50));
	}
}
