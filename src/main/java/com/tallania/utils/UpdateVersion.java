/*
 * Gathers the parts of an update check: the app's package name, the installed version code, and a
 * query URL. The URL appends those values and a channel number as the pn, vc and td parameters.
 */
package com.tallania.utils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 版本更新用到的包名、版本号和查询地址
 */
public class UpdateVersion {
	/** 版本查询接口 */
	public static final String UPDATE_URL = "http://apps.example/api/get/update.ashx";

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/** 已安装的packageName的版本号 */
	public static int getVersionCode(Context context, String packageName)
			throws NameNotFoundException {
		// Throws NameNotFoundException when no package with that name is installed.
		return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
	}

	/**
	 * @param packageName 包名
	 * @param versionCode 当前版本号
	 * @param td 渠道号
	 */
	public static String getUrl(String packageName, int versionCode, int td) {
		return UPDATE_URL + "?pn=" + packageName + "&vc=" + versionCode + "&td=" + td;
	}
}
