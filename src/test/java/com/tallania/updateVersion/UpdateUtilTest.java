/*
 * Checks the update check against StoreServer's update.ashx. When the listed version is newer, the
 * answer reaches the main thread and shows a dialog. That dialog's update button starts
 * DownServiceFL with the apk address. The no-offer cases are asserted as a null dialog after a
 * full wait.
 */
package com.tallania.updateVersion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.tallania.cutscreen.HomePageAct;
import com.tallania.cutscreen.R;
import com.tallania.download.util.DownServiceFL;
import com.tallania.utils.UpdateVersion;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilTest {
	@Before
	public void setUp() throws Exception {
		store.StoreServer.start();
	}

	/** Waits up to ms for the server's answer to reach the main thread; the dialog shown, if any. */
	private static Dialog waitForDialog(long ms) throws InterruptedException {
		// Stops as soon as any dialog exists; each step sleeps 20 ms and idles the main looper.
		for (long t = 0; t < ms && ShadowDialog.getLatestDialog() == null; t += 20) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowDialog.getLatestDialog();
	}

	/** Job 7: the home screen asks the server; version 2 is offered and "update" downloads it. */
	@Test
	public void newerVersionOfferedAndDownloaded() throws Exception {
		ActivityController<HomePageAct> c = Robolectric.buildActivity(HomePageAct.class).setup();
		HomePageAct a = c.get();
		// Allows up to 5 seconds for HomePageAct's request to come back.
		Dialog d = waitForDialog(5000);
		assertTrue(d.isShowing());
		assertEquals("发现新版本：2.0", ((TextView) d.findViewById(R.id.update_msg1)).getText().toString());
		d.findViewById(R.id.update).performClick();
		assertFalse(d.isShowing());
		List<Intent> started = shadowOf(a).getAllStartedServices();
		// The last started service is taken, because the activity may have started others before
		// it.
		Intent down = started.get(started.size() - 1);
		assertEquals(DownServiceFL.class.getName(), down.getComponent().getClassName());
		assertEquals("http://downloads.example/files/cutscreen-2.0.apk", down.getStringExtra("url"));
		c.pause(); // stops the banner timer
	}

	/** Rules: nothing is offered when the installed version is current, or when the request fails. */
	@Test
	public void noOfferWhenCurrentOrFailed() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// getUrl puts the package, the version code and the third argument into pn, vc and td on
		// apps.example.
		assertEquals("http://apps.example/api/get/update.ashx?pn=com.tallania.cutscreen&vc=2&td=1000",
				UpdateVersion.getUrl("com.tallania.cutscreen", 2, 1000));
		PackageInfo info = a.getPackageManager().getPackageInfo(a.getPackageName(), 0);
		// Reinstalling the package info with versionCode 2 makes getVersionCode read 2, so the
		// server's entry for this package is not newer.
		info.versionCode = 2;
		shadowOf(a.getPackageManager()).installPackage(info);
		assertEquals(2, UpdateVersion.getVersionCode(a, a.getPackageName()));
		new UpdateUtil(a).getVersion(UpdateVersion.getUrl(a.getPackageName(), 2, 1000));
		assertNull(waitForDialog(1500));
		new UpdateUtil(a).getVersion(UpdateVersion.getUrl("com.unknown.app", 1, 1000)); // 404
		new UpdateUtil(a).getVersion("http://apps.example/api/get/nothing"); // 404, empty body
		assertNull(waitForDialog(1500));
		// Neither the current-version case nor the failed requests shows a dialog or starts a
		// download service.
		assertNull(shadowOf(a).getNextStartedService());
	}
}
