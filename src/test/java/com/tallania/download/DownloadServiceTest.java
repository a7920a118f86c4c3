/*
 * Exercises DownloadService under Robolectric against the local StoreServer. Each test starts from
 * reset(), which clears the download singletons, the ORMLite helper and the download folder. It
 * then sends DownloadService intents that carry a type code and an item. It checks the database
 * row, the apk file and the type codes broadcast on FIRST_RECEIVER_ACTION. The static helpers are
 * public because BoutiqueActTest imports them.
 */
package com.tallania.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.lanranex.youxizhushou.database.ClassifyDataHelper;
import com.lanranex.youxizhushou.util.Contant;
import com.tallania.cutscreen.Manifest;
import com.tallania.entity.RecommendItem;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private Application app;
	private ServiceController<DownloadService> service;
	private DownReceiverService receiver;

	/** The download singletons and the ORMLite helper outlive a test: start each with new ones. */
	public static void reset() throws Exception {
		// Calling start() again is harmless, since it returns once a server exists. It also sets
		// slowLine back to null, so a latch left by an earlier test can't hold the next transfer.
		StoreServer.start();
		// Every static field whose declared type is exactly the listed class is set to null, so an
		// instance held there doesn't carry over to the next test; fields of other types are left
		// alone.
		for (Class<?> c : new Class<?>[] { DownloadManager.class, AllDownList.class, UpdateUiReceiver.class, AddPackger.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		// Clearing the helper makes the next OpenHelperManager.getHelper build one for this test's
		// application.
		OpenHelperManager.setHelper(null);
		// listFiles returns null when the folder doesn't exist yet, and the loop condition allows
		// for that. Only files directly inside are deleted; a subfolder that isn't empty stays.
		File[] old = new File(StorageUtils.FILE_ROOT).listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls up to 500 times, 10 ms apart (about 5 seconds), and idles the main looper between
		// checks so callbacks posted by worker threads are delivered. The assert fails the test if
		// the condition never held; one more idle then runs whatever the last step posted.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static File apk(RecommendItem item) {
		// The name is built from PName and Version joined by @#@; for example, item("1002") gives
		// app1002@#@1.0.apk under FILE_ROOT.
		return new File(StorageUtils.FILE_ROOT + "/" + item.PName + "@#@" + item.Version + ".apk");
	}

	/** Whether the receivers registered for the action take it only from senders with the app's permission. */
	public static boolean onlyTheAppSends(String action) {
		int found = 0;
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.intentFilter.hasAction(action)) {
				// A matching receiver with any other permission, or with none, returns false at
				// once. found keeps the result false when no receiver handles the action at all.
				if (!Manifest.permission.BROADCAST.equals(w.broadcastPermission)) {
					return false;
				}
				found++;
			}
		}
		return found > 0;
	}

	/** Creates and destroys the service; whether the timer thread it started has ended. */
	public static boolean timerEndsAtDestroy(Class<? extends Service> c) throws Exception {
		// The live threads are snapshotted before create, so a thread started by onCreate can be
		// told apart from older ones.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ServiceController<? extends Service> service = Robolectric.buildService(c).create();
		Set<Thread> started = Thread.getAllStackTraces().keySet();
		service.destroy();
		for (Thread t : started) {
			// Only the first new thread whose name starts with Timer is checked, which is
			// java.util.Timer's default naming. It gets up to 2 seconds to end after destroy;
			// false means no such thread was started or it is still alive.
			if (!before.contains(t) && t.getName().startsWith("Timer")) {
				t.join(2000);
				return !t.isAlive();
			}
		}
		return false;
	}

	@Before
	public void setUp() throws Exception {
		reset();
		app = RuntimeEnvironment.getApplication();
		// DownReceiverService is created before the download service; the first test later waits
		// on its views emptying.
		receiver = Robolectric.buildService(DownReceiverService.class).create().get();
		service = Robolectric.buildService(DownloadService.class).create();
	}

	private void send(int type, RecommendItem item) {
		// Each request is a fresh startCommand carrying the type code and the item as the resolve
		// extra. The idle afterwards delivers what the service posted to the main thread.
		Intent intent = new Intent(Contant.SERVICE_ACTION).putExtra("type", type).putExtra("resolve", item);
		service.withIntent(intent).startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Collects the type extra of every FIRST_RECEIVER_ACTION broadcast so far, in send order. Type
	 * 0 is skipped, while a broadcast without the extra reads -1 and is kept.
	 */
	private List<Integer> types() {
		List<Integer> types = new ArrayList<Integer>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (Contant.FIRST_RECEIVER_ACTION.equals(intent.getAction()) && intent.getIntExtra("type", -1) != 0) {
				types.add(intent.getIntExtra("type", -1));
			}
		}
		return types;
	}

	private static RecommendItem item(String pid) {
		RecommendItem item = new RecommendItem();
		// Only Pid, PName, Version and Img are set. The Pid decides StoreServer's down.ashx
		// answer, which is 404 when the catalog lacks it.
		item.Pid = pid;
		item.PName = "app" + pid;
		item.Version = "1.0";
		item.Img = "http://content.example/icons/1.png";
		return item;
	}

	@Test
	public void pauseStopsTheTaskContinueFinishesTheFileDeleteRemovesIt() throws Exception {
		Dao<RecommendItem, Long> dao = OpenHelperManager.getHelper(app, ClassifyDataHelper.class).getDao(RecommendItem.class);
		RecommendItem item = item("1002");
		send(7, null); // closed: a new task waits
		send(6, item);
		assertEquals(6, dao.queryForEq("Pid", "1002").get(0).status);
		send(3, item);
		assertEquals(3, dao.queryForEq("Pid", "1002").get(0).status);
		send(2, null); // started again: the paused task stays paused
		// The sleep gives any running transfer time to create the apk; none may appear while the
		// item is paused.
		Thread.sleep(300);
		assertFalse(apk(item).exists());
		send(5, item);
		waitFor(() -> !DownloadManager.getInstance(app).hasTask(item));
		// The finished file must have the byte length the server sends for Pid 1002.
		assertEquals(8312, apk(item).length());
		// The type codes in order are add (6), pause (3), 6 again when the download continues, and
		// 1 once the file is done.
		assertEquals(List.of(6, 3, 6, 1), types());
		waitFor(() -> receiver.views.isEmpty()); // the finished download's notification thread is done
		send(4, item);
		assertFalse(apk(item).exists());
		assertEquals(-1, item.status);
		assertTrue(dao.queryForEq("Pid", "1002").isEmpty());
	}

	@Test
	public void unknownPidFails() throws Exception {
		RecommendItem item = item("9999");
		send(6, item);
		// Pid 9999 gets a 404 from down.ashx, so the task ends with broadcast type 9 after the
		// add, and no file is written.
		waitFor(() -> !DownloadManager.getInstance(app).hasTask(item));
		assertEquals(List.of(6, 9), types());
		assertFalse(apk(item).exists());
	}

	@Test
	public void receiverTakesOnlyTheAppsBroadcasts() {
		assertTrue(onlyTheAppSends(Contant.FIRST_RECEIVER_ACTION));
	}

	@Test
	public void destroyEndsTheNotificationTimer() throws Exception {
		assertTrue(timerEndsAtDestroy(DownReceiverService.class));
	}
}
