/*
 * Drives PlayerPageActivity under Robolectric while StandInServer runs; setUp starts it and
 * tearDown stops it for every test. The first test opens the page from a detail path, waits for
 * the video view, fires the shadow player's prepared callback, and then checks play, pause, seek,
 * display switching and the collect toggle. The second test passes a direct play URL with the
 * server stopped, then checks the path and that completion finishes the page.
 */
package com.mivinex.news.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.provider.SQLDataItemModel;
import com.mivinex.news.ui.activity.NewsScreens;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.Callable;

import io.vov.vitamio.widget.VideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayerPageTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	@Test
	public void videoPageFromDetailUrlPlaysSeeksSwitchesDisplayAndCollects() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerPageActivity.class);
		// Only a detail path is given, so the video path and title asserted below must come from
		// what the page loads for it.
		intent.putExtra("detailUrlPath", "site/cmgd/mobile/videoDemand/6501.html");
		final PlayerPageActivity page = Robolectric.buildActivity(PlayerPageActivity.class, intent).setup().get();
		// The test polls for the video view instead of looking it up once, because the following
		// lines cast and use it with no null check.
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page.findViewById(R.id.videoView_Vitamio) != null;
			}
		});
		VideoView video = (VideoView) page.findViewById(R.id.videoView_Vitamio);
		ShadowVideoView player = shadowOf(video);
		assertTrue(player.getVideoPath().endsWith("video/6501.mp4"));
		assertEquals("茶马古道纪录片第一集", ((TextView) page.findViewById(R.id.play_name)).getText().toString());

		// The duration is set before onPrepared fires, so the seek bar max read afterwards is
		// 90000.
		player.setDuration(90000);
		player.getOnPreparedListener().onPrepared(null);
		assertTrue(video.isPlaying());
		assertEquals(90000, ((SeekBar) page.findViewById(R.id.player_seekbar)).getMax());
		page.findViewById(R.id.play_play).performClick();
		assertFalse(video.isPlaying());
		// The seek goes through the page method, not a seek bar drag; 30000 is a third of the
		// 90000 duration.
		page.onSeekToPosition(30000);
		assertEquals(30000, video.getCurrentPosition());

		TextView display = (TextView) page.findViewById(R.id.play_switchVideoDisplay);
		assertEquals("全屏", display.getText().toString());
		display.performClick();
		assertEquals("4:3", display.getText().toString());

		page.findViewById(R.id.play_collect).performClick();
		// The collected state is read back through SQLDataItemModel with the same id and detail
		// path, type 1. The second click clears it, so the button toggles.
		assertTrue(new SQLDataItemModel("6501", "site/cmgd/mobile/videoDemand/6501.html").getCollected(page, 1));
		page.findViewById(R.id.play_collect).performClick();
		assertFalse(new SQLDataItemModel("6501", "site/cmgd/mobile/videoDemand/6501.html").getCollected(page, 1));
	}

	@Test
	public void directPlayUrlNeedsNoDetailAndCompletionClosesThePage() {
		// The server is stopped first, so a pass proves that a direct play URL needs nothing from
		// it.
		StandInServer.stop();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerPageActivity.class);
		intent.putExtra("urlPath", "http://127.0.0.1:18080/video/4001.mp4");
		PlayerPageActivity page = Robolectric.buildActivity(PlayerPageActivity.class, intent).setup().get();
		ShadowVideoView player = shadowOf((VideoView) page.findViewById(R.id.videoView_Vitamio));
		assertEquals("http://127.0.0.1:18080/video/4001.mp4", player.getVideoPath());
		player.getOnCompletionListener().onCompletion(null);
		assertTrue(page.isFinishing());
	}
}
