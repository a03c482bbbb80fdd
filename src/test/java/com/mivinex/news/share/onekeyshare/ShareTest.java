/*
 * Calls Utility.showShare twice on a bare activity. With an empty image URL it only shows a toast
 * and opens no dialog. With an image and a user set through ShareSDK.setUser, it opens a platform
 * list whose first item shares and toasts success. tearDown clears the ShareSDK user so it does
 * not carry over into other tests.
 */
package com.mivinex.news.share.onekeyshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@After
	public void tearDown() {
		ShareSDK.setUser(null, null, null);
	}

	@Test
	public void showShareChecksItsFieldsThenSharesToThePickedPlatform() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Utility.showShare(activity, "普洱茶春茶开采节开幕", "", "http://127.0.0.1:18080/site/cmgd/news/1001.html");
		// This toast uses a custom layout, so its text is read from the toast_msg view rather than
		// through getTextOfLatestToast.
		assertEquals("资源图片为空,无法进行分享", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg)).getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		ShareSDK.setUser("8001", "chashan", "");
		Utility.showShare(activity, "普洱茶春茶开采节开幕", "http://127.0.0.1:18080/img/1001.png", "http://127.0.0.1:18080/site/cmgd/news/1001.html");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView platforms = dialog.getListView();
		assertEquals("新浪微博", platforms.getAdapter().getItem(0));
		shadowOf(dialog).clickOnItem(0);
		// Idling runs the share result posted to the main thread, so the success toast exists
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
