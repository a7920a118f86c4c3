/*
 * Lets the user crop a picture whose path arrives in the "cutPicPath" extra, or keep the whole
 * picture, and saves the result. Each save button disables all three buttons and wraps a job in
 * CropJob, which runs on a new thread behind a non-cancellable progress dialog. The job posts the
 * bitmap to mHandler, which shows it in ivCrop and toasts the save folder. CropJob then dismisses
 * the dialog and finishes the activity, so each launch saves at most once.
 */
package com.tallania.cutscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallania.cropper.CropImageView;
import com.tallania.utils.FlowingViewConstants;
import com.tallania.utils.Method;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CutScreenActNew extends Activity implements View.OnClickListener {
	/**
	 * The bitmap decoded by this launch; onCreate clears it first, so an earlier launch's picture
	 * is not kept. This bitmap is what the whole-image save writes.
	 */
	private static Bitmap mBitmap = null;
	private ImageView ivCrop;
	private CropImageView cropImageView;
	private TextView cancel, cut, cutall;
	private String path;
	public static ExecutorService threadPool = Executors.newSingleThreadExecutor(); // 单线程执行器

	/**
	 * 截图保存后显示结果并提示保存位置
	 */
	@SuppressLint("HandlerLeak")
	public final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ivCrop.setImageBitmap((Bitmap) msg.obj);
			Toast toast = Toast.makeText(CutScreenActNew.this, "已保存到" + FlowingViewConstants.CUTSCREEN, 100);
			toast.show();
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CutScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CutScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cutscreenactnew);
		try {
			// Any exception from the transition call is ignored so onCreate carries on.
			overridePendingTransition(R.anim.fade, R.anim.hold);
		} catch (Exception e) {
		}
		path = getIntent().getStringExtra("cutPicPath");
		// A missing path, a missing file or a failed decode leaves mBitmap null, and the activity
		// finishes.
		mBitmap = null;
		if (path != null) {
			File mFile = new File(path);
			if (mFile.exists()) {
				try {
					mBitmap = BitmapFactory.decodeFile(path);
				} catch (Exception e) {
					mBitmap = BitmapFactory.decodeFile(path);
				}
			}
		}
		ivCrop = (ImageView) findViewById(R.id.iv_corp);
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		if (mBitmap != null) {
			cropImageView.setImageBitmap(mBitmap);
		} else {
			// finish() does not return from onCreate, so the button wiring below still runs.
			finish();
		}
		cancel = (TextView) findViewById(R.id.cancel);
		cut = (TextView) findViewById(R.id.cut);
		cutall = (TextView) findViewById(R.id.cutall);
		cancel.setOnClickListener(this);
		cut.setOnClickListener(this);
		cutall.setOnClickListener(this);
		cancel.setEnabled(true);
		cut.setEnabled(true);
		cutall.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.cut:
			// All three buttons are disabled so a second tap cannot start another save; they are
			// not re-enabled, because the activity finishes when the job ends.
			cancel.setEnabled(false);
			cut.setEnabled(false);
			cutall.setEnabled(false);
			try {
				final String currentTime = Method.getCurrentTime();
				String title = "截图";
				String message = "正在保存";
				Runnable job = new Runnable() {
					@Override
					public void run() {
						// The message targets mHandler, so sendToTarget hands the bitmap to the
						// main thread even though this runs on the worker thread.
						Message msg = Message.obtain(mHandler);
						// This cropped image is read from the CropImageView on the background
						// thread.
						Bitmap bitmap = cropImageView.getCroppedImage();
						msg.obj = bitmap;
						if (bitmap != null) {
							Method.savePhoto(bitmap, currentTime, CutScreenActNew.this);
						}
						// The message is sent even when the bitmap is null, so the handler still
						// sets ivCrop and shows the toast.
						msg.sendToTarget();
					}
				};
				startBackgroundJob(title, message, job, mHandler);

			} catch (Exception e) {
			}
			break;
		case R.id.cutall:
			cancel.setEnabled(false);
			cut.setEnabled(false);
			cutall.setEnabled(false);
			final String time = Method.getCurrentTime();
			String title = "截图";
			String message = "正在保存";
			Runnable job = new Runnable() {
				@Override
				public void run() {
					Message msg = Message.obtain(mHandler);
					// This is the full decoded bitmap with no crop applied, the same object the
					// crop view displays.
					Bitmap bitmap = getAllScreen();
					msg.obj = bitmap;
					if (bitmap != null) {
						Method.savePhoto(bitmap, time, CutScreenActNew.this);
					}
					msg.sendToTarget();
				}
			};
			startBackgroundJob(title, message, job, mHandler);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private Bitmap getAllScreen() {
		if (mBitmap != null) {
			return mBitmap;
		}
		return null;
	}

	public void startBackgroundJob(String title, String message, Runnable job, Handler handler) {
		// The dialog is indeterminate (true) and not cancelable (false), so the user cannot
		// dismiss it while the job runs.
		ProgressDialog dialog = ProgressDialog.show(CutScreenActNew.this, title, message, true, false);
		Thread thread = new Thread(new CropJob(job, dialog));
		thread.start();
	}

	private class CropJob implements Runnable {
		private final ProgressDialog mDialog;
		private final Runnable mJob;

		public CropJob(Runnable job, ProgressDialog dialog) {
			mDialog = dialog;
			mJob = job;
		}

		/**
		 * The finally block dismisses the dialog and finishes the activity even if the job throws.
		 */
		public void run() {
			try {
				mJob.run();
			} finally {
				// dismiss is skipped when the dialog has no window.
				if (mDialog.getWindow() != null) {
					mDialog.dismiss();
				}
				// The result message was queued before this point, so the handler can still show
				// the bitmap and toast as the activity closes.
				finish();
			}
		}
	}
}
