/*
 * Shows the about screen without a title bar; the about_back and about_sub_back controls both
 * finish the activity.
 */
package com.tallania.cutscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 关于
 */
public class AboutAct extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		findViewById(R.id.about_back).setOnClickListener(this);
		findViewById(R.id.about_sub_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
