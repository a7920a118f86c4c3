/*
 * Keeps each download task in a downloading, waiting or pausing list and moves tasks between them
 * under the instance lock. addTask queues a task, and startWaiting starts waiting tasks in order
 * while the manager is running and fewer than three run; a task ending through the listener frees
 * a slot for the next one. Pausing stops the task's thread and parks it, and continuing queues a
 * new task for the same item. Each broadcast also writes its type into the item's status.
 */
package com.tallania.download;

import android.content.Context;
import android.content.Intent;

import com.lanranex.youxizhushou.util.Contant;
import com.tallania.entity.RecommendItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理：最多同时下载 MAX_DOWNLOAD_THREAD_COUNT 个任务，其余排队。
 * 每个变化以广播 Contant.FIRST_RECEIVER_ACTION（type, resolve）告诉 DownReceiverService：
 * 0 进度, 6 添加, 1 完成, 3 暂停, 4 删除, 9 失败。
 */
public class DownloadManager {
	private static final int MAX_DOWNLOAD_THREAD_COUNT = 3;
	private static DownloadManager mInstance;
	private Context mContext;
	/**
	 * Until startManage is called, added tasks only wait; close sets this back to false.
	 */
	private boolean isRunning = false;
	/**
	 * Only tasks still in this list get progress and end broadcasts, so late events from a paused
	 * or deleted task are dropped.
	 */
	public List<DownloadTask> mDownloadingTasks = new ArrayList<DownloadTask>();
	private List<DownloadTask> mWaitingTasks = new ArrayList<DownloadTask>();
	private List<DownloadTask> mPausingTasks = new ArrayList<DownloadTask>();

	private DownloadTaskListener listener = new DownloadTaskListener() {
		@Override
		public void preDownload(DownloadTask downloadTask) {
		}

		@Override
		public void updateProcess(DownloadTask downloadTask) {
			synchronized (DownloadManager.this) {
				// 暂停或删除后线程可能还在读：不再广播这个任务
				if (mDownloadingTasks.contains(downloadTask)) {
					broadcast(0, downloadTask.getBaseItem());
				}
			}
		}

		@Override
		public void finishDownload(DownloadTask downloadTask) {
			// Called on the task's own thread; endTask takes the lock.
			endTask(downloadTask, 1);
		}

		@Override
		public void errorDownload(DownloadTask downloadTask, Throwable error) {
			error.printStackTrace();
			endTask(downloadTask, 9);
		}
	};

	private DownloadManager(Context context) {
		mContext = context;
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DownloadManager(context.getApplicationContext());
		}
		return mInstance;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public synchronized void startManage() {
		isRunning = true;
		startWaiting();
	}

	/** 停止下载器：所有任务暂停，下次继续 */
	public synchronized void close() {
		isRunning = false;
		// The lists are copied first because pauseTask removes from them during the loop.
		List<DownloadTask> tasks = new ArrayList<DownloadTask>(mDownloadingTasks);
		tasks.addAll(mWaitingTasks);
		for (DownloadTask task : tasks) {
			pauseTask(task.getBaseItem());
		}
	}

	/** 把现有任务重新广播一次，接收方得到完整的列表 */
	public synchronized void reBroadcastAddAllTask() {
		for (DownloadTask task : mDownloadingTasks) {
			broadcast(6, task.getBaseItem());
		}
		for (DownloadTask task : mWaitingTasks) {
			broadcast(6, task.getBaseItem());
		}
		for (DownloadTask task : mPausingTasks) {
			broadcast(3, task.getBaseItem());
		}
	}

	public synchronized boolean hasTask(RecommendItem item) {
		return findTask(mDownloadingTasks, item) != null || findTask(mWaitingTasks, item) != null
				|| findTask(mPausingTasks, item) != null;
	}

	public synchronized void addTask(RecommendItem item) {
		mWaitingTasks.add(new DownloadTask(item, listener));
		broadcast(6, item);
		startWaiting();
	}

	public synchronized void pauseTask(RecommendItem item) {
		DownloadTask task = removeTask(item);
		if (task != null) {
			task.pause();
			mPausingTasks.add(task);
			broadcast(3, task.getBaseItem());
		}
	}

	/** 暂停、失败或没有的任务重新下载；正在下载或排队的不动，下载中（status 0）的行发来的请求也不动 */
	public synchronized void continueTask(RecommendItem item) {
		// An item whose status says progress (0) is treated as downloading and left alone.
		if (item.status == 0) {
			return;
		}
		// When nothing matches, remove(null) finds no entry and changes nothing.
		mPausingTasks.remove(findTask(mPausingTasks, item));
		// A failed or finished item is in no list, so it is added again and downloads from the
		// start.
		if (!hasTask(item)) {
			addTask(item);
		}
	}

	/** 删除任务和它的安装包 */
	public synchronized void deleteTask(RecommendItem item) {
		DownloadTask task = removeTask(item);
		if (task != null) {
			task.pause();
		}
		mPausingTasks.remove(findTask(mPausingTasks, item));
		// This path has to match the one DownloadTask writes to.
		new File(StorageUtils.FILE_ROOT + "/" + item.PName + "@#@" + item.Version + ".apk").delete();
		broadcast(4, item);
	}

	private synchronized void endTask(DownloadTask task, int type) {
		// Only the first end event counts; a task already removed by pause or delete broadcasts
		// nothing and does not free a slot twice.
		if (mDownloadingTasks.remove(task)) {
			broadcast(type, task.getBaseItem());
			startWaiting();
		}
	}

	/** 从下载中或排队中取出任务 */
	private DownloadTask removeTask(RecommendItem item) {
		DownloadTask task = findTask(mDownloadingTasks, item);
		if (task == null) {
			task = findTask(mWaitingTasks, item);
		}
		// Removing null from either list changes nothing, so an unknown item just returns null.
		mDownloadingTasks.remove(task);
		mWaitingTasks.remove(task);
		if (task != null) {
			startWaiting();
		}
		return task;
	}

	private DownloadTask findTask(List<DownloadTask> tasks, RecommendItem item) {
		for (DownloadTask task : tasks) {
			if (task.getBaseItem().equals(item)) {
				return task;
			}
		}
		return null;
	}

	private void startWaiting() {
		// Example: with 3 running and 2 waiting, nothing starts; when one ends, the first waiting
		// task starts.
		while (isRunning && mDownloadingTasks.size() < MAX_DOWNLOAD_THREAD_COUNT && !mWaitingTasks.isEmpty()) {
			DownloadTask task = mWaitingTasks.remove(0);
			mDownloadingTasks.add(task);
			task.start();
		}
	}

	private void broadcast(int type, RecommendItem item) {
		// Delete stores -1 in status and every other type is stored as is, so continueTask sees
		// the latest state.
		item.status = type == 4 ? -1 : type;
		Intent intent = new Intent(Contant.FIRST_RECEIVER_ACTION);
		intent.putExtra("type", type);
		intent.putExtra("resolve", item);
		mContext.sendBroadcast(intent);
	}
}
