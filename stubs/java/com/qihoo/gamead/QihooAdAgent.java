package com.qihoo.gamead;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Qihoo 360 ad SDK (an ad service, not rebuilt here): the members the app calls,
 * each only writing to the log under the tag "QihooAdAgent"; no ad is fetched or shown.
 */
public class QihooAdAgent {
	private static final String TAG = "QihooAdAgent";

	public static void init(Context context) {
		Log.d(TAG, "init");
	}

	public static void enableFloat(Context context) {
		Log.d(TAG, "enableFloat");
	}

	public static void setFloatIconId(Context context, int iconId) {
		Log.d(TAG, "setFloatIconId " + iconId);
	}

	public static void setActionBarColors(int background, int text) {
		Log.d(TAG, "setActionBarColors " + background + " " + text);
	}

	public static void loadAd(Context context) {
		Log.d(TAG, "loadAd");
	}
}
