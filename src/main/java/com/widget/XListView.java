/*
 * Extends ListView with a header and footer whose size follows the finger. onTouchEvent turns each
 * move into a damped delta, which grows the header's height or the footer's bottom margin and
 * switches the hint state. On release it may start a refresh or a load, then animates back through
 * the one shared Scroller. computeScroll applies each frame to whichever part mScrollBackHeader
 * names. mPullRefreshing and mPullLoading stay true until the listener's work is ended with
 * stopRefresh or stopLoadMore.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.qy.lick.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView。
 * 头部布局 xlistview_header：拉下的高度超过头部内容的高度后松开即刷新；
 * 底部布局 xlistview_footer：setPullLoadEnable(true) 后显示，上拉超过 PULL_LOAD_MORE_DELTA 松开或点击即加载更多。
 * 加载结束时调用者用 stopRefresh / stopLoadMore 收回。
 */
public class XListView extends ListView {
	private static final int SCROLL_DURATION = 400; // 收回动画时长
	private static final int PULL_LOAD_MORE_DELTA = 50; // 上拉超过50px松开即加载更多
	/**
	 * Finger movement is divided by this, so a 90px drag changes the header height or footer
	 * margin by 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 拉动的阻尼
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * -1 means no gesture baseline. It is reset on release, so the next event's raw Y becomes the
	 * new baseline.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private boolean mScrollBackHeader; // 正在收回的是头部还是底部
	private IXListViewListener mListViewListener;

	// 头部
	private LinearLayout mHeaderContainer; // 可见高度随拉动变化
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderViewHeight; // 头部内容的高度
	private int mHeaderState = STATE_NORMAL;
	private boolean mPullRefreshing = false;

	// 底部
	private View mFooterContent; // 上拉时增加它的bottomMargin
	private ProgressBar mFooterProgressBar;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderContainer = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		mHeaderArrow = (ImageView) mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = (ProgressBar) mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
		// This is read from the layout's declared height, not measured, so the content layout
		// needs a fixed pixel height. It is both the release threshold for a refresh and the
		// height held while refreshing.
		mHeaderViewHeight = mHeaderContainer.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
		// ListView 不按 0 高度测量头部，所以把可变高度的容器放在一个外层里
		LinearLayout header = new LinearLayout(context);
		// The container starts at height 0, so the header stays hidden until it is pulled.
		header.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer);
		// The footer starts hidden. Callers turn paging on with setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
		if (enable) {
			// Turning paging on again while a load is still running keeps the spinner instead of
			// the idle hint.
			setFooterState(mPullLoading ? STATE_LOADING : STATE_NORMAL);
		}
	}

	public void stopRefresh() {
		// Nothing happens unless a refresh is running, so a repeated call changes nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			// With mPullRefreshing now false, the header animates back to 0 instead of to its
			// content height.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	private int getVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		// Negative heights are clamped to 0, so pushing up past the top leaves the header hidden.
		lp.height = Math.max(0, height);
		mHeaderContainer.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		// Skipping an unchanged state keeps move events from setting the same arrow and text again
		// and again.
		if (state == mHeaderState) {
			return;
		}
		mHeaderArrow.setVisibility(state == STATE_LOADING ? INVISIBLE : VISIBLE);
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderProgressBar.setVisibility(state == STATE_LOADING ? VISIBLE : INVISIBLE);
		mHeaderHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
				: state == STATE_LOADING ? R.string.xlistview_header_hint_loading
				: R.string.xlistview_header_hint_normal);
		mHeaderState = state;
	}

	private void updateHeaderHeight(float delta) {
		setVisibleHeight(getVisibleHeight() + (int) delta);
		if (!mPullRefreshing) {
			// While refreshing, the header keeps its loading look at any height. Otherwise, with a
			// content height of 60, a visible height of 61 shows the ready hint and 60 shows the
			// normal one.
			setHeaderState(getVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list pinned at its top, so the growing header pushes the rows down instead of
		// the list scrolling.
		setSelection(0);
	}

	/* 刷新中收回到头部内容的高度，否则收回到0 */
	private void resetHeaderHeight() {
		int height = getVisibleHeight();
		int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
		if (height != finalHeight) {
			mScrollBackHeader = true;
			// Animates by the difference from the current height. For example, going from 150 to
			// 60 while refreshing is a dy of -90 over 400 ms. invalidate leads to computeScroll,
			// which applies the frames.
			mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
			invalidate();
		}
	}

	private int getFooterMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		mFooterContent.setLayoutParams(lp);
	}

	private void setFooterState(int state) {
		mFooterProgressBar.setVisibility(state == STATE_LOADING ? VISIBLE : INVISIBLE);
		mFooterHint.setVisibility(state == STATE_LOADING ? INVISIBLE : VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	private void updateFooterHeight(float delta) {
		int margin = getFooterMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// The state is judged on the unclamped sum, while the stored margin is clamped at 0. A
			// margin of 51 or more shows the ready hint.
			setFooterState(margin > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
		setFooterMargin(margin);
	}

	private void resetFooterHeight() {
		int margin = getFooterMargin();
		if (margin > 0) {
			mScrollBackHeader = false;
			// The footer always returns to margin 0, because loading is shown in place.
			mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			setFooterState(STATE_LOADING);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose ACTION_DOWN never reached this method, so the first move gives a
		// zero delta instead of a jump from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes the move when the first row, the header wrapper, is showing and the
			// header is either open or being pulled down. A push up with the header open shrinks
			// it before the list scrolls.
			if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == getCount() - 1 && (getFooterMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Every action other than down and move is treated as a release, including cancel.
		default: // 松开
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A release taller than the content height starts a refresh. resetHeaderHeight
				// then settles at the content height while refreshing, or at 0 otherwise.
				if (!mPullRefreshing && getVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				if (getFooterMargin() > PULL_LOAD_MORE_DELTA) {
					// startLoadMore itself ignores this when paging is off or a load is already
					// running.
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// ListView's own handling still runs, so the list also scrolls normally during these
		// gestures.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Only one part animates at a time. The flag set by the last reset decides whether Y
			// is a header height or a footer margin, and postInvalidate keeps frames coming until
			// the Scroller ends.
			if (mScrollBackHeader) {
				setVisibleHeight(mScroller.getCurrY());
			} else {
				setFooterMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}
}
