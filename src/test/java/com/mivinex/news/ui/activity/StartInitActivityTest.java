/*
 * Starts the app through InitActivity, which opens MainPageActivity or, on first run, shows a
 * guide instead. startInit returns the intent InitActivity starts, or null after its 10 s wait.
 * Given a holder, it also stops waiting once the init image is hidden, which is how the first-run
 * test reaches the guide when nothing is started. startMain builds the main page from that intent
 * and waits for the served headline. The tests cover a later run with menu and pull-to-refresh,
 * first run with skip, a stopped server, and column switching with the double-back exit.
 */
package com.mivinex.news.ui.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.gudao.R;
import com.mivinex.news.service.upgrade.UpgradeService;
import com.mivinex.news.ui.fragment.FocusFragment;
import com.mivinex.news.ui.fragment.HomePageFragment;
import com.mivinex.news.utils.FileHelper;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Entrance B: InitActivity -> MainPageActivity with its sliding menu. */
@RunWith(RobolectricTestRunner.class)
public class StartInitActivityTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileHelper.deleteRootFile();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
		// the cache folder outlasts the test
		FileHelper.deleteRootFile();
	}

	/** Starts InitActivity and returns the activity it opens next (null when none within 10 s). */
	private Intent startInit(final InitActivity[] holder) throws Exception {
		final InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		if (holder != null) {
			// The activity goes out through the array because the method's return value is the
			// started intent.
			holder[0] = init;
		}
		final Intent[] next = new Intent[1];
		// A timeout does not fail here; next[0] is simply left null for the caller to check.
		HomeScreens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = shadowOf(init).getNextStartedActivity();
				// Without a holder, only a started activity ends the wait. With one, a hidden init
				// image also ends it, which is the first-run case where the guide shows and
				// nothing starts.
				return next[0] != null || (holder != null
						&& init.findViewById(R.id.initImage).getVisibility() == View.GONE);
			}
		});
		return next[0];
	}

	private MainPageActivity startMain(Intent intent) throws Exception {
		final MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
		HomeScreens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return HomeScreens.texts(main.findViewById(R.id.content_frame)).contains("普洱茶春茶开采节开幕");
			}
		});
		return main;
	}

	@Test
	public void laterRunOpensTheHomePageWithColumnsHeadlinesAndPullToRefresh() throws Exception {
		ITVApplication.sharedPreferences.edit().putBoolean("isFirst", false).commit();
		Intent next = startInit(null);
		assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
		MainPageActivity main = startMain(next);

		main.findViewById(R.id.global_title_bar_menu).performClick();
		HomeScreens.idleFor(500);
		String menu = HomeScreens.texts(main.findViewById(R.id.menu_frame));
		assertTrue(menu, menu.contains("[首页][北纬23][时事][直播][拍客][品茶普洱][商城]"));
		// Closes the sliding menu again before the content texts are read.
		main.getSlidingMenu().showContent();
		String home = HomeScreens.texts(main.findViewById(R.id.content_frame));
		assertTrue(home, home.contains("普洱茶春茶开采节开幕") && home.contains("采茶姑娘的清晨"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.global_title_bar_icon).getVisibility());

		// pull the home list down: the header refreshes the headlines
		View pull = main.findViewById(R.id.pull_torefresh_view);
		// A down event, two moves and an up, all sharing one down time, form a single drag of 500
		// px downwards from y 100 to 600.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 140, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 600, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 600, 0));
		// The header already reads 正在刷新... right after the release, before any idling.
		assertTrue(HomeScreens.texts(pull).contains("正在刷新..."));
		// 1.5 s of looper time lets the refresh finish, after which the header shows its
		// last-update text and the list still holds the headline.
		HomeScreens.idleFor(1500);
		home = HomeScreens.texts(pull);
		assertTrue(home, home.contains("最后更新") && home.contains("普洱茶春茶开采节开幕"));
	}

	@Test
	public void firstRunShowsTheGuideAndSkipLeadsHome() throws Exception {
		InitActivity[] init = new InitActivity[1];
		// On first run nothing is started, so a null result shows InitActivity is waiting on its
		// guide.
		assertEquals(null, startInit(init));
		ViewPager guide = (ViewPager) init[0].findViewById(R.id.viewPager);
		assertEquals(View.VISIBLE, init[0].findViewById(R.id.viewPagerIndicator).getVisibility());
		Fragment first = (Fragment) guide.getAdapter().instantiateItem(guide, 0);
		// Skip on the first guide page saves isFirst as false, starts the main page and finishes
		// InitActivity, all without idling.
		first.getView().findViewById(R.id.textView_skip).performClick();
		assertFalse(ITVApplication.sharedPreferences.getBoolean("isFirst", true));
		Intent next = shadowOf(init[0]).getNextStartedActivity();
		assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(init[0].isFinishing());
	}

	@Test
	public void serverDownStillOpensTheMainPageWithAnEmptyMenu() throws Exception {
		// The server is stopped before InitActivity starts, so every request the app makes fails.
		StandInServer.stop();
		ITVApplication.sharedPreferences.edit().putBoolean("isFirst", false).commit();
		Intent next = startInit(null);
		assertNotNull(next);
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, next).setup().get();
		HomeScreens.idleFor(2000);
		// With no server the menu list has no rows and the content area has no text, yet the main
		// page still opens.
		assertEquals(0, ((ListView) main.findViewById(R.id.listView)).getCount());
		assertEquals("", HomeScreens.texts(main.findViewById(R.id.content_frame)));
	}

	@Test
	public void slidingMenuSwitchesByTitleAndDoubleBackExits() throws Exception {
		ITVApplication.sharedPreferences.edit().putBoolean("isFirst", false).commit();
		MainPageActivity main = startMain(startInit(null));
		ListView list = (ListView) main.findViewById(R.id.listView);
		main.findViewById(R.id.global_title_bar_menu).performClick();
		// Row 2 is 时事; the fragments are tagged by column title, and the lookups below rely on
		// those tags.
		list.performItemClick(list.getChildAt(2), 2, 2);
		HomeScreens.idleFor(500);
		assertEquals("时事", ((TextView) main.findViewById(R.id.global_title_bar_name)).getText().toString());
		assertFalse(main.getSlidingMenu().isMenuShowing());
		Fragment focus = main.getSupportFragmentManager().findFragmentByTag("时事");
		Fragment home = main.getSupportFragmentManager().findFragmentByTag("首页");
		assertTrue(focus instanceof FocusFragment && focus.isVisible());
		// Switching hides the previous fragment rather than removing it, so returning to row 0
		// shows the same 首页 instance again.
		assertTrue(home instanceof HomePageFragment && home.isHidden());
		list.performItemClick(list.getChildAt(0), 0, 0);
		HomeScreens.idleFor(500);
		assertTrue(home.isVisible() && focus.isHidden());

		// back once warns; after two seconds the warning lapses; two quick presses exit
		main.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		int toasts = ShadowToast.shownToastCount();
		// 2.1 s of looper time outlasts the two-second window, so this press warns again and adds
		// exactly one toast.
		HomeScreens.idleFor(2100);
		main.onBackPressed();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// The final press calls System.exit, which would end the test JVM. This SecurityManager
		// allows every permission but turns exit into a SecurityException, and the old manager is
		// put back in finally.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// The status goes into the message so the test can assert that the exit code is 0.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onBackPressed();
			fail("the second press exits");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		// Exiting also stops UpgradeService, which shows up as the application's next stopped
		// service.
		assertEquals(UpgradeService.class.getName(),
				shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
	}
}
