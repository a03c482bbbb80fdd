/*
 * Covers the 时事 column through FocusFragment, hosted by NewsScreens.host under the key CurAffairs,
 * with StandInServer up for each test and the file root removed afterwards. The first test waits
 * for the server's two tabs, checks the first page's header and row, opens a detail and pulls to
 * the end. The second seeds one cached tab, checks that it shows first, then sends the column's
 * refresh to get the server's second tab. The tab strip's first child holds one TextView per tab,
 * so counting its children counts the tabs.
 */
package com.mivinex.news.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.activity.NewsDetailActivity;
import com.mivinex.news.ui.activity.NewsScreens;
import com.mivinex.news.ui.view.PagerSlidingTabStrip;
import com.mivinex.news.utils.FileHelper;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
		FileHelper.deleteRootFile();
	}

	/** The 时事 column's tabs (Req 32), its first list (Req 33) with the header row, a tap to the detail, and paging to the end. */
	@Test
	public void focusTabsListDetailAndAllLoaded() throws Exception {
		FocusFragment focus = new FocusFragment();
		final FragmentActivity host = NewsScreens.host(focus, "CurAffairs");

		final ViewGroup tabs = (ViewGroup) ((PagerSlidingTabStrip) host.findViewById(R.id.viewIndicator)).getChildAt(0);
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tabs.getChildCount() == 2;
			}
		});
		assertEquals("云南时事", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("国内时事", ((TextView) tabs.getChildAt(1)).getText().toString());

		// The switcher tag with the pager id and position 0 finds the first tab's list fragment.
		Fragment page = focus.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
		final View pageView = page.getView();
		final ListView list = (ListView) pageView.findViewById(R.id.listView);
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A count of 2 is the header plus one row, so positions 0 and 1 map to the two
				// items checked below.
				return list.getCount() == 2;
			}
		});
		// the first item fills the header row, the second is the list's row
		assertEquals("云南启动防汛四级应急响应", text(list.getAdapter().getView(0, null, list)));
		assertEquals("普洱茶产业大会在思茅召开", text(list.getAdapter().getView(1, null, list)));
		// Clicking position 1 must open NewsDetailActivity for item 1013 with that item's page
		// link.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1013", detail.getStringExtra("id"));
		assertEquals("http://127.0.0.1:18080/site/cmgd/news/1013.html", detail.getStringExtra("detailHref"));

		// page 2 of the column is empty: the list tells that everything is loaded
		NewsScreens.pullUp(pageView.findViewById(R.id.pull_torefresh_view));
		// The toast is the only sign that the empty page was reached, and the count must still be
		// 2 afterwards.
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已全部加载！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(2, list.getCount());
	}

	/** Tabs from the cache first; the column's refresh (sent when its tab is chosen) brings the server's tabs. */
	@Test
	public void cachedTabsThenTheServersTabs() throws Exception {
		// Storage is set as mounted before the cache is written and then read by the fragment.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Map<String, String> tab = new HashMap<String, String>();
		tab.put("lmId", "CurYunnan");
		tab.put("lmName", "云南时事");
		// The cache is keyed by the same CurAffairs name the fragment is hosted with, so the
		// fragment finds this single tab.
		FileHelper.saveListMapToInfoCache(new ArrayList<Map<String, String>>(Collections.singletonList(tab)), "CurAffairs");
		FocusFragment focus = new FocusFragment();
		final FragmentActivity host = NewsScreens.host(focus, "CurAffairs");
		final ViewGroup tabs = (ViewGroup) ((PagerSlidingTabStrip) host.findViewById(R.id.viewIndicator)).getChildAt(0);
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tabs.getChildCount() == 1;
			}
		});

		// Sends the column's refresh directly instead of choosing the tab, and the fragment then
		// reloads its tabs from the server.
		ITVApplication.refreshObservable.notifyRefreshChange("CurAffairs");
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tabs.getChildCount() == 2;
			}
		});
		assertEquals("国内时事", ((TextView) tabs.getChildAt(1)).getText().toString());
	}

	/**
	 * Reads the title of a row view built by the adapter; the header row and normal rows both have
	 * text_title.
	 */
	private static String text(View row) {
		return ((TextView) row.findViewById(R.id.text_title)).getText().toString();
	}
}
