/*
 * Covers the making (拍客) column with StandInServer up and a logged-in user whose id setUp saves in
 * preferences. The first test hosts MakingTeaFragment, waits for its two pager tabs, then drives
 * the best packs list (praise, collect, comment, play) and the tasks list into MakingTaskActivity
 * and its record button. The second seeds a one-tab cache, checks that the cached tab shows first,
 * sends the column's refresh to get the server's second tab, then taps each list's footer to check
 * that it opens nothing. rows is the shared helper that waits until a list shows a given number of
 * data rows.
 */
package com.mivinex.news.ui.fragment;

import static com.mivinex.news.ui.activity.NewsScreens.awaitToast;
import static com.mivinex.news.ui.activity.NewsScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.activity.CommentListActivity;
import com.mivinex.news.ui.activity.HomeScreens;
import com.mivinex.news.ui.activity.LiveTelecastActivity;
import com.mivinex.news.ui.activity.MakingTaskActivity;
import com.mivinex.news.ui.activity.NewsScreens;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.FileHelper;
import com.mivinex.news.utils.Utility;
import com.mivinex.standin.StandInServer;
import com.yixia.camera.paike.ui.record.MediaRecorderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MakingListTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// The login flag and user id 8001 are saved before any fragment is built, so every screen
		// in these tests sees a signed-in user.
		Utility.saveBoolean("user_is_login", true);
		Utility.saveString("user_id", "8001");
	}

	@After
	public void tearDown() {
		StandInServer.stop();
		// Removes the app's file root, which the second test fills with a cached tab list;
		// otherwise that cache would still be there for later tests.
		FileHelper.deleteRootFile();
	}

	/**
	 * A ListView with a footer wraps its adapter, and that count includes the footer, so the
	 * footer count is taken off; three items plus a load-more footer give a count of 4, and 4 - 1
	 * = 3 matches n = 3.
	 */
	static ListView rows(final View root, final int n) throws Exception {
		final ListView list = (ListView) root.findViewById(R.id.listView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == n;
			}
		});
		return list;
	}

	/** The 拍客 tabs; best packs (Req 33 paike) with praise, collect, comment and play; tasks (Req 33 pkJob) -> a task's join list and its record button. */
	@Test
	public void makingTabsListBestPacksAndTasksWithTheirJoinList() throws Exception {
		MakingTeaFragment making = new MakingTeaFragment();
		// NewsScreens.host puts the fragment into a host activity under the key Pack, the same key
		// the cache and the refresh use in the second test.
		final FragmentActivity host = NewsScreens.host(making, "Pack");
		final ViewPager pager = (ViewPager) host.findViewById(R.id.viewPager);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
			}
		});
		// The left text of the two-tab indicator holds the first tab's name.
		assertEquals("精品拍客", ((TextView) host.findViewById(R.id.viewIndicator).findViewById(R.id.text_pager_bar_left)).getText().toString());

		// Position 0 of the inner pager is the best packs list, which is expected to show three
		// rows.
		ListView packs = rows(making.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView(), 3);
		View row = packs.getAdapter().getView(0, null, packs);
		// Praise and collect each answer with a toast, and awaitToast waits for it before the next
		// click.
		row.findViewById(R.id.image_making_tea_like).performClick();
		assertEquals("点赞成功！", awaitToast());
		row.findViewById(R.id.image_making_tea_collection).performClick();
		assertEquals("收藏成功！", awaitToast());
		row.findViewById(R.id.image_making_tea_comment).performClick();
		Intent comment = shadowOf(host).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), comment.getComponent().getClassName());
		// The comment intent's mzId is kept so the play intent can be checked to carry the same
		// item as contentId.
		String id = comment.getStringExtra("mzId");
		row.findViewById(R.id.relative_layout_making_tea_icon).performClick();
		Intent play = shadowOf(host).getNextStartedActivity();
		assertEquals(LiveTelecastActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(id, play.getStringExtra("contentId"));

		ListView tasks = rows(making.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView(), 2);
		// taskList is a static field, so it can be read without the fragment and it outlives the
		// fragment.
		assertEquals(2, MakingTaskFragment.taskList.size());
		// pulling past the last page keeps the tasks that publishing offers
		ShadowToast.reset();
		// pullUp acts on the list's parent, the pull-to-refresh container.
		NewsScreens.pullUp((View) tasks.getParent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已全部加载！".equals(NewsScreens.toast());
			}
		});
		assertEquals(2, MakingTaskFragment.taskList.size());
		// Tapping row 0 starts MakingTaskActivity with the task's title in the intent.
		tasks.performItemClick(tasks.getAdapter().getView(0, null, tasks), 0, 0);
		Intent task = shadowOf(host).getNextStartedActivity();
		assertEquals(MakingTaskActivity.class.getName(), task.getComponent().getClassName());
		assertEquals("拍春茶", task.getStringExtra("title"));

		// The detail is built from the captured intent, so it gets the same extras the list sent.
		MakingTaskActivity detail = Robolectric.buildActivity(MakingTaskActivity.class, task).setup().get();
		assertEquals("拍春茶", ((TextView) detail.findViewById(R.id.text_making_task_title)).getText().toString());
		// Position 1 of the detail's pager holds the join list; position 0 holds the record button
		// used below.
		ListView joined = rows(detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView(), 2);
		assertEquals("采茶姑娘的清晨", ((TextView) joined.getAdapter().getView(0, null, joined)
				.findViewById(R.id.text_making_task_jion_item_title)).getText().toString());
		detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView()
				.findViewById(R.id.image_making_task_detail).performClick();
		assertEquals(MediaRecorderActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The record tap also stores the task id in the shared static Constant.CURRENT_TASK, which
		// is read here.
		assertEquals("5001", Constant.CURRENT_TASK);
	}

	/** Tabs from the cache first; the column's refresh (sent when its tab is chosen) brings the tasks tab; a list's footer is no row. */
	@Test
	public void cachedMakingTabsThenTheServersTabsAndTheTaskFooter() throws Exception {
		// External storage is marked as mounted so that both the cache write below and the
		// fragment's cache read find storage available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Map<String, String> tab = new HashMap<String, String>();
		tab.put("lmId", "BestPacks");
		tab.put("lmName", "精品拍客");
		// One cached tab under the Pack key, so the fragment shows a single tab before any server
		// reply.
		FileHelper.saveListMapToInfoCache(new ArrayList<Map<String, String>>(Collections.singletonList(tab)), "Pack");
		MakingTeaFragment making = new MakingTeaFragment();
		final FragmentActivity host = NewsScreens.host(making, "Pack");
		final ViewPager pager = (ViewPager) host.findViewById(R.id.viewPager);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null && pager.getAdapter().getCount() == 1;
			}
		});

		// refreshObservable belongs to the application; notifying the Pack key makes this fragment
		// reload its tabs, which brings the count to two.
		ITVApplication.refreshObservable.notifyRefreshChange("Pack");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter().getCount() == 2;
			}
		});
		assertEquals("拍客任务", ((TextView) host.findViewById(R.id.viewIndicator).findViewById(R.id.text_pager_bar_right)).getText().toString());

		// a tap on each list's footer (packs, then tasks) opens nothing
		for (int page = 0; page < 2; page++) {
			// Position 0 should show three rows and position 1 two rows, so 3 - page gives each
			// page's expected count.
			final ListView list = rows(making.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page).getView(), 3 - page);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// Scrolling inside the wait repeats until the last position, the footer, is
					// laid out on screen.
					list.scrollListBy(10000);
					return list.getChildCount() > 0 && list.getLastVisiblePosition() == list.getCount() - 1;
				}
			});
			// 10 px below the top of the last visible child lands inside the footer view.
			int y = list.getChildAt(list.getChildCount() - 1).getTop() + 10;
			long t = SystemClock.uptimeMillis();
			// A down and an up at one point 10 ms apart make a tap, which the ListView would turn
			// into an item click on a clickable row.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, y, 0));
			// Gives posted click handling 500 ms to run before checking that nothing was started.
			HomeScreens.idleFor(500);
			assertNull(shadowOf(host).getNextStartedActivity());
		}
	}
}
