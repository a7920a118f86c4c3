/*
 * Each start command with a url extra starts a DownThread that saves the file as name.apk in the
 * public Downloads folder, shows an ongoing notification with a progress bar, and on success opens
 * the package installer. downloading counts running threads and changes only on the main thread,
 * and the thread that brings it to 0 stops the service.
 */
package com.tallania.download.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.tallania.cutscreen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载服务：把Intent里的url下载为"name.apk"，通知栏显示进度，下载完成后弹出安装界面
 */
public class DownServiceFL extends Service {
	private NotificationManager mNotificationManager;
	/**
	 * Created on the main thread with the service, so posted work runs there.
	 */
	private Handler handler = new Handler();
	/** 正在下载的个数，为0时停止服务 */
	private int downloading = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getStringExtra("url") != null) {
			downloading++;
			new DownThread(intent.getStringExtra("url"), intent.getStringExtra("name")).start();
		} else if (downloading == 0) {
			stopSelf();
		}
		// Not sticky: a killed service is not restarted and an interrupted download is not
		// resumed.
		return START_NOT_STICKY;
	}

	private class DownThread extends Thread {
		private String url, name;
		private RemoteViews view;
		private Notification notify;

		DownThread(String url, String name) {
			this.url = url;
			this.name = name;
		}

		@Override
		public void run() {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			final File file = new File(dir, name + ".apk");
			// Stays false on a non-200 response or any exception, and then the partial file is
			// deleted.
			boolean ok = false;
			showNotify();
			try {
				dir.mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					int len, done = 0, percent = 0;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
						done += len;
						// Example: 5,000,000 of 20,000,000 bytes gives 25; the notification
						// changes only when the whole percent changes, and a missing length (-1)
						// keeps the bar at 0.
						if (total > 0 && done * 100L / total != percent) {
							percent = (int) (done * 100L / total);
							updateNotify(percent);
						}
					}
					out.close();
					in.close();
					ok = true;
				}
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!ok) {
				file.delete();
			}
			final boolean success = ok;
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The notification id is the url hash, the same one updateNotify uses, so two
					// downloads of the same url share one notification.
					mNotificationManager.cancel(url.hashCode());
					if (success) {
						openFile(file);
					}
					if (--downloading == 0) {
						stopSelf();
					}
				}
			});
		}

		private void showNotify() {
			view = new RemoteViews(getPackageName(), R.layout.app_download_notification);
			view.setTextViewText(R.id.download_name, name);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(DownServiceFL.this);
			mBuilder.setContent(view).setWhen(System.currentTimeMillis()).setTicker(name)
					.setOngoing(true).setSmallIcon(android.R.drawable.stat_sys_download);
			notify = mBuilder.build();
			notify.contentView = view;
			updateNotify(0);
		}

		private void updateNotify(int percent) {
			view.setProgressBar(R.id.update_notification_progressbar, 100, percent, false);
			view.setTextViewText(R.id.update_notification_progresstext, percent + "%");
			mNotificationManager.notify(url.hashCode(), notify);
		}
	}

	/** 弹出安装界面 */
	private void openFile(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Uri.fromFile gives a file uri, and the installer reads the apk from that path.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
