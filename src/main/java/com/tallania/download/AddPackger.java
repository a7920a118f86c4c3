/*
 * Reacts to a newly installed package by finding the matching entry in the shared downloaded list,
 * marking it, deleting its APK file and passing it to AllDownList.deleteDownloading. It then asks
 * the registered list adapters to redraw. The broadcast arrives in onReceive, the list scan runs
 * on a fresh thread under the AllDownList lock, and the redraw is posted as message 24 to a
 * main-looper handler that calls back into handleMessage.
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

import com.tallania.entity.RecommendItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddPackger extends BroadcastReceiver
{
	private static AddPackger addPackger;
	/**
	 * Adapters added through setAdapter; every one of them is refreshed on each install match.
	 */
	public List<BaseAdapter> adapters = new ArrayList<BaseAdapter>();
	private static AllDownList allDownList;
	private DownHandler mHandler;

	public static AddPackger getInstance()
	{
		synchronized (AddPackger.class)
		{
			if (addPackger == null)
			{
				addPackger = new AddPackger();
				
			}
		}
		return addPackger;
	}
	public AddPackger(){
		mHandler=new DownHandler(this);
		allDownList = AllDownList.getInstance();
	}

	public void setAdapter(BaseAdapter adapter)
	{
		adapters.add(adapter);
	}
	/**
	 * Runs on the main thread through DownHandler, which is where notifyDataSetChanged has to be
	 * called.
	 */
	public void handleMessage(Message msg) {
		Log.e("kdfjkd", "adapters====="+adapters.size());
		for(int i=0;i<adapters.size();i++){
			adapters.get(i).notifyDataSetChanged();
		}
		
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))// 安装
		{
			// For ACTION_PACKAGE_ADDED the data string has the form package:name, for example
			// package:com.example.app, which is why the comparison below prefixes package: to the
			// stored name.
			String packgeName = intent.getDataString();
			Log.e("kdjfkdjf", "package==="+packgeName);
			deleFileAnZhuanBao(packgeName);
		}
		
	}
	private void deleFileAnZhuanBao(final String packgeName)
	{
		new Thread()
		{
			public void run()
			{
				// Locks the same AllDownList object that its synchronized methods use, so list
				// changes made through those methods wait for this scan.
				synchronized (allDownList)
				{
					for (int i = 0; i < allDownList.downloadedItems.size(); i++)
					{
						RecommendItem baseItem = allDownList.downloadedItems.get(i);
						if(("package:"+baseItem.PackageName).equals(packgeName)){
							baseItem.status = 11;
							mHandler.sendEmptyMessage(24);
							// 删除安装包
							File file = new File(StorageUtils.FILE_ROOT + "/"+ baseItem.PName + "@#@" + baseItem.Version + ".apk");
							file.delete();
							allDownList.deleteDownloading(baseItem);
						}
					}
				}
			}
		}.start();
	}
	/**
	 * Holds the receiver only weakly so that pending messages do not keep it alive; only messages
	 * with what equal to 24 are forwarded.
	 */
	static class DownHandler extends Handler {
		WeakReference<AddPackger> reference;

		DownHandler(AddPackger df) {
			super(Looper.getMainLooper());
			reference = new WeakReference<AddPackger>(df);
		}

		@Override
		public void handleMessage(Message msg) {
			Log.e("kdfjkd", "adapters=====11111111111111111111");
			AddPackger up = reference.get();
			if (msg.what==24&&up != null) {
				up.handleMessage(msg);
			}
		}

	}
}
