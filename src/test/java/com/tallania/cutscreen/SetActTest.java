/*
 * Drives the settings screen through its shake sensitivity dialog, its full-screen switch and its
 * storage folder dialog. Each one is read back through static getters or FlowingViewConstants. The
 * test also checks that a blank folder name keeps the current folder.
 */
package com.tallania.cutscreen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.SeekBar;

import com.tallania.selfview.SetStorageDialog;
import com.tallania.selfview.SharkDialog;
import com.tallania.utils.FlowingViewConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetActTest {
	/**
	 * Presses the positive button, then drains the main looper so that work posted by the click
	 * has run. Returns the dialog so calls can be chained.
	 */
	private AlertDialog ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		return d;
	}

	@Test
	public void sensitivityFullScreenAndStorageFolder() {
		SetAct act = Robolectric.buildActivity(SetAct.class).setup().get();
		act.findViewById(R.id.function_setshark).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) d.findViewById(R.id.seekbarshark)).setProgress(7);
		ok(d);
		// The seek bar value 7 is saved only once OK is pressed, and is then read back through
		// SharkDialog.
		assertEquals(7, SharkDialog.showStoreData(act));

		// Full screen is off until the row is clicked once.
		assertFalse(SetAct.showStoreData(act));
		act.findViewById(R.id.set_fullscreen).performClick();
		assertTrue(SetAct.showStoreData(act));

		act.findViewById(R.id.set_storepath).performClick();
		d = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) d.findViewById(R.id.storage_editText1);
		// The dialog opens filled with the current folder name, which is still the default gougou
		// here.
		assertEquals(FlowingViewConstants.gougou, name.getText().toString());
		name.setText("myshots");
		ok(d);
		assertEquals(FlowingViewConstants.CUTSCREENTOOT + "myshots", FlowingViewConstants.CUTSCREEN);
		assertTrue(new File(FlowingViewConstants.CUTSCREEN).isDirectory());
		// The path label shows the new folder under the SD card prefix.
		assertEquals("/SD卡/myshots", SetAct.store_path.getText().toString());
		// 空目录名保留原来的目录
		act.findViewById(R.id.set_storepath).performClick();
		d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.storage_editText1)).setText(" ");
		ok(d);
		// A name made of a single space leaves both the saved name and CUTSCREEN at myshots.
		assertEquals("myshots", SetStorageDialog.showStorageData(act));
		assertEquals(FlowingViewConstants.CUTSCREENTOOT + "myshots", FlowingViewConstants.CUTSCREEN);
	}
}
