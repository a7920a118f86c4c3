/*
 * Builds the first tab of HomePageAct: an auto-scrolling two-image banner with dot indicators, and
 * on/off switches for the floating button, the shake trigger and the notification. Each switch
 * keeps its state in its own SharedPreferences file. onCreateView checks for root access. With
 * root, it restores each switch from its saved state and starts ActionPointService; without root,
 * it disables the switches and shows a layout that starts a download. A click flips a switch's
 * image, sends a broadcast action and commits the new state. A Timer created in onResume posts to
 * a Handler every three seconds to advance the banner, and onPause cancels it.
 */
package com.tallania.cutscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamead.QihooAdAgent;
import com.tallania.adapter.MyViewPager;
import com.tallania.selfview.SharkDialog;
import com.tallania.selfview.TopViewPager;
import com.tallania.service.ActionPointService;
import com.tallania.utils.Method;
import com.tallania.utils.ScreenAdaptiveUtil;
import com.qy.guessyoulike.CaiNiXiHuanMainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class FunctionFragment extends Fragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Three preference files: sp holds "action_point_button_state" and is assigned only in
	 * intiview_floatingwiew, shark holds "shark_button_state", and notifi holds
	 * "notifi_button_state".
	 */
	private SharedPreferences sp,shark,notifi;
	private LinearLayout function_setsens,open_root_layout,layout;
	private RelativeLayout function_set,layout_floatingwindow;
	private ImageView imageview_notifi,action_control_imageview,imageview_shark;
	private LinearLayout layout_setsens;
	private HomePageAct homePageAct;
	private TopViewPager viewPager;
	/**
	 * oldPos is the page whose dot must be reset on the next selection; currentPos is the page the
	 * timer advances from and the touch handler reads.
	 */
	private int oldPos = 0;
	private int currentPos = 0;
	private TextView textView ;
	/**
	 * titles and datas are parallel, so entry i of each belongs to banner page i, and
	 * titles.length also sets how many dots are built.
	 */
	String[] titles = { "广告墙", "360" };
	private int[] datas = { R.drawable.banner001, R.drawable.banner002 };

	private Timer timer;
	/**
	 * Timer ticks arrive here on the thread that created the fragment, so the pager is changed
	 * here and not on the timer thread; each message moves the banner one page forward.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// currentPos is not wrapped here; onPageSelected then overwrites it with the page the
			// pager actually selected.
			currentPos ++;
			viewPager.setCurrentItem(currentPos);
		};
	};

	/**
	 * Sizes the banner to 20% of the screen height stored in ScreenAdaptiveUtil, e.g. 384 px on a
	 * 1920 px tall display, then fills it and adds one dot per title.
	 */
	public void intiViewPager(View v) {
		FrameLayout frameLayout = (FrameLayout) v.findViewById(R.id.framlayout);
		viewPager = (TopViewPager) v.findViewById(R.id.viewpager);
		textView = (TextView) v.findViewById(R.id.title);
		layout = (LinearLayout) v.findViewById(R.id.lin);
		frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (ScreenAdaptiveUtil.displayHeight * 0.2)));
		MyViewPager adapter = new MyViewPager(getActivity(), datas);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		textView.setText(titles[0]);
		// 注册页面切换事件监听
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnSingleTouchListener(new TopViewPager.OnSingleTouchListener() {

			@Override
			public void onSingleTouch() {
				// The page index is reduced modulo the two entries, so page 3 opens the same
				// target as page 1.
				switch (currentPos % datas.length) {
				case 0:
					ConnectivityManager manager = (ConnectivityManager) 
					getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = manager.getActiveNetworkInfo();

					// Starts CaiNiXiHuanMainActivity only when an active network is reported
					// available; a null NetworkInfo means no active network, and a toast is shown
					// instead.
					if (networkInfo == null || !networkInfo.isAvailable()) {
						Toast.makeText(getActivity(),
								"当前网络环境不可用，请检查您的网络设置！", Toast.LENGTH_SHORT)
								.show();

					} else {
						startActivity(new Intent(getActivity(),
								CaiNiXiHuanMainActivity.class));
					}

					break;

				case 1:
					QihooAdAgent.loadAd(getActivity());

					break;
				default:
					break;
				}

			}
		});

		// Only the first dot starts in the pressed state, matching the page selected above.
		for (int i = 0; i < titles.length; i++) {
			if (i == 0) {
				layout.addView(getView(false));
			} else {
				layout.addView(getView(true));
			}

		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Highlights the new page's dot before clearing the previous one; e.g. moving from page 0
		// to 1 sets dot 1 pressed and dot 0 normal, then 1 becomes oldPos.
		textView.setText(titles[position % titles.length]);
		this.currentPos = position;

		layout.getChildAt(position % titles.length).setBackgroundResource(
				R.drawable.yuan_pressed);
		layout.getChildAt(this.oldPos % titles.length).setBackgroundResource(
				R.drawable.yuan_normal);
		this.oldPos = position;

	}

	/**
	 * Builds one indicator dot space_5 pixels square with space_3 margins left and right; flag
	 * true gives the unselected background, false the selected one.
	 */
	public View getView(boolean flag) {
		View view = new View(getActivity());

		int space_5 = (int) getResources().getDimension(R.dimen.space_5);
		int space_3 = (int) getResources().getDimension(R.dimen.space_3);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(space_5, space_5);

		params.setMargins(space_3, 0, space_3, 0);
		view.setLayoutParams(params);
		if (flag) {
			view.setBackgroundResource(R.drawable.yuan_normal);
		} else {
			view.setBackgroundResource(R.drawable.yuan_pressed);
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		// umeng统计
		MobclickAgent.onPageStart("FunctionFragment");
		// A new Timer on each resume, first tick after 3 s and then every 3 s; it only posts a
		// message, leaving the view change to the handler.
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				handler.sendEmptyMessage(0);

			}
		}, 3000, 3000);

	}

	@Override
	public void onPause() {
		super.onPause();
		// umeng统计
		MobclickAgent.onPageEnd("FunctionFragment");
		// Cancelling stops the ticks while paused; onResume builds a fresh Timer because a
		// cancelled Timer cannot be scheduled again.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.functionfragment, null);
		action_control_imageview = (ImageView) v.findViewById(R.id.imageview_floatingwindow);//悬浮
		imageview_notifi=(ImageView)v.findViewById(R.id.imageview_notifi);//通知
		imageview_shark=(ImageView)(v.findViewById(R.id.imageview_shark));//震动
		function_set = (RelativeLayout) v.findViewById(R.id.function_set);//高级设置
		function_setsens=(LinearLayout)v.findViewById(R.id.function_setsens);//灵敏度设置
		layout_setsens=(LinearLayout)v.findViewById(R.id.layout_setsens);
		open_root_layout=(LinearLayout)v.findViewById(R.id.open_root_layout);
		layout_floatingwindow=(RelativeLayout)v.findViewById(R.id.layout_floatingwindow);
		imageview_notifi.setOnClickListener(this);
		action_control_imageview.setOnClickListener(this);
		imageview_shark.setOnClickListener(this);
		function_set.setOnClickListener(this);
		function_setsens.setOnClickListener(this);
		open_root_layout.setOnClickListener(this);
		// Root access decides whether the switches work at all.
		boolean rootResult=Method.isRoot(getActivity().getPackageCodePath());
		if(rootResult){
			open_root_layout.setVisibility(View.GONE);
			// intiview_floatingwiew must run before the enable flag is read below, since it is
			// what assigns sp.
			intiview_floatingwiew();
			intiview_sharkBro();
			intiNotifi();
			// Copies the saved floating-button state, default on, into the service's static flag
			// before the service is started.
			ActionPointService.enable = sp.getBoolean("action_point_button_state", true);// 调用startservice开关
			getActivity().startService(
					new Intent(getActivity(), ActionPointService.class));
			action_control_imageview.setEnabled(true);
			imageview_shark.setEnabled(true);
			imageview_notifi.setEnabled(true);
		}
		else{
			open_root_layout.setVisibility(View.VISIBLE);

			// Without root the switches cannot be clicked and all show off, whatever their saved
			// state.
			action_control_imageview.setEnabled(false);
			imageview_shark.setEnabled(false);
			imageview_notifi.setEnabled(false);
			action_control_imageview.setImageResource(R.drawable.toggle_off);
			imageview_shark.setImageResource(R.drawable.toggle_off);
			imageview_notifi.setImageResource(R.drawable.toggle_off);
		}
		//调用广告墙
		 intiViewPager(v);
		return v;
	}
         /**
          * Restores the notification switch from the NOTIFI file, default off, and shows or hides
          * the notification to match.
          */
         private void intiNotifi(){
        	 notifi=getActivity().getSharedPreferences("NOTIFI", Context.MODE_PRIVATE);
        	 boolean notifi_button_state=notifi.getBoolean("notifi_button_state",false);
        	 if(!notifi_button_state){
        		 imageview_notifi.setImageResource(R.drawable.toggle_off);
        		 NotificationActivity.hideNotification(getActivity());
        	 }else{
        		 imageview_notifi.setImageResource(R.drawable.toggle_on);
        		 
        		 NotificationActivity.showNotification(getActivity());
        		   
        	 }
         }
	@Override
	public void onClick(View v) {
		// 点击事件
		switch (v.getId()) {
		case R.id.function_setsens:
			SharkDialog dialog=new SharkDialog(getActivity());
			dialog.initDialog(getActivity());
			break;
		case R.id.imageview_floatingwindow:
			// The live floating view, not the saved flag, decides the direction of the toggle. The
			// new state is then written to sp, which is set because this switch is enabled only on
			// the root path that assigns it.
			if (ActionPointService.actionPointView != null
					&& ActionPointService.actionPointView.isShown()) {
				ActionPointService.enable = false;// 调用stopservice开关
				Intent dataIntent = new Intent("ACTION_CANCELPOINT");
				getActivity().sendBroadcast(dataIntent);
				action_control_imageview.setImageResource(R.drawable.toggle_off);
				sp.edit().putBoolean("action_point_button_state", false)
						.commit();
			} else {
				ActionPointService.enable = true;// 调用startservice开关
				Intent dataIntent = new Intent("ACTION_OPENPOINT");
				getActivity().sendBroadcast(dataIntent);
				action_control_imageview.setImageResource(R.drawable.toggle_on);
				sp.edit().putBoolean("action_point_button_state", true)
						.commit();

			}
			break;
		case R.id.imageview_shark:
			shark = getActivity().getSharedPreferences("shark",
					Context.MODE_PRIVATE);
			boolean shark_button_state = shark.getBoolean("shark_button_state",
					false);
			// Turning shake on starts ActionPointService before sending ACTION_OPENSHAKE; turning
			// it off only broadcasts ACTION_CANCELSHAKE.
			if (!shark_button_state) {
				imageview_shark.setImageResource(R.drawable.toggle_on);
				 Intent dataIntent = new Intent("ACTION_OPENSHAKE");
				 getActivity().startService(
							new Intent(getActivity(), ActionPointService.class));
				getActivity().sendBroadcast(dataIntent);
				shark.edit()
						.putBoolean("shark_button_state", true)
						.commit();
			} else {
				imageview_shark.setImageResource(R.drawable.toggle_off);
				Intent dataIntent = new Intent("ACTION_CANCELSHAKE");
			   getActivity().sendBroadcast(dataIntent);
				shark.edit()
						.putBoolean("shark_button_state", false)
						.commit();

			}

			break;
		case R.id.imageview_notifi:
			notifi = getActivity().getSharedPreferences(
					"NOTIFI", Context.MODE_PRIVATE);
			boolean notifi_button_state = notifi.getBoolean(
					"notifi_button_state", false);
			// Same toggle pattern as the shake switch: the saved value picks the direction, and
			// the opposite value is committed.
			if (!notifi_button_state) {
				imageview_notifi
						.setImageResource(R.drawable.toggle_on);
			
				NotificationActivity.showNotification(getActivity());
				notifi.edit()
						.putBoolean(
								"notifi_button_state", true)
						.commit();

			} else {
				imageview_notifi
						.setImageResource(R.drawable.toggle_off);
				NotificationActivity.hideNotification(getActivity());
				notifi.edit()
						.putBoolean(
								"notifi_button_state", false)
						.commit();

			}

			break;
		case R.id.function_set:
			startActivity(new Intent(getActivity(), SetAct.class));//高级设置
			break;
		case R.id.open_root_layout:
			// 下载
			Uri u = Uri.parse("https://static.opda.com/rootdashi/rootdashi_jiepingzhushou.apk");
			// Opens the download link in whichever app handles ACTION_VIEW for it, then passes the
			// same name to both Method download helpers.
			Intent it = new Intent(Intent.ACTION_VIEW, u);
			startActivity(it);
			Method.downloadRoot("root大师",getActivity());	
			Method.downloadRootInPage("root大师", getActivity());

			break;
		default:
			break;
		}

	}

	/**
	 * Replays the saved shake state at startup, default off. On starts the service and broadcasts
	 * open; off broadcasts cancel so any receiver drops to off.
	 */
	private void intiview_sharkBro() {
		shark = getActivity()
				.getSharedPreferences("shark", Context.MODE_PRIVATE);
		boolean shark_button_state = shark.getBoolean(
				"shark_button_state", false);
		if (shark_button_state) {
			imageview_shark.setImageResource(R.drawable.toggle_on);
			getActivity().startService(new Intent(getActivity(),ActionPointService.class));
			Intent dataIntent = new Intent("ACTION_OPENSHAKE");
			getActivity().sendBroadcast(dataIntent);
		} else {
			imageview_shark.setImageResource(R.drawable.toggle_off);
			Intent dataIntent = new Intent("ACTION_CANCELSHAKE");
			getActivity().sendBroadcast(dataIntent);
		}


	}

	/**
	 * Reconciles the saved floating-button flag, default on, with the live view. A saved on with
	 * no visible view starts it; a saved off while the view is shown rewrites the flag to on so
	 * switch and screen agree.
	 */
	private void intiview_floatingwiew() {
		//判断悬浮按钮是否打开
		
		sp = getActivity().getSharedPreferences("action_point",
				Context.MODE_PRIVATE);
		boolean action_point_button_state = sp.getBoolean(
				"action_point_button_state", true);
		if (action_point_button_state) {
			action_control_imageview.setImageResource(R.drawable.toggle_on);
			if (ActionPointService.actionPointView == null
					|| !ActionPointService.actionPointView.isShown()) {
				startPoint();
			}
		} else {
			if (ActionPointService.actionPointView != null
					&& ActionPointService.actionPointView.isShown()) {
				action_control_imageview.setImageResource(R.drawable.toggle_on);
				sp.edit().putBoolean("action_point_button_state", true)
						.commit();

			} else {
				action_control_imageview.setImageResource(R.drawable.toggle_off);

			}
		}

	}
	


	/**
	 * The static flag is set first so it is already true when the service is started.
	 */
	private void startPoint() {
		ActionPointService.enable = true;// 调用startservice开关
		getActivity().startService(
				new Intent(getActivity(), ActionPointService.class));
	}
}
