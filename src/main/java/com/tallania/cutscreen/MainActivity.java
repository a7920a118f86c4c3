/*
 * Starting screen. It starts the push and analytics services, stores the screen size in shared
 * static fields, and runs the first-visit shortcut check. It then makes sure the screenshot and
 * image-cache folders exist. Finally it opens HomePageAct and finishes, so this screen is only
 * passed through.
 */
package com.tallania.cutscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.igexin.sdk.PushManager;
import com.tallania.selfview.SetStorageDialog;
import com.tallania.utils.FlowingViewConstants;
import com.tallania.utils.ScreenAdaptiveUtil;
import com.tallania.utils.ShortcutUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 主页面
 * 
 */
public class MainActivity extends Activity {

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent(MainActivity.this, HomePageAct.class);
			startActivity(intent);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.activity_main, null);
		setContentView(view);
		// 推送,友盟统计
		PushManager.getInstance().initialize(this.getApplicationContext());
		// Turns off automatic per-activity timing. Screens report themselves with onPageStart and
		// onPageEnd instead.
		MobclickAgent.openActivityDurationTrack(false);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ScreenAdaptiveUtil.displayWidth = dm.widthPixels;
		ScreenAdaptiveUtil.displayHeight = dm.heightPixels;
		ShortcutUtil.firstTimeVisit(this);
		intoCut();
	}

	private void intoCut() {
		// The screenshot folder is the fixed root plus the user's stored storage choice. It is
		// stored in a static field, so code running later uses the same folder.
		FlowingViewConstants.CUTSCREEN = FlowingViewConstants.CUTSCREENTOOT
				+ SetStorageDialog.showStorageData(this);
		String storePath = FlowingViewConstants.CUTSCREEN;
		File mfile = new File(storePath);
		if (!mfile.exists()) {
			// mkdirs also creates any missing parent folders.
			mfile.mkdirs();
		}
		File imageCache = new File(FlowingViewConstants.imageCache);
		if (!imageCache.exists()) {
			imageCache.mkdirs();
		}
		Intent intent = new Intent(MainActivity.this, HomePageAct.class);
		startActivity(intent);
		// Finishing here means pressing back from HomePageAct does not return to this screen.
		finish();
	}

}
