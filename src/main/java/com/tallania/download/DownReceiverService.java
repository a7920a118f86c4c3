/*
 * Runs a background service that listens for download-state broadcasts and mirrors each state into
 * the shared AllDownList entries and the ORMLite table of RecommendItem. It also keeps one custom
 * notification per item. The receiver picks an action by the type extra, then rebroadcasts the
 * same type and item on SECOND_RECEIVER_ACTION. Notifications are keyed by Pid.hashCode(), and the
 * builders and views maps let a once-a-second timer refresh the downloaded-size text of each
 * running task. onCreate sets up the notification manager, the DAO and the timer that the receiver
 * and onDestroy rely on.
 */
package com.tallania.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.tallania.entity.RecommendItem;
import com.tallania.guanggaoqiang.BoutiqueAct;
import com.tallania.guanggaoqiang.R;
import com.lanranex.youxizhushou.database.ClassifyDataHelper;
import com.lanranex.youxizhushou.util.Contant;

import java.io.File;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class DownReceiverService extends Service {
	private DownReceiver receiver;
	private NotificationManager mNotificationManager;
	public static final String ACTION = "com.lanranex.youxizhushou.download.DownReceiverService";
	public DownloadManager downloadManager;
	protected ClassifyDataHelper picDataHelper=null;
	public Dao<RecommendItem, Long> resolveDao;
	public AllDownList allDownList;
	private File cache;
	private NumberFormat format1 = NumberFormat.getNumberInstance();
	/**
	 * Maps each notification to its item; it is a ConcurrentHashMap because the timer thread and
	 * the deleNotification thread iterate it while the receiver adds to it.
	 */
	public Map<Notification, RecommendItem>builders;
	/**
	 * Holds one RemoteViews per Pid, so the timer can change the description text of an existing
	 * notification.
	 */
	public Map<String, RemoteViews> views;
	private Timer timer;
	public DownReceiverService() {
		allDownList = AllDownList.getInstance();
		builders=new ConcurrentHashMap<Notification, RecommendItem>();
		views=new ConcurrentHashMap<String, RemoteViews>();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint("InlinedApi")
	public void showNotify(RecommendItem resolve) {
		cache = getCacheDir();
		// The icon cache file is named by the hash of the image address; when no bitmap is read,
		// the app icon is used instead.
		File bitFile = new File(cache, String.valueOf(resolve.Img.hashCode()));
		Bitmap bitmap = com.qy.guessyoulike.download.DownReceiverService.getBitMap(bitFile.getPath());
		RemoteViews view_custom = new RemoteViews(getPackageName(),
				R.layout.view_custom);
		if (bitmap == null)
			view_custom.setImageViewResource(R.id.custom_icon,
					R.drawable.ggqiang_icon);
		else
			view_custom.setImageViewBitmap(R.id.custom_icon, bitmap);
		view_custom.setTextViewText(R.id.tv_custom_title, resolve.PName);
		// Indeterminate bar: the max of 100 and the value of 0 are ignored while the last argument
		// is true.
		view_custom.setProgressBar(R.id.notice_progreBar_id, 100, 0, true);
		Intent intent = new Intent(this, BoutiqueAct.class);
		intent.putExtra("resolve", resolve);
		intent.putExtra("xingji", resolve.XingJi);
		// Request code Pid.hashCode() keeps each item's pending intent separate, and
		// FLAG_CANCEL_CURRENT replaces any earlier one for the same item so that its extras are
		// current.
		PendingIntent pi = PendingIntent.getActivity(this, resolve.Pid.hashCode(),
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder mBuilder =new NotificationCompat.Builder(this);
		mBuilder.setContent(view_custom).setWhen(System.currentTimeMillis()).setTicker(resolve.PName)
		.setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(true).setTicker(resolve.PName).setSmallIcon(android.R.drawable.stat_sys_download).setContentIntent(pi);
		Notification notify = mBuilder.build();
			// The ongoing and no-clear flags keep the user from swiping the notification away; the
			// receiver removes it with cancel.
			notify.flags |= Notification.FLAG_ONGOING_EVENT;
		notify.flags |= Notification.FLAG_NO_CLEAR;
		notify.contentView = view_custom;
		// The same id, Pid.hashCode(), is used later for the timer updates and for cancel, so each
		// item has at most one visible notification.
		mNotificationManager.notify(resolve.Pid.hashCode(), notify);
		builders.put(notify, resolve);
		views.put(resolve.Pid, view_custom);
	}

	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		receiver = new DownReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Contant.FIRST_RECEIVER_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Only senders holding the app's BROADCAST permission can deliver to this receiver.
		registerReceiver(receiver, filter, com.tallania.cutscreen.Manifest.permission.BROADCAST, null);
		downloadManager = DownloadManager.getInstance(this);
		try {
			resolveDao = getPicHelper().getDao(RecommendItem.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Starts the once-per-second notification refresh; onDestroy cancels the timer created
		// here.
		fangWenThread();
	}

	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		timer.cancel();
		// Items whose status is not 1 are saved with status 3; a failing update is skipped so that
		// later items are still saved.
		ArrayList<RecommendItem> downloadingItems = allDownList.downloadingItems;
		for (int i = 0; i < downloadingItems.size(); i++) {
			try {
				RecommendItem db = downloadingItems.get(i);
				if (db.status != 1) {
					db.status = 3;
					resolveDao.update(db);
				}
			} catch (Exception e) {
			}
		}
		OpenHelperManager.releaseHelper();
	}

	private class DownReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(intent);
		}

		private void handleIntent(Intent intent) {
			if (intent != null) {
				if (Contant.FIRST_RECEIVER_ACTION.equals(intent.getAction())) {
					// The type defaults to -1 when absent; such an intent matches no case but is
					// still rebroadcast below.
					int type = intent.getIntExtra("type", -1);
					RecommendItem baseItem = intent
							.getParcelableExtra("resolve");
					switch (type) {
					// Copies the percent and size onto the matching list entry; a percent above
					// 100 instead resets the entry to status -1 with zero counters and deletes its
					// APK file.
					case 0:
						for (int i = 0; i < allDownList.downloadingItems.size(); i++) {
							RecommendItem resolve = allDownList.downloadingItems
									.get(i);
							if (resolve.Pid.equals(baseItem.Pid)) {
								resolve.status = 0;
								resolve.downloadPercent = baseItem.downloadPercent;
								resolve.downloadSize = baseItem.downloadSize;
								if (resolve.downloadPercent > 100) {
									resolve.status = -1;
									resolve.downloadPercent = 0;
									resolve.downloadSize = 0;
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									File file = new File(StorageUtils.FILE_ROOT
											+ "/" + baseItem.PName + "@#@"
											+ baseItem.Version + ".apk");
									if (file.exists()) {
										file.delete();
									}
								}
							}
						}
						break;
					// Marks the matching entry as 100 percent done and moves it to the downloaded
					// list, then removes its notification and, on a worker thread, opens the
					// installer.
					case 1:// 完成
						for (int i = 0; i < allDownList.downloadingItems.size(); i++) {
							RecommendItem resolve = allDownList.downloadingItems
									.get(i);
							if (resolve.Pid.equals(baseItem.Pid)) {
								resolve.status = 1;
								resolve.downloadPercent = 100;
								allDownList.complete(resolve);
							}
						}
						mNotificationManager.cancel(baseItem.Pid.hashCode());
						deleNotification(baseItem);
						break;
					// Both the in-memory entry and the database row get status 3, and the
					// notification is cancelled.
					case 3:
						for (int i = 0; i < allDownList.downloadingItems.size(); i++) {
							RecommendItem resolve = allDownList.downloadingItems
									.get(i);
							if (resolve.Pid.equals(baseItem.Pid)) {
								resolve.status = 3;
							}
						}
						mNotificationManager.cancel(baseItem.Pid.hashCode());
						try {
							baseItem.status = 3;
							resolveDao.update(baseItem);
						} catch (Exception e) {
						}
						break;
					// Resets the entry, drops its notification map entries and deletes its
					// database row; an exception in that block still lets the cancel below run.
					case 4:
						for (int i = 0; i < allDownList.downloadingItems.size(); i++) {
							RecommendItem resolve = allDownList.downloadingItems
									.get(i);
							if (resolve.Pid.equals(baseItem.Pid)) {
								resolve.status = -1;
								resolve.downloadPercent = 0;
								resolve.downloadSize = 0;
								allDownList.deleteDownloading(resolve);
							}
						}
						try {
							Iterator<Notification> it=builders.keySet().iterator();
							while (it.hasNext()) {
								Notification builder = it.next();
								if(builders.get(builder).Pid.equals(baseItem.Pid)){
									it.remove();
									views.remove(baseItem.Pid);
								}
							}
							resolveDao.delete(baseItem);
						} catch (Exception e) {
							e.printStackTrace();
						}
						mNotificationManager.cancel(baseItem.Pid.hashCode());
						break;
					// Shows the progress notification first, then inserts the row only if no row
					// with the same id exists.
					case 6:
						showNotify(baseItem);
						try {
							baseItem.status = 6;
							resolveDao.createIfNotExists(baseItem);
						} catch (SQLException e) {
							e.printStackTrace();
						}
						break;
					// In memory the entry gets status 9, but the row is stored with status 3, so
					// after a reload the item comes back as 3.
					case 9:
						for (int i = 0; i < allDownList.downloadingItems.size(); i++) {
							RecommendItem resolve = allDownList.downloadingItems
									.get(i);
							if (resolve.Pid.equals(baseItem.Pid)) {
								resolve.status = 9;
							}
						}
						mNotificationManager.cancel(baseItem.Pid.hashCode());
						try {
							baseItem.status = 3;
							resolveDao.update(baseItem);
						} catch (Exception e) {
						}
						break;
					}

					// Every intent with the first action, including one with an unknown type, is
					// forwarded with its original type and item.
					Intent bro = new Intent();
					bro.setAction(Contant.SECOND_RECEIVER_ACTION);
					bro.putExtra("type", type);
					bro.putExtra("resolve", baseItem);
					sendBroadcast(bro);
				}
			}
		}
	}
	private void openFile(File file) {
		Intent intent = new Intent();
		// NEW_TASK is required because the activity is started from a Service context rather than
		// from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	public void deleNotification(final RecommendItem baseItem) {
			// Runs on a new thread so that the database update does not block the caller, which is
			// the receiver on the main thread.
			new Thread() {
				public void run() {
					super.run();
					try {
						// 打开安装包
						File file = new File(StorageUtils.FILE_ROOT + "/"
								+ baseItem.PName + "@#@" + baseItem.Version
								+ ".apk");
						openFile(file);
						resolveDao.update(baseItem);
						Iterator<Notification> it=builders.keySet().iterator();
						while (it.hasNext()) {
							Notification builder = it.next();
							if(builders.get(builder).Pid.equals(baseItem.Pid)){
								it.remove();
								views.remove(baseItem.Pid);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		
	}
	public void fangWenThread() {
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// The whole pass is wrapped so that an exception, for example a missing view for a
				// Pid, does not end the Timer thread and stop later refreshes.
				try {
					List<DownloadTask> list = downloadManager.mDownloadingTasks;
					for (int i = 0; i < list.size(); i++) {
						DownloadTask task = list.get(i);
						RecommendItem baseItem = task.getBaseItem();
						Iterator<Notification> it=builders.keySet().iterator();
						while (it.hasNext()) {
							Notification builder = it.next();
							if(builders.get(builder).Pid.equals(baseItem.Pid)){
								// Converts bytes to megabytes: 5242880 / 1048576 gives 5, shown as
								// 5M/ followed by FileSize and M. NumberFormat's default keeps up
								// to three decimals, so 1572864 gives 1.5.
								double d=baseItem.downloadSize/(1024 * 1024d);
								String s1 = format1.format(d);
								RemoteViews remot =views.get(baseItem.Pid);
								remot.setTextViewText(R.id.lvw_custom_description,
										s1 + "M/" + baseItem.FileSize  + "M");
								// Re-posting the same Notification object with the same id redraws
								// it with the changed text.
								mNotificationManager.notify(baseItem.Pid.hashCode(), builder);
							}
						}
						}
				} catch (Exception e) {

				}
			}
		};
		// The first run is immediate, then the task repeats every 1000 ms.
		timer.schedule(timerTask, 0, 1000);
	}
	public ClassifyDataHelper getPicHelper() {
		// The helper is obtained once and reused, and onDestroy releases it through
		// OpenHelperManager.releaseHelper.
		if (picDataHelper == null) {
			picDataHelper = OpenHelperManager.getHelper(this,
					ClassifyDataHelper.class);
		}

		return picDataHelper;
	}
}
