/*
 * Posts and removes an ongoing notification, using the same id in both places so hideNotification
 * cancels the one showNotification posted. Tapping the notification opens this activity. 300 ms
 * after it starts, the activity starts ActionPointService, sets the service's static notifi flag,
 * and finishes itself.
 */
package com.tallania.cutscreen;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tallania.service.ActionPointService;
import com.umeng.analytics.MobclickAgent;

public class NotificationActivity extends Activity {
	/**
	 * Only message 1 is acted on; onStart queues it.
	 */
	private Handler handler=new Handler(){

		
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				startService(new Intent(NotificationActivity.this, ActionPointService.class));
				ActionPointService.notifi=true;
				NotificationActivity.this.finish();
				break;

			default:
				break;
			}
		}
		
	};
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NotificationActivity");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NotificationActivity");
		MobclickAgent.onPause(this);
	}

	public static void showNotification(Context ctx) {
		Intent it = new Intent(ctx, NotificationActivity.class);
		// NEW_TASK is needed because ctx may be a service or other non-activity context.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification(R.drawable.action_point_normal, null, System.currentTimeMillis());
		// FLAG_NO_CLEAR keeps the notification from being removed by clear-all; it stays until
		// hideNotification cancels it.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, it, 0);
		notification.setLatestEventInfo(ctx, 
			ctx.getString(R.string.action_point_natification_title),
			ctx.getString(R.string.action_point_natification_info),
			pendingIntent);
		NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(10010, notification);
	}
	
	public static void hideNotification(Context ctx) {
		NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(10010);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	protected void onStart() {
		
		super.onStart();
		// The delayed message is queued on every onStart, so the service start runs each time the
		// activity becomes visible.
		handler.sendEmptyMessageDelayed(1, 300);
	}
	
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
}
