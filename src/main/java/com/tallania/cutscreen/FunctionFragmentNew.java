/*
 * Builds the function tab's three toggles (floating operation point, shake-to-capture and
 * notification) and keeps each in step with a SharedPreferences flag. onCreateView checks root
 * first. With root, it restores each toggle from its stored flag, starts ActionPointService and
 * wires clicks to the click handlers. Without root, every toggle is drawn off and any tap opens
 * DialogAct. Each handler flips the stored flag, swaps the toggle image, and either sends an
 * open/cancel broadcast or shows or hides the notification. The point toggle also writes the
 * static ActionPointService.enable and reads the static actionPointView to learn the real state.
 * The sp field is set only by intiview_floatingwiew, so clickFlowingButton depends on that method
 * having run first.
 */
package com.tallania.cutscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tallania.selfview.SharkDialog;
import com.tallania.service.ActionPointService;
import com.tallania.utils.Method;
import com.umeng.analytics.MobclickAgent;

public class FunctionFragmentNew extends Fragment implements View.OnClickListener {

	private ImageView action_control_imageview;
	private ImageView imageview_notifi;
	/**
	 * Preference files "NOTIFI", "shark" and "action_point" in that order; each handler reloads
	 * its file before reading it.
	 */
	private SharedPreferences notifi;
	private SharedPreferences shark;
	private SharedPreferences sp;
	private ImageView imageview_shark;
	private LinearLayout function_setsens;
	private LinearLayout layout_setsens;
	private RelativeLayout layout_floatingwindow;

	// -----------------------------生命周期--------------------------------------//
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the analytics
		// start/end calls pair up.
		MobclickAgent.onPageStart("FunctionFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FunctionFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.functionfragmentnew, null);
		action_control_imageview = (ImageView) v.findViewById(R.id.imageview_floatingwindow);
		imageview_notifi = (ImageView) v.findViewById(R.id.imageview_notifi);
		imageview_shark = (ImageView) v.findViewById(R.id.imageview_shark);
		function_setsens = (LinearLayout) v.findViewById(R.id.function_setsens);
		layout_setsens = (LinearLayout) v.findViewById(R.id.layout_setsens);
		layout_floatingwindow = (RelativeLayout) v.findViewById(R.id.layout_floatingwindow);
		// Only the settings row uses the fragment's own onClick; the toggles get separate
		// listeners below.
		function_setsens.setOnClickListener(this);
		/**
		 * 已root时按保存的状态显示开关并开启服务；
		 * 没root时所有开关显示为关闭，点击时弹出提示。
		 */
		boolean rootResult = Method.isRoot(getActivity().getPackageCodePath());
		if (rootResult) {
			// Order matters: intiview_floatingwiew assigns sp, which the enable line below reads.
			intiview_floatingwiew();
			intiview_sharkBro();
			intiNotifi();
			// 开启服务
			ActionPointService.enable = sp.getBoolean("action_point_button_state", true);
			// The service is started in every rooted case, even with the point toggle off; enable,
			// set just above from the stored flag (default true), is static state shared with it.
			getActivity().startService(new Intent(getActivity(),ActionPointService.class));
			imageview_notifi.setOnClickListener(new View.OnClickListener() {
				/**
				 * 通知栏
				 */
				@Override
				public void onClick(View view) {
					clickNotifyButton();
				}
			});

			action_control_imageview.setOnClickListener(new View.OnClickListener() {
				/**
				 * 圆点
				 */
				@Override
				public void onClick(View view) {
					clickFlowingButton();
				}
			});
			imageview_shark.setOnClickListener(new View.OnClickListener() {
				/**
				 * 摇一摇截屏
				 */
				@Override
				public void onClick(View view) {
					clickSharkButton();
				}
			});
		} else {
			action_control_imageview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Non-root taps never touch any preference; they only open DialogAct.
					showDialog(getActivity());
				}
			});

			imageview_shark.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					showDialog(getActivity());
				}
			});
			imageview_notifi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					showDialog(getActivity());
				}
			});
			// Drawn off whatever the stored flags say, since nothing is restored or started
			// without root.
			action_control_imageview.setImageResource(R.drawable.toggle_off);
			imageview_shark.setImageResource(R.drawable.toggle_off);
			imageview_notifi.setImageResource(R.drawable.toggle_off);
		}
		return v;
	}
	
	public void showDialog(Context context){
		Intent intent=new Intent(context,DialogAct.class);
		context.startActivity(intent);
	}
	/**
	 * 通知栏的开关状态
	 */
	private void intiNotifi() {
		// Default false means a missing flag shows the toggle off and calls hideNotification.
		notifi=getActivity().getSharedPreferences("NOTIFI", Context.MODE_PRIVATE);
		boolean notifi_button_state=notifi.getBoolean("notifi_button_state", false);
		if (!notifi_button_state) {
			imageview_notifi.setImageResource(R.drawable.toggle_off);
			NotificationActivity.hideNotification(getActivity());
		} else {
			imageview_notifi.setImageResource(R.drawable.toggle_on);
			NotificationActivity.showNotification(getActivity());
		}
	}


	/**
	 * 设置栏点击小布局均可进入，主要是因为上面的imageview是toggle
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.function_setsens:
			// A new SharkDialog is built on each tap, and the activity is passed as its context.
			SharkDialog dialog=new SharkDialog(getActivity());
			dialog.initDialog(getActivity());
			break;

		default:
			break;
		}
	}
	
	/**
	 * 摇一摇截屏
	 */
	private void clickSharkButton() {
		// Flips relative to the saved flag, not the image; e.g. stored false → image on, service
		// started, ACTION_OPENSHAKE sent, true committed.
		shark=getActivity().getSharedPreferences("shark",Context.MODE_PRIVATE);
		boolean shark_button_state=shark.getBoolean("shark_button_state", false);
		if(!shark_button_state){
			imageview_shark.setImageResource(R.drawable.toggle_on);
			Intent dataIntent=new Intent("ACTION_OPENSHAKE");
			// Only the on branch starts the service before broadcasting; the off branch just sends
			// the cancel broadcast.
			getActivity().startService(new Intent(getActivity(),ActionPointService.class));
			getActivity().sendBroadcast(dataIntent);
			shark.edit().putBoolean("shark_button_state", true).commit();
		}else{
			imageview_shark.setImageResource(R.drawable.toggle_off);
			Intent dataIntent=new Intent("ACTION_CANCELSHAKE");
			getActivity().sendBroadcast(dataIntent);
			shark.edit().putBoolean("shark_button_state", false).commit();
		}
	}

	/**
	 * 当点击了FloatingWindow时触发此函数
	 */
	private void clickFlowingButton() {
		// 当最终的操作点显示的时候执行的操作
		if (ActionPointService.actionPointView != null
				&& ActionPointService.actionPointView.isShown()) {

			// 如果操作点是开的，那么将它删除
			ActionPointService.enable = false;
			// The branch is chosen from the live view, not from sp: an attached, shown point
			// counts as on, so enable is cleared, ACTION_CANCELPOINT is sent and false is saved.
			Intent dataIntent = new Intent("ACTION_CANCELPOINT");
			getActivity().sendBroadcast(dataIntent);
			// 改变开关、保存状态
			action_control_imageview.setImageResource(R.drawable.toggle_off);
			sp.edit().putBoolean("action_point_button_state", false)
					.commit();
		} else {
			// Any other case, including a null view, counts as off; enable is set before the open
			// broadcast and true is saved.
			ActionPointService.enable = true;
			//发送广播打开操作点
			Intent dataIntent=new Intent("ACTION_OPENPOINT");
			getActivity().sendBroadcast(dataIntent);
			// 改变开关、保存状态
			action_control_imageview.setImageResource(R.drawable.toggle_on);
			sp.edit().putBoolean("action_point_button_state", true)
					.commit();
		}
	}

	/**
	 * 当点击了notifycation时触发此函数
	 */
	private void clickNotifyButton() {
		// Same flip pattern as clickSharkButton, on the "NOTIFI" file; commit() writes the new
		// state synchronously after the notification call.
		notifi=getActivity().getSharedPreferences("NOTIFI", Context.MODE_PRIVATE);
		boolean notifi_button_state=notifi.getBoolean("notifi_button_state", false);
		// 如果点击时开关状态为关
		if (!notifi_button_state) {
			imageview_notifi.setImageResource(R.drawable.toggle_on);
			NotificationActivity.showNotification(getActivity());
			notifi.edit().putBoolean("notifi_button_state", true).commit();
		} else {
			imageview_notifi.setImageResource(R.drawable.toggle_off);
			NotificationActivity.hideNotification(getActivity());
			notifi.edit().putBoolean("notifi_button_state", false).commit();
		}
	}
	private void intiview_sharkBro(){
		// Replays the saved shake state: on starts the service and then sends ACTION_OPENSHAKE;
		// off sends ACTION_CANCELSHAKE without starting anything.
		shark=getActivity().getSharedPreferences("shark", Context.MODE_PRIVATE);
		boolean shark_button_state=shark.getBoolean("shark_button_state",false);
		if (shark_button_state) {
			imageview_shark.setImageResource(R.drawable.toggle_on);
			getActivity().startService(new Intent(getActivity(),ActionPointService.class));
			Intent dataIntent=new Intent("ACTION_OPENSHAKE");
			getActivity().sendBroadcast(dataIntent);
		} else {
			imageview_shark.setImageResource(R.drawable.toggle_off);
			Intent dataIntent=new Intent("ACTION_CANCELSHAKE");
			getActivity().sendBroadcast(dataIntent);
		}
	}
	
	/**
	 * 初始化浮窗的显示状态
	 */
	private void intiview_floatingwiew(){
		// With the flag on, the point is started only when no view is shown. With the flag off but
		// a view still shown, the visible state wins and true is written back.
		sp=getActivity().getSharedPreferences("action_point", Context.MODE_PRIVATE);
		//因为默认是开的所以默认值是true
		boolean action_point_button_state=sp.getBoolean("action_point_button_state",true);
		// true为开
		if(action_point_button_state){
			action_control_imageview.setImageResource(R.drawable.toggle_on);
			if(ActionPointService.actionPointView==null||!ActionPointService.actionPointView.isShown()){
				startPoint();
			}
		}else{
			// false为关
			if(ActionPointService.actionPointView==null||!ActionPointService.actionPointView.isShown()){
				// 不显示
				action_control_imageview.setImageResource(R.drawable.toggle_off);
			}else{
				// 如果点开，这个时候开关应该是开的
				action_control_imageview.setImageResource(R.drawable.toggle_on);
				// 需要进行保存
				sp.edit().putBoolean("action_point_button_state", true).commit();
			}
		}
	}

	private void startPoint() {
		// enable is set before startService, the same order onCreateView uses.
		ActionPointService.enable = true;
		getActivity().startService(new Intent(getActivity(), ActionPointService.class));
	}
}
