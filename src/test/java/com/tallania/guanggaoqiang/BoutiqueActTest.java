/*
 * Drives BoutiqueAct's list against StoreServer's catalog. setUp resets the download state, builds
 * the activity and waits until the first page fills the adapter. Robolectric only records started
 * services, so tests click a row's button, read the intent it would start and hand that intent to
 * DownloadService themselves. StoreServer.slowLine holds an apk transfer at its half, so a pause
 * can land in the middle of a download. Row state is read from the label text the adapter binds
 * for row 0.
 */
package com.tallania.guanggaoqiang;

import static com.tallania.download.DownloadServiceTest.apk;
import static com.tallania.download.DownloadServiceTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranex.youxizhushou.util.Contant;
import com.tallania.adapter.RecommendHotAdapter;
import com.tallania.cutscreen.MainActivity;
import com.tallania.download.AllDownList;
import com.tallania.download.DownReceiverService;
import com.tallania.download.DownloadManager;
import com.tallania.download.DownloadService;
import com.tallania.download.DownloadServiceTest;
import com.tallania.download.DownloadTask;
import com.tallania.download.StorageUtils;
import com.tallania.download.UpdateUiReceiver;
import com.tallania.entity.RecommendItem;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class BoutiqueActTest {
	private BoutiqueAct act;
	private ShadowActivity shadow;
	private ListView list;
	private RecommendHotAdapter adapter;

	@Before
	public void setUp() throws Exception {
		DownloadServiceTest.reset();
		act = Robolectric.buildActivity(BoutiqueAct.class).setup().get();
		shadow = shadowOf(act);
		list = (ListView) act.findViewById(R.id.base_xlistview);
		// The ListView wraps the adapter in a HeaderViewListAdapter, so RecommendHotAdapter is
		// unwrapped to reach its items.
		adapter = (RecommendHotAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The first page arrives asynchronously; the tests start only once it holds items.
		waitFor(() -> adapter.getCount() > 0);
	}

	/** Clicks the button of row 0 and returns the service intent it started. */
	private Intent clickRow() {
		// Row 0 is bound anew on each call, so the button follows the item's current status.
		View button = adapter.getView(0, null, list).findViewById(R.id.app_item_relative);
		// Drains every service intent recorded so far, so the intent read after the click is the
		// one this click started, or null if it started none.
		while (shadow.getNextStartedService() != null) {
		}
		button.performClick();
		return shadow.getNextStartedService();
	}

	private String label() {
		return ((TextView) adapter.getView(0, null, list).findViewById(R.id.percent_tv)).getText().toString();
	}

	/** Sends the continue request of a row bound while it was downloading: the item at status 0. */
	private void continueFromDownloadingRow(RecommendItem item) {
		// The copy gives the service status 0, the state a row bound during the transfer would
		// send, while the adapter's own item keeps its status.
		RecommendItem bound = new RecommendItem();
		bound.copy(item);
		bound.status = 0;
		Intent intent = new Intent(Contant.SERVICE_ACTION).putExtra("type", 5).putExtra("resolve", bound);
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsPagesAndStartsTheDownloadServices() throws Exception {
		// The first page is full at 30 items, so the footer offers more.
		assertEquals(30, adapter.getCount());
		assertEquals("天气通", adapter.getItem(0).PName);
		// setUp's launch started DownReceiverService first and then DownloadService with type 2.
		assertEquals(DownReceiverService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
		Intent start = shadow.getNextStartedService();
		assertEquals(Contant.SERVICE_ACTION, start.getAction());
		assertEquals(2, start.getIntExtra("type", -1));
		// The activity registers for SECOND_RECEIVER_ACTION, guarded by the app's permission, and
		// for package installs, and it adds its adapter to UpdateUiReceiver's list.
		assertTrue(shadowOf(act.getApplication()).hasReceiverForIntent(new Intent(Contant.SECOND_RECEIVER_ACTION)));
		assertTrue(DownloadServiceTest.onlyTheAppSends(Contant.SECOND_RECEIVER_ACTION));
		assertTrue(shadowOf(act.getApplication()).hasReceiverForIntent(
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app01"))));
		assertTrue(UpdateUiReceiver.getInstance().adapters.contains(adapter));
		// a full page of LinkConstant.COUNT offers more; the short page 2 ends it
		View more = act.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitFor(() -> adapter.getCount() == 45);
		assertEquals(View.GONE, more.getVisibility());
		act.findViewById(R.id.sub_back).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void rowDownloadsPausesDuringTheTransferContinuesThenInstalls() throws Exception {
		assertEquals("下载", label());
		CountDownLatch line = StoreServer.slowLine = new CountDownLatch(1); // the file stops at its half
		Intent add = clickRow();
		assertEquals(6, add.getIntExtra("type", -1));
		Robolectric.buildService(DownReceiverService.class).create();
		Robolectric.buildService(DownloadService.class, add).create().startCommand(0, 1);
		RecommendItem item = adapter.getItem(0);
		// With the latch closed the server sends only half the apk, so progress stops at 50 while
		// the transfer stays open.
		waitFor(() -> item.downloadPercent == 50);
		// The running task is kept so the test can join it after the pause.
		DownloadTask task = DownloadManager.getInstance(act).mDownloadingTasks.get(0);
		Intent pause = clickRow();
		assertEquals(3, pause.getIntExtra("type", -1));
		Robolectric.buildService(DownloadService.class, pause).create().startCommand(0, 1);
		line.countDown(); // the rest comes in after the pause
		// Opening the latch lets the rest arrive; join waits for the task to end. The file then
		// exists even though the row shows the paused label.
		task.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("继续", label());
		assertTrue(apk(item).exists());
		continueFromDownloadingRow(item); // queued behind the pause: it stays paused
		assertTrue(DownloadManager.getInstance(act).mDownloadingTasks.isEmpty());
		assertEquals("继续", label());
		// The line goes back to full speed so the resumed download can complete.
		StoreServer.slowLine = null;
		Intent resume = clickRow();
		assertEquals(5, resume.getIntExtra("type", -1));
		Robolectric.buildService(DownloadService.class, resume).create().startCommand(0, 1);
		// Completion sets status 1 and moves the item into downloadedItems.
		waitFor(() -> item.status == 1 && AllDownList.getInstance().downloadedItems.contains(item));
		assertEquals("安装", label());
		line = StoreServer.slowLine = new CountDownLatch(1); // a download started again would stop at its half
		continueFromDownloadingRow(item); // queued while the task ended: nothing starts again
		assertFalse(DownloadManager.getInstance(act).hasTask(item));
		// The saved apk must match stubs/store/www/files/1001.apk byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/store/www/files/1001.apk")), Files.readAllBytes(apk(item).toPath()));
		// Opening the latch lets any request held on it finish.
		line.countDown();
		// At status 1 the row's button starts the install activity directly instead of a service.
		adapter.getView(0, null, list).findViewById(R.id.app_item_relative).performClick();
		Intent install = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk(item)), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void installedPackageIsMarkedAndItsApkDeleted() throws Exception {
		RecommendItem item = adapter.getItem(0);
		// The downloaded state is set by hand with an empty apk, and then the package-added
		// broadcast for the item's PackageName arrives.
		item.status = 1;
		AllDownList.getInstance().downloadedItems.add(item);
		new File(StorageUtils.FILE_ROOT).mkdirs();
		apk(item).createNewFile();
		act.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + item.PackageName)));
		// Handling the broadcast sets status 11, changes the label and deletes the apk.
		waitFor(() -> item.status == 11 && "打开".equals(label()));
		assertFalse(apk(item).exists());
	}

	@Test
	public void buttonFollowsStatus() throws Exception {
		RecommendItem item = adapter.getItem(0);
		// Each pair is {status before the click, request type the click sends}: -1 and 6 send add,
		// 0 sends pause, and 3 and 9 send continue.
		int[][] statusToType = { { -1, 6 }, { 6, 6 }, { 0, 3 }, { 3, 5 }, { 9, 5 } };
		for (int[] pair : statusToType) {
			item.status = pair[0];
			Intent intent = clickRow();
			assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
			assertEquals(Contant.SERVICE_ACTION, intent.getAction());
			assertEquals(pair[1], intent.getIntExtra("type", -1));
			assertEquals(item, intent.getParcelableExtra("resolve"));
		}
		// After these clicks the item is in AllDownList's downloadingItems.
		assertTrue(AllDownList.getInstance().downloadingItems.contains(item));
		item.status = 11;
		item.PackageName = act.getPackageName();
		// At status 11 with the app's own package name, the click starts no service; it starts
		// MainActivity instead.
		assertNull(clickRow());
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}
}
