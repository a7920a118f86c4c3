/*
 * Holds one process-wide list of running DownloadTasks, each started on its own thread, and keeps
 * the application context. addTask skips an item equal to the item of a running task, and each
 * DownloadTask removes itself from the list when it ends.
 */
package com.qy.guessyoulike.download;

import android.content.Context;

import com.qy.guessyoulike.bean.RecommendItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 正在下载的任务。DownReceiverService 每秒读 mDownloadingTasks 刷新通知上的进度。
 */
public class DownloadManager {
	private static DownloadManager instance;
	private Context mContext;
	/**
	 * A copy-on-write list lets other threads iterate over it while tasks remove themselves.
	 */
	public List<DownloadTask> mDownloadingTasks = new CopyOnWriteArrayList<DownloadTask>();

	private DownloadManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	/* 同一个应用（Pid相同）正在下载时不再添加 */
	public synchronized void addTask(RecommendItem baseItem) {
		for (DownloadTask task : mDownloadingTasks) {
			if (task.getBaseItem().equals(baseItem)) {
				return;
			}
		}
		DownloadTask task = new DownloadTask(mContext, baseItem);
		mDownloadingTasks.add(task);
		new Thread(task).start();
	}
}
