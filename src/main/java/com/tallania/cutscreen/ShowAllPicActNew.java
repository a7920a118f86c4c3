/*
 * Grid gallery of the image files in the chosen screenshot folder, with open, select-all and
 * batch-delete actions. getImagePathList rebuilds the list from FlowingViewConstants.CUTSCREENTOOT
 * plus the stored storage choice, keeping files whose extension is an image type. onResume,
 * refresh, failed opens and deletions all clear and refill the same imagePathList instance the
 * GridViewAdapter was given. Selection lives in the adapter's position-keyed map, which checkflag
 * and the select-all label mirror and onStop resets. Tapping an existing file opens
 * ImageSwitcherAct with the whole list and the tapped position.
 */
package com.tallania.cutscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallania.adapter.GridViewAdapter;
import com.tallania.selfview.SetStorageDialog;
import com.tallania.utils.FlowingViewConstants;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ShowAllPicActNew extends Activity {
	private ArrayList<String> imagePathList = new ArrayList<String>();
	private GridView gridView;
	private GridViewAdapter adapter;
	private TextView show_nophoto,checkall_textview;
	/**
	 * True after a select-all, so the next tap on the row clears everything; it is reset after a
	 * batch delete and in onStop.
	 */
	boolean checkflag = false;

	// ==========================生命周期==================================
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowAllPicAct");// "ShowAllPicAct"为页面名称
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShowAllPicAct"); // 统计页面
		MobclickAgent.onResume(this);
		// Reloads on every resume, so files changed while the screen was away show up on return.
		imagePathList.clear();
		imagePathList.addAll(getImagePathList()); // 根据指定路径，获取底下的图片的路径
		adapter.notifyDataSetChanged();
		if (imagePathList.size() == 0) {
			show_nophoto.setVisibility(View.VISIBLE);
		} else {
			show_nophoto.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showallpicactnew);

		show_nophoto = (TextView) findViewById(R.id.show_nophoto);
		gridView = (GridView) findViewById(R.id.show_photo_gridview);

		// Assigned before the adapter is built, so the adapter holds this instance; later reloads
		// must mutate it rather than reassign it.
		imagePathList = getImagePathList(); // 根据指定路径，获取底下的图片的路径

		adapter = new GridViewAdapter(this, imagePathList, gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 进入图片查看器
				File showPictureFile = new File(imagePathList.get(position));
				try {
					if (showPictureFile.exists()) { // 如果图片存在，那么就挑转
						Intent intent = new Intent(ShowAllPicActNew.this,
								ImageSwitcherAct.class);
						// The position indexes imagePathList, which is passed whole so the viewer
						// can page through every image.
						intent.putExtra("position", position); // 产生的下标
						intent.putStringArrayListExtra("listpath",
								imagePathList); // 传递图片列表
						startActivity(intent);
						//切换effect
						overridePendingTransition(R.anim.anim_fromright_toup6,R.anim.anim_down_toleft6);
					}
				} catch (Exception e) { // 出错时删除无法解码的文件并刷新列表
					if (showPictureFile.exists() && BitmapFactory.decodeFile(showPictureFile.getPath()) == null) {
						showPictureFile.delete();
					}
					adapter.getmSelectMap().remove(position);
					imagePathList.clear();
					imagePathList.addAll(getImagePathList());
					adapter.notifyDataSetChanged();
				}
			}
		});
		LinearLayout batchdelete = (LinearLayout) findViewById(R.id.batchdelete);
		LinearLayout checkall = (LinearLayout) findViewById(R.id.checkall);
		LinearLayout showall_back = (LinearLayout) findViewById(R.id.showall_back);
		//这个现在用在全选那里
		checkall_textview = (TextView) findViewById(R.id.checkall_textview);
		checkall_textview.setText("全选");
		showall_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.anim_fromleft_toup6,R.anim.anim_down_toright6);
			}
		});

		// 全选
		checkall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rewrites every key from 0 to size-1 with one value; e.g. with 3 images and
				// checkflag false, keys 0, 1 and 2 become true and the label switches to cancel.
				int size = imagePathList.size();
				HashMap<Integer, Boolean> map = adapter.getmSelectMap();
				map.clear();
				if (checkflag) {
					checkflag = false;
					for (int j = 0; j < size; j++) { // 全部归零即可
						map.put(j, checkflag);
					}
					checkall_textview.setText("全选");
				} else {
					checkflag = true;
					for (int j = 0; j < size; j++) { // 全部选中
						map.put(j, checkflag);
					}
					checkall_textview.setText("取消");
				}
				adapter.notifyDataSetChanged();
			}
		});

		// 批量删除
		batchdelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Walks the adapter's selected positions from the last index down. Each step
				// deletes the file, drops that position from the map and reloads the list from
				// disk.
				int sizelist = adapter.getSelectItems().size();
				// 反向遍历list，这个一定要注意。
				for (int i = sizelist - 1; i >= 0; i--) {
					int position = adapter.getSelectItems().get(i);
					String filepath = imagePathList.get(position);
					File file = new File(filepath);
					if (file.exists()) {
						file.delete();
						// 执行删除操作
					}
					adapter.getmSelectMap().remove(position);
					imagePathList.clear();
					imagePathList.addAll(getImagePathList());
					adapter.notifyDataSetChanged();
					// 更改状态
					if (imagePathList.size() == 0) {
						show_nophoto.setVisibility(View.VISIBLE);
					} else {
						show_nophoto.setVisibility(View.GONE);
					}
					// 批量删除后，图标状态依然需要改变
					checkflag = false;
					checkall_textview.setText("全选");
				}
			}
		});
	}

	/**
	 * activity要结束了，gridview状态也应该归0.
	 */
	@Override
	protected void onStop() {
		// Clearing and then writing false for each index leaves one entry per image (e.g. 4 images
		// → keys 0–3 false), so the grid shows nothing selected on return.
		super.onStop();
		int size = imagePathList.size();
		HashMap<Integer, Boolean> map = adapter.getmSelectMap();
		// 清空集合、恢复状态为false
		map.clear();
		for (int j = 0; j < size; j++) { // 全部归零即可
			map.put(j, false);
		}
		checkflag = false;
		checkall_textview.setText("全选");
	}

	/**
	 * 根据指定路径，获取底下的图片的路径
	 */
	public ArrayList<String> getImagePathList() {
		ArrayList<String> list = new ArrayList<String>();
		// The path is rebuilt on each call from the stored storage choice, the same way
		// HomePageActNew builds CUTSCREEN. A missing folder or a null listFiles result gives an
		// empty list.
		String path =FlowingViewConstants.CUTSCREENTOOT+SetStorageDialog.showStorageData(this);
		File mfile = new File(path);
		if (mfile != null && mfile.exists()) { // 判断是否存在
			File[] files = mfile.listFiles();
			if (files != null) {
				for (File file : files) {
					if (checkIsImageFile(file.getPath())) // 判断是否为图片
						list.add(file.getPath());// 加载路径进集合
				}
			}
		}
		return list;
	}

	/**
	 * 判断当前文件是否属于以下几种这种图片的格式的其中之一
	 */
	public boolean checkIsImageFile(String fName) {
		// The extension is the text after the last dot, lower-cased with Locale.US; e.g. "a.PNG"
		// gives "png" and matches. A path with no dot uses the whole path as its extension.
		boolean isImageFile = false;
		// 获取扩展名
		String FileEnd = fName.substring(fName.lastIndexOf(".") + 1,
				fName.length()).toLowerCase(Locale.US);
		String[] EXT = { "jpg", "gif", "png", "jpeg", "bmp" };
		// 获取图片文件的后缀名，并相对应
		if (EXT[0].equals(FileEnd) || EXT[1].equals(FileEnd)
				|| EXT[2].equals(FileEnd) || EXT[3].equals(FileEnd)
				|| EXT[4].equals(FileEnd)) {
			isImageFile = true;
		} else {
			isImageFile = false;
		}
		return isImageFile;
	}

	// ------------------------------------------------------菜单按钮
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time it is prepared, so it holds only the single refresh item.
		menu.clear();
		menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, getResources().getString(R.string.refresh)).setIcon(R.drawable.refresh);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {

		// Menu.FIRST is the id given to the refresh item in onPrepareOptionsMenu.
		case Menu.FIRST:
			refresh();
			break;
		}
		return true;
	}

	// 刷新
	private void refresh() {
		// Same reload as onResume, without the analytics calls.
		imagePathList.clear();
		imagePathList.addAll(getImagePathList());
		adapter.notifyDataSetChanged();
		if (imagePathList.size() == 0) {
			show_nophoto.setVisibility(View.VISIBLE);
		} else {
			show_nophoto.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same reverse slide animation the back row uses.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.anim_fromleft_toup6,R.anim.anim_down_toright6);
		}
		return false;
	}
	// ------------------------------------------------------菜单按钮
}
