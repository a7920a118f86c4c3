/*
 * Runs on its own thread, started by DownloadManager.addTask. run broadcasts the added state, then
 * download makes two requests: the first returns JSON whose Filemappath field is the file address,
 * and the second streams the file to disk while updating the item's totalSize and downloadSize.
 * The outcome is broadcast as done or failed, and the task then removes itself from the manager's
 * running list, which lets the same item be added again.
 */
package com.qy.guessyoulike.download;

import android.content.Context;
import android.content.Intent;

import com.qy.guessyoulike.bean.RecommendItem;
import com.qy.guessyoulike.util.Contant;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * 下载一个应用：先向 Contant.APP_XIAZAI_URL + Pid 要文件地址（Filemappath），
 * 再把文件存为 StorageUtils.FILE_ROOT/PName@#@Version.apk。
 * 向 Contant.FIRST_RECEIVER_ACTION 广播 type 6（已添加）、1（完成）、9（失败），"resolve" 为该应用。
 */
public class DownloadTask implements Runnable {
	private Context mContext;
	private RecommendItem baseItem;

	public DownloadTask(Context context, RecommendItem baseItem) {
		this.mContext = context;
		this.baseItem = baseItem;
	}

	public RecommendItem getBaseItem() {
		return baseItem;
	}

	@Override
	public void run() {
		sendBroadcast(6);
		File folder = new File(StorageUtils.FILE_ROOT);
		File file = new File(folder, baseItem.PName + "@#@" + baseItem.Version + ".apk");
		sendBroadcast(download(file) ? 1 : 9);
		// Until this removal, addTask rejects another request for the same item.
		DownloadManager.getInstance(mContext).mDownloadingTasks.remove(this);
	}

	/* 要到文件地址后把文件存到file，失败时删掉不完整的文件 */
	private boolean download(File file) {
		try {
			HttpURLConnection conn = open(Contant.APP_XIAZAI_URL + baseItem.Pid);
			// The \A delimiter makes next() return the whole response body as one token.
			Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			String url = new JSONObject(scanner.next()).getString("Filemappath");
			scanner.close();
			conn.disconnect();

			file.getParentFile().mkdirs();
			conn = open(url);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			// totalSize is -1 when the server sends no length.
			baseItem.totalSize = conn.getContentLength();
			baseItem.downloadSize = 0;
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
					baseItem.downloadSize += len;
				}
			} finally {
				os.close();
				is.close();
				conn.disconnect();
			}
			return true;
		} catch (Exception e) {
			// Any failure, such as a missing Filemappath or a network error, deletes whatever was
			// written and reports type 9.
			file.delete();
			return false;
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		return conn;
	}

	private void sendBroadcast(int type) {
		Intent intent = new Intent(Contant.FIRST_RECEIVER_ACTION);
		intent.putExtra("type", type);
		intent.putExtra("resolve", baseItem);
		mContext.sendBroadcast(intent);
	}
}
