/*
 * Drives the 拍客 making flow through Robolectric, with StandInServer started before each test and
 * stopped after it. Before each test, Utility stores a logged-in member 8001, so the recorder and
 * the publish screen behave as signed in. The first test goes through record, preview and publish,
 * then reads the member's list back over HTTP to show the upload was stored. The second test steps
 * through the publish screen's input checks in their order. The last test shows that
 * intoMakingFunction chooses the next screen from the stored login flag.
 */
package com.mivinex.news.ui.activity;

import static com.mivinex.news.ui.activity.NewsScreens.awaitToast;
import static com.mivinex.news.ui.activity.NewsScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.fragment.MakingTaskFragment;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.Utility;
import com.mivinex.standin.StandInServer;
import com.yixia.camera.paike.ui.record.MediaRecorderActivity;
import com.yixia.camera.paike.ui.record.VideoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PublishMakingTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// The recording and publishing screens read these saved values, and user_id 8001 is the
		// memberCode the first test later queries on the server.
		Utility.saveBoolean("user_is_login", true);
		Utility.saveString("user_id", "8001");
		Utility.saveString("user_nick_name", "茶山阿妹");
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/**
	 * Builds the publish screen with only a path extra, so this helper sets nothing in
	 * MakingTaskFragment.taskList or Constant.CURRENT_TASK.
	 */
	static PublishVistorInfoActivity publish(String path) {
		return Robolectric.buildActivity(PublishVistorInfoActivity.class, new Intent().putExtra("path", path)).setup().get();
	}

	/** Record (the VCamera stand-in writes the video) -> preview -> publish with a task -> the upload reaches the server. */
	@Test
	public void recordPreviewAndPublishUploadTheMaking() throws Exception {
		MediaRecorderActivity recorder = Robolectric.buildActivity(MediaRecorderActivity.class).setup().get();
		// The recorder has started the preview only after two clicks on the record controller, and
		// that preview intent carries the video path used for the rest of the test.
		recorder.findViewById(R.id.record_controller).performClick();
		recorder.findViewById(R.id.record_controller).performClick();
		Intent preview = shadowOf(recorder).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), preview.getComponent().getClassName());
		String path = preview.getStringExtra("path");
		// A non-empty file shows the recording wrote bytes, not just a path.
		assertTrue(new File(path).length() > 0);

		// ShadowMediaPlayer plays only sources it has media info for, so this registers a 2000 ms
		// duration with no preparation delay. The player can then finish loading and hide its
		// loading view, which the wait below polls for.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
		final VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, preview).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return player.findViewById(R.id.loading).getVisibility() == View.GONE;
			}
		});
		// The player stays open once loading ends.
		assertFalse(player.isFinishing());

		// The next button on the recorder, not the player, starts the publish screen, and it
		// passes the same path on.
		recorder.findViewById(R.id.record_next).performClick();
		Intent next = shadowOf(recorder).getNextStartedActivity();
		assertEquals(path, next.getStringExtra("path"));
		// taskList and CURRENT_TASK are static, so they are cleared and set before the publish
		// screen is built. With CURRENT_TASK equal to taskId 5001, the screen pre-checks that
		// task's radio button, as the next assertion shows.
		MakingTaskFragment.taskList.clear();
		HashMap<String, String> task = new HashMap<String, String>();
		task.put("taskId", "5001");
		task.put("taskTitle", "拍春茶");
		MakingTaskFragment.taskList.add(task);
		Constant.CURRENT_TASK = "5001";
		final Activity a = Robolectric.buildActivity(PublishVistorInfoActivity.class, next).setup().get();
		RadioGroup tasks = (RadioGroup) a.findViewById(R.id.taskList);
		assertEquals("拍春茶", ((RadioButton) tasks.findViewById(tasks.getCheckedRadioButtonId())).getText().toString());
		((EditText) a.findViewById(R.id.title)).setText("山间晨雾");
		((EditText) a.findViewById(R.id.remark)).setText("清晨的茶山");
		// Both the success toast and the activity finishing must be seen; a toast alone would not
		// show the screen closed.
		a.findViewById(R.id.upload).performClick();
		assertEquals("上传成功", awaitToast());
		assertTrue(a.isFinishing());

		// Queries the server directly for member 8001's making list, so the check is on stored
		// data and not only on what the client reported.
		InputStream in = new URL("http://127.0.0.1:18080/allmedia/making/makingQuery.do?memberCode=8001").openStream();
		// The \A delimiter makes Scanner return the whole response as one token.
		String mine = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertTrue(mine.contains("山间晨雾") && mine.contains("\"taskId\":\"5001\""));
	}

	/** The publish screen's checks, in order: title empty / over 30, remark empty / over 80, the video file gone. */
	@Test
	public void publishChecksTitleRemarkAndTheFile() throws Exception {
		// The path names a file in the app's files directory that is never created, so every text
		// check can pass and only the final file check fails.
		PublishVistorInfoActivity a = publish(new File(Robolectric.buildActivity(Activity.class).get().getFilesDir(), "gone.mp4").getPath());
		EditText title = (EditText) a.findViewById(R.id.title), remark = (EditText) a.findViewById(R.id.remark);
		View upload = a.findViewById(R.id.upload);
		// With both fields empty, the title is reported first.
		upload.performClick();
		assertEquals("请填写拍客视频标题!", awaitToast());
		// 31 characters, one over the limit; the counter shows length/30 and does not cap the
		// input, so 31/30 appears.
		title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
		assertEquals("31/30", ((TextView) a.findViewById(R.id.title_edit_num)).getText().toString());
		upload.performClick();
		assertEquals("标题过长，请删减标题内容!", awaitToast());
		title.setText("山间晨雾");
		upload.performClick();
		assertEquals("请填写拍客视频简介!", awaitToast());
		StringBuilder longRemark = new StringBuilder();
		// 81 characters puts the remark one past its limit of 80.
		for (int i = 0; i < 81; i++) {
			longRemark.append('茶');
		}
		remark.setText(longRemark);
		upload.performClick();
		assertEquals("简介过长，请删减简介内容!", awaitToast());
		remark.setText("清晨的茶山");
		upload.performClick();
		// With title and remark valid, only the missing file is left to report, and the screen
		// does not close.
		assertEquals("找不到视频文件，请查看内存卡是否可用！", awaitToast());
		assertFalse(a.isFinishing());
	}

	/** Recording needs a login: signed out, intoMakingFunction opens the login screen, signed in the recorder. */
	@Test
	public void recordingAsksForLoginFirst() {
		// A bare Activity is enough as host because only the intent it is asked to start is
		// examined.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The login flag is changed between calls, showing intoMakingFunction reads it on every
		// call.
		Utility.saveBoolean("user_is_login", false);
		Utility.intoMakingFunction(host);
		assertEquals(LogInActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		Utility.saveBoolean("user_is_login", true);
		Utility.intoMakingFunction(host);
		assertEquals(MediaRecorderActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
