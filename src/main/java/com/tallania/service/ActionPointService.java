/*
 * Runs a foreground service that keeps a draggable floating button over other apps and takes
 * screenshots through a root shell. Static flags set before a start command tell onStartCommand
 * whether to rebuild the view, show the window or capture at once, and four permission-guarded
 * broadcasts turn the window and the accelerometer shake trigger on and off. A tap on the icon
 * expands or collapses three buttons; a drag moves the window, snaps it toward the nearer edge and
 * stores the position in preferences that onCreate reads back. Captures run on a worker thread,
 * and every window change from that thread goes through a main-thread Handler keyed by integer
 * message codes.
 */
package com.tallania.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallania.cutscreen.CutScreenActNew;
import com.tallania.cutscreen.HomePageAct;
import com.tallania.cutscreen.Manifest;
import com.tallania.cutscreen.R;
import com.tallania.cutscreen.SetAct;
import com.tallania.selfview.SharkDialog;
import com.tallania.utils.FlowingViewConstants;
import com.tallania.utils.Method;

import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;

/**
 * 创建悬浮窗快捷截图操作按钮的服务
 */
public class ActionPointService extends Service implements OnClickListener, SensorEventListener {

	/**
	 * Stays null until an ACTION_OPENSHAKE broadcast arrives, so onDestroy only unregisters the
	 * sensor listener when shake capture was actually turned on.
	 */
	public static SensorManager mSensorManager = null;
	private WindowManager mWindowManager;

	/**
	 * Static flags are read once per start command: initActionPoint, changeTheme and notifi reset
	 * themselves after acting, while enable persists until the close button clears it.
	 */
	public static boolean initActionPoint = false;
	public static boolean changeTheme = false;
	public static boolean enable = true;
	public static boolean notifi = false;

	private Vibrator mVibrator;
	/**
	 * Static, so the inflated view outlives a single service instance; onDestroy nulls it so the
	 * next onCreate inflates a fresh one.
	 */
	public static View actionPointView;
	private WindowManager.LayoutParams mLayoutParams;

	private static ImageView flowing_icon;
	private static TextView flowing_cutscreen;
	private static TextView flowing_check;
	private static TextView flowing_back;

	/**
	 * Message codes for the Handler below; workers post these instead of touching the window
	 * directly.
	 */
	private final int CLOSE_EXPAND = 505;
	private final int TIMEOUT = 503;
	private final int CLOSEPOINT = 504;

	private final int CUTHINDPOINT = 1000;
	private final int CUTSHOWPOINT = 1001;
	private final int FAILCUT = 1002;
	private final int FULLSCREEN = 1003;

	/**
	 * Set by the capture thread when it hid the window, so the window is restored afterwards only
	 * if it had been visible.
	 */
	private boolean ifhind = false;
	// 截图线程运行中,摇一摇不再开始新的截图
	private volatile boolean cutting = false;
	private Context ctx = null;

	public void onCreate() {
		super.onCreate();
		// 提高服务进程的优先级
		gainPriority();
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 初始化WindowManager.LayoutParams
		SharedPreferences sp = getSharedPreferences("action_point", Context.MODE_PRIVATE);
		mLayoutParams = new WindowManager.LayoutParams();
		// Restores the last position saved by a drag; 0,0 puts the window at the top-left corner
		// because gravity is LEFT|TOP.
		mLayoutParams.x = sp.getInt("pos_x", 0);
		mLayoutParams.y = sp.getInt("pos_y", 0);
		mLayoutParams.width = LayoutParams.WRAP_CONTENT;
		mLayoutParams.height = LayoutParams.WRAP_CONTENT;
		mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// TYPE_PRIORITY_PHONE draws above normal app windows, and FLAG_NOT_FOCUSABLE lets key
		// input pass to the app underneath.
		mLayoutParams.type = LayoutParams.TYPE_PRIORITY_PHONE;
		mLayoutParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
		mLayoutParams.format = PixelFormat.TRANSLUCENT;
		// 初始化悬浮窗视图
		initActionPointView();

		// Cleared here so the shake listener is registered only after an explicit open broadcast.
		mSensorManager = null;

		// 注册开启摇一摇监听的广播
		registerOpenShake();
		// 关闭摇一摇事件监听
		registerCloseShake();
		// 显示悬浮窗
		registerOpenPoint();
		// 取消悬浮窗
		registerClosePoint();
	}

	/**
	 * 重写父类方法
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// Calling initActionPointView on an existing view does not re-inflate it; it only
		// reattaches the touch listener.
		if (initActionPoint) {
			initActionPoint = false;
			initActionPointView();
		}
		if (changeTheme) {
			changeTheme = false;
			initActionPointView();
		}
		if (enable) {
			showActionPointView();
		}
		// A start with notifi set triggers one capture immediately, after the window has been
		// shown.
		if (notifi) {
			notifi = false;
			cutScreen();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void onDestroy() {
		// The view must be removed from the WindowManager before the static reference is dropped,
		// or it would stay on screen with no owner.
		closeActionPointView();
		actionPointView = null;
		// 关闭摇一摇监听
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
		unregisterReceiver(openShake);
		unregisterReceiver(closeShake);
		unregisterReceiver(openPoint);
		unregisterReceiver(closePoint);

		super.onDestroy();
	}

	/**
	 * 提高服务进程的优先级
	 */
	private void gainPriority() {
		@SuppressWarnings("deprecation")
		Notification notification = new Notification();
		startForeground(64, notification);
	}

	// 实现OnClickListener接口重写的方法
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 触发截图按钮
		case R.id.flowing_cutscreen:
			cutScreen();
			break;
		// 开启主页面按钮,并收起悬浮窗的操作按钮
		case R.id.flowing_check:
			// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context; the
			// CUTSHOWPOINT message then collapses the three buttons.
			Intent intent = new Intent(this, HomePageAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			handler.sendMessage(handler.obtainMessage(CUTSHOWPOINT));
			break;
		// 关闭悬浮窗
		case R.id.flowing_back:
			// Goes through CLOSEPOINT so enable is cleared as well, which keeps later start
			// commands from showing the window again.
			handler.sendMessage(handler.obtainMessage(CLOSEPOINT));
			break;
		default:
			break;
		}
	}

	// 在Service中持有一个BroadcastReceiver实例
	BroadcastReceiver closePoint = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("ACTION_CANCELPOINT".equals(action)) {
				closeActionPointView();
			}
		}
	};

	BroadcastReceiver openPoint = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("ACTION_OPENPOINT".equals(action)) {
				showActionPointView();
			}
		}
	};

	BroadcastReceiver closeShake = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("ACTION_CANCELSHAKE".equals(action)) {
				// Unregisters the listener but keeps the SensorManager reference, so onDestroy's
				// unregister call stays harmless.
				if (mSensorManager != null) {
					mSensorManager.unregisterListener(ActionPointService.this);
				}
			}
		}
	};

	// 在Service中持有一个BroadcastReceiver实例
	BroadcastReceiver openShake = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("ACTION_OPENSHAKE".equals(action)) {
				if (mSensorManager != null) {
					mSensorManager = null;
				}
				// Registers the accelerometer at SENSOR_DELAY_NORMAL; readings then arrive in
				// onSensorChanged.
				mSensorManager = (SensorManager) ActionPointService.this
						.getSystemService(Context.SENSOR_SERVICE);
				mVibrator = (Vibrator) ActionPointService.this
						.getSystemService(Service.VIBRATOR_SERVICE);
				mSensorManager.registerListener(
						ActionPointService.this,
						mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
	};

	// 注册开启摇一摇的广播接收器
	public void registerOpenShake() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_OPENSHAKE");
		registerReceiver(openShake, intentFilter, Manifest.permission.BROADCAST, null);
	}

	// 注册关闭摇一摇的广播接收器
	public void registerCloseShake() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_CANCELSHAKE");
		registerReceiver(closeShake, intentFilter, Manifest.permission.BROADCAST, null);
	}

	// 注册显示悬浮窗的广播接收器
	public void registerOpenPoint() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_OPENPOINT");
		registerReceiver(openPoint, intentFilter, Manifest.permission.BROADCAST, null);
	}

	// 注册关闭悬浮窗的广播接收器
	public void registerClosePoint() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_CANCELPOINT");
		registerReceiver(closePoint, intentFilter, Manifest.permission.BROADCAST, null);
	}

	// 监听触发的事件,如摇一摇手机
	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			int sens = SharkDialog.showStoreData(ActionPointService.this);
			// The threshold is 12 plus the stored sensitivity, in m/s², on any single axis; with
			// sensitivity 3 a reading of 15.5 on X fires a capture while 14 does not. A device at
			// rest reads about 9.8 on one axis, so the base of 12 sits just above gravity.
			int sensData = 12 + sens;
			// The cutting flag stops a continued shake from starting overlapping capture threads.
			if (!cutting && (Math.abs(values[0]) > sensData || Math.abs(values[1]) > sensData || Math
					.abs(values[2]) > sensData)) {
				// 摇动幅度超过灵敏度阈值且没有正在进行的截图时截图
				cutScreen();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * root获取,执行截图操作并进行储存
	 */
	public void cutScreen() {
		String topAct = Method.getCurrentTaskActivity(this);
		// No capture is started while the crop screen is already in front.
		if (!"com.tallania.cutscreen.CutScreenActNew".equals(topAct)) {
			cutting = true;
			new Thread() {
				public void run() {
					// 在截图时隐藏桌面悬浮窗分享按钮
					if (actionPointView != null && actionPointView.isShown()) {
						// 更新悬浮窗状态
						handler.sendMessage(handler.obtainMessage(CUTHINDPOINT));
						ifhind = true;
					}
					//通过su和adb命令截图
					RootCommand("su -c 'screencap /mnt/sdcard/screenaaa.png' && adb pull /sdcard/screenaaa.png");
					File file = new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/screenaaa.png");
					String cutPicPath = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/screenaaa.png";
					// 判断手机是否保存了截取的图片
					if (file.exists()) {
						// 全屏截取时跳过截图页面,直接保存图片
						if (SetAct.showStoreData(ActionPointService.this)) {
							String photoName = Method
									.getCurrentTime();
							Bitmap mBitmap = BitmapFactory.decodeFile(cutPicPath);
							if (mBitmap != null) {
								Method.savePhoto(mBitmap, photoName,
										ActionPointService.this);
								handler.sendMessage(handler.obtainMessage(FULLSCREEN));
							}
						} else {
							// 携带图片的保存路径数据并启动截图设置页面
							Intent intent = new Intent(
									ActionPointService.this,
									CutScreenActNew.class);
							intent.putExtra("cutPicPath", cutPicPath);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					} else {
						handler.sendMessage(handler.obtainMessage(FAILCUT));
					}
					// 重新显示悬浮窗分享按钮
					if (ifhind) {
						handler.sendMessage(handler.obtainMessage(CUTSHOWPOINT));
						ifhind = false;
					}
					// Cleared last, so a shake cannot start another capture until the window has
					// been asked to reappear.
					cutting = false;
				}
			}.start();
		}
	}

	/**
	 * 以root权限执行命令，返回进程退出码，失败时返回-1
	 */
	public int RootCommand(String command) {
		Process process = null;
		DataOutputStream os = null;
		try {
			// Starts su and writes the command followed by exit to its stdin, then waits for the
			// shell to end; any exception while starting or writing returns -1.
			process = Runtime.getRuntime().exec("/system/bin/su");
			Log.e("=======", "检测出有Root权限");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + "\n");
			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();
		} catch (Exception e) {
			Log.e("=======", "检测出没有Root权限");
			return -1;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
			}
		}
		// On success the result is the su process's exit code.
		return process.exitValue();
	}

	private void initActionPointView() {
		// Inflation and click wiring happen only once per view; the touch listener below is
		// attached again on every call.
		if (actionPointView == null) {
			actionPointView = View.inflate(this, R.layout.action_point_float_window_layout,
					null);
			flowing_icon = (ImageView) actionPointView.findViewById(R.id.flowing_icon);
			flowing_cutscreen = (TextView) actionPointView
					.findViewById(R.id.flowing_cutscreen);
			flowing_check = (TextView) actionPointView.findViewById(R.id.flowing_check);
			flowing_back = (TextView) actionPointView.findViewById(R.id.flowing_back);
			flowing_cutscreen.setOnClickListener(this);
			flowing_check.setOnClickListener(this);
			flowing_back.setOnClickListener(this);
		}
		flowing_icon.setOnTouchListener(new OnTouchListener() {
			private int statusBarHeight;
			private float originalX;
			private float originalY;
			private boolean isDraging = false;
			// 首先根据原始触摸点原始标的即时触摸点坐标来判断是否为移动操作
			private void chackDrag(int orgiX, int orgiY, int newX, int newY) {
				// A move counts as a drag only when it leaves a 20-pixel box around the down point
				// on either axis: from a down at (100,100), a move to (115,118) stays a tap and
				// one to (125,100) starts a drag.
				if (Math.abs(orgiX - newX) <= 20 && Math.abs(orgiY - newY) <= 20) {
					isDraging = false;
				} else {
					isDraging = true;
				}
			}
			public boolean onTouch(View v, MotionEvent event) {
				// 当按钮被拖动或者对触摸时长进行判断
				if (isDraging || event.getEventTime() - event.getDownTime() <= 1000) {
					int action = event.getAction();
					float rawX = event.getRawX();
					float rawY = event.getRawY();
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						isDraging = false;
						originalX = rawX;
						originalY = rawY;
						try {
							// The status bar height is looked up by reflection on internal
							// dimension resources; if that fails it is taken as 0 and the drag
							// offset ignores the status bar.
							Class<?> c = Class.forName("com.android.internal.R$dimen");
							Object obj = c.newInstance();
							Field field = c.getField("status_bar_height");
							int x = Integer.parseInt(field.get(obj).toString());
							statusBarHeight = getResources().getDimensionPixelSize(x);
						} catch (Exception e) {
							e.printStackTrace();
							statusBarHeight = 0;
						}
						break;
					// 当悬浮窗按钮被拖动与移动完毕时
					case MotionEvent.ACTION_UP:
						if (isDraging) {
							//动态检测屏幕大小,此为获取当前的屏幕大小
							Display display = mWindowManager.getDefaultDisplay();
							int screenWidth = display.getWidth();
							int screenHeight = display.getHeight();
							//根据不同的屏幕大小和拖动移动后的距离来定拖动后的悬浮窗所在的坐标
							boolean screenWidthHalf = mLayoutParams.x * 2 > screenWidth;
							boolean screenHeightHalf = mLayoutParams.y * 2 > screenHeight;
							int distanceToLeft = screenWidthHalf ? (screenWidth - mLayoutParams.x)
									: mLayoutParams.x;
							int distanceToTop = screenHeightHalf ? (screenHeight - mLayoutParams.y)
									: mLayoutParams.y;
							int maxSpace = screenWidth > screenHeight ? screenWidth
									: screenHeight;
							if (distanceToLeft < distanceToTop) {
								mLayoutParams.x = screenWidthHalf ? maxSpace : 0;
							} else {
								mLayoutParams.y = screenHeightHalf ? maxSpace : 0;
							}
							//更新悬浮窗所在坐标，即动态刷新的悬浮窗与实际的悬浮窗匹配一致
							mWindowManager.updateViewLayout(actionPointView, mLayoutParams);
							//储存悬浮窗所在坐标
							SharedPreferences sp = getSharedPreferences("action_point", Context.MODE_PRIVATE);
							Editor editor = sp.edit();
							editor.putInt("pos_x", mLayoutParams.x);
							editor.putInt("pos_y", mLayoutParams.y);
							editor.commit();
						} else {
							// A release that was not a drag toggles the three buttons instead.
							showOrHind();
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if (isDraging) {
							// Centres the window under the finger: rawX 300 with a view 80 wide
							// gives x=260, and y also subtracts the status bar height because the
							// window coordinates start below it.
							mLayoutParams.x = (int) rawX - actionPointView.getWidth()
									/ 2;
							mLayoutParams.y = (int) rawY
									- actionPointView.getHeight() / 2 - statusBarHeight;
							mWindowManager.updateViewLayout(actionPointView,
									mLayoutParams);
						} else {
							chackDrag((int) originalX, (int) originalY, (int) rawX,
									(int) rawY);
						}
						break;
					default:
						break;
					}
				}
				// Every touch is consumed, including ones ignored above, so they never reach other
				// listeners on the icon.
				return true;
			}
		});
	}

	// 点击悬浮窗时更新其显示状态
	private void showOrHind() {
		// Each button toggles on its own, so if they ever differ in visibility a tap flips each
		// one separately rather than all to the same state.
		if (flowing_cutscreen.getVisibility() == View.GONE) {
			flowing_cutscreen.setVisibility(View.VISIBLE);
		} else {
			flowing_cutscreen.setVisibility(View.GONE);
		}
		if (flowing_check.getVisibility() == View.GONE) {
			flowing_check.setVisibility(View.VISIBLE);
		} else {
			flowing_check.setVisibility(View.GONE);
		}
		if (flowing_back.getVisibility() == View.GONE) {
			flowing_back.setVisibility(View.VISIBLE);
		} else {
			flowing_back.setVisibility(View.GONE);
		}
	}

	/**
	 * 屏幕悬浮快捷操作按钮显示
	 */
	public void showActionPointView() {
		// isShown is false when the view is detached, so this guard stops the same view from being
		// added to the WindowManager twice.
		if (actionPointView != null && !actionPointView.isShown()) {
			mWindowManager.addView(actionPointView, mLayoutParams);
		}
	}

	/**
	 * 屏幕悬浮快捷操作按钮隐藏
	 */
	public void closeActionPointView() {
		if (actionPointView != null && actionPointView.isShown()) {
			mWindowManager.removeView(actionPointView);
		}
	}

	/**
	 * 返回悬浮快捷操作按钮是否显示
	 */
	public static boolean ifshow() {
		boolean showState = false;
		// isShown also needs every ancestor visible and the view attached, so a removed window
		// reports false.
		if (actionPointView != null && actionPointView.isShown()) {
			showState = true;
		}
		return showState;
	}
	
	private Handler handler = new Handler() {
		// Overriding dispatchMessage handles every message here and bypasses handleMessage.
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// TIMEOUT shows the window again 200 ms later by way of CLOSE_EXPAND.
			case TIMEOUT:
				handler.sendEmptyMessageDelayed(CLOSE_EXPAND, 200);
				break;
			case CLOSE_EXPAND:
				showActionPointView();
				break;
			case CLOSEPOINT:
				enable = false;
				closeActionPointView();
				break;
			case CUTHINDPOINT:
				closeActionPointView();
				break;
			// Re-shows the window and forces all three buttons to GONE, leaving only the icon.
			case CUTSHOWPOINT:
				showActionPointView();
				if (flowing_cutscreen.getVisibility() == View.VISIBLE) {
					flowing_cutscreen.setVisibility(View.GONE);
				}
				if (flowing_check.getVisibility() == View.VISIBLE) {
					flowing_check.setVisibility(View.GONE);
				}
				if (flowing_back.getVisibility() == View.VISIBLE) {
					flowing_back.setVisibility(View.GONE);
				}
				break;
			case FAILCUT:
				Toast.makeText(ActionPointService.this, "截取失败", 100).show();
				break;
			case FULLSCREEN:
				Toast.makeText(ActionPointService.this,
						"当前设置为全屏截取，图片已保存到\n" + FlowingViewConstants.CUTSCREEN, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	};
	
}
