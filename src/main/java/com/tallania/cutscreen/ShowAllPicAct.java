/*
 * Lists the image files in the screenshot storage folder as a grid. From there the user can open
 * one in ImageSwitcherAct, select all or none, and delete the selected files. The folder is
 * CUTSCREENTOOT plus the directory name saved by SetStorageDialog, and getImagePathList scans it
 * afresh on each call. imagePathList is the list object the adapter was built with, so every
 * refresh clears and refills that same list before notifying the adapter. Selection lives in the
 * adapter's position-to-boolean map, which checkflag, the select-all handler, batch delete and
 * onStop reset together.
 */
package com.tallania.cutscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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

public class ShowAllPicAct extends Activity {

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowAllPicAct");
		MobclickAgent.onPause(ShowAllPicAct.this);
	}

	/**
	 * Shared with the adapter and passed to ImageSwitcherAct; grid positions and selection-map
	 * keys both index into it.
	 */
	private ArrayList<String> imagePathList = new ArrayList<String>();
	private GridView gridView;
	private GridViewAdapter adapter;
	private TextView checkall_textview;
	private TextView show_nophoto;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShowAllPicAct");
		MobclickAgent.onResume(ShowAllPicAct.this);
		// Rescans on every return to the screen so that files added or removed elsewhere show up.
		imagePathList.clear();
		imagePathList.addAll(getImagePathList());
		adapter.notifyDataSetChanged();
		// The empty-folder notice is shown only when the scan found no images.
		if (imagePathList.size() == 0) {
			show_nophoto.setVisibility(View.VISIBLE);
		} else {
			show_nophoto.setVisibility(View.GONE);
		}
	}

	/**
	 * True after select-all marked every item; the next press of the select-all button then clears
	 * them instead.
	 */
	boolean checkflag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showallpicact);
		show_nophoto = (TextView) findViewById(R.id.show_nophoto);
		gridView = (GridView) findViewById(R.id.show_photo_gridview);
		// The adapter must receive this instance, because later refreshes change it in place
		// rather than replacing it.
		imagePathList = getImagePathList();
		adapter = new GridViewAdapter(this, imagePathList, gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				File file = new File(imagePathList.get(position));
				try {
					// Opens the viewer at the tapped index with the whole path list, so the viewer
					// pages through the same order as the grid.
					if (file.exists()) {
						Intent intent = new Intent(ShowAllPicAct.this,
								ImageSwitcherAct.class);
						intent.putExtra("position", position);

						intent.putStringArrayListExtra("listpath", imagePathList);

						startActivity(intent);
					}
				} catch (Exception e) { // only a file that is no picture is deleted
					if (file.exists() && BitmapFactory.decodeFile(file.getPath()) == null) {
						file.delete();
					}
					// The tapped position's selection entry is dropped and the folder rescanned,
					// so the grid matches the disk after the failure.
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
		checkall_textview = (TextView) findViewById(R.id.checkall_textview);
		checkall_textview.setText("全选");
		showall_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		checkall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each press rebuilds the map from scratch for every current position; with 4
				// images it holds keys 0 to 3, all true after the first press and all false after
				// the second.
				int size = imagePathList.size();
				int i;
				HashMap<Integer, Boolean> map = adapter.getmSelectMap();
				map.clear();
				if (checkflag) {
					for (i = 0; i < size; i++) {
						map.put(i, false);
					}
					checkflag = false;
					checkall_textview.setText("全选");
				} else {
					for (i = 0; i < size; i++) {
						map.put(i, true);
					}
					checkflag = true;
					checkall_textview.setText("取消");
				}

				adapter.notifyDataSetChanged();

			}
		});
		batchdelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The number of passes is fixed by the selection count taken here, while each pass
				// reads the current selection list again.
				int size = adapter.getSelectItems().size();
				int j;
				// Delete from the last selected item down so earlier positions stay valid
				for (j = size - 1; j >= 0; j--) {
					int position = adapter.getSelectItems().get(j);
					String path = imagePathList.get(position);
					File file = new File(path);
					if (file.exists()) {
						file.delete();
					}
					// After each deletion the position leaves the selection map, the list is
					// rescanned from disk, and the empty notice and select-all state are reset.
					adapter.getmSelectMap().remove(position);

					imagePathList.clear();
					imagePathList.addAll(getImagePathList());
					adapter.notifyDataSetChanged();
					if (imagePathList.size() == 0) {
						show_nophoto.setVisibility(View.VISIBLE);
					} else {
						show_nophoto.setVisibility(View.GONE);
					}
					checkflag = false;
					checkall_textview.setText("全选");
				}

			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen writes one false entry per current image and restores the select-all
		// label, so a return starts with nothing selected.
		int size = imagePathList.size();
		int i;
		HashMap<Integer, Boolean> map = adapter.getmSelectMap();
		map.clear();

		for (i = 0; i < size; i++) {
			map.put(i, false);
		}
		checkflag = false;
		checkall_textview.setText("全选");

	}

	/**
	 * Returns a new list of paths of the files directly in the storage folder whose extension
	 * marks an image; subfolders are not entered. A missing folder or a null result from listFiles
	 * gives an empty list, and the order is whatever listFiles returns.
	 */
	public ArrayList<String> getImagePathList() {
		ArrayList<String> list = new ArrayList<String>();
		String storePath = FlowingViewConstants.CUTSCREENTOOT
				+ SetStorageDialog.showStorageData(ShowAllPicAct.this);
		File mfile = new File(storePath);
		if (mfile != null && mfile.exists()) {

			File[] files = mfile.listFiles();

			for (File file : files != null ? files : new File[0]) {
				if (checkIsImageFile(file.getPath())) {
					list.add(file.getPath());
				}
			}
			return list;
		} else
			return list;
	}

	/**
	 * Takes the text after the last dot and lower-cases it with Locale.US so the device locale's
	 * case rules don't matter, then accepts jpg, jpeg, png, gif and bmp. For example "Shot.PNG"
	 * passes, and a name with no dot is compared whole, so a bare "png" is accepted.
	 */
	public boolean checkIsImageFile(String fName) {
		boolean isImageFile = false;

		String FileEnd = fName.substring(fName.lastIndexOf(".") + 1,
				fName.length()).toLowerCase(Locale.US);

		if (FileEnd.equals("jpg") || FileEnd.equals("gif")
				|| FileEnd.equals("png") || FileEnd.equals("jpeg")
				|| FileEnd.equals("bmp")) {

			isImageFile = true;
		} else {

			isImageFile = false;
		}

		return isImageFile;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Rebuilt each time the menu opens, holding one refresh item whose id Menu.FIRST is routed
		// to refresh() by onMenuItemSelected.
		menu.clear();
		menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, getResources().getString(R.string.refresh))
				.setIcon(R.drawable.refresh);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Any other item id is ignored; true is returned for every item.
		switch (item.getItemId()) {
		case Menu.FIRST:
			refresh();
			break;

		default:
			break;
		}

		return true;

	}

	/**
	 * Same rescan as onResume, triggered from the options menu.
	 */
	private void refresh() {
		imagePathList.clear();
		imagePathList.addAll(getImagePathList());
		adapter.notifyDataSetChanged();
		if (imagePathList.size() == 0) {
			show_nophoto.setVisibility(View.VISIBLE);
		} else {
			show_nophoto.setVisibility(View.GONE);
		}
	}
}
