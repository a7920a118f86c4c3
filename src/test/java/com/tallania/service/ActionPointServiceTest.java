/*
 * Tests ActionPointService's floating window under Robolectric with native graphics. Before each
 * test the static state is set (no view, enable true, notifi false), captures are pointed at a
 * shots folder under the app's files, and the service is created and started. Tests touch and
 * click views of the static actionPointView and send the hide, show and shake broadcasts. They
 * read results from shared preferences, the shots folder, started activities and toasts.
 */
package com.tallania.service;

import android.app.ActivityManager;
import android.app.Application;
import android.content.*;
import android.graphics.*;
import android.hardware.*;
import android.os.Environment;
import android.view.*;

import com.tallania.cutscreen.*;
import com.tallania.selfview.SharkDialog;
import com.tallania.utils.FlowingViewConstants;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActionPointServiceTest {
	private Application app;
	private ActionPointService service;

	/** waits for the capture thread's messages */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 250 polls, 20 ms apart (about 5 seconds). Unlike DownloadServiceTest.waitFor, it
		// doesn't idle once more after the condition holds.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Before
	public void startService() {
		app = RuntimeEnvironment.getApplication();
		// The view is held in a static field and outlives a test; it is cleared so this start sets
		// a new one.
		ActionPointService.actionPointView = null;
		ActionPointService.enable = true;
		ActionPointService.notifi = false;
		// Capture output goes to a folder under this test's files dir, so the capture test can
		// count the saved files.
		FlowingViewConstants.CUTSCREEN = new File(app.getFilesDir(), "shots").getPath();
		service = Robolectric.buildService(ActionPointService.class).create().startCommand(0, 1).get();
		shadowOf(getMainLooper()).idle();
	}

	private void touch(View v, int action, float x, float y) {
		// A single-pointer event with downTime 0 and eventTime 10; the idle delivers what the
		// handlers posted.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, action, x, y, 0));
		shadowOf(getMainLooper()).idle();
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void floatingWindowTogglesOpensHomeAndFollowsBroadcasts() {
		View root = ActionPointService.actionPointView;
		View icon = root.findViewById(R.id.flowing_icon);
		View[] buttons = { root.findViewById(R.id.flowing_cutscreen),
				root.findViewById(R.id.flowing_check), root.findViewById(R.id.flowing_back) };
		assertTrue(ActionPointService.ifshow());
		// A tap on the icon (down then up at the same point) shows the three buttons, and a second
		// tap hides them.
		for (int visibility : new int[] { View.VISIBLE, View.GONE }) {
			touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
			touch(icon, MotionEvent.ACTION_UP, 10, 10);
			for (View b : buttons) {
				assertEquals(visibility, b.getVisibility());
			}
		}
		// The middle button opens HomePageAct.
		buttons[1].performClick();
		assertEquals(HomePageAct.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Cancel hides the window and open shows it again.
		broadcast("ACTION_CANCELPOINT");
		assertFalse(ActionPointService.ifshow());
		broadcast("ACTION_OPENPOINT");
		assertTrue(ActionPointService.ifshow());
		// The third button hides the window and sets enable to false.
		buttons[2].performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(ActionPointService.ifshow());
		assertFalse(ActionPointService.enable);
	}

	/** The point and shake switches take broadcasts only from senders holding the app's permission. */
	@Test
	public void receiversNeedTheAppsPermission() {
		assertEquals(4, shadowOf(app).getRegisteredReceivers().size());
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			assertEquals(Manifest.permission.BROADCAST, w.broadcastPermission);
		}
	}

	@Test
	public void dragSnapsToNearerEdgeAndSavesPosition() {
		View root = ActionPointService.actionPointView;
		View icon = root.findViewById(R.id.flowing_icon);
		SharedPreferences sp = app.getSharedPreferences("action_point", 0);
		Display d = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int w = d.getWidth(), h = d.getHeight();
		// near the left edge: x snaps to 0, y stays
		touch(icon, MotionEvent.ACTION_DOWN, w / 2, h / 2);
		touch(icon, MotionEvent.ACTION_MOVE, 30, h / 2);
		touch(icon, MotionEvent.ACTION_MOVE, 30, h / 2);
		touch(icon, MotionEvent.ACTION_UP, 30, h / 2);
		// The snap fixes only x here; y is checked to lie strictly between 0 and h / 2.
		assertEquals(0, sp.getInt("pos_x", -1));
		int y = sp.getInt("pos_y", -1);
		assertTrue(y > 0 && y < h / 2);
		// near the bottom: y snaps
		touch(icon, MotionEvent.ACTION_DOWN, 0, h / 2);
		touch(icon, MotionEvent.ACTION_MOVE, w / 2, h - 10);
		touch(icon, MotionEvent.ACTION_MOVE, w / 2, h - 10);
		touch(icon, MotionEvent.ACTION_UP, w / 2, h - 10);
		// x centres the window on the touch: half the screen width less half the window width. y
		// is stored as the larger screen side; on a 480 by 800 display that is 800.
		assertEquals(w / 2 - root.getWidth() / 2, sp.getInt("pos_x", -1));
		assertEquals(Math.max(w, h), sp.getInt("pos_y", -1));
	}

	@Test
	public void captureSavesFullScreenOpensCropOrFails() throws Exception {
		// A 40 by 30 PNG is written at this fixed path on external storage. The saved shot's width
		// and the crop intent's path are both checked against it.
		File png = new File(Environment.getExternalStorageDirectory(), "screenaaa.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		View cut = ActionPointService.actionPointView.findViewById(R.id.flowing_cutscreen);
		// With fullScreenkey true, the click saves the capture straight into CUTSCREEN and shows a
		// toast.
		app.getSharedPreferences("fullScreen", 0).edit().putBoolean("fullScreenkey", true).commit();
		// The time is rounded down to whole seconds, because the file name records the time only
		// to the second.
		long before = System.currentTimeMillis() / 1000 * 1000;
		cut.performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		File[] saved = new File(FlowingViewConstants.CUTSCREEN).listFiles();
		assertEquals(1, saved.length);
		String name = saved[0].getName();
		// The name is gougou followed by a 14-digit yyyyMMddHHmmss time. Characters 6 to 20 are
		// parsed back to check the time falls between the click and now.
		assertTrue(name, name.matches("gougou\\d{14}\\.png"));
		long t = new java.text.SimpleDateFormat("yyyyMMddHHmmss").parse(name.substring(6, 20)).getTime();
		assertTrue(t >= before && t <= System.currentTimeMillis());
		assertEquals(40, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
		// With fullScreenkey false, the click opens CutScreenActNew and passes the PNG's path as
		// cutPicPath.
		app.getSharedPreferences("fullScreen", 0).edit().putBoolean("fullScreenkey", false).commit();
		cut.performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent crop = shadowOf(app).getNextStartedActivity();
		assertEquals(CutScreenActNew.class.getName(), crop.getComponent().getClassName());
		assertEquals(png.getPath(), crop.getStringExtra("cutPicPath"));
		// no capture while the crop screen is on top; failure toast when no PNG
		png.delete();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, CutScreenActNew.class);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// While CutScreenActNew is reported as the top task, the click does nothing. Emptying the
		// list lets the next click run and fail on the deleted PNG.
		shadowOf(am).setTasks(Collections.singletonList(top));
		cut.performClick();
		shadowOf(am).setTasks(Collections.emptyList());
		cut.performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		// The sleep and idle check that the blocked click adds no late third toast.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("截取失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shakeOverThresholdCapturesWhileRegistered() throws Exception {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(acc);
		broadcast("ACTION_OPENSHAKE");
		assertTrue(shadowOf(sm).hasListener(service));
		// threshold 12 + sensitivity (3, then 5); events over it while a capture runs start no
		// other; a capture without PNG shows a toast
		float[][] shakes = { { 0, 0, 15f }, { 0, 15.5f, 0 }, { 16f, 0, 0 } };
		// sens is 3 and then 5, with 1 and then 2 toasts expected. Each reading is raised by sens
		// - 3: 15, 15.5 and 16 against 12 + 3 = 15, then 17, 17.5 and 18 against 17.
		for (int sens = 3, toasts = 1; sens <= 5; sens += 2, toasts++) {
			// The sensitivity is saved through SharkDialog before each burst of events.
			new SharkDialog(app).storeData(app, sens);
			for (float[] v : shakes) {
				shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc,
						new float[] { v[0] + (sens - 3), v[1] + (sens - 3), v[2] + (sens - 3) }).build());
			}
			final int n = toasts;
			waitFor(() -> ShadowToast.shownToastCount() == n);
		}
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		assertEquals(2, ShadowToast.shownToastCount());
		broadcast("ACTION_CANCELSHAKE");
		// ACTION_CANCELSHAKE removes the service as a sensor listener.
		assertFalse(shadowOf(sm).hasListener(service));
	}
}
