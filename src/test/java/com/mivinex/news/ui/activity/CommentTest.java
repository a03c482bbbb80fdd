/*
 * Tests the comment screens against StandInServer: paging and posting in CommentListActivity with
 * its login and length checks, replies sent from ReplyMyVideoListViewAdapter through
 * CommnetDialogActivity, and BCommentListActivity for a news item and a video. setUp signs out and
 * places a fixed site in Constant.CURRENT_SITE, and logIn writes the kept login values straight
 * through Utility. Comment lists hold one adapter item beyond the comments, so every count check
 * subtracts one. Posts are confirmed by opening the list again and reading what the server
 * returns.
 */
package com.mivinex.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.data.model.SiteInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.ReplyMyVideoListViewAdapter;
import com.mivinex.news.utils.ApiNewUtils;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.Utility;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		Utility.saveBoolean("user_is_login", false);
		// the site that the start screen picks from Req 1
		SiteInfo site = new SiteInfo();
		site.setId("cmgd");
		site.setSourcepath("cmgd");
		site.setServiceUrl(Constant.AUTH_URL + "site/service/");
		// The site is set before any activity is built, because the news comment requests in the
		// last test use the current site.
		Constant.CURRENT_SITE = site;
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** What LogInActivity keeps after a successful Req 52 for chashan. */
	private static void logIn() {
		// These four values are what the comment screens read for the signed-in user; the nickname
		// is the one expected on a newly posted comment.
		Utility.saveString("user_id", "8001");
		Utility.saveString("user_nick_name", "茶山阿妹");
		Utility.saveString("mini_img", "http://127.0.0.1:18080/img/8001.png");
		Utility.saveBoolean("user_is_login", true);
	}

	private static String content(ListView list, int i) {
		// Builds a fresh row view for position i and reads its content text, so the row need not
		// be on screen.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.comment_item_content)).getText().toString();
	}

	/** Opens CommentListActivity for mzId and waits for its first page of n rows. */
	private static CommentListActivity openList(String mzId, final int n) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
		intent.putExtra("mzId", mzId);
		final CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.comment_listview);
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter holds one item more than the comments, so the wait is for count
				// minus one to equal n exactly.
				return list.getAdapter().getCount() - 1 == n;
			}
		});
		return a;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Gives strings of exact length for the 141-character and 81-character limit checks.
	 */
	private static String repeat(String s, int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) {
			b.append(s);
		}
		return b.toString();
	}

	/** CommentListActivity (Req 61) pages 10 rows, then the rest, then tells that all is loaded. */
	@Test
	public void commentListSecondPage() throws Exception {
		// eleven more comments on the item, sent as Req 54 sends them
		for (int i = 1; i <= 11; i++) {
			// Each map carries the fields a Req 54 post sends, and actionOperate must return 1 for
			// every one.
			Map<String, String> add = new HashMap<String, String>();
			add.put("commActionType", "addComment");
			add.put("siteId", "cmgd");
			add.put("mzId", "1001");
			add.put("userId", "8001");
			add.put("content", "第" + i + "条测试评论");
			assertEquals(1, ApiNewUtils.getInstance(RuntimeEnvironment.getApplication()).actionOperate(add));
		}
		// With the existing comment and the 11 added, there are 12. The first page shows 10, with
		// the newest, number 11, at the top.
		CommentListActivity a = openList("1001", 10);
		final ListView list = (ListView) a.findViewById(R.id.comment_listview);
		assertEquals("第11条测试评论", content(list, 0));

		// scrolled to the end, then pulled up
		list.setSelection(list.getCount() - 1);
		// Selecting the last row and idling scrolls the list to its end before the pull-up.
		shadowOf(Looper.getMainLooper()).idle();
		NewsScreens.pullUp(a.findViewById(R.id.pull_torefresh_view));
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() - 1 == 12;
			}
		});
		// The second page brings the remaining 2, making 12 comments, with the oldest at index 11.
		assertEquals("今年的春茶品质很好", content(list, 11));

		ShadowToast.reset();
		NewsScreens.pullUp(a.findViewById(R.id.pull_torefresh_view));
		assertEquals(a.getString(R.string.load_complete), NewsScreens.awaitToast());
		// A third pull adds nothing and toasts load_complete; 13 items are the 12 comments plus
		// the extra item.
		assertEquals(13, list.getAdapter().getCount());
	}

	/** Posting when logged in (Req 54): the comment shows at the top at once and the server keeps it. */
	@Test
	public void postCommentWhenLoggedIn() throws Exception {
		logIn();
		CommentListActivity a = openList("1001", 1);
		final ListView list = (ListView) a.findViewById(R.id.comment_listview);
		type(a, R.id.comment_edit, "春茶开采节很热闹");
		a.findViewById(R.id.comment_push).performClick();
		// The edit box is cleared as soon as push is pressed, before the server answers.
		assertEquals("", ((EditText) a.findViewById(R.id.comment_edit)).getText().toString());
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() - 1 == 2;
			}
		});
		// The new comment shows at index 0 under the signed-in nickname.
		assertEquals("春茶开采节很热闹", content(list, 0));
		assertEquals("茶山阿妹", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.comment_item_name)).getText().toString());

		// Opening the list afresh gives 2 comments with the new one first, which shows the server
		// kept it.
		ListView again = (ListView) openList("1001", 2).findViewById(R.id.comment_listview);
		assertEquals("春茶开采节很热闹", content(again, 0));
	}

	/** The rejections: logged out (to the login page), fewer than 5 and more than 140 characters. */
	@Test
	public void commentRejections() throws Exception {
		CommentListActivity a = openList("1001", 1);
		type(a, R.id.comment_edit, "我来说两句话");
		a.findViewById(R.id.comment_push).performClick();
		// When signed out, push opens LogInActivity instead of posting.
		assertEquals(LogInActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		logIn();
		a = openList("1001", 1);
		ShadowToast.reset();
		type(a, R.id.comment_edit, "太短了吧");
		a.findViewById(R.id.comment_push).performClick();
		// A 4-character text is refused, and the message names the minimum of 5.
		assertEquals(String.format(a.getString(R.string.less_input_number_word), 5), NewsScreens.toast());

		type(a, R.id.comment_edit, repeat("长", 141));
		ShadowToast.reset();
		a.findViewById(R.id.comment_push).performClick();
		assertEquals(String.format(a.getString(R.string.already_outnumber_word), 140), NewsScreens.toast());
		// 141 characters are refused with the maximum of 140, and the text stays in the box for
		// the user to shorten.
		assertEquals(141, ((EditText) a.findViewById(R.id.comment_edit)).getText().length());

		// Reopening still waits for exactly 1 comment, so neither rejected text reached the
		// server.
		openList("1001", 1);
	}

	/** The reply sheet from a reply to my video: counter, the 80 limit, and Req 54 kept against its comment. */
	@Test
	public void replyRecordedAgainstItsComment() throws Exception {
		logIn();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Map<String, String> row = new HashMap<String, String>();
		row.put("id", "7002");
		row.put("mzId", "4001");
		row.put("memberName", "老茶客");
		row.put("content", "拍得真美");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		rows.add(row);
		ReplyMyVideoListViewAdapter adapter = new ReplyMyVideoListViewAdapter(host, rows);
		// The adapter is used without a list parent. Clicking row 0's reply view starts the reply
		// sheet with that row's data in the intent.
		adapter.getView(0, null, null).findViewById(R.id.video_item_reply).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();

		CommnetDialogActivity d = Robolectric.buildActivity(CommnetDialogActivity.class, intent).setup().get();
		assertEquals("@老茶客", ((TextView) d.findViewById(R.id.comment_dialog_reply_user_name)).getText().toString());
		type(d, R.id.comment_dialog_edit, repeat("好", 81));
		// The counter shows the typed length over 80 and is not capped at 80; the limit is only
		// enforced on publish.
		assertEquals("81/80", ((TextView) d.findViewById(R.id.comment_dialog_edit_num)).getText().toString());
		ShadowToast.reset();
		d.findViewById(R.id.comment_dialog_publish).performClick();
		assertEquals("已经超出80个字", NewsScreens.toast());
		assertFalse(d.isFinishing());

		type(d, R.id.comment_dialog_edit, "谢谢老茶客喜欢");
		assertEquals("7/80", ((TextView) d.findViewById(R.id.comment_dialog_edit_num)).getText().toString());
		d.findViewById(R.id.comment_dialog_publish).performClick();
		// A valid reply finishes the sheet.
		assertTrue(d.isFinishing());

		// Item 4001 then lists 3 comments with the reply first. Its pid is the replied-to
		// comment's id 7002, and its memberId is the signed-in user.
		ListView list = (ListView) openList("4001", 3).findViewById(R.id.comment_listview);
		@SuppressWarnings("unchecked")
		Map<String, String> reply = (Map<String, String>) list.getAdapter().getItem(0);
		assertEquals("谢谢老茶客喜欢", reply.get("content"));
		assertEquals("7002", reply.get("pid"));
		assertEquals("8001", reply.get("memberId"));
	}

	/** BCommentListActivity for a news item (Req 11/10 with the current site) and a video (Req 27/28): all loaded, "成功" refreshes. */
	@Test
	public void newsAndVideoCommentsAllLoadedAndPostRefreshes() throws Exception {
		logIn();
		Intent news = new Intent(RuntimeEnvironment.getApplication(), BCommentListActivity.class);
		news.putExtra("infoId", "6101");
		// News item 6101 is expected to start with 1 comment, and video 4001 with 2.
		postInBCommentList(news, 1, "这款茶回甘很好", "茶饼包装很精美");
		Intent video = new Intent(RuntimeEnvironment.getApplication(), BCommentListActivity.class);
		video.putExtra("videoId", "4001");
		video.putExtra("objId", "4001");
		postInBCommentList(video, 2, "拍得真美", "采茶的画面真好看");
	}

	private static void postInBCommentList(Intent intent, final int n, String first, String text) throws Exception {
		final BCommentListActivity a = Robolectric.buildActivity(BCommentListActivity.class, intent).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.comment_listview);
		// Opens the list, waits for n comments and checks the first. A pull-up must report that
		// all comments are loaded. It then posts text and waits for n + 1.
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() - 1 == n;
			}
		});
		assertEquals(first, content(list, 0));

		ShadowToast.reset();
		NewsScreens.pullUp(a.findViewById(R.id.pull_torefresh_view));
		assertEquals("已经加载所有评论！", NewsScreens.toast());

		type(a, R.id.comment_edit, text);
		a.findViewById(R.id.comment_push).performClick();
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() - 1 == n + 1;
			}
		});
		// Here the posted comment is at index n, the end of the list, whereas CommentListActivity
		// puts a new comment at index 0.
		assertEquals(text, content(list, n));
	}
}
