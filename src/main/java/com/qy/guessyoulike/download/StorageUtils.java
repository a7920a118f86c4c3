/*
 * Holds the download folder under the external storage root, computed once when the class loads.
 */
package com.qy.guessyoulike.download;

import android.os.Environment;

public class StorageUtils {
	/** 下载的apk存放目录，文件名为 PName@#@Version.apk */
	public static final String FILE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/cainixihuan/download";
}
