/*
 * Shows full-screen, swipeable images from the file paths in the launching intent's "listpath"
 * extra, starting at "position", with a 1-based "n/total" counter in the top bar. The bottom bar
 * shares the selected image, opens it in EditPhotoAct, or asks before deleting it. A delete
 * removes the file and its path from the list the adapter was built with, then refreshes the
 * gallery. The activity closes once no images are left. A two-finger pinch resizes the selected
 * item view through onTouch, and the menu key shows or hides both bars together.
 */
package com.tallania.cutscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallania.adapter.ImageGalleryAdapter;
import com.tallania.selfview.MyGallery;
import com.tallania.utils.Method;
import com.tallania.utils.ScreenAdaptiveUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class ImageSwitcherAct extends Activity implements View.OnTouchListener,
		View.OnClickListener {
	/**
	 * Set when a second finger lands more than 5 px from the first and cleared on any finger lift;
	 * ACTION_MOVE only scales while it is true.
	 */
	private boolean isScale = false;// 用来标记正在进行缩放
	/**
	 * Finger distance at the last applied scaling step, not at gesture start, so each step scales
	 * by the change since the previous one.
	 */
	private float beforeLenght = 0.0f; // 两触点距离
	private float afterLenght = 0.0f; // 两触点距离
	/**
	 * Running scale factor, starting at 1.0; each pinch step adds its rate to it.
	 */
	private float currentScale = 1.0f; // 当前缩放倍数
	private Dialog builder;
	private TextView cancel, delete;
	private View view;
	private MyGallery gallery;
	/**
	 * Shows the 1-based position over the list size, e.g. index 2 of 5 paths gives "3/5".
	 */
	public TextView imageswichact_num;
	public LinearLayout imageswichact_back;
	public LinearLayout top_linearlyout;
	private ImageGalleryAdapter galleryAdapter;
	public LinearLayout layout;
	/**
	 * Index to open at; it defaults to 0 when the intent has no "position" extra.
	 */
	private int selectPosition = 0;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ImageSwitcherAct");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ImageSwitcherAct");
		MobclickAgent.onPause(this);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imageswitchact);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size goes into static fields, so any code reading ScreenAdaptiveUtil afterwards
		// gets this display's pixels.
		ScreenAdaptiveUtil.displayWidth = dm.widthPixels;
		ScreenAdaptiveUtil.displayHeight = dm.heightPixels;
		layout = (LinearLayout) findViewById(R.id.bottom_linearlyout);
		top_linearlyout = (LinearLayout) findViewById(R.id.top_linearlyout);
		imageswichact_back = (LinearLayout) findViewById(R.id.imageswichact_back);
		imageswichact_num = (TextView) findViewById(R.id.imageswichact_num);
		imageswichact_back.setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		assert bundle != null;
		// The list must be present because list.size() is called a few lines below.
		list = bundle.getStringArrayList("listpath");
		selectPosition = bundle.getInt("position", 0);
		gallery = (MyGallery) findViewById(R.id.mygallery);
		gallery.setVerticalFadingEdgeEnabled(false);// 取消竖直渐变边框
		gallery.setHorizontalFadingEdgeEnabled(false);// 取消水平渐变边框
		galleryAdapter = new ImageGalleryAdapter(this, list, gallery);
		gallery.setAdapter(galleryAdapter);
		gallery.setLayout(layout);
		// Touch events go to onTouch first; it returns false except while pinching, so normal
		// swipes still reach the gallery.
		gallery.setOnTouchListener(this);
		gallery.setSelection(selectPosition);
		imageswichact_num.setText((selectPosition + 1) + "/" + list.size());
		intiview();
		// Refreshes the counter on every selection change, whether from a swipe or setSelection.
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				imageswichact_num.setText((gallery.getSelectedItemPosition() + 1) + "/"
						+ list.size());
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
	}

	ArrayList<String> list;

	/**
	 * Routes the share, edit and delete buttons to onClick. It also inflates the dialogview layout
	 * and keeps its two text views in the cancel and delete fields.
	 */
	private void intiview() {
		LinearLayout imageswichact_share = (LinearLayout) findViewById(R.id.imageswichact_share);
		LinearLayout imageswichact_editor = (LinearLayout) findViewById(R.id.imageswichact_editor);
		LinearLayout imageswichact_delete = (LinearLayout) findViewById(R.id.imageswichact_delete);
		imageswichact_share.setOnClickListener(this);
		imageswichact_editor.setOnClickListener(this);
		imageswichact_delete.setOnClickListener(this);
		view = LayoutInflater.from(this).inflate(R.layout.dialogview, null);
		cancel = (TextView) view.findViewById(R.id.cancel_delete);
		delete = (TextView) view.findViewById(R.id.consure_delete);
	}

	/**
	 * 自定义alert对话框
	 */
	public void alert(String titleText, String contentText) {
		// Builds a confirm dialog from view_alertdialog. The builder is shown empty, and its
		// content is then replaced by the inflated view, stretched to full width.
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_alertdialog, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView content = (TextView) view.findViewById(R.id.content);
		Button sure = (Button) view.findViewById(R.id.sure);
		Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
		title.setText(titleText);
		content.setText(contentText);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final Dialog dialog = builder.show();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view, params);
		// Touching outside the dialog does not close it; the sure and cancel buttons dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		sure.setOnClickListener(new View.OnClickListener() {
			
			// Deletes the selected image's file if it exists, then removes its path from the list
			// and tells the adapter. list.remove receives the path string, so it drops the first
			// entry equal to that path.
			public void onClick(View v) {
				File file = new File(list.get(gallery
						.getSelectedItemPosition()));
				if (file.exists()) {
					file.delete();
				}
				list.remove(list.get(gallery
						.getSelectedItemPosition()));
				galleryAdapter.notifyDataSetChanged();
				// Moves the selection back one item only when the index is above 1.
				if(gallery
						.getSelectedItemPosition()>1){
					gallery
							.setSelection(gallery
									.getSelectedItemPosition() - 1);
				}
				// Closing on an empty list avoids showing a gallery with nothing in it.
				if (list.size() == 0) {
					ImageSwitcherAct.this.finish();
				} else {
					imageswichact_num.setText((gallery
							.getSelectedItemPosition() + 1)
							+ "/" + list.size());
				}
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * The share case checks for a null or empty list before reading the selected path. The editor
	 * case reads it directly and passes it as the "photoPath" extra.
	 */
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.imageswichact_back:
			finish();
			break;
		case R.id.imageswichact_share:
			if (list != null) {
				if (list.size() != 0) {
					Method.SharePhoto(list.get(gallery
							.getSelectedItemPosition()), this,
							this);
				}
			}
			break;
		case R.id.imageswichact_editor:
			Intent intent2 = new Intent(ImageSwitcherAct.this,
					EditPhotoAct.class);
			intent2.putExtra("photoPath", list.get(gallery
					.getSelectedItemPosition()));
			startActivity(intent2);
			break;
		case R.id.imageswichact_delete:
			alert("提示", "确定删除图片？");
			break;

		default:
			break;
		}
	}

	/**
	 * Straight-line distance between pointers 0 and 1. It is only called on a second-finger down
	 * or while isScale is set, so a second pointer exists.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Masking drops the pointer index bits, so a down or up of any extra finger matches the
		// POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			beforeLenght = spacing(event);
			if (beforeLenght > 5f) {
				isScale = true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			isScale = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isScale) {
				afterLenght = spacing(event);
				// Moves with fingers under 5 px apart or with no change leave the switch and
				// return false.
				if (afterLenght < 5f) {
					break;
				}
				float gapLenght = afterLenght - beforeLenght;// 变化的长度
				if (gapLenght == 0) {
					break;
				}
				// Only changes larger than 5 px are applied. Example: fingers spreading from 200
				// to 285.4 px give a gap of 85.4 and a rate of 0.1. currentScale goes from 1.0 to
				// 1.1, and the view becomes (int)(1.1*480)=528 by (int)(854*1.1)=939.
				if (Math.abs(gapLenght) > 5f) {
					float scaleRate = gapLenght / 854; // 缩放比例16:9
					Animation myAnimation_Scale = new ScaleAnimation(
							currentScale, currentScale + scaleRate,
							currentScale, currentScale + scaleRate,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					myAnimation_Scale.setDuration(100);
					myAnimation_Scale.setFillAfter(true);
					myAnimation_Scale.setFillEnabled(true);
					currentScale += scaleRate;// 最后当前的缩放倍数
					// The resize is done by replacing the selected view's Gallery layout params.
					// The new size is derived from currentScale.
					gallery.getSelectedView().setLayoutParams(
							new Gallery.LayoutParams(
									(int) (currentScale * 480),
									(int) (854 * currentScale)));
					beforeLenght = afterLenght;
				}
				// A move at or under the 5 px threshold is still consumed here, so the gallery
				// does not scroll during a pinch.
				return true;
			}
		}
		return false;
	}

	/**
	 * Each call flips the bottom and top bars between VISIBLE and GONE. Returning false means no
	 * options menu is displayed.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		if (layout.getVisibility() == View.GONE) {
			layout.setVisibility(View.VISIBLE);
		} else if (layout.getVisibility() == View.VISIBLE) {
			layout.setVisibility(View.GONE);
		}
		if (top_linearlyout.getVisibility() == View.GONE) {
			top_linearlyout.setVisibility(View.VISIBLE);
		} else if (top_linearlyout.getVisibility() == View.VISIBLE) {
			top_linearlyout.setVisibility(View.GONE);
		}
		return false;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

}
