/*
 * Hosts the two main tabs in a ViewPager with a sliding tab strip and does one-time startup work
 * in onCreate. That work covers ad agent setup, the screen size stored in ScreenAdaptiveUtil, an
 * update check, the device identifier, a root check that shows a dialog when root is missing, and
 * the capture storage path. Analytics sessions open in onResume and close in onPause.
 */
package com.tallania.cutscreen;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;

import com.qihoo.gamead.QihooAdAgent;
import com.tallania.adapter.TabsPagerAdapter;
import com.tallania.selfview.SetStorageDialog;
import com.tallania.updateVersion.UpdateUtil;
import com.tallania.utils.FlowingViewConstants;
import com.tallania.utils.Method;
import com.tallania.utils.PagerSlidingTabStrip;
import com.tallania.utils.ScreenAdaptiveUtil;
import com.tallania.utils.UpdateVersion;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HomePageAct extends FragmentActivity{
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager productPager;
	private PagerSlidingTabStrip tabs;
	private Context ctx = null;
	
	public void onResume() {
		super.onResume();
	    //umeng统计
		MobclickAgent.onResume(this);	
	}
	public void onPause() {
		super.onPause();
		//umeng统计
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar is removed before setContentView, since window features cannot be
		// requested once content is set.
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 界面布局
		setContentView(R.layout.homepage);
		ctx=this;
		//360广告应用
		QihooAdAgent.init(ctx);
		QihooAdAgent.enableFloat(ctx);
		QihooAdAgent.setFloatIconId(ctx, R.drawable.app_icon);
		QihooAdAgent.setActionBarColors(getResources().getColor(R.color.lightblue),0);
		findView();
		// 适配屏幕
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// FunctionFragment sizes its banner from displayHeight, so these static fields must be
		// filled before that fragment's view is built.
		ScreenAdaptiveUtil.displayWidth = displayMetrics.widthPixels;
		ScreenAdaptiveUtil.displayHeight = displayMetrics.heightPixels;
		
		//版本更新
		try{
			// Any exception while building or requesting the update URL is swallowed, so startup
			// continues without the check.
			String mPackagename=UpdateVersion.getPackageName(this);
			int VersionCode=UpdateVersion.getVersionCode(this, this.getPackageName());
			
			UpdateUtil up=new UpdateUtil(this);
			int Version=1000;
			String url =UpdateVersion.getUrl(mPackagename, VersionCode,Version);
			up.getVersion(url);
		}catch(Exception e){
		}
		//获得唯一标识
		FlowingViewConstants.imei=FlowingViewConstants.getImei(this);
		
		//检查是否root
		boolean rootResult=Method.isRoot(getPackageCodePath());
		// Only a device without root gets the dialog; FunctionFragment repeats the same check to
		// lock its switches.
		if(!rootResult){
			Method.rootDialog(this);
		}
		//获取默认存储路径
		FlowingViewConstants.CUTSCREEN=FlowingViewConstants.CUTSCREENTOOT+SetStorageDialog.showStorageData(this);

	}
	public void findView(){
		// Fragment order must match the titles array below: index 0 is 功能 and index 1 is 工具.
		fragments.add(new FunctionFragment());
		fragments.add(new ToolsFragment ());

		
		
		productPager = (ViewPager) this.findViewById(R.id.product_page);
		tabs = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
		tabs.setShouldExpand(true);
		tabs.setUnSelectTextColor(0xff737373);
		tabs.setIndicatorHeight(6);
		tabs.setIndicatorColor(0xff3f9fe0);
		// A 4 dp gap between pages, converted to pixels for this display's density, e.g. 12 px at
		// density 3.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		String[] titles = {"功能", "工具"};
		productPager.setAdapter(new TabsPagerAdapter(
				getSupportFragmentManager(), titles, fragments));
		productPager.setPageMargin(pageMargin);
		tabs.setViewPager(productPager);
	}
}
