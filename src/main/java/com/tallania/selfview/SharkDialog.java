/*
 * Dialog that lets the user set a shake sensitivity on a SeekBar, stored as an int under
 * "sensitivity" in the "cutsens" preferences file. The bar and its number label start from the
 * saved value, or 3 when none exists, and the inner listener keeps the label equal to the bar
 * while it moves. Only the confirm button saves; cancelling or dismissing leaves the stored value
 * unchanged.
 */
package com.tallania.selfview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallania.cutscreen.R;

public class SharkDialog {
	private static final String SEN_XML = "cutsens";
	private static final String KEY = "sensitivity";
	private SeekBar mSeekBar;
	private TextView mTextSeek;

	public SharkDialog(Context context) {

	}

	public void initDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("摇一摇灵敏度");


		View paintView = LayoutInflater.from(context).inflate(
				R.layout.set_shark, null);

		mSeekBar = (SeekBar) paintView.findViewById(R.id.seekbarshark);
		mTextSeek = (TextView) paintView.findViewById(R.id.sharkdata);
		initSeekBar(mSeekBar, showStoreData(context));
		mTextSeek.setText(showStoreData(context)+"");

		builder.setView(paintView);
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				storeData(context, mSeekBar.getProgress());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	private void initSeekBar(SeekBar seekBar, int progress) {
		// The listener is attached before setProgress so that a changed initial value also reaches
		// the label through onProgressChanged; initDialog sets the label directly as well, for the
		// case where the progress does not change.
		seekBar.setOnSeekBarChangeListener(new SeekBarListener());
		seekBar.setProgress(progress);
	}

	/**
	 * The parameter named duration holds the bar's progress; commit writes it before returning.
	 */
	public void storeData(Context context, int duration) {
		SharedPreferences timepref = context.getSharedPreferences(SEN_XML,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor timeditor = timepref.edit();
		timeditor.putInt(KEY, duration);
		timeditor.commit();
	}

	/**
	 * Static so other code can read the setting without a dialog; it returns 3 until a value has
	 * been confirmed once.
	 */
	public static int showStoreData(Context context) {
		SharedPreferences timepref = context.getSharedPreferences(SEN_XML,
				Context.MODE_PRIVATE);
		int sens = timepref.getInt(KEY, 3);
		return sens;
	}

	public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Fires for drags and programmatic changes alike, since fromUser is not checked.
			mTextSeek.setText(progress + "");
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {


		}
	}
}
