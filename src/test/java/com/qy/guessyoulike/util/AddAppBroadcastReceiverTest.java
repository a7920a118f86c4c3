/*
 * Registers one package activity with a MAIN/LAUNCHER filter in Robolectric's package manager. It
 * then sends package-added broadcasts to the receiver that DownReceiverService registers and
 * checks which ones start an activity. The registered package is opened in a new task; a package
 * the manager does not know starts nothing.
 */
package com.qy.guessyoulike.util;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.qy.guessyoulike.download.DownReceiverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddAppBroadcastReceiverTest {
	@Test
	public void addedAppIsOpenedWhenItHasALauncher() {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName main = new ComponentName("com.example.app01", "com.example.app01.Main");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Without this filter the package would have no launcher activity to resolve.
		pm.addIntentFilterForActivity(main, launcher);
		Robolectric.buildService(DownReceiverService.class).create(); // registers the receiver

		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app01")));
		// The broadcast is delivered on the main looper, so idling it runs the receiver.
		ShadowLooper.idleMainLooper();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(main, opened.getComponent());
		// A start from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// a package without a launcher activity is left alone
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.nolauncher")));
		ShadowLooper.idleMainLooper();
		// com.example.nolauncher was never registered, so nothing resolves and no activity starts.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
