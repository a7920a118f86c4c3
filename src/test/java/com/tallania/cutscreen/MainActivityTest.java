/*
 * Launches MainActivity with the storage preference set to "shots". It then checks that CUTSCREEN
 * becomes the root plus that name, that this folder and the image cache folder exist, and that the
 * activity forwards to HomePageAct and finishes. It launches a second time and counts
 * INSTALL_SHORTCUT broadcasts across both launches: exactly one is expected, and it must point at
 * MainActivity.
 */
package com.tallania.cutscreen;

import android.app.Application;
import android.content.Intent;

import com.tallania.utils.FlowingViewConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launchCreatesFolderAndOpensHomePageWithOneShortcut() {
		Application app = RuntimeEnvironment.getApplication();
		// Saved before the launch, since the folder name has been applied by the time setup
		// returns.
		app.getSharedPreferences("storage_dir", 0).edit().putString("storage", "shots").commit();
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(FlowingViewConstants.CUTSCREENTOOT + "shots", FlowingViewConstants.CUTSCREEN);
		assertTrue(new File(FlowingViewConstants.CUTSCREEN).isDirectory());
		assertTrue(new File(FlowingViewConstants.imageCache).isDirectory());
		assertEquals(HomePageAct.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertTrue(act.isFinishing());
		// 第二次启动不再创建快捷方式
		Robolectric.buildActivity(MainActivity.class).setup();
		int shortcuts = 0;
		// Broadcasts are kept for the whole test, so this loop sees the ones from both launches.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				shortcuts++;
				assertEquals(MainActivity.class.getName(), ((Intent) i
						.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
			}
		}
		assertEquals(1, shortcuts);
	}
}
