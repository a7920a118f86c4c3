/*
 * Dialog for choosing the name of the folder screenshots are saved to, kept as a string in the
 * "storage_dir" preferences file. The static showStorageData is what other screens read to build
 * the full path as FlowingViewConstants.CUTSCREENTOOT plus the stored name. When nothing was saved
 * it falls back to FlowingViewConstants.gougou. Confirming the dialog also updates the shared
 * CUTSCREEN path, the settings screen's label and the folder on disk.
 */
package com.tallania.selfview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.tallania.cutscreen.R;
import com.tallania.cutscreen.SetAct;
import com.tallania.utils.FlowingViewConstants;

import java.io.File;

public class SetStorageDialog {
	private static final String SEN_XML = "storage_dir";
	private static final String KEY = "storage";
	/**
	 * Held as a field so the positive-button listener reads whatever text is in the box at the
	 * moment the button is pressed.
	 */
	private EditText editText;

	public SetStorageDialog(Context context) {

	}

	public void initDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("设置默认存储目录");


		View paintView = LayoutInflater.from(context).inflate(
				R.layout.set_storage, null);

		editText = (EditText) paintView.findViewById(R.id.storage_editText1);
		initEdittxt(editText, showStorageData(context));

		builder.setView(paintView);
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A blank or whitespace-only entry saves nothing and keeps the old folder;
				// otherwise the text is stored untrimmed and the shared CUTSCREEN path is rebuilt
				// from it.
				if (!editText.getText().toString().trim().equals("") && editText.getText().toString() != null) {
					storageData(
							context,
							editText.getText().toString().equals("") ? showStorageData(context)
									: editText.getText().toString());
					FlowingViewConstants.CUTSCREEN =(FlowingViewConstants.CUTSCREENTOOT
							+ SetStorageDialog.showStorageData(context));
				}
				// Runs even when nothing was saved; it needs SetAct.store_path to be set, and it
				// creates the folder with any missing parents so later saves and scans find it.
				SetAct.store_path.setText("/SD卡/"+SetStorageDialog.showStorageData(context));
				String storePath = FlowingViewConstants.CUTSCREENTOOT
						+ SetStorageDialog.showStorageData(context);
				File mfile = new File(storePath);
				if (!mfile.exists()) {
					mfile.mkdirs();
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

	private void initEdittxt(EditText editText, String strorage) {
		editText.setText(strorage);
	}

	public void storageData(Context context, String sto) {
		SharedPreferences timepref = context.getSharedPreferences(SEN_XML,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor timeditor = timepref.edit();
		timeditor.putString(KEY, sto);
		// commit writes to disk before returning, so a following showStorageData call sees the new
		// name.
		timeditor.commit();
	}

	public static String showStorageData(Context context) {
		SharedPreferences timepref = context.getSharedPreferences(SEN_XML,
				Context.MODE_PRIVATE);
		String storage = timepref.getString(KEY, FlowingViewConstants.gougou);
		return storage;
	}
}
