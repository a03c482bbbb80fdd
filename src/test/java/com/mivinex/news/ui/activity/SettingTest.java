/*
 * Covers SettingActivity and SettingFeedbackActivity with StandInServer running and member 8001
 * stored as logged in. Each toggle is checked through the shared preference it writes, and the
 * push toggle also through JPushInterface. The update check is verified by the UpVisionDialog
 * intent it starts with the server's apk URL. Feedback is verified by its two validation toasts,
 * then by the activity finishing once the send completes.
 */
package com.mivinex.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.view.UpVisionDialog;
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

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Before
	public void up() throws Exception {
		StandInServer.start();
		Utility.saveBoolean("user_is_login", true);
		Utility.saveString("user_id", "8001");
		Utility.saveString("user_nick_name", "茶山阿妹");
	}

	@After
	public void down() {
		StandInServer.stop();
	}

	@Test
	public void settingsSwitchesUpdateAndAbout() throws Exception {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// One click turns push off, both in push_on and in the push SDK; the default of true in
		// getBoolean means a key that was never written fails the check.
		a.findViewById(R.id.setting_push_cb).performClick();
		assertFalse(ITVApplication.sharedPreferences.getBoolean("push_on", true));
		assertTrue(JPushInterface.isPushStopped(a));
		a.findViewById(R.id.setting_wifi_play_video_cb).performClick();
		assertFalse(ITVApplication.sharedPreferences.getBoolean("wifi_on", true));

		// Cleared first so the toast found next can only come from the clear action.
		ShadowToast.reset();
		a.findViewById(R.id.setting_clear).performClick();
		assertNotNull(NewsScreens.toast());

		a.findViewById(R.id.setting_version_update).performClick();
		Intent up = null;
		// The update check finishes asynchronously, and its dialog is started from the
		// application, not the activity. Up to 100 rounds of idling plus 50 ms sleeps give it
		// about 5 s.
		for (int i = 0; i < 100 && up == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			up = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(UpVisionDialog.class.getName(), up.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/upgrade/gudao-2.apk", up.getStringExtra("apkUrl"));
		// Building the dialog from the intent shows it can set itself up with that apkUrl.
		Robolectric.buildActivity(UpVisionDialog.class, up).setup();

		a.findViewById(R.id.setting_about_us).performClick();
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ImageView qr = (ImageView) about.findViewById(R.id.encoding_img);
		// A bitmap with a width above zero shows the about page generated its QR image.
		assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);
	}

	@Test
	public void feedbackSentAndItsChecks() throws Exception {
		SettingFeedbackActivity a = Robolectric.buildActivity(SettingFeedbackActivity.class).setup().get();
		a.findViewById(R.id.setting_feedback_publish).performClick();
		assertEquals(a.getString(R.string.can_not_input_empty), NewsScreens.toast());

		((EditText) a.findViewById(R.id.feedback_edittext)).setText("视频加载有点慢");
		// The text is now filled but the login flag is cleared, so the login check fires; the
		// checks run empty text first, then login.
		Utility.saveBoolean("user_is_login", false);
		a.findViewById(R.id.setting_feedback_publish).performClick();
		assertEquals(a.getString(R.string.need_login_to_feedback), NewsScreens.toast());

		Utility.saveBoolean("user_is_login", true);
		a.findViewById(R.id.setting_feedback_publish).performClick();
		// Sending is asynchronous and the activity finishes only afterwards, so the loop waits up
		// to about 5 s.
		for (int i = 0; i < 100 && !a.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(a.isFinishing());
	}
}
