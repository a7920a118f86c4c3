/*
 * Callbacks for item add, progress, pause and completion, plus an adapter getter.
 */
package com.tallania.download;

import android.widget.BaseAdapter;

import com.tallania.entity.RecommendItem;

public interface OnReceive {
	public void onAdd(RecommendItem pac);
	public void onProcess(RecommendItem pac);
	public void onPause(RecommendItem pac);
	public void onComplete(RecommendItem pac);
	public BaseAdapter getAdapter();
}
