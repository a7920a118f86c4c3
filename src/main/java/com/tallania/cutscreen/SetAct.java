/*
 * Settings screen with a back button and a shake setting handled by SharkDialog. It has a
 * full-screen checkbox and a storage-path picker handled by SetStorageDialog. The full-screen
 * choice is stored as a boolean in the private "fullScreen" preferences file and read back through
 * the static showStoreData. The checkbox image is redrawn from the stored value on create and
 * after each toggle. The path label is refreshed on every resume, so a choice made in the storage
 * dialog appears when this screen comes back to the front.
 */
package com.tallania.cutscreen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallania.selfview.SetStorageDialog;
import com.tallania.selfview.SharkDialog;
import com.umeng.analytics.MobclickAgent;

public class SetAct extends Activity implements View.OnClickListener {

	private static final String CUTALLKEY = "fullScreenkey";
	private static final String fullScreen_XML = "fullScreen";
	/**
	 * Set to the current activity in onCreate and public static, so code outside this class can
	 * reach it.
	 */
	public static Context instance;
	private ImageView fullscreen_checkbox;
	/**
	 * Public static so other classes can reach the label. It is assigned in onCreate, which runs
	 * before onResume writes to it.
	 */
	public static TextView store_path;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SetAct");
		MobclickAgent.onResume(this);
		// Label text is the fixed "/SD卡/" prefix followed by whatever
		// SetStorageDialog.showStorageData returns.
		store_path.setText("/SD卡/" + SetStorageDialog.showStorageData(this));
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SetAct");
		MobclickAgent.onPause(this);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setact);
		instance = this;
		LinearLayout set_back = (LinearLayout) findViewById(R.id.set_back);
		LinearLayout function_setshark = (LinearLayout) findViewById(R.id.function_setshark);
		LinearLayout set_fullscreen = (LinearLayout) findViewById(R.id.set_fullscreen);
		LinearLayout set_storepath = (LinearLayout) findViewById(R.id.set_storepath);
		fullscreen_checkbox = (ImageView) findViewById(R.id.fullscreen_checkbox);
		set_storepath.setOnClickListener(this);
		set_back.setOnClickListener(this);
		function_setshark.setOnClickListener(this);
		set_fullscreen.setOnClickListener(this);
		store_path = (TextView) findViewById(R.id.store_path);
		if (showStoreData(SetAct.this)) {

			fullscreen_checkbox
					.setBackgroundResource(R.drawable.umeng_update_btn_check_on_holo_light);
		} else {

			fullscreen_checkbox
					.setBackgroundResource(R.drawable.umeng_update_btn_check_off_holo_light);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back:
			finish();
			break;
		case R.id.function_setshark:
			SharkDialog dialog = new SharkDialog(this);
			dialog.initDialog(this);
			break;
		case R.id.set_fullscreen:
			// The toggle reads the stored value, writes its opposite and swaps the checkbox image
			// to match.
			if (showStoreData(SetAct.this)) {
				storeData(SetAct.this, false);

				fullscreen_checkbox
						.setBackgroundResource(R.drawable.umeng_update_btn_check_off_holo_light);
			} else {
				storeData(SetAct.this, true);

				fullscreen_checkbox
						.setBackgroundResource(R.drawable.umeng_update_btn_check_on_holo_light);
			}
			break;
		case R.id.set_storepath:
			SetStorageDialog setStorageDialog = new SetStorageDialog(this);
			setStorageDialog.initDialog(this);
			break;
		default:
			break;
		}
	}

	/**
	 * commit() writes synchronously, so a later showStoreData call reads the
	 * new value.
	 */
	public void storeData(Context context, boolean isFullScreen) {
		SharedPreferences timepref = context.getSharedPreferences(
				fullScreen_XML, Context.MODE_PRIVATE);// 获取程序保存数据的xml文件存储对像
		SharedPreferences.Editor timeditor = timepref.edit(); // 获取编辑器
		timeditor.putBoolean(CUTALLKEY, isFullScreen);
		timeditor.commit();
	}

	/**
	 * Static so other classes can check the setting without this activity. It returns false when
	 * the value was never stored.
	 */
	public static boolean showStoreData(Context context) {
		SharedPreferences timepref = context.getSharedPreferences(
				fullScreen_XML, Context.MODE_PRIVATE);

		boolean fullScreen = timepref.getBoolean(CUTALLKEY, false);
		return fullScreen;
	}
}
