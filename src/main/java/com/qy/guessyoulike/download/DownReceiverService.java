/*
 * Runs as a service that shows a custom progress notification for each app download and reacts to
 * download broadcasts. onCreate registers DownReceiver, gets the DownloadManager instance and
 * starts a one-second refresh timer. A type-6 broadcast creates a notification, and the timer
 * rewrites its size text from the manager's running tasks. Types 1, 3, 4 and 9 cancel it, and type
 * 1 also opens the downloaded APK. The receiver, the timer thread and the install thread share the
 * builders and views maps.
 */
package com.qy.guessyoulike.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.qy.guessyoulike.CaiNiXiHuanMainActivity;
import com.qy.guessyoulike.bean.RecommendItem;
import com.qy.guessyoulike.cache.ImageLoader;
import com.qy.guessyoulike.util.AddAppBroadcastReceiver;
import com.qy.guessyoulike.util.Contant;
import com.qy.guessyoulike.util.MyUmengEvent;
import com.qy.lick.R;

import java.io.File;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class DownReceiverService extends Service {

	public static final String ACTION = "com.yyxu.download.services.DownReceiverService";
	static final String TAG = "DownReceiverService";
	// 应用安装广播
	private AddAppBroadcastReceiver addReceiver;
	DownReceiver receiver;
	NotificationManager mNotificationManager;
	/**
	 * Maps each posted notification to its item. Lookups by Pid scan every entry, and
	 * ConcurrentHashMap allows removal during that scan and access from the timer thread.
	 */
	public Map<Notification, RecommendItem> builders = new ConcurrentHashMap<Notification, RecommendItem>();
	/**
	 * Keyed by Pid; holds the RemoteViews that the timer edits before re-posting the notification.
	 */
	public Map<String, RemoteViews> views = new ConcurrentHashMap<String, RemoteViews>();
	private Timer timer;
	public DownloadManager downloadManager;
	public ImageLoader imageLoader;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Uses Pid.hashCode() as both the notification id and the PendingIntent request code, so later
	 * notify and cancel calls reach the same entry. The progress bar is indeterminate (max 100,
	 * value 0). It falls back to a bundled icon when no cached bitmap exists.
	 */
	public void showNotify(RecommendItem resolve) {
		Bitmap bitmap = imageLoader.getIconBitmap(resolve.Img);

		RemoteViews view_custom = new RemoteViews(getPackageName(), R.layout.view_custom);
		if (bitmap == null) {
			view_custom.setImageViewResource(R.id.custom_icon, R.drawable.rank_one);
		} else {
			view_custom.setImageViewBitmap(R.id.custom_icon, bitmap);
		}
		view_custom.setTextViewText(R.id.tv_custom_title, resolve.PName);
		view_custom.setProgressBar(R.id.notice_progreBar_id, 100, 0, true);

		/* 点击事件 */
		Intent intent = new Intent(this, CaiNiXiHuanMainActivity.class);
		intent.putExtra("resolve", resolve);
		intent.putExtra("xingji", resolve.XingJi);
		PendingIntent pi = PendingIntent.getActivity(this,
				resolve.Pid.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);
		mBuilder.setContent(view_custom).setWhen(System.currentTimeMillis())
				.setTicker(resolve.PName).setPriority(Notification.PRIORITY_DEFAULT)
				.setAutoCancel(true).setTicker(resolve.PName)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentIntent(pi);
		/* 点击事件完了 */
		Notification notify = mBuilder.build();
		// ONGOING and NO_CLEAR stop the user from swiping the notification away while the download
		// runs; only an explicit cancel removes it.
		notify.flags |= Notification.FLAG_ONGOING_EVENT;
		notify.flags |= Notification.FLAG_NO_CLEAR;
		notify.contentView = view_custom;
		mNotificationManager.notify(resolve.Pid.hashCode(), notify);
		builders.put(notify, resolve);
		views.put(resolve.Pid, view_custom);
		
	}
	
	/**
	 * The first decode reads only the image bounds. The sample size is the height divided by 50,
	 * clamped to 1..3. For example, a height of 120 gives 2, 40 gives 0 and so 1, and 400 gives 8
	 * and so 3.
	 */
	public static Bitmap getBitMap(String filename) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, opt);
		int scale = opt.outHeight / 50;
		if (scale <= 0) {
			scale = 1;
		} else if (scale > 3) {
			scale = 3;
		}
		opt.inSampleSize = scale;
		opt.inJustDecodeBounds = false;
		Bitmap icon = BitmapFactory.decodeFile(filename, opt);
		return icon;
	}
	private NumberFormat format1 = NumberFormat.getNumberInstance();
	public PendingIntent getDefalutIntent(int flags) {
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
				new Intent(), flags);
		return pendingIntent;
	}
	@Override
	public void onCreate() {
		super.onCreate();

		
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		receiver = new DownReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Contant.FIRST_RECEIVER_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Only senders holding the given permission reach this receiver. Connectivity broadcasts
		// also match the filter, but handleIntent drops every action except FIRST_RECEIVER_ACTION.
		registerReceiver(receiver, filter, com.tallania.cutscreen.Manifest.permission.BROADCAST, null);
		this.downloadManager = DownloadManager.getInstance(this);
		this.imageLoader = new ImageLoader(this);
		fangWenThread();
		registerAddReceiver();
	}
	public void registerAddReceiver() {
		addReceiver = new AddAppBroadcastReceiver();
		IntentFilter ofilter = new IntentFilter();
		ofilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		ofilter.addDataScheme("package");
		registerReceiver(addReceiver, ofilter);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		unregisterReceiver(addReceiver);
		// timer is set by fangWenThread during onCreate, so it is non-null here.
		timer.cancel();
	}

	/**
	 * Appends a separator before comparing so that a sibling like /a/bc does not pass as inside
	 * /a/b. Canonical paths resolve ".." segments, so a name such as "../x" that escapes the
	 * folder is rejected.
	 */
	private static boolean isInsideFolder(File file, File folder) throws java.io.IOException {
		String folderPath = folder.getCanonicalPath();
		if (!folderPath.endsWith(File.separator)) {
			folderPath = folderPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(folderPath);
	}

	private void openFile(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		startActivity(intent);
	}

	private class DownReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(intent);
		}

		/**
		 * type defaults to -1, and unknown types match no case, so they are ignored. Every handled
		 * case expects a "resolve" extra with a non-null Pid.
		 */
		private void handleIntent(Intent intent) {
			if (intent == null || !intent.getAction().equals(Contant.FIRST_RECEIVER_ACTION)) {
				return;
			}
			int type = intent.getIntExtra("type", -1);
			RecommendItem baseItem = intent.getParcelableExtra("resolve");
			switch (type) {
			case 1:
				mNotificationManager.cancel(baseItem.Pid.hashCode());
				MyUmengEvent.downloaded(DownReceiverService.this, baseItem);
				deleNotification(baseItem);
				break;
			case 3:
				mNotificationManager.cancel(baseItem.Pid.hashCode());
				break;
			case 4:
				// Removes the first entry with a matching Pid from both maps before cancelling, so
				// the timer stops updating it.
				try {
					Iterator<Notification> it = builders.keySet().iterator();
					while (it.hasNext()) {
						Notification builder = it.next();
						RecommendItem item = builders.get(builder);
						if (item.Pid.equals(baseItem.Pid)) {
							builders.remove(builder);
							views.remove(baseItem.Pid);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mNotificationManager.cancel(baseItem.Pid.hashCode());
				break;
			case 6:
				MyUmengEvent.download(DownReceiverService.this, baseItem);
				showNotify(baseItem);
				break;
			case 9:
				mNotificationManager.cancel(baseItem.Pid.hashCode());
				break;
			}
		}
	}

	/* 删除通知栏 */
	public void deleNotification(final RecommendItem baseItem) {
		
		
		// Runs on its own thread because canonical-path lookups touch the file system. The APK
		// name is built as FILE_ROOT/PName@#@Version.apk, and the installer opens only if that
		// path stays within FILE_ROOT.
		new Thread(){
			@Override
			public void run() {
				super.run();
				try {
					File file = new File(StorageUtils.FILE_ROOT + "/" + baseItem.PName + "@#@" + baseItem.Version + ".apk");
					if (isInsideFolder(file, new File(StorageUtils.FILE_ROOT))) {
						openFile(file);
					}
					Iterator<Notification> it = builders.keySet().iterator();
					while (it.hasNext()) {
						Notification builder = it.next();
						RecommendItem item = builders.get(builder);
						if (item.Pid.equals(baseItem.Pid)) {
							builders.remove(builder);
							views.remove(baseItem.Pid);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
		
		
	}
	/* 刷新 */
	public void fangWenThread() {
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					List<DownloadTask> list = downloadManager.mDownloadingTasks;
					for (int i = 0; i < list.size(); i++) {
						DownloadTask task = list.get(i);
						RecommendItem baseAppr = task.getBaseItem();
						Iterator<Notification> it = builders.keySet().iterator();
						while (it.hasNext()) {
							Notification builder = it.next();
							RecommendItem item = builders.get(builder);
							if (item.Pid.equals(baseAppr.Pid)) {

								// Converts bytes to megabytes. For example, 1572864 bytes gives
								// 1.5, which is shown as "1.5M/" followed by FileSize and "M". The
								// number's format follows the device locale.
								double ds = baseAppr.downloadSize / (1024 * 1024.00);

								String siz1 = format1.format(ds);

								RemoteViews remot = views.get(baseAppr.Pid);
								remot.setTextViewText(R.id.lvw_custom_description, siz1 + "M/" + baseAppr.FileSize
										+ "M");
								// Re-posting with the same id updates the existing notification in
								// place instead of adding a new one.
								mNotificationManager.notify(baseAppr.Pid.hashCode(), builder);
							}
						}
					}
				} catch (Exception e) {
				}
			}
		};
		// Starts immediately and repeats every 1000 ms. An exception in one tick is discarded, and
		// the next tick runs again.
		timer.schedule(timerTask, 0, 1000);
	}
}
