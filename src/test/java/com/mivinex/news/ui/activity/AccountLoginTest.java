/*
 * Tests registration, logout, login and third-party login through RegisterActivity,
 * SettingActivity and LogInActivity against StandInServer. Results are read from the toasts shown,
 * the activity result codes and the login values kept through Utility. Every test starts with
 * "user_is_login" false. The helpers fill form fields and reset toasts, then wait until the
 * network reply has shown up on the main thread.
 */
package com.mivinex.news.ui.activity;

import static com.mivinex.news.ui.activity.NewsScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

	@Before
	public void up() throws Exception {
		StandInServer.start();
		Utility.saveBoolean("user_is_login", false);
	}

	@After
	public void down() {
		ShareSDK.setUser(null, null, null);
		StandInServer.stop();
	}

	/** Idles the main looper until the activity finishes or a toast shows (at most 5 s). */
	static void await(Activity a) throws InterruptedException {
		// The loop stops at the first of three events: the activity finishing, any toast appearing
		// (which is why callers reset toasts first), or 100 rounds of 50 ms.
		for (int i = 0; i < 100 && !a.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// One more idle after the loop runs whatever was posted together with the event that ended
		// the wait.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets the EditText's text directly, which fires its text watchers as typing would, so field
	 * checks and the commit button's state update at once.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Fills the form without pressing commit. Toasts are reset before typing, so a toast raised by
	 * a field check while typing is still there for the caller to read.
	 */
	private RegisterActivity register(String name, String pass, String repass, String nick) {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		ShadowToast.reset();
		type(a, R.id.register_username_et, name);
		type(a, R.id.register_password_et, pass);
		type(a, R.id.register_repassword_et, repass);
		type(a, R.id.register_nick_name, nick);
		return a;
	}

	private LogInActivity login(String name, String pass) throws InterruptedException {
		LogInActivity a = Robolectric.buildActivity(LogInActivity.class).setup().get();
		type(a, R.id.login_username_et, name);
		type(a, R.id.login_password_et, pass);
		// Toasts are reset after typing, so only the login's own answer can end the await.
		ShadowToast.reset();
		a.findViewById(R.id.login_commit_button).performClick();
		await(a);
		return a;
	}

	@Test
	public void registerThenLogOutAndLogInAgain() throws Exception {
		RegisterActivity r = register("tester01", "abc123", "abc123", "茶友");
		ShadowToast.reset();
		r.findViewById(R.id.register_commit_button).performClick();
		await(r);
		assertTrue(r.isFinishing());
		// A successful register finishes with result code 6 and signs the user in with the entered
		// nickname.
		assertEquals(6, shadowOf(r).getResultCode());
		assertTrue(Utility.getBoolean("user_is_login", false));
		assertEquals("茶友", Utility.getString("user_nick_name", ""));

		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		s.findViewById(R.id.setting_exit).performClick();
		// Reading with a default of true means a removed key would also fail; exit must store
		// false.
		assertFalse(Utility.getBoolean("user_is_login", true));

		// Login by itself finishes with result code 5 and returns the nickname in the result
		// intent.
		LogInActivity l = login("tester01", "abc123");
		assertTrue(l.isFinishing());
		assertEquals(5, shadowOf(l).getResultCode());
		assertEquals("茶友", shadowOf(l).getResultIntent().getStringExtra("nickName"));
		assertTrue(Utility.getBoolean("user_is_login", false));
	}

	@Test
	public void loginFieldChecksAndWrongPassword() throws Exception {
		LogInActivity a = Robolectric.buildActivity(LogInActivity.class).setup().get();
		TextView commit = (TextView) a.findViewById(R.id.login_commit_button);
		type(a, R.id.login_username_et, "chashan");
		// Commit stays unclickable until both fields have text; a password of spaces enables it,
		// but the click is refused as an empty password.
		assertFalse(commit.isClickable());
		type(a, R.id.login_password_et, "   ");
		assertTrue(commit.isClickable());
		commit.performClick();
		assertEquals(a.getString(R.string.password_cannot_empty), toast());

		LogInActivity wrong = login("chashan", "654321");
		assertFalse(wrong.isFinishing());
		assertEquals(a.getString(R.string.cannot_find_user_name_or_password_error), toast());
		assertFalse(Utility.getBoolean("user_is_login", false));
	}

	@Test
	public void registerRulesAndAgreement() throws Exception {
		// Each row holds name, password, repeated password, nickname and the expected toast. null
		// means the value is refused without a toast, and in every row commit must stay
		// unclickable.
		String[][] rejected = {
				{ "tea_01", "abc123", "abc123", "茶友", "帐号不能包含除数字和字母之外的其他字符" },
				{ "tea01", "abc123", "abc123", "茶友", null },
				{ "tester02", "abc 123", "abc 123", "茶友", "密码不能包含非法字符" },
				{ "tester02", "abc12", "abc12", "茶友", null },
				{ "tester02", "abc123", "abc124", "茶友", null },
				{ "tester02", "abc123", "abc123", "茶 友", "用户昵称只支持英文、数字、汉字" },
				{ "tester02", "abc123", "abc123", "一二三四五六七", "用户昵称不能超过6个中文字符" } };
		for (String[] c : rejected) {
			RegisterActivity a = register(c[0], c[1], c[2], c[3]);
			assertEquals(c[4], toast());
			assertFalse(a.findViewById(R.id.register_commit_button).isClickable());
		}

		RegisterActivity a = register("tester02", "abc123", "abc123", "茶友");
		assertTrue(a.findViewById(R.id.register_commit_button).isClickable());
		ShadowToast.reset();
		((CheckBox) a.findViewById(R.id.register_checkout_image)).setChecked(false);
		// Unchecking the agreement box shows the toast and disables commit at once, without any
		// press.
		assertEquals("您不同意注册协议！", toast());
		assertFalse(a.findViewById(R.id.register_commit_button).isClickable());

		a.findViewById(R.id.register_protocol).performClick();
		UserRegisterProtocolActivity p = Robolectric.buildActivity(UserRegisterProtocolActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("用户协议", ((TextView) p.findViewById(R.id.title_tv)).getText().toString());
	}

	@Test
	public void registerTakenNameAndServerDown() throws Exception {
		RegisterActivity a = register("chashan", "abc123", "abc123", "茶友");
		ShadowToast.reset();
		a.findViewById(R.id.register_commit_button).performClick();
		await(a);
		assertEquals("用户名已经存在！", toast());
		assertFalse(a.isFinishing());

		// With the server stopped, the same press must toast a request failure and leave the user
		// signed out.
		StandInServer.stop();
		ShadowToast.reset();
		a.findViewById(R.id.register_commit_button).performClick();
		await(a);
		assertEquals("请求注册失败！", toast());
		assertFalse(Utility.getBoolean("user_is_login", false));
	}

	@Test
	public void thirdPartyLoginWithAndWithoutUser() throws Exception {
		LogInActivity a = Robolectric.buildActivity(LogInActivity.class).setup().get();
		// With no ShareSDK user set, QQ login fails with authorized_error and the screen stays
		// open. An empty user gives system_error, and only a full user signs in and keeps nickname
		// and picture.
		a.findViewById(R.id.login_qq).performClick();
		await(a);
		assertEquals(a.getString(R.string.authorized_error), toast());
		assertFalse(a.isFinishing());

		ShareSDK.setUser("", "", "");
		ShadowToast.reset();
		a.findViewById(R.id.login_sina).performClick();
		await(a);
		assertEquals(a.getString(R.string.system_error), toast());

		ShareSDK.setUser("qq-778899", "QQ茶客", "http://127.0.0.1:18080/img/qq.png");
		ShadowToast.reset();
		a.findViewById(R.id.login_qq).performClick();
		await(a);
		assertTrue(a.isFinishing());
		assertEquals("QQ茶客", Utility.getString("user_nick_name", ""));
		assertEquals("http://127.0.0.1:18080/img/qq.png", Utility.getString("mini_img", ""));
		assertTrue(Utility.getBoolean("user_is_login", false));
	}
}
