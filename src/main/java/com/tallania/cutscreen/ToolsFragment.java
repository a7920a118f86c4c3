/*
 * Fragment with four tappable entries, all wired in onCreateView to this fragment's single click
 * handler, which picks the action by view id. Three entries open app screens: the image gallery
 * ShowAllPicAct, CaiNiXiHuanMainActivity and AboutAct. The fourth opens a fixed download address
 * through ACTION_VIEW and then calls two Method helpers with a label and the host activity.
 * onResume and onPause mark the page start and end for Umeng analytics.
 */
package com.tallania.cutscreen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tallania.utils.Method;
import com.qy.guessyoulike.CaiNiXiHuanMainActivity;
import com.umeng.analytics.MobclickAgent;

public class ToolsFragment extends Fragment implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ToolsFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ToolsFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container; the fragment manager adds the returned view
		// itself.
		View v = inflater.inflate(R.layout.toolsfragment, null);

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.check_allpic);
		LinearLayout more_software = (LinearLayout) v
				.findViewById(R.id.more_software);
		LinearLayout about = (LinearLayout) v.findViewById(R.id.about);
		Button tools_getroot =  (Button) v.findViewById(R.id.tools_getroot);
		layout.setOnClickListener(this);
		more_software.setOnClickListener(this);
		about.setOnClickListener(this);
		tools_getroot.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.check_allpic:
			startActivity(new Intent(getActivity(), ShowAllPicAct.class));
			break;
		case R.id.more_software:
			startActivity(new Intent(getActivity(), CaiNiXiHuanMainActivity.class));
			break;

		case R.id.about:
			startActivity(new Intent(getActivity(), AboutAct.class));
			break;
		case R.id.tools_getroot:
		      // Whatever app handles the address receives this view intent, and the two Method
		      // calls run as soon as startActivity returns, not after that screen closes.
		      Uri u = Uri.parse("https://static.opda.com/rootdashi/rootdashi_jiepingzhushou.apk");
		      Intent it = new Intent(Intent.ACTION_VIEW, u);
		      startActivity(it);
		      Method.downloadRoot("root大师", getActivity());
		      Method.downloadRootInToolPage("root大师", getActivity());
			break;
		}
	}

}
