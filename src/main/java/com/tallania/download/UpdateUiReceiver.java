/*
 * Refreshes registered list adapters when download state changes. Broadcasts with action
 * Contant.SECOND_RECEIVER_ACTION and a handled "type" post message 24, and so does a one-second
 * timer that scans AllDownList. DownHandler, on the main looper, turns each message 24 into
 * notifyDataSetChanged on every registered adapter. Type 4 also resets and removes matching items.
 */
package com.tallania.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;

import com.lanranex.youxizhushou.util.Contant;
import com.tallania.entity.RecommendItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateUiReceiver extends BroadcastReceiver {
	private static UpdateUiReceiver updateUiReceiver;
	/**
	 * Holds the receiver weakly, so queued messages don't keep it alive; those arriving after it
	 * is collected are dropped.
	 */
	private DownHandler mHandler = new DownHandler(this);
	public List<BaseAdapter> adapters;
	private AddPackger addPackger;
	private static AllDownList allDownList;

	/**
	 * Creates the shared instance lazily under the class lock; each constructed instance starts
	 * its own timer.
	 */
	public static UpdateUiReceiver getInstance() {
		synchronized (UpdateUiReceiver.class) {
			if (updateUiReceiver == null) {
				updateUiReceiver = new UpdateUiReceiver();
			}
		}
		return updateUiReceiver;
	}

	public UpdateUiReceiver() {
		allDownList = AllDownList.getInstance();
		addPackger = AddPackger.getInstance();
		adapters = new ArrayList<BaseAdapter>();
		fangWenThread();
	}

	public void setAdapter(BaseAdapter adapter) {
		adapters.add(adapter);
		addPackger.setAdapter(adapter);
	}

	public int getAdapterCount() {
		return adapters.size();
	}

	/**
	 * Called through DownHandler, so the adapters are notified on the main thread.
	 */
	public void handleMessage(Message msg) {
		for (int i = 0; i < adapters.size(); i++) {
			adapters.get(i).notifyDataSetChanged();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// 广播过滤
		if (intent.getAction().equals(Contant.SECOND_RECEIVER_ACTION)) {
			int type = intent.getIntExtra("type", -1);
			RecommendItem baseItem = intent.getParcelableExtra("resolve");
			switch (type) {

			case 1:
				mHandler.sendEmptyMessage(24);
				break;
			case 3:
				mHandler.sendEmptyMessage(24);
				break;
			// Matches by Pid and sets status -1 and percent 0 on the item before removing it, so
			// other holders of that object see it reset.
			case 4:
				synchronized (allDownList) {
					for (int i = 0; i < allDownList.downloadingItems.size(); i++) {
						RecommendItem ite = allDownList.downloadingItems.get(i);
						if (ite.Pid.equals(baseItem.Pid)) {
							ite.status = -1;
							ite.downloadPercent = 0;
							mHandler.sendEmptyMessage(24);
							allDownList.downloadingItems.remove(ite);
						}
					}
				}
				break;
			case 6:
				Log.e("devuser", "kaishifaxiaoxi");
				mHandler.sendEmptyMessage(24);
				break;
				
			case 9:
			    mHandler.sendEmptyMessage(24);
			    break;
			}
		}

	}

	/**
	 * The timer fires at once, then every 1000 ms, and sends one message per item with status 0 or
	 * 3: three such items post three refreshes per second.
	 */
	public void fangWenThread() {
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				List<RecommendItem> list = allDownList.downloadingItems;
				synchronized (allDownList) {
					for (int i = 0; i < list.size(); i++) {
						RecommendItem reco = list.get(i);
						if (reco.status == 0
								|| reco.status == 3) {
							mHandler.sendEmptyMessage(24);
						}
					}
				}
			}
		};
		timer.schedule(task, 0, 1000); // 立即开始，每1000ms执行一次
	}

	static class DownHandler extends Handler {
		WeakReference<UpdateUiReceiver> reference;

		DownHandler(UpdateUiReceiver df) {
			super(Looper.getMainLooper());
			reference = new WeakReference<UpdateUiReceiver>(df);
		}

		@Override
		public void handleMessage(Message msg) {
			UpdateUiReceiver up = reference.get();
			// Only what == 24 is handled.
			if (msg.what == 24) {
				if (up != null) {
					up.handleMessage(msg);
				}
			}

		}

	}
}
