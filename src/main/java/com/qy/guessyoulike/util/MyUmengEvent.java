/*
 * Sends download analytics events through Umeng's MobclickAgent, tagging each with the item's name
 * and pid.
 */
package com.qy.guessyoulike.util;

import android.content.Context;

import com.qy.guessyoulike.bean.RecommendItem;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MyUmengEvent {

	public static void download(Context mContext, RecommendItem baseItem) {
		HashMap<String, String> map = new HashMap<String, String>();
		// A null baseItem throws NullPointerException here, before any event is sent.
		map.put("mName", baseItem.PName);
		map.put("mPid", baseItem.Pid);
		MobclickAgent.onEvent(mContext, "download", map);

	}

	public static void downloaded(Context mContext, RecommendItem baseItem) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mName", baseItem.PName);
		map.put("mPid", baseItem.Pid);
		// Same payload as download; only the event id differs.
		MobclickAgent.onEvent(mContext, "downloaded", map);
	}
}
