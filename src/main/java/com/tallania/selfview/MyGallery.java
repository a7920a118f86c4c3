package com.tallania.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;

/**
 * 图片浏览用的Gallery，单击图片时显示/隐藏底部操作栏
 */
public class MyGallery extends Gallery {
	private LinearLayout layout;

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param layout
	 *            单击时显示/隐藏的底部栏
	 */
	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (layout != null) {
			// Toggles the bar between VISIBLE and GONE; a bar that starts INVISIBLE becomes
			// VISIBLE on the first tap.
			layout.setVisibility(layout.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
		}
		// The tap still reaches Gallery's own handling, so selection behaves as usual.
		return super.onSingleTapUp(e);
	}
}
