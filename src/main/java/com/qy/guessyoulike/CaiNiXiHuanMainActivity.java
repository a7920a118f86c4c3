/*
 * Shows a paged list of recommended apps fetched as a JSON array over HTTP, with pull-to-refresh
 * and load-more driven by the XListView callbacks. onCreate builds the list and an offline
 * adapter, shows a loading dialog and requests page 1. onRefresh and onLoadMore set page and
 * refresh_sort and then call getSubject. Its handler either refills sort_particular_list or, on
 * failure, swaps in the offline adapter, and onFinish calls onLoad to close the dialog and reset
 * the list's refresh state.
 */
package com.qy.guessyoulike;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.qy.guessyoulike.bean.RecommendItem;
import com.qy.guessyoulike.download.DownReceiverService;
import com.qy.lick.R;
import com.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CaiNiXiHuanMainActivity extends Activity implements XListView.IXListViewListener{
	private RecommendHotAdapter sortAdapter;
	private XListView sortListview;
	/**
	 * 1-based page number appended to the request URL; reset by onRefresh and raised by
	 * onLoadMore.
	 */
	private int page = 1;
	private boolean hasMore; // 服务器是否还有还有更多数据
	/**
	 * Read by the next successful response: true makes it clear the list before adding, so a
	 * refresh replaces rather than appends.
	 */
	public  boolean refresh_sort; // 是否刷新页面
	/**
	 * Passed by reference to sortAdapter in findView, so addAll here followed by
	 * notifyDataSetChanged updates the rows.
	 */
	public  List<RecommendItem> sort_particular_list = new ArrayList<RecommendItem>();
	public static final String TYPE = "http://shop.example/api/get/ModelCase.aspx?td=1008001&w=1080&h=1920&pr=21&pi=";
	/**
	 * A page with exactly this many items is taken to mean more pages may follow.
	 */
	public static final int COUNT = 21; // 每页加载的应用数
	private boolean isOffNet; // 是否网络异常
	private OffNetWorkAdapter offadapter; // 网络异常视图Adapter
	ProgressDialog dialog;
	private LinearLayout back;
	/**
	 * Creates the dialog on the first call; on later calls the existing dialog is dismissed and
	 * shown again instead of being rebuilt.
	 */
	public void showDialog(){
         if(dialog==null){
    	   dialog = new ProgressDialog(this,R.style.dialog); 
    	   dialog.setMessage(getResources().getString(R.string.dialogloading));
    	   WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	       lp.alpha = 0.1f;
           dialog.setIndeterminate(true);
		   dialog.setCancelable(true);
         }else{
    	   dialog.dismiss();
         }
         dialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.softdetaillist);
		sort_particular_list.clear();
		offadapter = new OffNetWorkAdapter(this);
		// The offline view's retry goes through onRefresh, so it restarts from page 1 and clears
		// the list.
		offadapter.setRefresh(new OffNetWorkAdapter.OnRefresh() {
			
			@Override
			public void refresh() {
				onRefresh();
			}
		});
		showDialog();
		// findView must run before getSubject, since the response handler uses sortListview and
		// sortAdapter.
		findView();
		getSubject();
		Intent	intent = new Intent(this,DownReceiverService.class);
		startService(intent);
	}
	public void findView(){
		sortListview = (XListView) this.findViewById(R.id.base_xlistview);
		back = (LinearLayout)findViewById(R.id.sub_back);
		sortListview.setXListViewListener(this);
		sortAdapter = new RecommendHotAdapter(this, sort_particular_list, null);
		sortListview.setAdapter(sortAdapter);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/*获取网络数据*/
	private void getSubject() {
		// For page 2 the request is TYPE followed by "2&mid=31".
		new AsyncHttpClient().get(TYPE+page+"&mid=31",new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				if(refresh_sort)
					sort_particular_list.clear();
				// A body of "0" means no items, so load-more is turned off and the list is left as
				// is.
				if(result.equals("0")){
					hasMore = false;
				}else{
					List<RecommendItem> list = getHotItems1(result);
					// For example 21 parsed items gives hasMore true; 15 gives false, which hides
					// load-more in onLoad.
					hasMore = list.size()==COUNT;
					sort_particular_list.addAll(list);
				}
					// After a failure the offline adapter is attached, so the real adapter must be
					// set back rather than just notified.
					if(isOffNet)sortListview.setAdapter(sortAdapter);
					else sortAdapter.notifyDataSetChanged();
					isOffNet = false;
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				hasMore = false;
				isOffNet = true;
				sortListview.setAdapter(offadapter);
			}
			
			@Override
			public void onFinish() {
				onLoad();
			}
			
		});
	}
	/**
	 * Runs after every request, success or failure, so the dialog and the refresh and load-more
	 * spinners are always cleared.
	 */
	private void onLoad() {
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
		sortListview.stopRefresh();
		sortListview.stopLoadMore();
		// The load-more footer is enabled only while the last page was full.
		sortListview.setPullLoadEnable(hasMore);
		sortListview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		page = 1;
		refresh_sort = true;
		getSubject();
	}

	@Override
	public void onLoadMore() {
		page ++;
		refresh_sort = false;
		getSubject();
	}
	/**
	 * Every key is read with getString, which throws if a key is missing; the exception is caught,
	 * so the list keeps only the objects parsed before the bad one, and invalid JSON yields an
	 * empty list.
	 */
	public List<RecommendItem> getHotItems1(String result) {
		JSONArray entry;
		List<RecommendItem> list = new ArrayList<RecommendItem>();
		try {
			entry = new JSONArray(result);

			for (int i = 0; i < entry.length(); i++) {
				RecommendItem hi = new RecommendItem();
				JSONObject obj = entry.getJSONObject(i);
				hi.Img = obj.getString("Img");
				hi.PName = obj.getString("PName");
				hi.PackageName = obj.getString("PackageName");
				hi.ItemName = obj.getString("ItemName");
				hi.Downcount = obj.getString("Downcount");
				hi.XingJi = obj.getString("Xingji");//评价
				hi.Pid = obj.getString("Pid");
				hi.FileSize = obj.getString("FileSize");
				hi.Version = obj.getString("Version");
				hi.VersionCode = obj.getString("VersionCode");
				hi.ItemId = obj.getString("Itemid");
				hi.Description = obj.getString("Description");
				list.add(hi);
			}
		} catch (Exception e) {
		}
		return list;
	} 
	
}
