/*
 * Sends a launcher broadcast that adds a home-screen shortcut opening MainActivity. A private
 * preferences file keeps a flag so that the shortcut is only requested until that flag has been
 * stored.
 */
package com.tallania.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tallania.cutscreen.MainActivity;
import com.tallania.cutscreen.R;

/**
 * 桌面快捷方式
 */
public class ShortcutUtil {
	private static final String SHORTCUT_XML = "shortcut";
	private static final String KEY = "first_time";

	/**
	 * 第一次打开时创建桌面快捷方式,之后不再创建
	 */
	public static void firstTimeVisit(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHORTCUT_XML,
				Context.MODE_PRIVATE);
		// A missing key reads as true, so the first call goes on. Once the flag is stored as false
		// below, every later call returns here.
		if (!sp.getBoolean(KEY, true)) {
			return;
		}
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(context, MainActivity.class);
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		// duplicate=false asks the launcher not to add a second shortcut with the same name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.app_icon));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		context.sendBroadcast(shortcut);
		// The flag is written only after the broadcast is sent. commit writes it synchronously.
		sp.edit().putBoolean(KEY, false).commit();
	}
}
