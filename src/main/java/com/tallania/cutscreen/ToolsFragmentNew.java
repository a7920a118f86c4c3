/*
 * Shows a tools screen whose entries either open another screen or launch a companion app,
 * downloading the app first when it is not installed. onCreateView inflates the layout and routes
 * clicks from the gallery entry, three app tiles and one button to onClick. For each app, onClick
 * checks whether its package is installed and otherwise hands an APK URL and a display name to
 * beginDownload. Page-start and page-end analytics calls are paired in onResume and onPause under
 * one page name.
 */
package com.tallania.cutscreen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tallania.download.util.DownServiceFL;
import com.tallania.download.util.SelfUtils;
import com.umeng.analytics.MobclickAgent;

public class ToolsFragmentNew extends Fragment implements View.OnClickListener
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the analytics agent
		// can pair the two calls into one visit.
		MobclickAgent.onPageStart("ToolsFragment");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("ToolsFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState)
	{
		// Inflating with a null parent means the root's layout parameters from the XML are not
		// applied; the returned view is attached by the fragment machinery.
		View v = inflater.inflate(R.layout.toolsfragmentnew, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.check_allpic);
		LinearLayout phone_beauty = (LinearLayout) v
		        .findViewById(R.id.phone_beauty);
		LinearLayout phone_cool = (LinearLayout) v
		        .findViewById(R.id.phone_cool);
		LinearLayout phone_wifi = (LinearLayout) v
		        .findViewById(R.id.phone_wifi);
		Button tools_getroot = (Button) v.findViewById(R.id.tools_getroot);

		// All five views share this fragment as their listener, and onClick tells them apart by
		// view id.
		layout.setOnClickListener(this);
		tools_getroot.setOnClickListener(this);
		phone_beauty.setOnClickListener(this);
		phone_cool.setOnClickListener(this);
		phone_wifi.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.check_allpic:
				// The custom transition is set right after startActivity so that it applies to
				// this launch.
				startActivity(new Intent(getActivity(), ShowAllPicActNew.class));
				getActivity().overridePendingTransition(
				        R.anim.anim_fromright_toup6, R.anim.anim_down_toleft6);
				break;
			case R.id.phone_beauty:
				// Each app case follows one pattern: if the package is installed it is opened;
				// otherwise its APK URL and a display name go to beginDownload.
				if (SelfUtils.appIsInstall(getActivity(), "com.paper.view"))
				{
					SelfUtils.openApp(getActivity(), "com.paper.view");
				} else
				{
					beginDownload("https://apps.example/Run/Upload/Apk/WallPaper.apk",
					        "壁纸");
				}
				break;
			case R.id.phone_cool:
				if (SelfUtils.appIsInstall(getActivity(),
				        "com.quyugongzuoshi.jinangwengongjutwo"))
				{
					SelfUtils.openApp(getActivity(),
					        "com.quyugongzuoshi.jinangwengongjutwo");
				} else
				{
					beginDownload("https://apps.example/Run/Upload/Apk/jiangwenbao10.31.apk",
					        "降温宝");
				}
				break;
			case R.id.phone_wifi:
				if (SelfUtils.appIsInstall(getActivity(),
				        "com.tallania.uninstaller"))
				{
					SelfUtils.openApp(getActivity(), "com.tallania.uninstaller");
				} else
				{
					beginDownload("https://apps.example/Run/Upload/Apk/uninstaller111.apk",
					        "卸载大师");
				}
				break;
			case R.id.tools_getroot:
				if (SelfUtils.appIsInstall(getActivity(), "com.zhiqupk.root"))
				{
					SelfUtils.openApp(getActivity(), "com.zhiqupk.root");
				} else
				{
					beginDownload("https://static.opda.com/rootdashi/rootdashi_jiepingzhushou.apk",
					        "root大师");
				}
				break;
		}
	}

	private void beginDownload(String url, String name)
	{
		// The URL and name travel as extras under the keys url and name, so the receiving service
		// has to read those exact keys; the service is started, not bound.
		Intent intent = new Intent(getActivity(), DownServiceFL.class);
		intent.putExtra("url", url);
		intent.putExtra("name", name);
		getActivity().startService(intent);
	}
}
