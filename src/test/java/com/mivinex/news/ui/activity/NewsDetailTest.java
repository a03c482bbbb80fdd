/*
 * Robolectric tests for NewsDetailActivity, opened through a VIEW intent with "detailHref" and
 * "id" extras, against StandInServer. One test checks the page URL, the comment count and the
 * collect icon, and that collecting persists across a second opening. The other test calls the web
 * view's "itvision" JavaScript object directly, as page script would, and checks the picture
 * viewer and the follow-on detail intent.
 */
package com.mivinex.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivinex.news.gudao.R;
import com.mivinex.news.javascript.JavaScriptInterface;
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

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

	private static final String PAGE = "http://127.0.0.1:18080/site/cmgd/news/1001.html";

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	private static NewsDetailActivity open(String detailHref, String id) {
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("detailHref", detailHref).putExtra("id", id);
		// Explicit component in the app's package, so the intent targets the detail screen.
		intent.setClassName("com.mivinex.news.gudao", NewsDetailActivity.class.getName());
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
	}

	/** The page in the web view, the comment count and collect state from Req 35, and collecting it. */
	@Test
	public void detailShowsCountAndCollects() throws Exception {
		// Login values go in before the screen is built.
		Utility.saveBoolean("user_is_login", true);
		Utility.saveString("user_id", "8001");
		final NewsDetailActivity detail = open(PAGE, "1001");
		// The web view loads detailHref exactly as given.
		assertEquals(PAGE, shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
		final TextView comments = (TextView) detail.findViewById(R.id.news_commnet_num);
		// Waits for the count view to become visible before reading the text, which the test
		// expects to come from Req 35.
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return comments.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("1", comments.getText().toString());
		ImageView collect = (ImageView) detail.findViewById(R.id.buttom_bar_collected);
		// The icon's resource id marks the state: this one before collecting, the one checked
		// below after.
		assertEquals(R.drawable.nsdk_drawable_rg_assist_blindslope, shadowOf(collect.getDrawable()).getCreatedFromResId());

		collect.performClick();
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The app's toast carries its own view with a toast_msg text, so both the toast
				// and its view must exist before the text is read.
				Toast toast = ShadowToast.getLatestToast();
				return toast != null && toast.getView() != null
						&& "收藏成功".equals(((TextView) toast.getView().findViewById(R.id.toast_msg)).getText().toString());
			}
		});
		// the server keeps it: the detail opened again shows it collected
		final ImageView again = (ImageView) open(PAGE, "1001").findViewById(R.id.buttom_bar_collected);
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(again.getDrawable()).getCreatedFromResId() == R.drawable.nsdk_drawable_rg_assist_accident;
			}
		});
	}

	/** The page's "itvision" bridge: its picture list and index open the viewer (an index past the list opens none), a link opens another detail. */
	@Test
	public void javaScriptBridgeOpensPicturesAndDetail() throws Exception {
		NewsDetailActivity detail = open(PAGE, "1001");
		JavaScriptInterface bridge = (JavaScriptInterface) shadowOf((WebView) detail.findViewById(R.id.webView))
				.getJavascriptInterface("itvision");

		bridge.getAllWebViewImags("http://127.0.0.1:18080/img/1.png,http://127.0.0.1:18080/img/2.png");
		// The list holds two pictures at indices 0 and 1, so index 2 is past its end and no viewer
		// may appear.
		bridge.playImageOnAndroid(2);
		// Runs posted main-thread work so that a viewer, if one were shown, would exist before the
		// null check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		bridge.playImageOnAndroid(1);
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
			}
		});
		PopupWindow viewer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(viewer.isShowing());
		// The viewer's pager opens on the requested index.
		assertEquals(1, ((android.support.v4.view.ViewPager) viewer.getContentView()
				.findViewById(R.id.news_detail_picture_content)).getCurrentItem());
		viewer.dismiss();

		bridge.openDetailOnAndroid("http://127.0.0.1:18080/site/cmgd/news/1002.html");
		// Runs any work the bridge posted to the main thread before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/site/cmgd/news/1002.html", next.getStringExtra("detailHref"));
	}
}
