/*
 * Shows a fixed set of drawable ids as an endless pager: each page inflates viewpager_item, shows
 * the image at position modulo the array length, and is removed again in destroyItem.
 */
package com.tallania.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tallania.cutscreen.R;

/**
 * 顶部广告图的适配器，图片循环显示
 */
public class MyViewPager extends PagerAdapter {
	private Context context;
	private int[] datas;

	public MyViewPager(Context context, int[] datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// 页数不限，第position页显示第position % datas.length张图
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Passing false leaves the view unattached so it is added exactly once below; the pager
		// identifies the page by this view, matching isViewFromObject.
		View view = LayoutInflater.from(context).inflate(R.layout.viewpager_item, container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
		imageView.setImageResource(datas[position % datas.length]);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
