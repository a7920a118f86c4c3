/*
 * A paged list screen that fetches app items over HTTP and shows them in an XListView with
 * pull-to-refresh and load-more. Page and mode live in fields: onRefresh resets to page 1 and sets
 * refresh, onLoadMore moves to the next page, and both then call getList. getList replaces or
 * extends the shared item list that the adapter reads. onCreate starts the download services and
 * registers the adapter and two broadcast receivers so rows follow download and install events;
 * onDestroy undoes each registration.
 */
package com.tallania.guanggaoqiang;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lanranex.youxizhushou.util.Contant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tallania.adapter.RecommendHotAdapter;
import com.tallania.contast.LinkConstant;
import com.tallania.download.AddPackger;
import com.tallania.download.AllDownList;
import com.tallania.download.DownReceiverService;
import com.tallania.download.DownloadService;
import com.tallania.download.UpdateUiReceiver;
import com.tallania.entity.RecommendItem;
import com.tallania.utils.ReturnList_1;
import com.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 精品（广告墙）：分页的应用列表，每页 LinkConstant.COUNT 个，行内可下载、暂停、继续、安装、打开。
 */
public class BoutiqueAct extends Activity implements XListView.IXListViewListener {
	private XListView listView;
	private RecommendHotAdapter adapter;
	private List<RecommendItem> items = new ArrayList<RecommendItem>();
	/**
	 * One-based page number appended to the list URL; onRefresh resets it and onLoadMore advances
	 * it before each request.
	 */
	private int page = 1;
	private boolean hasMore; // 服务器是否还有更多数据
	private boolean refresh; // 是否刷新页面
	private UpdateUiReceiver updateUiReceiver;
	private AddPackger addPackger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.softdetaillist);
		listView = (XListView) findViewById(R.id.base_xlistview);
		listView.setXListViewListener(this);
		adapter = new RecommendHotAdapter(this, items, "BoutiqueAct");
		listView.setAdapter(adapter);
		findViewById(R.id.sub_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter stays registered with the global download list until onDestroy removes it,
		// so both calls must stay paired.
		AllDownList.getInstance().registerAdapter(adapter);
		// 下载接收服务先启动，才能收到下载器的广播
		startService(new Intent(this, DownReceiverService.class));
		Intent intent = new Intent(this, DownloadService.class);
		intent.setAction(Contant.SERVICE_ACTION);
		// The service reads this "type" extra; 2 is the value this screen sends.
		intent.putExtra("type", 2);
		startService(intent);
		// 下载状态变化时刷新列表
		updateUiReceiver = UpdateUiReceiver.getInstance();
		updateUiReceiver.setAdapter(adapter);
		// Only senders holding the app's BROADCAST permission can reach this receiver, which then
		// refreshes the shared adapter.
		registerReceiver(updateUiReceiver, new IntentFilter(Contant.SECOND_RECEIVER_ACTION),
				com.tallania.cutscreen.Manifest.permission.BROADCAST, null);
		// 应用安装后标为已安装
		addPackger = AddPackger.getInstance();
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// ACTION_PACKAGE_ADDED broadcasts carry a package: URI, so without this data scheme the
		// filter would match none of them.
		filter.addDataScheme("package");
		registerReceiver(addPackger, filter);
		getList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters both receivers registered in onCreate; each must be registered exactly once,
		// or this unregister throws.
		unregisterReceiver(updateUiReceiver);
		unregisterReceiver(addPackger);
		AllDownList.getInstance().unregisterAdapter(adapter);
	}

	/* 获取网络数据 */
	private void getList() {
		// The request URL is LinkConstant.TYPE followed by the page number, for example page 3
		// yields TYPE + "3".
		new AsyncHttpClient().get(LinkConstant.TYPE + page, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				// Clearing happens only once the response arrives, so a refresh keeps showing the
				// old rows until new data replaces them.
				if (refresh)
					items.clear();
				// 返回 "0" 表示没有更多数据
				if (result.equals("0")) {
					hasMore = false;
				} else {
					List<RecommendItem> list = ReturnList_1.getHotItems1(result, BoutiqueAct.this);
					// A page shorter than COUNT is taken as the last page; a full page is treated
					// as possibly having more, so load-more stays on.
					hasMore = list.size() == LinkConstant.COUNT;
					items.addAll(list);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A failed request turns off load-more; page is left as it was.
				hasMore = false;
			}

			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the refresh and load-more
				// spinners always stop and the load-more footer follows hasMore.
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setPullLoadEnable(hasMore);
				listView.setRefreshTime("刚刚");
			}
		});
	}

	@Override
	public void onRefresh() {
		page = 1;
		refresh = true;
		getList();
	}

	@Override
	public void onLoadMore() {
		page++;
		refresh = false;
		getList();
	}
}
