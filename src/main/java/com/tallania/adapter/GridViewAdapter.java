/*
 * Feeds a GridView of screenshot thumbnails, each with a checkbox. getView reuses cells through
 * ViewHolder, restores each checkbox from mSelectMap and records user changes back under the
 * cell's position; getSelectItems turns the map into a sorted list of checked positions for the
 * caller.
 */
package com.tallania.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import com.tallania.cutscreen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 截图九宫格适配器：每格一张缩略图和一个勾选框，勾选状态按位置记在mSelectMap里
 */
public class GridViewAdapter extends BaseAdapter {
	private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();
	private ArrayList<String> list;
	private GridView mGridView;
	protected LayoutInflater mInflater;

	/**
	 * @param list
	 *            图片路径列表，按引用保存，调用者刷新列表后notifyDataSetChanged即可
	 */
	public GridViewAdapter(Context context, ArrayList<String> list,
			GridView mGridView) {
		this.list = list;
		this.mGridView = mGridView;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_child_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.child_image);
			viewHolder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.child_checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 先解除旧监听，复用的格子设置状态时不会改到别的位置
		viewHolder.mCheckBox.setOnCheckedChangeListener(null);
		// Positions never toggled have no key and show unchecked.
		viewHolder.mCheckBox.setChecked(mSelectMap.containsKey(position)
				&& mSelectMap.get(position));
		viewHolder.mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// An unchecked box is stored as false rather than removed, so
						// getSelectItems filters by value.
						mSelectMap.put(position, isChecked);
					}
				});
		viewHolder.mImageView.setImageBitmap(decodeThumbnail(list.get(position)));
		return convertView;
	}

	/**
	 * 按格子宽度缩小采样，截图原图太大
	 */
	private Bitmap decodeThumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the image size into outWidth without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Before the grid is laid out the column width can be 0, so at least 100 px is used.
		int width = Math.max(mGridView.getColumnWidth(), 100);
		// For a 1080 px wide screenshot and a 270 px column, 1080 / 270 = 4, so the bitmap is
		// decoded at a quarter of its width; images narrower than the column keep a sample size of
		// 1.
		options.inSampleSize = Math.max(1, options.outWidth / width);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Returns the live map, so changes made by the caller affect what getView shows.
	 */
	public HashMap<Integer, Boolean> getmSelectMap() {
		return mSelectMap;
	}

	/**
	 * 选中的位置，从小到大（批量删除从最后一个往前删）
	 */
	public List<Integer> getSelectItems() {
		List<Integer> selectItems = new ArrayList<Integer>();
		for (Integer position : mSelectMap.keySet()) {
			if (mSelectMap.get(position)) {
				selectItems.add(position);
			}
		}
		// HashMap key order is unspecified, so the list is sorted here.
		Collections.sort(selectItems);
		return selectItems;
	}

	public static class ViewHolder {
		public ImageView mImageView;
		public CheckBox mCheckBox;
	}
}
