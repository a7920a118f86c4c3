/*
 * Displays image files from a list of paths as full-size pages in a Gallery. Each getView call
 * decodes the file at that position and wraps the bitmap in a MyImageView sized from the bitmap's
 * width and height.
 */
package com.tallania.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.tallania.cutscreen.R;
import com.tallania.selfview.MyImageView;

import java.util.List;

/**
 * Gallery适配器
 * 
 */
public class ImageGalleryAdapter extends BaseAdapter {
	private MyImageView view;
	private Point mPoint = new Point(0, 0);
	private Context mContext;
	private List<String> aList;
	private Gallery mGallery;

	protected LayoutInflater mInflater;
	int mGalleryItemBackground;

	/**
	 * 初始化Gallery数组和参数
	 * 
	 * @param c
	 * @param aList
	 *            图片路径列表
	 * @param g
	 *            Gallery
	 */
	public ImageGalleryAdapter(Context c, List<String> aList, Gallery g) {
		mContext = c;
		this.aList = aList;
		this.mGallery = g;
		mInflater = LayoutInflater.from(mContext);
		// Reads the first attribute of the Gallery styleable as a resource id, with 0 as the
		// fallback; recycle returns the TypedArray to the system once it has been read.
		TypedArray mTypeArray = mContext.obtainStyledAttributes(R.styleable.Gallery);
		mGalleryItemBackground = mTypeArray.getResourceId(0, 0);
		mTypeArray.recycle();
	}

	public int getCount() {
		return aList.size();
	}

	/**
	 * The position itself is returned, boxed as an Integer, not the path string.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new view is built and the file is decoded again on every call; convertView is not reused.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		MyImageView view = null;
		int x = 0;
		int y = 0;
		// decodeFile returns null when the path cannot be read or decoded, which selects the else
		// branch.
		Bitmap bmp = BitmapFactory.decodeFile(aList.get(position));
		if (bmp != null) {
			x = bmp.getWidth();
			y = bmp.getHeight();
			view = new MyImageView(mContext, x, y);
			Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			view.setImageBitmap(bmp);
		} else { // a missing or broken file shows as an empty page
			// x and y are still 0 here, and the view gets no layout params or bitmap.
			view = new MyImageView(mContext, x, y);
		}
		return view;
	}

	public static class ViewHolder {
		public MyImageView mImageView;
	}
}
