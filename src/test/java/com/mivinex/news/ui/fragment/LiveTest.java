/*
 * Drives the live section of the app under Robolectric against StandInServer, which every test
 * starts in setUp and stops in tearDown. One test walks from the main page's sliding menu to the
 * live fragment, opens a channel and a hot-video banner, then builds the player activity from the
 * captured channel intent to check its video path and today's EPG list. The other test hosts the
 * hot videos list in a bare FragmentActivity and checks that its banner pictures show again after
 * a recreate. onWiFi is called before the player is built, and epgList reaches into the player's
 * EPG fragment through its pager tag.
 */
package com.mivinex.news.ui.fragment;

import static com.mivinex.news.ui.activity.NewsScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.activity.HomeScreens;
import com.mivinex.news.ui.activity.LiveTelecastActivity;
import com.mivinex.news.ui.activity.MainPageActivity;
import com.mivinex.news.ui.activity.NewsScreens;
import com.mivinex.news.ui.adapter.EPGListViewAdapter;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import io.vov.vitamio.widget.VideoView;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	@Test
	public void liveTabsListChannelsAndOpenThePlayer() throws Exception {
		// setup() takes the activity through create, start and resume, so its views exist but
		// their data arrives later, which is why each check below polls with waitFor.
		final MainPageActivity host = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		final ListView menu = (ListView) host.findViewById(R.id.listView);
		// Seven menu entries is the count the test expects once the menu has loaded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return menu.getCount() == 7;
			}
		});
		// A null view with position 3 only fires the item listener for that position; the wait
		// below then looks for the fragment tagged for the live tab.
		menu.performItemClick(null, 3, 3);
		// the channels under the 直播频道 tab, as a user sees them
		final Fragment[] live = new Fragment[1];
		// A one-slot array lets the anonymous Callable hand the fragment it found back out,
		// because captured locals must be final.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				live[0] = host.getSupportFragmentManager().findFragmentByTag("直播");
				// The fragment can be added before its channel list has loaded, so the wait checks
				// both that it exists and that a channel name is already shown.
				return live[0] != null && HomeScreens.texts(live[0].getView()).contains("[茶马古道频道]");
			}
		});
		String shown = HomeScreens.texts(live[0].getView());
		// The whole shown text is the assertion message, so a failure prints what the screen held.
		assertTrue(shown, shown.contains("[直播频道][热门视频]") && shown.contains("[普洱新闻综合]"));
		ListView channels = (ListView) live[0].getView().findViewById(R.id.show_list);
		// The shadow records the started intent instead of launching it, and
		// getNextStartedActivity hands that intent back for the checks.
		channels.performItemClick(channels.getChildAt(0), 0, 0);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(LiveTelecastActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("channelUrl").endsWith("live/3001/hd.m3u8"));

		// the hot videos tab: its banner opens the video's detail player
		final View hot = live[0].getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView();
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
		// position 1 of the inner pager is the hot videos page; its subtitle is set only once its
		// data has arrived.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "茶马古道".equals(((TextView) hot.findViewById(R.id.item_subtitle)).getText().toString());
			}
		});
		View banner = hot.findViewById(R.id.homepage_hot_pager);
		// A down and an up at the same point, 50 ms apart, reach the banner as a tap rather than a
		// swipe.
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent vod = shadowOf(host).getNextStartedActivity();
		// The banner opens the same player activity in VOD mode, carrying a content id instead of
		// a channel URL.
		assertEquals(LiveTelecastActivity.TYPE_VOD, vod.getIntExtra(LiveTelecastActivity.TYPE, -1));
		assertEquals("2001", vod.getStringExtra(LiveTelecastActivity.CONTENTID));

		// Set before the player is built, so its start-up sees Wi-Fi instead of Robolectric's
		// default mobile network.
		onWiFi();
		// Reuses the channel intent captured earlier, so the player gets the same channelUrl extra
		// checked against the video path.
		LiveTelecastActivity player = Robolectric.buildActivity(LiveTelecastActivity.class, intent).setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.live_telecast_vv);
		assertEquals(intent.getStringExtra("channelUrl"), shadowOf(video).getVideoPath());
		// Day 6 is today's page; the list's adapter is set only after the programmes load, hence
		// the null check in the wait.
		final ListView today = epgList(player, 6);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return today.getAdapter() != null && today.getAdapter().getCount() == 10;
			}
		});
		// The test requires a non-negative on-air position and that row's state label to read the
		// on-air text.
		int onAir = ((EPGListViewAdapter) today.getAdapter()).getLtPosition();
		assertTrue(onAir >= 0);
		assertEquals("直播中", ((TextView) today.getAdapter().getView(onAir, null, today)
				.findViewById(R.id.epg_item_channel_state_tv)).getText().toString());
	}

	/** After a rotation: the recreated hot videos page shows its banner pictures again. */
	@Test
	public void hotVideosBannerPicturesAfterRecreation() throws Exception {
		// The controller is kept, not just the activity, so the host can be recreated below.
		final ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		LiveHotListFragment hot = new LiveHotListFragment();
		Bundle args = new Bundle();
		// The folder is passed in the fragment arguments, which Android restores on recreation, so
		// the recreated fragment loads the same folder.
		args.putString("folder", "HotVideos");
		hot.setArguments(args);
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commit();
		// The condition reads host.get() on every call because recreate() swaps in a new activity
		// instance.
		Callable<Boolean> shown = new Callable<Boolean>() {
			public Boolean call() {
				return NewsScreens.bannerPicturesShown(host.get().getWindow().getDecorView());
			}
		};
		waitFor(shown);
		host.recreate();
		waitFor(shown);
	}

	/** Makes Wi-Fi the active network (Robolectric's default is mobile data). */
	public static void onWiFi() {
		// The shadow sets the active network to connected Wi-Fi with subtype 0 and marked
		// available.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The programme list of one day page (6 = today) of the player's seven-day EPG. */
	public static ListView epgList(FragmentActivity player, int day) {
		// Finds the EPG fragment by its container id, then the day page by the switcher tag; it
		// throws NullPointerException if that page has not been created yet.
		Fragment days = player.getSupportFragmentManager().findFragmentById(R.id.live_telecast_epg_layout);
		Fragment page = days.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + day);
		return (ListView) page.getView().findViewById(R.id.show_list);
	}
}
