/*
 * Opens CategoryListActivity with a "folder" extra and checks the screen each folder builds from
 * StandInServer data. One folder gives a tab strip over a paged list and a video grid. Another
 * gives a list with sub-category buttons that lead to InfoListActivity. A third gives a hot-key
 * grid with search history that opens LocationAndPoi. Loading happens in the background, so each
 * step waits on a view count with NewsScreens.waitFor before reading it, and taps are checked
 * through the intents they start.
 */
package com.mivinex.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivinex.news.baidumap.poi.LocationAndPoi;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.player.PlayerPageActivity;
import com.mivinex.news.ui.view.PagerSlidingTabStrip;
import com.mivinex.news.utils.Utility;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/**
	 * Only folder differs between the tests; the title extra is always the same.
	 */
	private static CategoryListActivity open(String folder) {
		Intent intent = new Intent().putExtra("folder", folder).putExtra("title", "分类");
		return Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
	}

	/**
	 * Waits for the adapter view to report exactly count items, so a larger count does not satisfy
	 * it either.
	 */
	private static void waitForCount(final AdapterView<?> view, final int count) throws Exception {
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getCount() == count;
			}
		});
	}

	/** A category's tabs (Req 3), its list (Req 4) paged to a second page and to the end, a tap to the detail, the video grid to the player. */
	@Test
	public void categoryTabsPagedListAndVideoGrid() throws Exception {
		CategoryListActivity activity = open("roadService");
		// The strip's first child holds one view per tab, so its child count is the number of tabs
		// loaded.
		final ViewGroup tabs = (ViewGroup) ((PagerSlidingTabStrip) activity.findViewById(R.id.viewIndicator)).getChildAt(0);
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tabs.getChildCount() == 2;
			}
		});
		assertEquals("景点推荐", ((TextView) tabs.getChildAt(0)).getText().toString());

		Fragment category = activity.getSupportFragmentManager().findFragmentById(R.id.content);
		// Pager pages are found by the tag a support FragmentPagerAdapter gives them,
		// "android:switcher:" plus pager id plus ":" plus position; position 0 is the list and
		// position 1 the grid.
		View listPage = category.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView();
		ListView list = (ListView) listPage.findViewById(R.id.listView);
		// The first page holds 5 rows and one pull-up adds a sixth. A second pull-up adds nothing
		// and toasts that all is loaded, so the count stays 6.
		waitForCount(list, 5);
		NewsScreens.pullUp(listPage.findViewById(R.id.pull_torefresh_view));
		waitForCount(list, 6);
		NewsScreens.pullUp(listPage.findViewById(R.id.pull_torefresh_view));
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已全部加载！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(6, list.getCount());
		// Position 5 is the row that came with the second page, so this tap checks that paged rows
		// carry their own detailHref and id.
		list.performItemClick(null, 5, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/site/cmgd/news/6206.html", detail.getStringExtra("detailHref"));
		assertEquals("6206", detail.getStringExtra("id"));

		// The grid page's view is looked up only after its tab is tapped.
		tabs.getChildAt(1).performClick();
		GridView grid = (GridView) category.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView().findViewById(R.id.gridView);
		waitForCount(grid, 2);
		grid.performItemClick(null, 0, 0);
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerPageActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("site/cmgd/mobile/videoDemand/6501.html", player.getStringExtra("detailUrlPath"));
	}

	/** "travelService": its own list, and a button per sub-category (Req 3) opening InfoListActivity. */
	@Test
	public void travelServiceButtonsOpenInfoList() throws Exception {
		CategoryListActivity activity = open("travelService");
		final RadioGroup buttons = (RadioGroup) activity.findViewById(R.id.styleRadioGroup);
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return buttons.getChildCount() == 1;
			}
		});
		waitForCount((ListView) activity.findViewById(R.id.infolist).findViewById(R.id.listView), 1);
		((RadioButton) buttons.getChildAt(0)).setChecked(true);
		// Checking the button starts InfoListActivity at once, passing that sub-category's folder
		// and title.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("roadScenic", intent.getStringExtra("folder"));
		assertEquals("景点推荐", intent.getStringExtra("title"));

		InfoListActivity infoList = Robolectric.buildActivity(InfoListActivity.class, intent).setup().get();
		assertEquals("景点推荐", ((TextView) infoList.findViewById(R.id.global_title_bar_name)).getText().toString());
		waitForCount((ListView) infoList.findViewById(R.id.listView), 5);
	}

	/** "conInformation": hot keys (Req 3) start a POI search, which goes into the history; the footer clears it. */
	@Test
	public void conInformationSearchKeepsHistory() throws Exception {
		CategoryListActivity activity = open("conInformation");
		GridView hotKeys = (GridView) activity.findViewById(R.id.gridView);
		waitForCount(hotKeys, 1);
		hotKeys.performItemClick(null, 0, 0);
		Intent poi = shadowOf(activity).getNextStartedActivity();
		assertEquals(LocationAndPoi.class.getName(), poi.getComponent().getClassName());
		assertEquals("生活资讯", poi.getStringExtra("key"));
		assertEquals("生活资讯", Utility.getPoiHistory());
		ListView history = (ListView) activity.findViewById(R.id.listView);
		// The history list shows 2 rows for one saved key: the key itself and the footer that
		// clears the history.
		assertEquals(2, history.getCount());

		LocationAndPoi search = Robolectric.buildActivity(LocationAndPoi.class, poi).setup().get();
		assertEquals("生活资讯", ((TextView) search.findViewById(R.id.poi_key_text)).getText().toString());

		// The footer's view is built through the adapter and clicked. That removes the saved
		// history, so getPoiHistory returns null and one row remains.
		history.getAdapter().getView(1, null, history).performClick();
		assertNull(Utility.getPoiHistory());
		assertEquals(1, history.getCount());
	}

	/** "conInformation" with its category request failed: a typed key still starts the POI search and goes into the history. */
	@Test
	public void conInformationSearchesWithoutItsCategories() throws Exception {
		// Stopping the server before the screen opens makes its category request fail; the typed
		// search must still start and be saved.
		StandInServer.stop();
		CategoryListActivity activity = open("conInformation");
		((TextView) activity.findViewById(R.id.keyword_search_input_bar_edittext)).setText("茶叶");
		activity.findViewById(R.id.search).performClick();
		assertEquals("茶叶", shadowOf(activity).getNextStartedActivity().getStringExtra("key"));
		assertEquals("茶叶", Utility.getPoiHistory());
	}
}
