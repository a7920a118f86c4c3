/*
 * Drives the two home screens, HomePageAct and HomePageActNew, under Robolectric. The tests check
 * their tabs, banner, switches, links and downloads by reading what those screens leave behind:
 * started activities and services, broadcasts, shared preferences and notifications. Every
 * activity is built through start, which keeps its controller so tearDown can pause it, and the
 * helpers next, lastService and lastBroadcast read the newest recorded intent. setUp clears
 * FlowingViewConstants.imei before each test, so any imei check sees only what the screen under
 * test wrote. Static fields and preferences are shared state, so each assertion follows right
 * after the action that changes it.
 */
package com.tallania.cutscreen;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qy.guessyoulike.CaiNiXiHuanMainActivity;
import com.tallania.download.util.DownServiceFL;
import com.tallania.guanggaoqiang.BoutiqueAct;
import com.tallania.service.ActionPointService;
import com.tallania.utils.FlowingViewConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
	private Application app;
	/**
	 * Holds one controller per activity built through start, so tearDown can pause each of them
	 * once the test ends.
	 */
	private List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		store.StoreServer.start();
		app = RuntimeEnvironment.getApplication();
		// Cleared here so that homePageTabsSwitchPages can tell the home screen itself filled the
		// value in.
		FlowingViewConstants.imei = null;
	}

	@After
	public void tearDown() {
		for (ActivityController<?> c : started) {
			c.pause(); // stops FunctionFragment's banner timer
		}
	}

	/**
	 * setup runs create, start and resume. The controller is then recorded for tearDown, and the
	 * main looper is run for a second so posted work has finished before the caller looks at any
	 * view.
	 */
	private <T extends Activity> T start(Class<T> cls) {
		ActivityController<T> c = Robolectric.buildActivity(cls).setup();
		started.add(c);
		idle();
		return c.get();
	}

	private static void idle() {
		// The main looper is paused under Robolectric, so this moves its clock forward one second
		// and runs every task that falls due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lets a page scroll settle
	}

	/**
	 * Drawables loaded from the same resource share one ConstantState. Comparing those states
	 * tells which resource an image or background shows without comparing any pixels.
	 */
	private boolean shows(android.graphics.drawable.Drawable d, int res) {
		return d.getConstantState() == app.getResources().getDrawable(res).getConstantState();
	}

	/**
	 * Removes the next started activity intent and names it by its target class. An implicit
	 * intent, such as a link, is named by its data string instead. If nothing was started, i is
	 * null and this throws NullPointerException.
	 */
	private String next() {
		Intent i = shadowOf(app).getNextStartedActivity();
		return i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
	}

	/**
	 * Sends a down and then an up 50 ms apart at (20,20), so the view gets a real tap through its
	 * touch handling. The banner pager is tapped this way rather than through performClick.
	 */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
	}

	/**
	 * The list is not consumed, so two calls with no service started in between return the same
	 * intent. Throws IndexOutOfBoundsException when no service has been started.
	 */
	private Intent lastService() {
		List<Intent> s = shadowOf(app).getAllStartedServices();
		return s.get(s.size() - 1);
	}

	/**
	 * Action of the newest broadcast sent. Throws IndexOutOfBoundsException if no broadcast was
	 * sent.
	 */
	private String lastBroadcast() {
		List<Intent> b = shadowOf(app).getBroadcastIntents();
		return b.get(b.size() - 1).getAction();
	}

	/** Job 1: the two tabs switch the pager; the selected tab takes the indicator colour. */
	@Test
	public void homePageTabsSwitchPages() {
		// Gives the device an Android ID before the screen starts; the test then expects the
		// screen to have filled FlowingViewConstants.imei.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		HomePageAct a = start(HomePageAct.class);
		ViewPager pager = (ViewPager) a.findViewById(R.id.product_page);
		// The tab strip is the first child of the tabs container, and its second child is the
		// tools tab.
		ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
		TextView tools = (TextView) strip.getChildAt(1);
		assertEquals("工具", tools.getText().toString());
		tools.performClick();
		assertEquals(1, pager.getCurrentItem());
		// ARGB colours: the selected tab turns blue and the other tab stays grey.
		assertEquals(0xff3f9fe0, tools.getCurrentTextColor());
		assertEquals(0xff737373, ((TextView) strip.getChildAt(0)).getCurrentTextColor());
		assertNotNull(FlowingViewConstants.imei);
		// With no saved folder name, CUTSCREEN is expected to be CUTSCREENTOOT followed by gougou.
		assertEquals(FlowingViewConstants.CUTSCREENTOOT + FlowingViewConstants.gougou, FlowingViewConstants.CUTSCREEN);
	}

	/** Job 2: banner title/dots advance every 3 s, taps by page, the toggles and links. */
	@Test
	public void functionFragmentBannerAndToggles() throws Exception {
		HomePageAct a = start(HomePageAct.class);
		ViewPager banner = (ViewPager) a.findViewById(R.id.viewpager);
		TextView title = (TextView) a.findViewById(R.id.title);
		ViewGroup dots = (ViewGroup) a.findViewById(R.id.lin);
		assertEquals("广告墙", title.getText().toString());
		// On the default, rooted path the open-root row stays hidden; withoutRoot checks the other
		// case.
		assertEquals(View.GONE, a.findViewById(R.id.open_root_layout).getVisibility());
		// Banner 0 is tapped while the network is up, so it opens CaiNiXiHuanMainActivity.
		tap(banner);
		assertEquals(CaiNiXiHuanMainActivity.class.getName(), next());

		Thread.sleep(3300); // the banner's Timer runs in real time
		idle();
		// After 3.3 s one tick has fired, so banner 1 is selected and its title and dot have
		// changed with it.
		assertEquals(1, banner.getCurrentItem());
		assertEquals("360", title.getText().toString());
		assertTrue(shows(dots.getChildAt(1).getBackground(), R.drawable.yuan_pressed));
		assertTrue(shows(dots.getChildAt(0).getBackground(), R.drawable.yuan_normal));
		// The log is cleared so that the first entry under the checked tag comes from this tap.
		ShadowLog.clear();
		tap(banner);
		assertTrue(ShadowLog.getLogsForTag("QihooAdAgent").get(0).msg.equals("loadAd"));

		banner.setCurrentItem(2); // cycles back to banner 0, now without a network
		idle();
		// Page 2 is shown as banner 0 again, so dot 0 is lit once more.
		assertTrue(shows(dots.getChildAt(0).getBackground(), R.drawable.yuan_pressed));
		// With no active network, the next tap on banner 0 shows the no-network toast and starts
		// nothing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(banner);
		assertEquals("当前网络环境不可用，请检查您的网络设置！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		ImageView shark = (ImageView) a.findViewById(R.id.imageview_shark);
		shark.performClick();
		// Turning the shake switch on saves true under shark/shark_button_state, shows toggle_on
		// and broadcasts ACTION_OPENSHAKE.
		assertTrue(app.getSharedPreferences("shark", 0).getBoolean("shark_button_state", false));
		assertTrue(shows(shark.getDrawable(), R.drawable.toggle_on));
		assertEquals("ACTION_OPENSHAKE", lastBroadcast());
		a.findViewById(R.id.function_set).performClick();
		assertEquals(SetAct.class.getName(), next());
	}

	/** Rule: a toggle's state is saved and read back by a new screen. */
	@Test
	public void toggleStateSavedAndRestored() {
		HomePageAct a = start(HomePageAct.class);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Turning notifications on saves the flag and posts notification 10010.
		a.findViewById(R.id.imageview_notifi).performClick();
		assertTrue(app.getSharedPreferences("NOTIFI", 0).getBoolean("notifi_button_state", false));
		assertNotNull(shadowOf(nm).getNotification(10010));
		// A second screen reads the saved flag when it is created, so its switch starts on.
		// Clicking it clears the flag, cancels the notification and shows toggle_off.
		HomePageAct b = start(HomePageAct.class);
		ImageView notifi = (ImageView) b.findViewById(R.id.imageview_notifi);
		assertTrue(shows(notifi.getDrawable(), R.drawable.toggle_on));
		notifi.performClick();
		assertFalse(app.getSharedPreferences("NOTIFI", 0).getBoolean("notifi_button_state", true));
		assertNull(shadowOf(nm).getNotification(10010));
		assertTrue(shows(notifi.getDrawable(), R.drawable.toggle_off));
	}

	/** Jobs 1, 2, 5 without root: the root dialog, toggles off, the root link, DialogAct. */
	@Test
	public void withoutRoot() {
		// Method.isRoot chmods the app's code path through su; a missing path fails like an unrooted phone.
		Object apk = ReflectionHelpers.getField(app.getBaseContext(), "mPackageInfo");
		// Set before start, because the no-root dialog is already showing once start returns.
		ReflectionHelpers.setField(apk, "mAppDir", "/missing/app.apk");
		HomePageAct a = start(HomePageAct.class);
		assertEquals(app.getString(R.string.noroot), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ImageView shark = (ImageView) a.findViewById(R.id.imageview_shark);
		// Without root the shake switch is disabled and shown as off.
		assertFalse(shark.isEnabled());
		assertTrue(shows(shark.getDrawable(), R.drawable.toggle_off));
		View openRoot = a.findViewById(R.id.open_root_layout);
		assertEquals(View.VISIBLE, openRoot.getVisibility());
		openRoot.performClick();
		assertEquals("https://static.opda.com/rootdashi/rootdashi_jiepingzhushou.apk", next());

		// Without root, HomePageActNew sends the notification switch to DialogAct and saves
		// nothing, so the preference key is never written.
		HomePageActNew b = start(HomePageActNew.class);
		b.findViewById(R.id.imageview_notifi).performClick();
		assertEquals(DialogAct.class.getName(), next());
		assertFalse(app.getSharedPreferences("NOTIFI", 0).contains("notifi_button_state"));
	}

	/** Job 3: the tools page opens the gallery, the app list, About (back closes) and the root link. */
	@Test
	public void toolsFragmentLinksAndAbout() {
		HomePageAct a = start(HomePageAct.class);
		a.findViewById(R.id.check_allpic).performClick();
		assertEquals(ShowAllPicAct.class.getName(), next());
		a.findViewById(R.id.more_software).performClick();
		assertEquals(CaiNiXiHuanMainActivity.class.getName(), next());
		a.findViewById(R.id.tools_getroot).performClick();
		assertEquals("https://static.opda.com/rootdashi/rootdashi_jiepingzhushou.apk", next());
		a.findViewById(R.id.about).performClick();
		assertEquals(AboutAct.class.getName(), next());
		// next only records the AboutAct intent, so the screen is built on its own here to test
		// its back button.
		AboutAct about = start(AboutAct.class);
		about.findViewById(R.id.about_back).performClick();
		assertTrue(about.isFinishing());
	}

	/** Job 4 and rule: the dots follow the page; settings and boutique open their screens. */
	@Test
	public void homePageNewDotsAndButtons() {
		HomePageActNew a = start(HomePageActNew.class);
		ViewGroup dots = (ViewGroup) a.findViewById(R.id.lin);
		// One dot for each page, and there are two pages.
		assertEquals(2, dots.getChildCount());
		((ViewPager) a.findViewById(R.id.product_page)).setCurrentItem(1);
		// Moving to page 1 moves the focused dot along with it.
		assertTrue(shows(dots.getChildAt(1).getBackground(), R.drawable.page_indicator_focused));
		assertTrue(shows(dots.getChildAt(0).getBackground(), R.drawable.page_indicator_unfocused));
		a.findViewById(R.id.homepage_set).performClick();
		assertEquals(SetAct.class.getName(), next());
		a.findViewById(R.id.homepage_boutique).performClick();
		assertEquals(BoutiqueAct.class.getName(), next());
	}

	/** Job 5: with root the toggles save their state. */
	@Test
	public void functionFragmentNewToggles() {
		HomePageActNew a = start(HomePageActNew.class);
		ImageView shark = (ImageView) a.findViewById(R.id.imageview_shark);
		shark.performClick();
		assertTrue(app.getSharedPreferences("shark", 0).getBoolean("shark_button_state", false));
		assertEquals("ACTION_OPENSHAKE", lastBroadcast());
		// A second click flips the saved flag back and broadcasts ACTION_CANCELSHAKE.
		shark.performClick();
		assertFalse(app.getSharedPreferences("shark", 0).getBoolean("shark_button_state", true));
		assertEquals("ACTION_CANCELSHAKE", lastBroadcast());
	}

	/** Job 5: with root, a floating point turned off stays off when either function tab opens again. */
	@Test
	public void pointTurnedOffStaysOff() {
		// Saved as off before either screen starts, so each screen has to read it during setup and
		// leave ActionPointService.enable false.
		app.getSharedPreferences("action_point", 0).edit().putBoolean("action_point_button_state", false).commit();
		start(HomePageActNew.class);
		assertFalse(ActionPointService.enable);
		// Set to true again so the HomePageAct check cannot pass merely because the first screen
		// left it false.
		ActionPointService.enable = true;
		start(HomePageAct.class);
		assertFalse(ActionPointService.enable);
	}

	/** Job 6: a missing app is downloaded by DownServiceFL and offered for install; an installed one opens. */
	@Test
	public void toolsFragmentNewDownloadsOrOpens() throws Exception {
		HomePageActNew a = start(HomePageActNew.class);
		// The wallpaper app is not installed, so the tap starts DownServiceFL with a display name
		// and an APK URL instead of opening an activity.
		a.findViewById(R.id.phone_beauty).performClick();
		Intent service = lastService();
		assertEquals(DownServiceFL.class.getName(), service.getComponent().getClassName());
		assertEquals("壁纸", service.getStringExtra("name"));
		assertEquals("https://apps.example/Run/Upload/Apk/WallPaper.apk", service.getStringExtra("url"));
		// The recorded intent is handed to a real DownServiceFL, with start flags 0 and start id
		// 1.
		Robolectric.buildService(DownServiceFL.class, service).create().startCommand(0, 1);
		Intent install = null;
		// Polls up to 200 times, 20 ms apart (about 4 s in all), running the looper each round.
		// The download finishes asynchronously, and the install screen is only started once it is
		// done.
		for (int i = 0; i < 200 && install == null; i++) {
			Thread.sleep(20);
			idle();
			install = shadowOf(app).getNextStartedActivity();
		}
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installed file takes its name from the display name, and its length must match the
		// file being served.
		File apk = new File(install.getData().getPath());
		assertEquals("壁纸.apk", apk.getName());
		assertEquals(new File("stubs/store/www/Run/Upload/Apk/WallPaper.apk").length(), apk.length());

		// The root helper is not installed yet, so this tap starts another download.
		a.findViewById(R.id.tools_getroot).performClick();
		service = lastService();
		assertEquals("https://static.opda.com/rootdashi/rootdashi_jiepingzhushou.apk", service.getStringExtra("url"));
		// Registers a launcher activity for the root helper package so that the package manager
		// now finds it.
		ComponentName root = new ComponentName("com.zhiqupk.root", "com.zhiqupk.root.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(root);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(root, f);
		a.findViewById(R.id.tools_getroot).performClick();
		assertEquals(root, shadowOf(app).getNextStartedActivity().getComponent());
		// The second tap opened the helper and started no service, so the newest service intent is
		// still the earlier download.
		assertEquals(service, lastService());
	}
}
