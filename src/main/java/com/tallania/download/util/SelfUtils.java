/*
 * Two helpers for other installed apps: one asks ReturnList_1 whether a package is on the device,
 * and the other launches a package by its launcher intent.
 */
package com.tallania.download.util;

import android.content.Context;
import android.content.Intent;

import com.tallania.utils.ReturnList_1;

public class SelfUtils {
	/** 手机上是否已安装packageName */
	public static boolean appIsInstall(Context context, String packageName) {
		return ReturnList_1.appIsInstall(context, packageName);
	}

	/** 打开已安装的应用 */
	public static void openApp(Context context, String packageName) {
		// getLaunchIntentForPackage returns null when the package is missing or has no launchable
		// activity, so in that case the method does nothing and does not throw.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
