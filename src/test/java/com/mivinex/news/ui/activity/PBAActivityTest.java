/*
 * Robolectric tests for PBAActivity and the column screen it opens, run against StandInServer. The
 * first test follows one path: wait for the banner, read the column grid in list row 1, tap a
 * column, build PBAFragmentActivity from the started intent and tap a news item. The second test
 * checks that banner pictures load again after the activity is recreated.
 */
package com.mivinex.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PBAActivityTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** The zone's columns (Req 39) in the grid, "FirstPage" as the banner (Req 33), a column's list, a tap to the detail. */
	@Test
	public void columnsBannerAndColumnList() throws Exception {
		PBAActivity zone = Robolectric.buildActivity(PBAActivity.class).setup().get();
		final ListView list = (ListView) zone.findViewById(R.id.listView);
		final TextView banner = (TextView) zone.findViewById(R.id.item_subtitle);
		// The banner subtitle text shows that the Req 33 answer arrived.
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "党员志愿服务进社区".equals(banner.getText().toString());
			}
		});
		// getView with a null convertView builds a fresh row 1, which holds the columns grid.
		GridView columns = (GridView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_gridview_pba);
		assertEquals(2, columns.getCount());
		assertEquals("党建要闻", ((TextView) columns.getAdapter().getView(0, null, columns)).getText().toString());
		columns.performItemClick(null, 0, 0);
		Intent column = shadowOf(zone).getNextStartedActivity();
		assertEquals(PBAFragmentActivity.class.getName(), column.getComponent().getClassName());

		// Built from the captured intent, so the column screen gets the extras PBAActivity put in.
		PBAFragmentActivity columnScreen = Robolectric.buildActivity(PBAFragmentActivity.class, column).setup().get();
		assertEquals("党建要闻", ((TextView) columnScreen.findViewById(R.id.title_tv)).getText().toString());
		final ListView news = (ListView) columnScreen.findViewById(R.id.listView);
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return news.getCount() == 2;
			}
		});
		// Item position 1 with id 0; the detail intent must carry id "1042".
		news.performItemClick(null, 1, 0);
		Intent detail = shadowOf(columnScreen).getNextStartedActivity();
		assertEquals("1042", detail.getStringExtra("id"));
	}

	/** After a rotation: the recreated zone's banner pages show their pictures again. */
	@Test
	public void bannerPicturesAfterRecreation() throws Exception {
		final ActivityController<PBAActivity> zone = Robolectric.buildActivity(PBAActivity.class).setup();
		Callable<Boolean> shown = new Callable<Boolean>() {
			public Boolean call() {
				// zone.get() runs on each check, so after recreate the condition reads the new
				// activity.
				return NewsScreens.bannerPicturesShown(zone.get().getWindow().getDecorView());
			}
		};
		NewsScreens.waitFor(shown);
		// Recreation replaces the activity, as rotation does, and the wait must pass a second
		// time.
		zone.recreate();
		NewsScreens.waitFor(shown);
	}
}
