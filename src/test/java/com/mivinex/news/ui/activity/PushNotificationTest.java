/*
 * Checks how push broadcasts reach the UI, with StandInServer running for both tests. An opened
 * notification makes the receiver start HomePageActivity carrying the raw extra JSON, and home
 * then opens NewsDetailActivity with that JSON's url and id. A custom message that arrives while a
 * detail page is open shows a popup with the desc text. isFirst is cleared before each test, so
 * home starts without its first-run guide.
 */
package com.mivinex.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.gudao.R;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	/**
	 * The push payload both tests share: url and id end up in the detail intent, and desc ends up
	 * in the popup.
	 */
	private static final String EXTRA = "{\"url\":\"site/cmgd/news/1001.html\",\"id\":\"1001\",\"desc\":\"普洱茶春茶开采节开幕\",\"title\":\"快讯\"}";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		ITVApplication.sharedPreferences.edit().putBoolean("isFirst", false).commit();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/** The first detail page the activity opened within about five seconds, or null. */
	private static Intent openedDetail(Activity activity) throws Exception {
		// 100 rounds idle the main looper for 50 ms each, 5 s of looper time in all. The 20 ms
		// real sleep gives background work a chance to post its results between rounds.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Drains every queued start and skips those for other activities, because home may
			// start other screens before the detail page.
			for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;) {
				if (NewsDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
					return next;
				}
			}
			Thread.sleep(20);
		}
		return null;
	}

	@Test
	public void openedNotificationStartsHomeWhichOpensTheDetail() throws Exception {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7).putExtra(JPushInterface.EXTRA_EXTRA, EXTRA));
		// Broadcast receivers run on the main looper, so it must idle before the started activity
		// is recorded on the application.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(EXTRA, started.getStringExtra(JPushInterface.EXTRA_EXTRA));
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, started).setup().get();
		Intent detail = openedDetail(home);
		assertEquals("site/cmgd/news/1001.html", detail.getStringExtra("detailHref"));
		assertEquals("1001", detail.getStringExtra("id"));
	}

	@Test
	public void customMessageShowsTheBreakingNewsPopup() throws Exception {
		Intent open = new Intent().putExtra("detailHref", "site/cmgd/news/1002.html").putExtra("id", "1002");
		// The message arrives while this detail page is open.
		NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, EXTRA));
		shadowOf(Looper.getMainLooper()).idle();
		// The popup is fetched from the application's shadow because it is not part of the
		// activity's view tree.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertNotNull(popup);
		assertTrue(popup.isShowing());
		TextView info = (TextView) popup.getContentView().findViewById(R.id.breaking_news_info);
		assertEquals("普洱茶春茶开采节开幕", info.getText().toString());
	}
}
