/*
 * Shared static helpers: a root check that runs chmod through GetRoot, a dialog that offers a root
 * tool download, a timestamp for file names, saving a bitmap as PNG into the screenshot folder
 * with a media scan, reading the top activity's class name, sharing an image file, and three
 * analytics events. The methods hold no state and do not depend on each other, apart from
 * rootDialog also logging the downloadRoot event.
 */
package com.tallania.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tallania.cutscreen.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 公用方法: root检测、图片保存与分享、统计事件
 */
public class Method {
	/** root大师下载地址 */
	private static final String ROOT_URL = "https://static.opda.com/rootdashi/rootdashi_jiepingzhushou.apk";

	/**
	 * 是否有root权限: 以root身份修改程序文件权限成功即为已root
	 */
	public static boolean isRoot(String codePath) {
		// The result is true only when GetRoot.RootCommand returns 0 for chmod 777 on the given
		// path; any other return value counts as not rooted.
		return GetRoot.RootCommand("chmod 777 " + codePath) == 0;
	}

	/**
	 * 没有root时提示,可去下载root大师
	 */
	public static void rootDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.rootdialog)
				.setMessage(R.string.noroot)
				.setPositiveButton(R.string.open_root, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the download link in an external app; FLAG_ACTIVITY_NEW_TASK lets
						// this work when the context is not an Activity.
						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(ROOT_URL));
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(it);
						downloadRoot("root大师", context);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 当前时间,用作图片文件名
	 */
	public static String getCurrentTime() {
		// Produces 14 digits from year down to second; Locale.US keeps the digits ASCII in every
		// device locale, so the file names stay stable.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		return format.format(new Date());
	}

	/**
	 * 把图片以png保存到截图目录,并通知媒体库
	 */
	public static void savePhoto(Bitmap bitmap, String photoName, Context context) {
		File dir = new File(FlowingViewConstants.CUTSCREEN);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// File name is "gougou" + photoName + ".png"; the same photoName overwrites the earlier
		// file.
		File file = new File(dir, "gougou" + photoName + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// On a write failure the method returns before the media scan, so only successfully
			// written files are announced; the finally block still closes the stream.
			return;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
		// Asks the media scanner to index the new file so it appears in gallery apps.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}

	/**
	 * 当前位于前台的Activity类名,取不到时为空串
	 */
	public static String getCurrentTaskActivity(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the foreground one, and returns "" when the list is empty or
		// has no top activity.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return "";
		}
		return tasks.get(0).topActivity.getClassName();
	}

	/**
	 * 分享图片
	 */
	public static void SharePhoto(String photoPath, Context context, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(photoPath)));
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}

	/** 统计: 下载root大师 */
	public static void downloadRoot(String name, Context context) {
		// Logs an analytics event with the given name as its label; the two methods below use the
		// same pattern with their own event ids.
		MobclickAgent.onEvent(context, "downloadRoot", name);
	}

	/** 统计: 在功能页下载root大师 */
	public static void downloadRootInPage(String name, Context context) {
		MobclickAgent.onEvent(context, "downloadRootInPage", name);
	}

	/** 统计: 在工具页下载root大师 */
	public static void downloadRootInToolPage(String name, Context context) {
		MobclickAgent.onEvent(context, "downloadRootInToolPage", name);
	}
}
