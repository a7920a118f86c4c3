/*
 * A ViewPager that also reports single taps: it records where a press starts, and on release
 * within the touch slop on both axes it calls the listener. Every event is still passed to
 * ViewPager, so swiping pages works unchanged.
 */
package com.tallania.selfview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 顶部广告ViewPager：滑动照常翻页，单击（按下后没有移动）时回调OnSingleTouchListener
 */
public class TopViewPager extends ViewPager {
	private OnSingleTouchListener onSingleTouchListener;
	private float downX, downY;
	private int touchSlop;

	public TopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// A tap counts only if the finger moved less than the scaled touch slop both
			// horizontally and vertically; a longer move is left as a page swipe.
			if (Math.abs(ev.getX() - downX) < touchSlop
					&& Math.abs(ev.getY() - downY) < touchSlop
					&& onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		}
		// Forwarding every event keeps ViewPager's drag and fling handling intact even when a tap
		// was reported.
		return super.onTouchEvent(ev);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}
}
