/*
 * Edits the image whose path arrives in the "photoPath" extra on a MyView drawing board. Toolbar
 * clicks go to onClick: undo, redo and clear go to the board, pen opens PaintDialog, clip starts
 * the system crop, share runs on a new thread, and save asks whether to overwrite. Saves run on
 * background threads and report the saved path through handle as a what == 1 message. The crop
 * writes cut.png into imageCache, and onActivityResult loads it back into the board. The menu key
 * toggles the top and bottom bars.
 */
package com.tallania.cutscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallania.selfview.MyView;
import com.tallania.selfview.PaintDialog;
import com.tallania.utils.FlowingViewConstants;
import com.tallania.utils.Method;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 编辑图片
 */
public class EditPhotoAct extends Activity implements View.OnClickListener {

	/**
	 * Request code matched in onActivityResult; it only has to differ from the other request codes
	 * this activity uses.
	 */
	private static final int CROP_BIG_PICTURE = 18; // 裁剪

	/** 画笔属性 */
	private Paint mPaint = null;
	private MyView touchView = null;
	private String mImagePath = null;
	private LinearLayout editphotoact_toplayout;
	private LinearLayout editphotoact_bottomlayout;
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("EditPhotoAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EditPhotoAct");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editphotoactnew);
		mImagePath = getIntent().getStringExtra("photoPath");
		touchView = (MyView) findViewById(R.id.view);
		initPaint();
		touchView.setPaint(mPaint);
		// The image is loaded 300 ms after onCreate, on a separate thread; an interrupt during the
		// sleep skips the load.
		new Thread() {
			public void run() {
				try {
					sleep(300);
					touchView.setBitmap(mImagePath);
				} catch (InterruptedException e) {
				}
			};
		}.start();
		editphotoact_toplayout=(LinearLayout)findViewById(R.id.editphotoact_toplayout);
		editphotoact_bottomlayout=(LinearLayout)findViewById(R.id.editphotoact_bottomlayout);
		ImageView editphoto_undo = (ImageView) findViewById(R.id.editphoto_undo);
		ImageView editphoto_redo = (ImageView) findViewById(R.id.editphoto_redo);
		LinearLayout editphoto_back = (LinearLayout) findViewById(R.id.editphoto_back);
		LinearLayout editphoto_save = (LinearLayout) findViewById(R.id.editphoto_save);
		LinearLayout editphoto_clip = (LinearLayout) findViewById(R.id.editphoto_clip);
		LinearLayout editphoto_pen = (LinearLayout) findViewById(R.id.editphoto_pen);
		LinearLayout editphoto_clear = (LinearLayout) findViewById(R.id.editphoto_clear);
		LinearLayout editphoto_share = (LinearLayout) findViewById(R.id.editphoto_share);
		editphoto_undo.setOnClickListener(this);
		editphoto_redo.setOnClickListener(this);
		editphoto_back.setOnClickListener(this);
		editphoto_save.setOnClickListener(this);
		editphoto_clip.setOnClickListener(this);
		editphoto_pen.setOnClickListener(this);
		editphoto_clear.setOnClickListener(this);
		editphoto_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editphoto_undo:
			touchView.undo();
			break;
		case R.id.editphoto_redo:
			touchView.redo();
			break;
		case R.id.editphoto_back:
			finish();
			break;
		case R.id.editphoto_save:
			alert("提示！", "是否覆盖原图片？");
			break;
		case R.id.editphoto_clip:
			File file = new File(mImagePath);
			File filemake = new File(FlowingViewConstants.imageCache);
			if (!filemake.exists()) {
				filemake.mkdirs();
			}
			// Each crop writes to the same fixed name, overwriting the last result;
			// onActivityResult reads this same path back.
			File tempFile = new File(FlowingViewConstants.imageCache, "cut.png");
			CropImageUri(Uri.fromFile(file), Uri.fromFile(tempFile), CROP_BIG_PICTURE);
			break;
		case R.id.editphoto_pen:
			choosePaint();
			break;
		case R.id.editphoto_clear:
			touchView.clearImage();
			break;
		case R.id.editphoto_share:
			// Sharing runs off the UI thread; the case has no break, so it falls through to
			// default, which only breaks.
			new Thread(){
				public void run() {
					touchView.shareEditPhoto(EditPhotoAct.this);
				};
			}.start();
		default:
			break;
		}
	}
	/**
	 * Only what == 1 is handled; obj carries the path the image was saved to, either the original
	 * or a new file.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				final String path = (String) msg.obj;
				Toast.makeText(EditPhotoAct.this, "图片已保存到" + path, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The positive button overwrites the file at mImagePath, and the cancel button saves a new PNG
	 * under the screenshot folder. Both dismiss the dialog first and then save on a new thread.
	 */
	public void alert(String titleText, String contentText) {
		View view = LayoutInflater.from(this).inflate(R.layout.view_alertdialog, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView content = (TextView) view.findViewById(R.id.content);
		Button sure = (Button) view.findViewById(R.id.sure);
		Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
		title.setText(titleText);
		content.setText(contentText);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setContentView is called after show(), so the custom layout replaces the dialog's
		// built-in content.
		final AlertDialog dialog = builder.show();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view, params);
		dialog.setCanceledOnTouchOutside(false);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new Thread() {
					public void run() {
						touchView.saveImage(mImagePath);
						Message message = new Message();
						message.what = 1;
						message.obj = mImagePath;
						handle.sendMessage(message);
					};
				}.start();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String currenttime = Method.getCurrentTime();
				// If getCurrentTime returns T, the file is CUTSCREEN + "/gougou" + T + ".png", so
				// each save gets a new name as long as T differs.
				final String path = FlowingViewConstants.CUTSCREEN + "/gougou" + currenttime + ".png";
				new Thread() {
					public void run() {
						touchView.saveImage(path);
						Message message = new Message();
						message.what = 1;
						message.obj = path;
						handle.sendMessage(message);
					};
				}.start();
			}
		});
	}

	private void CropImageUri(Uri uri, Uri outputUri, int requestCode) {
		// This asks the system crop activity to write a PNG to outputUri rather than return the bitmap
		// in the result intent. That is why return-data is false.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("output", outputUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG);
		intent.putExtra("noFaceDetection", true); // no face detection
		// The result returns to onActivityResult with CROP_BIG_PICTURE as its request code.
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case CROP_BIG_PICTURE:
			// 读取裁剪后的文件
			File file2 = new File(FlowingViewConstants.imageCache, "cut.png"); // 裁剪后的文件
			// The crop is applied only when the crop screen saved it and cut.png is non-empty.
			if (resultCode == RESULT_OK && file2.length() > 0) {
				String photopath = file2.getPath();
				// mImagePath is not changed, so a later overwrite-save still writes to the
				// original file's path.
				touchView.setBitmap(photopath);
			}
			break;
		}
	}

	/**
	 * 初始化画笔属性
	 */
	private void initPaint() {
		// 创建画笔
		mPaint = new Paint();
		mPaint.setAntiAlias(true); // 设置抗锯齿
		mPaint.setDither(true); // 设置防抖动
		mPaint.setColor(0xddcccccc); // 设置画笔颜色
		mPaint.setStyle(Paint.Style.STROKE); // 设置画笔风格
		mPaint.setStrokeJoin(Paint.Join.ROUND); // 设置折点样式
		mPaint.setStrokeCap(Paint.Cap.ROUND); // 设置画笔笔触
		mPaint.setStrokeWidth(12); // 画笔宽度
	}

	// 监听画笔属性改变时对画板画笔的作用
	public class PaintChangeListener implements PaintDialog.OnPaintChangedListener {
		@Override
		public void onPaintChanged(Paint paint) {
			// The view and mPaint are both updated so drawing and the next choosePaint use the new
			// pen.
			touchView.setPaint(paint);
			mPaint = paint;
		}
	}

	// 设置画笔属性
	private void choosePaint() {
		final PaintDialog dialog = new PaintDialog(this);
		// The dialog is filled from the current paint before the listener is attached.
		dialog.initDialog(dialog.getContext(), mPaint);
		dialog.setOnPaintChangedListener(new PaintChangeListener());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(editphotoact_toplayout.getVisibility()==View.GONE){
			editphotoact_toplayout.setVisibility(View.VISIBLE);
		}else if(editphotoact_toplayout.getVisibility()==View.VISIBLE){
			editphotoact_toplayout.setVisibility(View.GONE);
		}
		if(editphotoact_bottomlayout.getVisibility()==View.GONE){
			editphotoact_bottomlayout.setVisibility(View.VISIBLE);
		}else if(editphotoact_bottomlayout.getVisibility()==View.VISIBLE){
			editphotoact_bottomlayout.setVisibility(View.GONE);
		}
		return false;
	}
}
