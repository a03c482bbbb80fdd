/*
 * Robolectric tests for BMakingTeaAndStoreDetailActivity opened with showType "roadMake". setUp
 * starts StandInServer and stores a logged-in user through Utility before any activity is built.
 * open builds the screen and blocks until the title from Req 19 appears. The tests then drive the
 * collect, comment, play and praise buttons and read toasts with awaitToast, which clears each
 * toast so the next call waits for a fresh one.
 */
package com.mivinex.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.mivinex.news.ui.activity.NewsScreens.awaitToast;
import static com.mivinex.news.ui.activity.NewsScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.provider.SQLDataOperationMethod;
import com.mivinex.news.ui.player.PlayerPageActivity;
import com.mivinex.news.utils.Utility;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MakingDetailTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// The login flag, id and nick name are stored before the screen is built; the author shown
		// on the detail is later compared with the same nick name.
		Utility.saveBoolean("user_is_login", true);
		Utility.saveString("user_id", "8001");
		Utility.saveString("user_nick_name", "茶山阿妹");
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** Opens the "roadMake" detail of a making and waits for Req 19 to fill it. */
	static BMakingTeaAndStoreDetailActivity open(String id, final String title) throws Exception {
		// position travels as a String, not an int.
		Intent intent = new Intent().putExtra("id", id).putExtra("showType", "roadMake").putExtra("position", "0");
		final BMakingTeaAndStoreDetailActivity a = Robolectric.buildActivity(BMakingTeaAndStoreDetailActivity.class, intent).setup().get();
		// Fails the test after 5 s if the title never matches, so a returned activity always has
		// its detail loaded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return title.equals(((TextView) a.findViewById(R.id.text_making_tea_detail_title)).getText().toString());
			}
		});
		return a;
	}

	/** The detail (Req 19) with its praise count, local collect, comments (video comments) and play. */
	@Test
	public void makingDetailShowsTheMakingAndCollectsCommentsAndPlays() throws Exception {
		BMakingTeaAndStoreDetailActivity a = open("4001", "采茶姑娘的清晨");
		assertEquals("茶山阿妹", ((TextView) a.findViewById(R.id.text_making_tea_detail_author)).getText().toString());
		assertEquals("1", ((TextView) a.findViewById(R.id.news_praise_num)).getText().toString());

		// Collecting toggles: the first click stores "4001" in the local database and the second
		// removes it, each with its own toast.
		a.findViewById(R.id.buttom_bar_collected).performClick();
		assertEquals("已收藏！", awaitToast());
		assertTrue(SQLDataOperationMethod.isInDatabase(a, 1, "4001"));
		a.findViewById(R.id.buttom_bar_collected).performClick();
		assertEquals("已取消收藏！", awaitToast());
		assertFalse(SQLDataOperationMethod.isInDatabase(a, 1, "4001"));

		a.findViewById(R.id.buttom_bar_comment).performClick();
		// getNextStartedActivity hands out each started intent once, so the play check below reads
		// a new one.
		Intent comments = shadowOf(a).getNextStartedActivity();
		assertEquals(BCommentListActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("4001", comments.getStringExtra("videoId"));

		a.findViewById(R.id.relative_layout_making_tea_detail_icon).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayerPageActivity.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getStringExtra("urlPath").endsWith("video/4001.mp4"));
	}

	/** With the server down the detail never loads: the comment button then opens nothing. */
	@Test
	public void commentBeforeTheDetailLoadsOpensNothing() throws Exception {
		// Stopping the server before building means the detail request never succeeds.
		StandInServer.stop();
		Intent intent = new Intent().putExtra("id", "4001").putExtra("showType", "roadMake").putExtra("position", "0");
		BMakingTeaAndStoreDetailActivity a = Robolectric.buildActivity(BMakingTeaAndStoreDetailActivity.class, intent).setup().get();
		a.findViewById(R.id.buttom_bar_comment).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** Praise (Req 24) then cancel (Req 25): each changes the count the server gives the next detail. */
	@Test
	public void praiseThenCancelChangesTheCountOnTheServer() throws Exception {
		BMakingTeaAndStoreDetailActivity a = open("4002", "古树茶初制");
		TextView count = (TextView) a.findViewById(R.id.news_praise_num);
		// The count starts hidden; the first praise shows "1".
		assertEquals(View.GONE, count.getVisibility());
		a.findViewById(R.id.buttom_bar_praise).performClick();
		assertEquals("点赞成功！", awaitToast());
		assertEquals("1", count.getText().toString());

		// A fresh screen reloads the detail, so its count reflects what the server recorded from
		// the praise.
		BMakingTeaAndStoreDetailActivity again = open("4002", "古树茶初制");
		assertEquals("1", ((TextView) again.findViewById(R.id.news_praise_num)).getText().toString());
		again.findViewById(R.id.buttom_bar_praise).performClick();
		assertEquals("取消点赞成功！", awaitToast());

		BMakingTeaAndStoreDetailActivity last = open("4002", "古树茶初制");
		// After the cancel, the reloaded count is hidden again.
		assertEquals(View.GONE, last.findViewById(R.id.news_praise_num).getVisibility());
	}
}
