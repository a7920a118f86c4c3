/*
 * Covers three helpers. Method.isRoot is true for an existing file and false for a missing one.
 * rootDialog shows the noroot message, and its positive button opens a download address with
 * ACTION_VIEW. DialogAct finishes when its acknowledgement button is clicked.
 */
package com.tallania.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.tallania.cutscreen.DialogAct;
import com.tallania.cutscreen.R;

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
public class MethodTest {
	@Test
	public void rootCheckDialogAndExplanation() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		File code = new File(act.getFilesDir(), "base.apk");
		code.createNewFile();
		assertTrue(Method.isRoot(code.getPath()));
		assertFalse(Method.isRoot(code.getPath() + ".missing"));

		Method.rootDialog(act);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(act.getString(R.string.noroot), shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs anything the click posted before the started activity is read.
		shadowOf(getMainLooper()).idle();
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("https://static.opda.com/rootdashi/rootdashi_jiepingzhushou.apk", it.getDataString());

		DialogAct explain = Robolectric.buildActivity(DialogAct.class).setup().get();
		explain.findViewById(R.id.dialog_wozhi_dao_id).performClick();
		assertTrue(explain.isFinishing());
	}
}
