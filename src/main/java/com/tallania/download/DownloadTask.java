/*
 * Thread that asks the download endpoint for the file address of the item's Pid, then streams the
 * file to disk, updating downloadPercent and calling the listener each time the whole percent
 * changes. pause sets a flag that is checked before each read and ends the loop; a paused task
 * reports neither completion nor error.
 */
package com.tallania.download;

import com.tallania.entity.RecommendItem;
import com.tallania.utils.ReturnList_1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * 下载一个应用：先向 down.ashx 要下载地址（Filemappath），再把文件存到
 * StorageUtils.FILE_ROOT/PName@#@Version.apk，进度和结果交给 DownloadTaskListener。
 * 暂停后线程结束，继续时由 DownloadManager 建新任务重新下载。
 */
public class DownloadTask extends Thread {
	// 下载地址接口，后接 pid（与 DownloadService 检查的地址相同）
	static final String DOWN_URL = "http://downloads.example/api/get/down.ashx?td=1008001&down&pid=";
	private RecommendItem baseItem;
	private DownloadTaskListener listener;
	/**
	 * volatile, so the loop sees a flag set from the manager's thread.
	 */
	private volatile boolean paused;

	public DownloadTask(RecommendItem baseItem, DownloadTaskListener listener) {
		this.baseItem = baseItem;
		this.listener = listener;
	}

	public RecommendItem getBaseItem() {
		return baseItem;
	}

	public void pause() {
		paused = true;
	}

	@Override
	public void run() {
		try {
			InputStream in = new URL(DOWN_URL + baseItem.Pid).openStream();
			String url = ReturnList_1.Get_Download_Url(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			// A result of "0" is treated as having no address and fails the task.
			if ("0".equals(url)) {
				throw new DownloadException("no Filemappath for pid " + baseItem.Pid);
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			int total = conn.getContentLength();
			in = conn.getInputStream();
			File file = new File(StorageUtils.FILE_ROOT + "/" + baseItem.PName + "@#@" + baseItem.Version + ".apk");
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len = 0;
			baseItem.downloadSize = 0;
			while (!paused && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				baseItem.downloadSize += len;
				// Example: 4,200,000 of 8,400,000 bytes gives 50; with an unknown length (-1) the
				// percent stays 0.
				int percent = total > 0 ? (int) (baseItem.downloadSize * 100 / total) : 0;
				if (percent != baseItem.downloadPercent) {
					baseItem.downloadPercent = percent;
					listener.updateProcess(this);
				}
			}
			out.close();
			in.close();
			// 读到文件末尾才算完成，暂停时留下未完成的文件
			if (len == -1) {
				listener.finishDownload(this);
			}
		} catch (Exception e) {
			if (!paused) {
				listener.errorDownload(this, e);
			}
		}
	}
}
