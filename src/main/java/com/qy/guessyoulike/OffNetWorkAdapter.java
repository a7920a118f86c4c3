/*
 * Supplies a list with exactly one row, the offline view from layout offnetwork, whose button
 * calls the OnRefresh callback given to setRefresh.
 */
package com.qy.guessyoulike;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.qy.lick.R;

/**
 * 网络异常时列表显示的一行（布局 offnetwork），点击按钮重新加载。
 */
public class OffNetWorkAdapter extends BaseAdapter {
	private Context context;
	private OnRefresh refresh;

	public interface OnRefresh {
		void refresh();
	}

	public OffNetWorkAdapter(Context context) {
		this.context = context;
	}

	public void setRefresh(OnRefresh refresh) {
		this.refresh = refresh;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The click listener is attached only when the row is first inflated; it reads the refresh
		// field at click time, so a callback set later is still used.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.offnetwork, null);
			Button bt1 = (Button) convertView.findViewById(R.id.offnetwort_bt1);
			bt1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks before setRefresh has been called do nothing.
					if (refresh != null) {
						refresh.refresh();
					}
				}
			});
		}
		return convertView;
	}
}
