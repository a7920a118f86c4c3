/*
 * Pages a fixed list of fragments, with each title taken by the same index from the titles array.
 */
package com.tallania.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 首页滑动页面的适配器：每页一个Fragment，标题给PagerSlidingTabStrip显示
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {
	private String[] titles;
	private ArrayList<Fragment> fragments;

	public TabsPagerAdapter(FragmentManager fm, String[] titles,
			ArrayList<Fragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles needs at least as many entries as fragments, because the page count comes from
		// fragments alone.
		return titles[position];
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
}
