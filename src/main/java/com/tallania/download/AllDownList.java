/*
 * Keeps the process-wide lists of items being downloaded and items already downloaded, plus one
 * item slot set through setResolve. Callers add items with start or addPause, move them to the
 * done list with complete, and drop them with error. Each of those changes posts message 1 to a
 * main-looper handler, which calls notifyDataSetChanged on every registered adapter. Lookups match
 * with RecommendItem.equals, so contains checks both lists, and start and addPause refuse an item
 * already in either one.
 */
package com.tallania.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;

import com.tallania.entity.RecommendItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AllDownList {
	private static AllDownList downList;
	// UpdateUiReceiver 的定时器和 AddPackger 的线程也读这两个列表：增删都在本对象的锁里
	public ArrayList<RecommendItem> downloadingItems;
	public ArrayList<RecommendItem> downloadedItems;
	public ArrayList<BaseAdapter> adapters;
	ArrayList<OnReceive> receives;
	private RecommendItem resolve;
	AllHandler allHandler;

	public void setResolve(RecommendItem re) {
		resolve = re;
	}

	public RecommendItem getResolve() {
		return resolve;
	}

	public void clearResolve() {
		resolve = null;
	}

	AllDownList() {
		downloadingItems = new ArrayList<RecommendItem>();
		downloadedItems = new ArrayList<RecommendItem>();
		adapters = new ArrayList<BaseAdapter>();
		receives = new ArrayList<OnReceive>();
		allHandler = new AllHandler(this);
	}

	public  void registerReceiver(OnReceive receive) {
		receives.add(receive);
	}

	public void unregisterReceiver(OnReceive receive) {
		receives.remove(receive);
	}

	/**
	 * Double-checked creation: the outer test skips locking once the instance is set, and the
	 * inner test stops two threads that both saw null from creating two lists.
	 */
	public static AllDownList getInstance() {
		if (downList == null) {
			synchronized (AllDownList.class) {
				if (downList == null) {
					downList = new AllDownList();
				}
			}
		}
		return downList;
	}

	/**
	 * Reached only through AllHandler on the main thread, so adapters are refreshed on the UI
	 * thread whichever thread changed the lists.
	 */
	public void handleMessage(Message msg) {
		for (int i = 0; i < adapters.size(); i++) {
			adapters.get(i).notifyDataSetChanged();
		}
	}


	public boolean contains(RecommendItem object) {
		return isDownloading(object) != null || isDownloaded(object) != null;
	}
	public RecommendItem isDownloading(RecommendItem object) {
		for (int i = 0; i < downloadingItems.size(); i++) {
			RecommendItem baseItem = downloadingItems.get(i);
			if (baseItem.equals(object)) {
				return baseItem;
			}
		}

		return null;
	}

	public RecommendItem isDownloaded(RecommendItem object) {
		for (int i = 0; i < downloadedItems.size(); i++) {
			RecommendItem baseItem = downloadedItems.get(i);
			if (baseItem.equals(object)) {
				return baseItem;
			}
		}
		return null;
	}

	/**
	 * Returns the matching entry in the downloading list after copying the argument's fields into
	 * it and posting a refresh, or null when nothing matches; the entry itself stays in the list.
	 */
	public RecommendItem deleteDownloading(RecommendItem object) {
		for (int i = 0; i < downloadingItems.size(); i++) {
			RecommendItem baseItem = downloadingItems.get(i);
			if (baseItem.equals(object)) {
				baseItem.copy(object);
				allHandler.sendEmptyMessage(1);
				return baseItem;
			}
		}
		return null;
	}
	public synchronized void clearDownloading(){
		downloadingItems.clear();
		allHandler.sendEmptyMessage(1);
	}
	public synchronized void clearDownloaded(){
		downloadedItems.clear();
		allHandler.sendEmptyMessage(1);
	}
	/**
	 * Moves the item out of downloading and adds it to downloaded only if it is not already there,
	 * so calling complete twice still leaves a single copy.
	 */
	public synchronized void complete(RecommendItem object) {
		downloadingItems.remove(object);
		if(!downloadedItems.contains(object)){
			downloadedItems.add(object);
			Log.e("=====>", "  下载完成");
		}
		allHandler.sendEmptyMessage(1);
	}

	/**
	 * Removes the item from both lists; if the item is absent from a list, remove leaves that list
	 * unchanged.
	 */
	public synchronized void error(RecommendItem object) {
		downloadedItems.remove(object);
		downloadingItems.remove(object);
		allHandler.sendEmptyMessage(1);
	}

	public void registerAdapter(BaseAdapter adapter) {
		adapters.add(adapter);
	}

	public void unregisterAdapter(BaseAdapter adapter) {
		adapters.remove(adapter);
	}

	/**
	 * Returns true only when the item was in neither list, in which case it is queued with status
	 * 6; a duplicate returns false and changes nothing.
	 */
	public synchronized boolean start(RecommendItem object) {
		boolean result = false;
		if (!contains(object)) {
			result = downloadingItems.add(object);
			object.status=6;
			allHandler.sendEmptyMessage(1);
		}
		return result;
	}
	/**
	 * Same as start, except that the item is queued with status 3.
	 */
	public synchronized boolean addPause(RecommendItem object) {
		boolean result = false;
		if (!contains(object)) {
			result = downloadingItems.add(object);
			object.status=3;
			allHandler.sendEmptyMessage(1);
		}
		return result;
	}
	/**
	 * Sets status 3 on the argument before the search, so the argument is changed even when no
	 * entry matches and null is returned.
	 */
	public RecommendItem update(RecommendItem object) {
		object.status = 3;
		for (int i = 0; i < downloadingItems.size(); i++) {
			RecommendItem baseItem=downloadingItems.get(i);
			if(baseItem.equals(object)){
				baseItem.copy(object);
				return baseItem;
			}
		}
		return null;
	}
	public static class AllHandler extends Handler {
		WeakReference<AllDownList> reference;

		AllHandler(AllDownList df) {
			super(Looper.getMainLooper());
			reference = new WeakReference<AllDownList>(df);
		}

		@Override
		public void handleMessage(Message msg) {
			AllDownList up = reference.get();
			if (up != null) {
				up.handleMessage(msg);
			}
		}

	}
	

}
