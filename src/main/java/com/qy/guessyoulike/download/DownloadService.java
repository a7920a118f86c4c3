/*
 * Unbound service that forwards add-download requests to the shared DownloadManager; any other
 * intent, or one without an item, is ignored.
 */
package com.qy.guessyoulike.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qy.guessyoulike.bean.RecommendItem;
import com.qy.guessyoulike.util.Contant;

/**
 * 接收列表的下载请求：action 为 Contant.SERVICE_ACTION，"type" 为 6 时把 "resolve" 中的应用加入下载。
 */
public class DownloadService extends Service {
	private DownloadManager mDownloadManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mDownloadManager = DownloadManager.getInstance(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && Contant.SERVICE_ACTION.equals(intent.getAction())
				&& intent.getIntExtra("type", -1) == 6) { // 添加下载
			RecommendItem addBaseItem = intent.getParcelableExtra("resolve");
			if (addBaseItem != null) {
				mDownloadManager.addTask(addBaseItem);
			}
		}
		// The null check above matters because the superclass result can cause a restart with a
		// null intent.
		return super.onStartCommand(intent, flags, startId);
	}
}
