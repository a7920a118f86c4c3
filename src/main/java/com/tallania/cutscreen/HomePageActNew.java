/*
 * Main screen: a ViewPager with two fragments and a row of dot views beneath it that tracks the
 * selected page. onCreate builds the pager, stores the screen size in ScreenAdaptiveUtil, requests
 * a version check, caches the IMEI and shows a root dialog when the device is not rooted. It also
 * sets FlowingViewConstants.CUTSCREEN from the stored storage choice. The two top buttons open the
 * settings and boutique screens with a slide animation. oldPos and currentPos let onPageSelected
 * repaint only the two dots that change.
 */
package com.tallania.cutscreen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallania.adapter.TabsPagerAdapter;
import com.tallania.guanggaoqiang.BoutiqueAct;
import com.tallania.selfview.SetStorageDialog;
import com.tallania.updateVersion.UpdateUtil;
import com.tallania.utils.FlowingViewConstants;
import com.tallania.utils.Method;
import com.tallania.utils.ScreenAdaptiveUtil;
import com.tallania.utils.UpdateVersion;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HomePageActNew extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Page 0 is FunctionFragmentNew and page 1 is ToolsFragmentNew. findView adds one dot per
	 * title, so titles and this list must stay the same length for onPageSelected's getChildAt to
	 * find a dot.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>(); 
	private ViewPager productPager;
    /** 底部小点图片 */
    private LinearLayout layout;
    /** 记录上一次点的位置 */
    private int oldPos = 0;
    /** 当前页面 */
    private int currentPos = 0;
    
	// ====================================生命周期方法====================================//
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();  
		MobclickAgent.onPause(this);
	}
	// ====================================生命周期方法====================================//
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homepagenew);
		findView();
		
		// 初始化屏幕的高度和宽度
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Pixel width and height are stored as static fields in ScreenAdaptiveUtil and refreshed
		// on each onCreate.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		ScreenAdaptiveUtil.displayWidth = displayMetrics.widthPixels;// 屏幕宽
		ScreenAdaptiveUtil.displayHeight = displayMetrics.heightPixels;// 屏幕高

		// 更新版本
		try {
			// Any exception from the version lookup is dropped, so startup carries on.
			String mPackagename = UpdateVersion.getPackageName(HomePageActNew.this);// 获取包名
			int VersionCode = UpdateVersion.getVersionCode(HomePageActNew.this, getPackageName());// 获取版本号
			UpdateUtil updateUtil = new UpdateUtil(HomePageActNew.this);
			updateUtil.getVersion(UpdateVersion.getUrl(mPackagename, VersionCode, 1000));// 获取版本的信息
		} catch (Exception e) {
		}
		
		// 初始化imei码
		FlowingViewConstants.imei = FlowingViewConstants.getImei(this);
		// 初始化是否是root
		boolean rootResult = Method.isRoot(getPackageCodePath());
		// This only warns the user; FunctionFragmentNew repeats the root check to decide how its
		// toggles behave.
		if (!rootResult) {
			Method.rootDialog(HomePageActNew.this);
		}

		
		/**
		 * 存储路径，在处理文件完以后，都需要及时更新这个cutscreen字段，
		 * 这样在更换路径后，不同的文件都是放在cutscreen对应的路径下的，
		 * 这样不会因为对路径更换造成多个地方读写不一致。
		 */
		FlowingViewConstants.CUTSCREEN = FlowingViewConstants.CUTSCREENTOOT
				+ SetStorageDialog.showStorageData(HomePageActNew.this);
	
	}

	private void findView() {
		ImageView homepage_set = (ImageView) findViewById(R.id.homepage_set);
		homepage_set.setOnClickListener(this);
		ImageView homepage_boutique = (ImageView) findViewById(R.id.homepage_boutique);
		homepage_boutique.setOnClickListener(this);
		fragments.add(new FunctionFragmentNew());
		fragments.add(new ToolsFragmentNew());
		productPager = (ViewPager)findViewById(R.id.product_page);
		//设置两个view之间的距离
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		
		// The titles feed both the adapter and the dot loop below; two titles give two dots.
		String titles[] = new String[] { "功能", "工具" };
		//产生滑动界面
		productPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager(), titles, fragments));
		//设置滑动界面之间的距离
		productPager.setPageMargin(pageMargin);
		//设置pageview的监听事件
		productPager.setOnPageChangeListener(this);
		layout = (LinearLayout)findViewById(R.id.lin);
		// Dot 0 starts focused to match the pager's initial page 0 and oldPos = 0.
		for (int i = 0; i < titles.length; i++) {
			if(i==0){
				layout.addView(getView(false));
			}else{
				layout.addView(getView(true));
			}
		}
	}
	//根据资源文件创出底部滚动圆点
	public View getView(boolean flag){
		View view = new View(this);
		// Each dot is space_5 square with space_3 on its left and right; flag true gives the
		// unfocused image.
		int space_5=(int)getResources().getDimension(R.dimen.space_5);
		int space_3=(int)getResources().getDimension(R.dimen.space_3);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(space_5,space_5);
		params.setMargins(space_3, 0, space_3, 0);
		view.setLayoutParams(params);
		if(flag){
			view.setBackgroundResource(R.drawable.page_indicator_unfocused);
		}else{
			view.setBackgroundResource(R.drawable.page_indicator_focused);
		}
		return view;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homepage_set:
			Intent intent1=new Intent(HomePageActNew.this,SetAct.class);
			startActivity(intent1);
			// Both buttons use the same enter/exit animation pair.
			overridePendingTransition(R.anim.anim_fromright_toup6, R.anim.anim_down_toleft6);
			break;
		case R.id.homepage_boutique:
			Intent intent2=new Intent(HomePageActNew.this,BoutiqueAct.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.anim_fromright_toup6, R.anim.anim_down_toleft6);
			break;
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int position) {
		// Example: moving from page 0 to page 1 focuses child 1, unfocuses child 0, then sets
		// oldPos to 1 for the next change.
		currentPos = position;
        layout.getChildAt(currentPos).setBackgroundResource(R.drawable.page_indicator_focused);
        layout.getChildAt(oldPos).setBackgroundResource(R.drawable.page_indicator_unfocused);
        oldPos = currentPos;
		
	}
	
}
