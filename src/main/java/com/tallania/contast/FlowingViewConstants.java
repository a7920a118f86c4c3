package com.tallania.contast;

import android.os.Environment;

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
	
}
