/*
 * Checks the download flow in Robolectric. A row's button starts DownloadService, the
 * DownloadManager task fetches the APK from the local store server and broadcasts type values, and
 * DownReceiverService turns those into a notification and then an installer launch. Each test
 * clears the manager singleton and creates DownReceiverService again, so its receiver is
 * registered on this test's application. types waits for the task list to empty and reads the
 * broadcast types in send order.
 */
package com.qy.guessyoulike.download;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import com.qy.guessyoulike.RecommendHotAdapter;
import com.qy.guessyoulike.bean.RecommendItem;
import com.qy.guessyoulike.util.Contant;
import com.qy.lick.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static com.tallania.download.DownloadServiceTest.onlyTheAppSends;
import static com.tallania.download.DownloadServiceTest.timerEndsAtDestroy;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		store.StoreServer.start();
		app = RuntimeEnvironment.getApplication();
		Field instance = DownloadManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null); // the manager of an earlier test holds that test's context
		// Creating the service registers its receiver, which reacts to the broadcasts checked
		// below.
		Robolectric.buildService(DownReceiverService.class).create();
	}

	private static RecommendItem item(String pid, String name) {
		RecommendItem item = new RecommendItem();
		item.Pid = pid;
		item.PName = name;
		item.Version = "1.0";
		item.FileSize = "0.01";
		item.Img = "http://content.example/icons/1.png";
		return item;
	}

	private static Intent add(RecommendItem item) {
		// The same type value, 6, comes back as the first broadcast type in both download tests.
		return new Intent(Contant.SERVICE_ACTION).putExtra("type", 6).putExtra("resolve", item);
	}

	/* Hands the start intent to DownloadService. */
	private void start(Intent start) {
		// startCommand(0, 1) runs onStartCommand with this intent, no flags and start id 1.
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
	}

	/* Waits for the task's end; the types it broadcast. */
	private List<Integer> types() throws InterruptedException {
		// The loop allows about 10 s but does not fail on timeout; the type assertions that follow
		// catch a download that never ends.
		List<DownloadTask> tasks = DownloadManager.getInstance(app).mDownloadingTasks;
		for (int i = 0; i < 1000 && !tasks.isEmpty(); i++) {
			Thread.sleep(10);
		}
		List<Integer> types = new ArrayList<Integer>();
		// Only FIRST_RECEIVER_ACTION intents count. A missing type extra is recorded as -1.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (Contant.FIRST_RECEIVER_ACTION.equals(sent.getAction())) {
				types.add(sent.getIntExtra("type", -1));
			}
		}
		return types;
	}

	@Test
	public void rowDownloadSavesApkThenOpensInstaller() throws Exception {
		RecommendItem item = item("1001", "天气通");
		new RecommendHotAdapter(app, Arrays.asList(item), null).getView(0, null, new FrameLayout(app))
				.findViewById(R.id.percent_tv).performClick();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());

		// DownReceiverService: "added" shows the notification (the file waits at its half meanwhile),
		// "done" takes it away and opens the installer
		CountDownLatch line = store.StoreServer.slowLine = new CountDownLatch(1);
		start(start);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls for up to 5 s, running the main looper so the receiver's posted work happens. The
		// notification id is the Pid's hash code.
		for (int i = 0; i < 500 && shadowOf(nm).getNotification("1001".hashCode()) == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		Notification shown = shadowOf(nm).getNotification("1001".hashCode());
		assertEquals("天气通", shown.tickerText.toString());
		// Releasing the latch lets the held download finish.
		line.countDown();
		assertEquals(Arrays.asList(6, 1), types());
		// The saved name is built from PName and Version.
		File apk = new File(StorageUtils.FILE_ROOT, "天气通@#@1.0.apk");
		assertArrayEquals(Files.readAllBytes(new File("stubs/store/www/files/1001.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		// Runs the receiver's handling of the done broadcast before the notification is checked.
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(nm).getNotification("1001".hashCode()));
		Intent installer = null;
		// The installer start is polled for up to 5 s, since it may come after the looper pass.
		for (int i = 0; i < 500 && installer == null; i++) {
			Thread.sleep(10);
			installer = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
	}

	@Test
	public void failedDownloadBroadcasts9AndKeepsNoFile() throws Exception {
		// the store knows no such Pid
		start(add(item("9999", "无此应用")));
		// A failed fetch is followed by type 9, and no file is left under the item's name.
		assertEquals(Arrays.asList(6, 9), types());
		assertFalse(new File(StorageUtils.FILE_ROOT, "无此应用@#@1.0.apk").exists());
	}

	@Test
	public void receiverTakesOnlyTheAppsBroadcasts() {
		// Both helpers come from the tallania download tests and are applied here to this app's
		// action and receiver service.
		assertTrue(onlyTheAppSends(Contant.FIRST_RECEIVER_ACTION));
	}

	@Test
	public void destroyEndsTheNotificationTimer() throws Exception {
		assertTrue(timerEndsAtDestroy(DownReceiverService.class));
	}

	@Test
	public void copyConstructorCopiesTheItem() {
		RecommendItem copy = new RecommendItem(item("1001", "天气通"));
		assertEquals("1001", copy.Pid);
		assertEquals("天气通", copy.PName);
	}
}
