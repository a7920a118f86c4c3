/*
 * Exercises the crop screen with native graphics. A 200x100 gradient, where the pixel at (x, y)
 * has red x and green y, is saved as a PNG and passed as cutPicPath. The size and corner colours
 * of a saved crop then show exactly which region was kept. saved waits until the activity is
 * finishing and one file is in the output directory, decodes that file and deletes it, so the next
 * check again expects exactly one file.
 */
package com.tallania.cutscreen;

import android.content.Intent;
import android.graphics.*;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tallania.service.ActionPointServiceTest;
import com.tallania.utils.FlowingViewConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutScreenActNewTest {
	private File dir;

	private CutScreenActNew open(File png) {
		return Robolectric.buildActivity(CutScreenActNew.class,
				new Intent().putExtra("cutPicPath", png.getPath())).setup().get();
	}

	private Bitmap saved(CutScreenActNew act) throws Exception {
		ActionPointServiceTest.waitFor(() -> act.isFinishing() && dir.listFiles().length == 1);
		File f = dir.listFiles()[0];
		Bitmap b = BitmapFactory.decodeFile(f.getPath());
		f.delete();
		return b;
	}

	@Test
	public void cutSavesFramedPixelsCutallWholeImageCancelCloses() throws Exception {
		dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shots");
		// The activity saves into FlowingViewConstants.CUTSCREEN, so pointing it at a fresh
		// directory lets saved count the output.
		FlowingViewConstants.CUTSCREEN = dir.getPath();
		dir.mkdirs();
		Bitmap src = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 100; y++) {
				src.setPixel(x, y, Color.rgb(x, y, 0));
			}
		}
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "s.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			src.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		CutScreenActNew act = open(png);
		shadowOf(getMainLooper()).idle();
		ImageView image = (ImageView) act.findViewById(R.id.ImageView_image);
		// Mapping the drawable's bounds through the image matrix gives the picture's on-screen
		// rectangle, which the touch points are built from.
		RectF r = new RectF(0, 0, image.getDrawable().getIntrinsicWidth(), image.getDrawable().getIntrinsicHeight());
		image.getImageMatrix().mapRect(r);
		assertTrue(r.width() > 0);
		// 左上角拖到图片的(1/4, 1/2)处
		View overlay = act.findViewById(R.id.CropOverlayView);
		// The press lands 1px inside the picture's top-left corner, and the move keeps that
		// offset.
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.left + 1, r.top + 1, 0));
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
				r.left + 1 + r.width() / 4, r.top + 1 + r.height() / 2, 0));
		act.findViewById(R.id.cut).performClick();
		Bitmap cut = saved(act);
		// The kept region runs from (50, 50) to the bottom-right corner, which is 200-50 by
		// 100-50. Its first pixel is therefore rgb(50,50,0) and its last rgb(199,99,0).
		assertEquals(150, cut.getWidth());
		assertEquals(50, cut.getHeight());
		assertEquals(Color.rgb(50, 50, 0), cut.getPixel(0, 0));
		assertEquals(Color.rgb(199, 99, 0), cut.getPixel(149, 49));

		act = open(png);
		act.findViewById(R.id.cutall).performClick();
		// Cut-all keeps the whole picture, so the full 200px width comes back.
		Bitmap all = saved(act);
		assertEquals(200, all.getWidth());

		act = open(png);
		act.findViewById(R.id.cancel).performClick();
		assertTrue(act.isFinishing());
		// a launch whose picture is missing closes; it shows no earlier picture
		assertTrue(open(new File(dir, "none.png")).isFinishing());
	}
}
