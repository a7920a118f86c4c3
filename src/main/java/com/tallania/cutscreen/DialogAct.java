/*
 * Shows the dialog layout as a whole activity and closes it when its text view is tapped.
 */
package com.tallania.cutscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Activity作为dialog的方式,方便自定义功能
 *
 */
public class DialogAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jieshi_dialog_layout);
		TextView dialog_wozhi_dao_id = (TextView) findViewById(R.id.dialog_wozhi_dao_id);
		// finish() returns to the launching screen, such as FunctionFragmentNew's toggles on a
		// non-root device.
		dialog_wozhi_dao_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
