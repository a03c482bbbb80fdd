/*
 * Robolectric tests for LiveTelecastActivity in its live, on-demand and making modes, each built
 * from an intent that carries a type and a content id. Every test starts StandInServer first and
 * stops it afterwards. Results are read through the shadow VideoView's path and listeners, the
 * started intents, the toasts and the EPG adapter's positions. One test moves the JVM default time
 * zone, so setUp saves it and tearDown puts it back.
 */
package com.mivinex.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.EPGListViewAdapter;
import com.mivinex.news.ui.fragment.LiveTest;
import com.mivinex.news.ui.view.NoActionBarDialog;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import io.vov.vitamio.widget.VideoView;

@RunWith(RobolectricTestRunner.class)
public class LiveTelecastTest {

	/**
	 * Default zone as found before the test; the default is process-wide, so a zone left changed
	 * would leak into later tests.
	 */
	private TimeZone zone;

	@Before
	public void setUp() throws Exception {
		zone = TimeZone.getDefault();
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
		TimeZone.setDefault(zone);
	}

	private static Intent intent(int type, String contentId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTelecastActivity.class);
		intent.putExtra(LiveTelecastActivity.TYPE, type);
		intent.putExtra(LiveTelecastActivity.CONTENTID, contentId);
		return intent;
	}

	@Test
	public void liveNeedsWiFiWhileTheLimitIsOn() {
		Intent intent = intent(LiveTelecastActivity.TYPE_LIVE, "3001");
		// The stream path the player should receive once the WiFi check passes; the end of the
		// test compares against this same string.
		intent.putExtra("channelUrl", "http://127.0.0.1:18080/live/3001/hd.m3u8");
		// Robolectric's network is mobile data: the dialog stands in front of the player
		LiveTelecastActivity player = Robolectric.buildActivity(LiveTelecastActivity.class, intent).setup().get();
		NoActionBarDialog dialog = (NoActionBarDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// A null path shows that the player got no stream while the dialog is up.
		assertNull(shadowOf((VideoView) player.findViewById(R.id.live_telecast_vv)).getVideoPath());
		// The dialog's left button leads to SettingActivity, which is checked through the next
		// started intent.
		dialog.findViewById(R.id.left_tv).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

		LiveTest.onWiFi();
		// Same intent again after LiveTest.onWiFi: now no dialog shows and the player holds the
		// channelUrl.
		player = Robolectric.buildActivity(LiveTelecastActivity.class, intent).setup().get();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("http://127.0.0.1:18080/live/3001/hd.m3u8",
				shadowOf((VideoView) player.findViewById(R.id.live_telecast_vv)).getVideoPath());
	}

	@Test
	public void pastProgrammePlaysBackAndLaterOneIsReserved() throws Exception {
		// a zone where it is now between 12:00 and 13:00, so today has programmes before and after
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Shifts the zone so local time is 12:xx. With a UTC hour of 20 the zone is "GMT-8", and
		// 20 - 8 = 12; with a UTC hour of 3 it is "GMT+9".
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
		LiveTest.onWiFi();
		LiveTelecastActivity player = Robolectric.buildActivity(LiveTelecastActivity.class,
				intent(LiveTelecastActivity.TYPE_LIVE, "3001")).setup().get();
		// waitFor fails the test after 5 s if today's list never reaches 10 entries.
		final ListView today = LiveTest.epgList(player, 6);
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return today.getAdapter() != null && today.getAdapter().getCount() == 10;
			}
		});
		EPGListViewAdapter epg = (EPGListViewAdapter) today.getAdapter();
		assertEquals(4, epg.getLtPosition());

		// Position 1 lies before the current programme, so the click plays it back rather than
		// live.
		today.performItemClick(null, 1, 1);
		assertTrue(shadowOf((VideoView) player.findViewById(R.id.live_telecast_vv)).getVideoPath()
				.endsWith("live/3001/back.m3u8?start=3001" + epg.getItem(1).get("startTime").replaceAll("\\D", "")));
		assertEquals(1, epg.getPlayingPosition());

		// Position 6 lies after now. The first click reserves it, and the second click below
		// cancels it, which sets the order position back to -1.
		today.performItemClick(null, 6, 6);
		assertEquals("预约成功", NewsScreens.toast());
		assertEquals(6, epg.getOrderPosition());
		assertEquals("已预约", ((TextView) epg.getView(6, null, today).findViewById(R.id.epg_item_channel_state_tv)).getText().toString());
		today.performItemClick(null, 6, 6);
		assertEquals("已取消预约", NewsScreens.toast());
		assertEquals(-1, epg.getOrderPosition());
	}

	@Test
	public void episodesFollowOnToTheLastOne() throws Exception {
		LiveTest.onWiFi();
		LiveTelecastActivity player = Robolectric.buildActivity(LiveTelecastActivity.class,
				intent(LiveTelecastActivity.TYPE_VOD, "2001")).setup().get();
		final GridView series = (GridView) player.findViewById(R.id.series_gv);
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return series.getAdapter() != null && series.getAdapter().getCount() == 3;
			}
		});
		VideoView video = (VideoView) player.findViewById(R.id.live_telecast_vv);
		player.findViewById(R.id.live_telecast_player_center_iv).performClick();
		assertTrue(shadowOf(video).getVideoPath().endsWith("video/2001-1.mp4"));
		// Calling the completion listener by hand stands for the end of episode 1, and the player
		// moves on to episode 2.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(shadowOf(video).getVideoPath().endsWith("video/2001-2.mp4"));

		series.performItemClick(null, 2, 2);
		assertTrue(shadowOf(video).getVideoPath().endsWith("video/2001-3.mp4"));
		// On the last episode, completion shows a toast instead of advancing, so the path stays on
		// episode 3.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals("播放完成！", NewsScreens.toast());
		assertTrue(shadowOf(video).getVideoPath().endsWith("video/2001-3.mp4"));
	}

	@Test
	public void makingPaneWithFullScreenAndBrightnessVolumeGestures() throws Exception {
		LiveTest.onWiFi();
		final LiveTelecastActivity player = Robolectric.buildActivity(LiveTelecastActivity.class,
				intent(LiveTelecastActivity.TYPE_MAKING, "4001")).setup().get();
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "采茶姑娘的清晨".equals(((TextView) player.findViewById(R.id.text_making_tea_detail_title)).getText().toString());
			}
		});
		VideoView video = (VideoView) player.findViewById(R.id.live_telecast_vv);
		player.findViewById(R.id.live_telecast_player_center_iv).performClick();
		assertTrue(shadowOf(video).getVideoPath().endsWith("video/4001.mp4"));
		// Firing the prepared callback by hand starts playback, which isPlaying then confirms.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertTrue(video.isPlaying());

		// The screen-change button asks for landscape orientation.
		player.findViewById(R.id.live_telecast_player_screen_change_iv).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

		// up the left half: brighter; up the right half: louder
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A quarter of the width lies in the left half and three quarters lies in the right half,
		// which selects brightness or volume.
		swipeUp(video, video.getWidth() / 4);
		assertTrue(player.getWindow().getAttributes().screenBrightness > 0.5f);
		swipeUp(video, video.getWidth() * 3 / 4);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
	}

	/**
	 * Drags a finger straight up at x, from 5 px above the bottom through the midpoint to y 5,
	 * with events 20 ms apart; for a 400 px view the y values are 395, 197.5 and 5.
	 */
	private static void swipeUp(View view, float x) {
		float bottom = view.getHeight() - 5;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bottom, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, bottom / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, x, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, x, 5, 0));
	}
}
