/*
 * Builds and shows a pen settings dialog: a SeekBar for the stroke width and a Spinner of colour
 * names, with a preview line that showLine redraws on every change. The Spinner's position indexes
 * COLORS, so the string array and the table must keep the same order and length. On confirm, a
 * copy of the given paint with the chosen width and colour is passed to the registered listener;
 * the original paint is never changed. setOnPaintChangedListener must be called before the user
 * confirms, or the result is dropped.
 */
package com.tallania.selfview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.tallania.cutscreen.R;

/**
 * 画笔设置对话框：粗细和颜色，确定后通过OnPaintChangedListener交出新画笔
 */
public class PaintDialog {
	/** 与数组paint_spinner的颜色名一一对应 */
	private static final int[] COLORS = { 0xddcccccc, 0xdd000000, 0xddffffff,
			0xddff0000, 0xddffff00, 0xdd00ff00, 0xdd0000ff };
	private Context mContext;
	private SeekBar mSeekBar;
	private TextView mTextPenWidth;
	private Spinner mSpinner;
	private View mLineShow;
	private OnPaintChangedListener mListener;

	public interface OnPaintChangedListener {
		void onPaintChanged(Paint paint);
	}

	public PaintDialog(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void setOnPaintChangedListener(OnPaintChangedListener listener) {
		mListener = listener;
	}

	public void initDialog(Context context, final Paint paint) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("画笔设置");

		View paintView = LayoutInflater.from(context).inflate(
				R.layout.set_paint, null);
		mSeekBar = (SeekBar) paintView.findViewById(R.id.seekbarPenWidth);
		mTextPenWidth = (TextView) paintView.findViewById(R.id.textPenWidth);
		mSpinner = (Spinner) paintView.findViewById(R.id.spinnerPaint);
		mLineShow = paintView.findViewById(R.id.lineShow);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				context, R.array.paint_spinner,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(adapter);
		// Preselects the slot that matches the current colour exactly; a colour not in COLORS
		// (indexOf returns -1) falls back to the first slot.
		mSpinner.setSelection(Math.max(0, indexOf(paint.getColor())));
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				showLine();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				showLine();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// A non-integer stroke width is truncated, for example 4.7 shows as 4.
		mSeekBar.setProgress((int) paint.getStrokeWidth());
		// setProgress fires the listener only when the value actually changes, so this direct call
		// makes sure the preview is drawn even when the width equals the initial progress.
		showLine();

		builder.setView(paintView);
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Works on a copy so the caller's paint keeps its old settings until the listener
				// decides what to do with the new one.
				Paint newPaint = new Paint(paint);
				// A progress of 0 still gives a 1-pixel stroke, since the width never goes below
				// 1.
				newPaint.setStrokeWidth(Math.max(1, mSeekBar.getProgress()));
				newPaint.setColor(COLORS[mSpinner.getSelectedItemPosition()]);
				if (mListener != null) {
					mListener.onPaintChanged(newPaint);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	/**
	 * Linear search comparing the full ARGB value, alpha included; returns -1 when no entry
	 * matches.
	 */
	private static int indexOf(int color) {
		for (int i = 0; i < COLORS.length; i++) {
			if (COLORS[i] == color) {
				return i;
			}
		}
		return -1;
	}

	/** 预览线：当前粗细和颜色 */
	private void showLine() {
		mTextPenWidth.setText(mSeekBar.getProgress() + "");
		mLineShow.getLayoutParams().height = Math.max(1, mSeekBar.getProgress());
		// Math.max protects against INVALID_POSITION (-1) when nothing is selected yet.
		mLineShow.setBackgroundColor(COLORS[Math.max(0, mSpinner.getSelectedItemPosition())]);
		mLineShow.requestLayout();
	}
}
