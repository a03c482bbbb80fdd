/*
 * Covers the store column and its detail screen against StandInServer, with setUp making the cmgd
 * site current through the shared Constant.CURRENT_SITE. The first test opens the store from the
 * main page's sliding menu, pages its grid from five items to seven, reaches the end and opens an
 * item's detail. The other two tests build BMakingTeaAndStoreDetailActivity through openDetail,
 * which waits until the comments and the comment count are shown. They check the item, its
 * comments, buy, the comment list and local collect, which is stored through
 * SQLDataOperationMethod and read back after the screen is rebuilt.
 */
package com.mivinex.news.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.data.model.SiteInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.provider.SQLDataOperationMethod;
import com.mivinex.news.ui.activity.BCommentListActivity;
import com.mivinex.news.ui.activity.BMakingTeaAndStoreDetailActivity;
import com.mivinex.news.ui.activity.MainPageActivity;
import com.mivinex.news.ui.activity.NewsScreens;
import com.mivinex.news.utils.Constant;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	/**
	 * Relative page path of item 6101; the buy intent is expected to be the server root plus this
	 * path, and the comment list gets the id 6101.
	 */
	private static final String DETAIL = "site/cmgd/mobile/roadStore/6101.html";

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// the site that the start screen picks from Req 1
		SiteInfo site = new SiteInfo();
		site.setId("cmgd");
		site.setSourcepath("cmgd");
		site.setServiceUrl(Constant.AUTH_URL + "site/service/");
		// CURRENT_SITE is a shared static, so every screen built in these tests reads this site,
		// whose service URL is the auth URL plus site/service/.
		Constant.CURRENT_SITE = site;
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/**
	 * Builds a fresh row view for position i from the grid's adapter, so rows that are off screen
	 * can be read too.
	 */
	private static String title(GridView grid, int i) {
		return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.text_store_title)).getText().toString();
	}

	/** 商城 from the sliding menu: its grid (Req 4), its second page (index_1), the end, and a tap to the detail. */
	@Test
	public void storeGridPagesToTheEndAndOpensDetail() throws Exception {
		final MainPageActivity host = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		final ListView menu = (ListView) host.findViewById(R.id.listView);
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return menu.getCount() == 7;
			}
		});
		// Menu position 6 opens the fragment tagged 商城.
		menu.performItemClick(null, 6, 6);
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Fragment f = host.getSupportFragmentManager().findFragmentByTag("商城");
				// The fragment can exist before its grid is filled, so the wait also requires the
				// five first-page items.
				return f != null && ((GridView) f.getView().findViewById(R.id.gridView)).getCount() == 5;
			}
		});
		final GridView grid = (GridView) host.getSupportFragmentManager().findFragmentByTag("商城").getView().findViewById(R.id.gridView);
		assertEquals("布朗山古树普洱生茶", title(grid, 0));

		// The grid's parent is the pull-to-refresh container that pullUp drives.
		View pull = (View) grid.getParent();
		NewsScreens.pullUp(pull);
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The second page adds two items, making seven, and the new last item is read at
				// index 6.
				return grid.getCount() == 7;
			}
		});
		assertEquals("勐海七子饼", title(grid, 6));

		// Old toasts are cleared so awaitToast returns the end-of-list toast from this pull.
		ShadowToast.reset();
		NewsScreens.pullUp(pull);
		assertEquals("已全部加载！", NewsScreens.awaitToast());
		assertEquals(7, grid.getCount());

		// The tap goes to the title layout of row 1, whose detail carries show type roadStore and
		// a URL ending in 6102.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.linear_layout_store_title).performClick();
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals(BMakingTeaAndStoreDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("roadStore", detail.getStringExtra("showType"));
		assertEquals("site/cmgd/mobile/roadStore/6102.html", detail.getStringExtra("url"));
	}

	/**
	 * Builds the detail for item 6101 and waits until the comment list has rows and the count view
	 * is visible; the controller is returned so a test can take the activity through pause, stop
	 * and destroy.
	 */
	private static ActivityController<BMakingTeaAndStoreDetailActivity> openDetail() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMakingTeaAndStoreDetailActivity.class);
		intent.putExtra("showType", "roadStore");
		intent.putExtra("url", DETAIL);
		ActivityController<BMakingTeaAndStoreDetailActivity> c = Robolectric.buildActivity(BMakingTeaAndStoreDetailActivity.class, intent).setup();
		final BMakingTeaAndStoreDetailActivity a = c.get();
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) a.findViewById(R.id.bcomment_listview)).getCount() > 0
						&& a.findViewById(R.id.news_commnet_num).getVisibility() == View.VISIBLE;
			}
		});
		return c;
	}

	/** The store detail: Req 5 item, Req 11 first comments, Req 14 count; buy, comments and the hidden praise. */
	@Test
	public void storeDetailShowsItemCommentsAndCount() throws Exception {
		// an item the site does not have: nothing loads, and buy does nothing without a loaded item
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMakingTeaAndStoreDetailActivity.class);
		intent.putExtra("showType", "roadStore");
		intent.putExtra("url", "site/cmgd/mobile/roadStore/6199.html");
		final BMakingTeaAndStoreDetailActivity missing = Robolectric.buildActivity(BMakingTeaAndStoreDetailActivity.class, intent).setup().get();
		// With no view to wait on, the main looper is run ten times with 50 ms pauses so any
		// background load can post its result.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// An empty title shows that no item was loaded for 6199.
		assertEquals("", ((TextView) missing.findViewById(R.id.text_store_title)).getText().toString());
		// With no item loaded, buy must start nothing.
		missing.findViewById(R.id.relative_layout_buy).performClick();
		assertNull(shadowOf(missing).getNextStartedActivity());

		BMakingTeaAndStoreDetailActivity a = openDetail().get();
		assertEquals("布朗山古树普洱生茶", ((TextView) a.findViewById(R.id.text_store_title)).getText().toString());
		ListView comments = (ListView) a.findViewById(R.id.bcomment_listview);
		assertEquals(1, comments.getCount());
		assertEquals("这款茶回甘很好", ((TextView) comments.getAdapter().getView(0, null, comments)
				.findViewById(R.id.comment_item_content)).getText().toString());
		assertEquals("1", ((TextView) a.findViewById(R.id.news_commnet_num)).getText().toString());

		// Buy opens the item's page through ACTION_VIEW, using the full server URL.
		a.findViewById(R.id.relative_layout_buy).performClick();
		Intent buy = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals("http://127.0.0.1:18080/" + DETAIL, buy.getDataString());

		// The praise control is present but starts nothing.
		a.findViewById(R.id.buttom_bar_praise).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());

		a.findViewById(R.id.buttom_bar_comment).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(BCommentListActivity.class.getName(), list.getComponent().getClassName());
		// The comment list gets the item id taken from the page path.
		assertEquals("6101", list.getStringExtra("infoId"));
	}

	/** Local collect through the provider: a second tap takes it back; kept when the screen is opened again. */
	@Test
	public void collectAndUncollectKeptAcrossRestart() throws Exception {
		ActivityController<BMakingTeaAndStoreDetailActivity> c = openDetail();
		ImageView star = (ImageView) c.get().findViewById(R.id.buttom_bar_collected);
		// The star is checked by the resource id its drawable was created from: one id means not
		// collected, the other collected.
		assertEquals(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_blindslope, shadowOf(star.getDrawable()).getCreatedFromResId());
		// Three taps in turn collect, take back and collect again, so the item is collected when
		// the screen closes.
		star.performClick();
		assertEquals("已收藏！", NewsScreens.toast());
		star.performClick();
		assertEquals("已取消收藏！", NewsScreens.toast());
		// After the take-back, the provider no longer holds item 6101 under type 2.
		assertFalse(SQLDataOperationMethod.isInDatabase(c.get(), 2, "6101"));
		star.performClick();
		// The activity is torn down so the reopened screen has to read the collected state back
		// from the database.
		c.pause().stop().destroy();

		c = openDetail();
		star = (ImageView) c.get().findViewById(R.id.buttom_bar_collected);
		assertEquals(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_accident, shadowOf(star.getDrawable()).getCreatedFromResId());
		// The reopened star shows the collected drawable, and the provider still holds 6101.
		assertTrue(SQLDataOperationMethod.isInDatabase(c.get(), 2, "6101"));
	}
}
