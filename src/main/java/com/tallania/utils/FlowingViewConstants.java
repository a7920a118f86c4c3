/*
 * Shared storage paths and key strings, plus a device-id helper. All paths are built once, at
 * class load, from the external storage root; CUTSCREEN and imei are mutable statics for other
 * code to assign. getImei asks the telephony service first and falls back to the secure-settings
 * ANDROID_ID.
 */
package com.tallania.utils;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class FlowingViewConstants {
	/** SD卡路径 */
	public static final String SD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/** 图片缓存路径 */
	public static final String IMAGECACHE_PATH = SD_PATH + "/kedou/imagecache";
	/** 音量 */
	public static final String STREAM_VOLUME = "stream_volume";
	/** 响铃模式 */
	public static final String RINGER_MODE = "ringer_mode";
	public static final String SP_NAME_ACTION_POINT = "action_point";
	
	/** SD卡根目录,存储目录名拼在其后 */
	public static final String CUTSCREENTOOT = SD_PATH + "/";
	/** 默认存储目录名 */
	public static final String gougou = "gougou";
	/** 截图存储目录,启动时由保存的存储目录设置 */
	public static String CUTSCREEN = CUTSCREENTOOT + gougou;
	/** 图片缓存目录 */
	public static final String imageCache = IMAGECACHE_PATH;
	/** 设备唯一标识 */
	public static String imei;

	/**
	 * 获取设备imei,取不到时(无权限或无电话模块)用ANDROID_ID代替
	 */
	public static String getImei(Context context) {
		String id = null;
		// Any exception here, such as a missing phone permission, is swallowed and leaves id null.
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (Exception e) {
		}
		// A null device id, whether thrown or returned, triggers the ANDROID_ID lookup.
		if (id == null) {
			id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return id;
	}
}
