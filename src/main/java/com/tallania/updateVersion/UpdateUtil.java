/*
 * Checks for a newer version of the app: getVersion fetches JSON from the given URL and compares
 * its VersionCode with the installed one. When the server's code is higher and the activity is
 * still alive, showDialog offers an update. Choosing update hands the download URL and a file name
 * to DownServiceFL; choosing later only closes the dialog.
 */
package com.tallania.updateVersion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tallania.cutscreen.R;
import com.tallania.download.util.DownServiceFL;
import com.tallania.utils.UpdateVersion;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 检查新版本：服务器返回的版本号比已安装的大时弹出更新对话框，点"立即更新"后下载安装
 */
public class UpdateUtil {
	private Activity activity;

	public UpdateUtil(Activity activity) {
		this.activity = activity;
	}

	/** 向服务器查询最新版本，请求失败或已是最新时什么都不做 */
	public void getVersion(String url) {
		new AsyncHttpClient().get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				// Any error, such as invalid JSON or a missing VersionCode, VersionName or Url, is
				// swallowed, so nothing is shown; Description is optional and defaults to an empty
				// string.
				try {
					JSONObject obj = new JSONObject(result);
					int versionCode = obj.getInt("VersionCode");
					// Only a strictly higher code triggers the dialog, for example server 12
					// against installed 11; the isFinishing check keeps a late response from
					// opening a dialog on a closing activity.
					if (versionCode > UpdateVersion.getVersionCode(activity, activity.getPackageName())
							&& !activity.isFinishing()) {
						showDialog(obj.getString("VersionName"), obj.getString("Url"),
								obj.optString("Description"));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
			}
		});
	}

	private void showDialog(final String versionName, final String url, String description) {
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(R.layout.increment_popup_dialog);
		((TextView) dialog.findViewById(R.id.update_msg1)).setText("发现新版本：" + versionName);
		((TextView) dialog.findViewById(R.id.update_msg)).setText(description);
		dialog.findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 下载完成后弹出安装
				Intent intent = new Intent(activity, DownServiceFL.class);
				// DownServiceFL receives the download URL plus a name made from the app name and
				// the new version name.
				intent.putExtra("url", url);
				intent.putExtra("name", activity.getString(R.string.app_name) + versionName);
				activity.startService(intent);
			}
		});
		dialog.findViewById(R.id.next_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
