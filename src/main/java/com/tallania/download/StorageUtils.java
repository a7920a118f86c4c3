/*
 * Holds the folder for downloaded packages under the external storage root, fixed when the class
 * loads.
 */
package com.tallania.download;

import android.os.Environment;

public class StorageUtils {
	/** 安装包保存目录，文件名为 PName@#@Version.apk */
	public static final String FILE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/guanggaoqiang/download";
}
