/*
 * Follows the persistent notification from posting to capture. showNotification posts id 10010
 * with FLAG_NO_CLEAR, and its content intent opens NotificationActivity. That activity, after a
 * short delay, starts ActionPointService, sets ActionPointService.notifi and finishes. The service
 * is then run on that intent: with no image to capture it clears notifi and shows the failure
 * toast. Finally, hideNotification removes the notification.
 */
package com.tallania.cutscreen;

import android.app.*;
import android.content.Context;
import android.content.Intent;

import com.tallania.service.ActionPointService;
import com.tallania.service.ActionPointServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
	@Test
	public void notificationOpensActivityThatStartsCapture() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationActivity.showNotification(app);
		Notification n = shadowOf(nm).getNotification(10010);
		assertTrue((n.flags & Notification.FLAG_NO_CLEAR) != 0);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());

		// Static service fields are cleared first, so the test starts with no floating view and
		// notifi false.
		ActionPointService.actionPointView = null;
		ActionPointService.notifi = false;
		NotificationActivity act = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
		// 300 ms of looper time lets the activity's delayed service start run.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(ActionPointService.class.getName(), start.getComponent().getClassName());
		assertTrue(ActionPointService.notifi);
		assertTrue(act.isFinishing());
		// the service captures (no PNG here: failure toast)
		Robolectric.buildService(ActionPointService.class, start).create().startCommand(0, 1);
		assertFalse(ActionPointService.notifi);
		// The toast appears later than startCommand's return, so the test polls for it with
		// waitFor.
		ActionPointServiceTest.waitFor(() -> "截取失败".equals(ShadowToast.getTextOfLatestToast()));

		NotificationActivity.hideNotification(app);
		assertNull(shadowOf(nm).getNotification(10010));
	}
}
