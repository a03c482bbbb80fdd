/*
 * Exercises SearchActivity's keyword search against StandInServer. Firing the search editor action
 * with a word builds a view pager of three tabs, and their lists fill asynchronously. Rows open
 * the detail or player screen, and each searched word is stored in the history kept through
 * DBAdapter, which a new activity reads back. tabLists keys each tab's list by its first row's
 * mzName, so the tests do not depend on the order of the tabs.
 */
package com.mivinex.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.DBAdapter;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	private static void search(SearchActivity activity, String words) {
		AutoCompleteTextView input = (AutoCompleteTextView) activity.findViewById(R.id.keyword_search_input_bar_edittext);
		input.setText(words);
		// The search runs from the IME search action rather than a button; idling afterwards lets
		// the work it posts start.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The result lists of the three tabs, by the title of their first row. */
	private static Map<String, ListView> tabLists(SearchActivity activity) {
		Map<String, ListView> lists = new HashMap<String, ListView>();
		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.viewPager);
		// Before any search the pager may not exist, and a null pager gives an empty map.
		for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
			ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.listview_search_part);
			// Only lists with at least one row are keyed, so a map of size 3 means all three tabs
			// have results.
			if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
				lists.put(((Map<String, String>) list.getAdapter().getItem(0)).get("mzName"), list);
			}
		}
		return lists;
	}

	@Test
	public void searchFindsItemsInEachTabOpensThemAndKeepsTheNewestFiveWords() throws Exception {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		// Seeds five old words with rising timestamps; history is listed newest first, so 旧词5
		// heads the list.
		for (int i = 1; i <= 5; i++) {
			db.insertContact("旧词" + i, "news", "2020年01月0" + i + "日  08:00:00 ");
		}
		db.close();
		final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView history = (ListView) activity.findViewById(R.id.history_listView);
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals("旧词5", history.getAdapter().getItem(0));

		search(activity, "茶");
		// Results arrive asynchronously, so the test waits until all three tabs have rows before
		// reading any of them.
		assertTrue(HomeScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tabLists(activity).size() == 3;
			}
		}));
		Map<String, ListView> tabs = tabLists(activity);
		assertTrue(tabs.keySet().toString(), tabs.containsKey("普洱茶春茶开采节开幕") && tabs.containsKey("茶马古道")
				&& tabs.containsKey("采茶姑娘的清晨"));

		ListView news = tabs.get("普洱茶春茶开采节开幕");
		// performItemClick needs a row view, so one is built from the adapter.
		news.performItemClick(news.getAdapter().getView(0, null, news), 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("id"));
		ListView vods = tabs.get("茶马古道");
		vods.performItemClick(vods.getAdapter().getView(0, null, vods), 0, 0);
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveTelecastActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(1, player.getIntExtra("mediaType", 0));

		// A new activity reloads history from the database, so these checks see what was stored
		// and not the first screen's in-memory list.
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView stored = (ListView) again.findViewById(R.id.history_listView);
		// Six rows: the new word 茶 at index 0, then the seeded words newest first, so 旧词2 lands at
		// index 4.
		assertEquals(5 + 1, stored.getAdapter().getCount());
		assertEquals("茶", stored.getAdapter().getItem(0));
		assertEquals("旧词2", stored.getAdapter().getItem(4));
	}

	@Test
	public void emptyInputOnlyHintsAndAWordWithoutMatchesShowsTheNoResultLayout() throws Exception {
		final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// An empty word only shows the hint toast, and no result pager is created.
		search(activity, "");
		assertEquals(activity.getString(R.string.news_search_keword_input_hint), ShadowToast.getTextOfLatestToast());
		assertEquals(null, activity.findViewById(R.id.viewPager));

		search(activity, "没有这个词");
		// A word with no match still builds all three tabs, and the wait ends only when each one
		// shows its no-result layout.
		assertTrue(HomeScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ViewGroup pager = (ViewGroup) activity.findViewById(R.id.viewPager);
				int empty = 0;
				for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
					empty += pager.getChildAt(i).findViewById(R.id.search_no_result_layout).getVisibility() == View.VISIBLE ? 1 : 0;
				}
				return empty == 3;
			}
		}));
	}
}
