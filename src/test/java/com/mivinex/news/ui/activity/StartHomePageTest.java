/*
 * Starts HomePageActivity with external storage mounted, and deletes the cache root before and
 * after each test so no run sees an older cache. startHome builds the activity and waits until the
 * pager's pages show the headline served by StandInServer. The later-run test then checks the
 * hidden start layer, the seven columns, the cached data, the footer link and the drag menu. The
 * first-run test moves the guide to its last page and presses enter.
 */
package com.mivinex.news.ui.activity;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.menu.view.DragLayout;
import com.mivinex.news.utils.FileHelper;
import com.mivinex.standin.StandInServer;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Entrance A: HomePageActivity from a cold start, first run and later runs. */
@RunWith(RobolectricTestRunner.class)
public class StartHomePageTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// Mounted storage gives FileHelper somewhere to write the cache that the later-run test
		// checks for.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileHelper.deleteRootFile();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
		// the cache folder outlasts the test
		FileHelper.deleteRootFile();
	}

	private HomePageActivity startHome() throws Exception {
		final HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		assertTrue(HomeScreens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait ends only when the pager has an adapter and its pages show the served
				// headline.
				return pager.getAdapter() != null
						&& HomeScreens.texts(pager).contains("普洱茶春茶开采节开幕");
			}
		}));
		return activity;
	}

	@Test
	public void laterRunShowsColumnsAndHeadlinesAndTheDragMenuSwitchesTabs() throws Exception {
		// With isFirst false the guide is skipped and the home content loads directly.
		ITVApplication.sharedPreferences.edit().putBoolean("isFirst", false).commit();
		HomePageActivity activity = startHome();
		// After 3 s of looper time the start layer over the content must be hidden.
		HomeScreens.idleFor(3000);
		assertEquals(View.GONE, activity.findViewById(R.id.relative_layout_content).getVisibility());

		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		// Seven pages, one per column in the menu order checked below.
		assertEquals(7, pager.getAdapter().getCount());
		String home = HomeScreens.texts(pager);
		assertTrue(home, home.contains("采茶姑娘的清晨"));
		// Loading also writes the data to the cache under roadSliging.
		assertTrue(FileHelper.fileCacheExists("roadSliging"));

		View menu = activity.findViewById(R.id.relative_layout_slide_menu);
		String columns = HomeScreens.texts(menu);
		assertTrue(columns, columns.contains("[首页][北纬23][时事][直播][拍客][品茶普洱][商城]"));

		// the making footer's 更多 opens the 拍客 column
		HomeScreens.withText(pager, "更多").performClick();
		HomeScreens.idleFor(600);
		assertEquals("拍客", ((TextView) activity.findViewById(R.id.global_title_bar_name)).getText().toString());
		// Index 4 is the fifth column in the menu order, 拍客.
		assertEquals(4, pager.getCurrentItem());

		DragLayout drag = (DragLayout) activity.findViewById(R.id.dl);
		activity.findViewById(R.id.global_title_bar_menu).performClick();
		// The menu button only starts a slide, so it is stepped to the end before isMenuOpen is
		// read.
		settle(drag);
		assertTrue(drag.isMenuOpen());
		ListView list = (ListView) menu.findViewById(R.id.listView);
		// Row 2 in the menu is 时事, so the pager moves to page 2 and the menu closes.
		list.performItemClick(list.getChildAt(2), 2, 2);
		settle(drag);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("时事", ((TextView) activity.findViewById(R.id.global_title_bar_name)).getText().toString());
		assertFalse(drag.isMenuOpen());
	}

	/** Robolectric draws no frames, so the drag layout's slide is stepped as the frames would. */
	private static void settle(DragLayout drag) {
		// 60 steps of 16 ms each, about one second of frames, give the slide time to finish.
		for (int i = 0; i < 60; i++) {
			HomeScreens.idleFor(16);
			drag.computeScroll();
		}
	}

	@Test
	public void firstRunShowsTheGuideAndEnterLeadsHome() throws Exception {
		HomePageActivity activity = startHome();
		ViewPager guide = (ViewPager) activity.findViewById(R.id.guide_viewPager);
		CirclePageIndicator indicator = (CirclePageIndicator) activity.findViewById(R.id.viewPagerIndicator);
		assertEquals(View.VISIBLE, guide.getVisibility());
		assertEquals(View.VISIBLE, indicator.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.initImage).getVisibility());
		assertEquals(View.VISIBLE, guide.findViewById(R.id.textView_skip).getVisibility());

		// The guide is moved straight to page 3, its last page, without animation.
		guide.setCurrentItem(3, false);
		HomeScreens.idleFor(500);
		// instantiateItem hands back the fragment the adapter holds for page 3, so its view can be
		// searched for the enter button.
		Fragment last = (Fragment) guide.getAdapter().instantiateItem(guide, 3);
		View enter = last.getView().findViewById(R.id.textView_into);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		HomeScreens.idleFor(500);
		// Entering saves isFirst as false, so the next start skips the guide, and it hides the
		// start layer.
		assertFalse(ITVApplication.sharedPreferences.getBoolean("isFirst", true));
		assertEquals(View.GONE, activity.findViewById(R.id.relative_layout_content).getVisibility());
	}
}
