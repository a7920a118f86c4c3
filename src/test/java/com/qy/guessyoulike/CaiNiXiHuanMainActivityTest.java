/*
 * Drives the list activity in Robolectric against the local store server. The tests open page one,
 * load more by clicking the footer, refresh with a synthetic pull, and check the rows and which
 * adapter is shown. A request counts as ended when the header's time text shows the expected
 * value; load clears that text first, so an earlier request cannot satisfy the wait. until runs
 * the main looper between sleeps so that work posted to it can run.
 */
package com.qy.guessyoulike;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qy.lick.R;
import com.widget.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaiNiXiHuanMainActivityTest {
	private CaiNiXiHuanMainActivity act;
	private XListView list;
	private View header, footer;

	/**
	 * Polls up to 1000 times, 10 ms apart (about 10 s), then fails if the condition still does not
	 * hold.
	 */
	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/* Opens the list and waits for its first request to end (onLoad sets the refresh time). */
	private void open() throws Exception {
		store.StoreServer.start();
		act = Robolectric.buildActivity(CaiNiXiHuanMainActivity.class).setup().get();
		list = (XListView) act.findViewById(R.id.base_xlistview);
		// For a header/footer adapter, getView at 0 and at the last position returns the header
		// and footer views the list itself shows. Later clicks and text reads therefore reach the
		// live views.
		header = list.getAdapter().getView(0, null, list);
		footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		until(() -> "刚刚".equals(time().getText().toString()));
	}

	private TextView time() {
		return (TextView) header.findViewById(R.id.xlistview_header_time);
	}

	/* Runs the action and waits until the request it makes has ended. */
	private void load(Runnable action) throws Exception {
		time().setText("");
		action.run();
		until(() -> "刚刚".equals(time().getText().toString()));
	}

	private void loadMore() throws Exception {
		load(() -> footer.findViewById(R.id.xlistview_footer_content).performClick());
	}

	private void pullDown(float dy) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Each move advances 30px for dy=300. After damping and int truncation each adds 16, so
		// the header opens about 160px, which has to exceed the header content height for a
		// refresh to start.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, 10 + dy * i / 10, 0));
		}
		// The UP event at the final point runs the release branch that starts the refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}

	private Object shownAdapter() {
		// Unwraps the header/footer adapter to expose the content adapter the activity installed.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void showsPageOneLoadsMoreRefreshesAndGoesBack() throws Exception {
		open();
		// Page one holds 21 rows. The 45 items used in the paging test therefore come as pages of
		// 21, 21 and 3.
		assertEquals(21, act.sort_particular_list.size());
		assertEquals("1001", act.sort_particular_list.get(0).Pid);
		// Position 1 is the first data row, after the header.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(act.sort_particular_list.get(0).PName, ((TextView) row.findViewById(R.id.app_name)).getText().toString());
		// the icon is fetched into the file cache and shown from there
		final ImageView icon = (ImageView) row.findViewById(R.id.appitemicon_image);
		// The cache file is named by the icon URL's hash code in decimal. The wait ends once the
		// shown bitmap was decoded from that file.
		final File cached = new File(act.getCacheDir(), String.valueOf(act.sort_particular_list.get(0).Img.hashCode()));
		until(() -> cached.getPath().equals(shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromPath()));
		assertTrue(cached.length() > 0);

		loadMore();
		assertEquals(42, act.sort_particular_list.size());
		assertEquals("1022", act.sort_particular_list.get(21).Pid);

		// A refresh replaces the loaded rows with page one again, so the count drops from 42 back
		// to 21.
		load(() -> pullDown(300));
		assertEquals(21, act.sort_particular_list.size());
		assertEquals("1001", act.sort_particular_list.get(0).Pid);

		act.findViewById(R.id.sub_back).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void failedRequestShowsOfflineRowWhoseButtonRetries() throws Exception {
		// no network: every connection has to go through a SOCKS proxy that is not there
		ProxySelector direct = ProxySelector.getDefault();
		// Sending every connection through a SOCKS proxy at loopback port 1 makes each request
		// fail. The finally restores the default selector for later tests.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 1)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		try {
			open();
		} finally {
			ProxySelector.setDefault(direct);
		}
		// The failed first request leaves no rows and the offline adapter, whose row at position 1
		// holds the retry button.
		assertTrue(shownAdapter() instanceof OffNetWorkAdapter);
		assertEquals(0, act.sort_particular_list.size());
		final View offline = list.getAdapter().getView(1, null, list);
		// The retry runs with the default selector back in place, so it succeeds and swaps in the
		// normal adapter.
		load(() -> offline.findViewById(R.id.offnetwort_bt1).performClick());
		assertTrue(shownAdapter() instanceof RecommendHotAdapter);
		assertEquals(21, act.sort_particular_list.size());
	}

	@Test
	public void pagingStopsOnShortPageAndOnZeroBody() throws Exception {
		open();
		View more = footer.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		loadMore();
		loadMore(); // page 3 holds the last 3 of 45 items: short, so paging ends
		assertEquals(45, act.sort_particular_list.size());
		// The footer is hidden once a short page arrives.
		assertEquals(View.GONE, more.getVisibility());
		// past the end the server answers "0": the rows stay and paging stays off
		load(() -> act.onLoadMore());
		assertEquals(45, act.sort_particular_list.size());
		assertEquals(View.GONE, more.getVisibility());
	}
}
