/*
 * Covers the user centre screens as member 8001 with an empty avatar URL: avatar pick, crop and
 * upload, the failure when saving, my videos with delete all, collections, comments and replies,
 * and praises of my videos. Data comes from StandInServer. Each delete is checked twice: once in
 * the open screen, then in a new activity that reloads from the server after a short wait.
 * awaitRows is the shared wait; it idles until a list's rows, footers excluded, reach the expected
 * count.
 */
package com.mivinex.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	@Before
	public void up() throws Exception {
		StandInServer.start();
		Utility.saveBoolean("user_is_login", true);
		Utility.saveString("user_id", "8001");
		Utility.saveString("user_nick_name", "茶山阿妹");
		// An empty mini_img means each test starts without an avatar URL, so the upload test can
		// see a new one saved.
		Utility.saveString("mini_img", "");
	}

	@After
	public void down() {
		StandInServer.stop();
	}

	/** Idles the main looper until the list shows the given number of rows (at most 5 s). */
	static ListView awaitRows(View root, int rows) throws InterruptedException {
		ListView list = (ListView) root.findViewById(R.id.show_list);
		// The adapter count includes footer views, so they are subtracted. The loop stops as soon
		// as the count matches, or after 100 rounds of about 50 ms; the assertion below then
		// reports a mismatch.
		for (int i = 0; i < 100 && list.getAdapter().getCount() - list.getFooterViewsCount() != rows; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(rows, list.getAdapter().getCount() - list.getFooterViewsCount());
		return list;
	}

	@Test
	public void userCenterShowsUserAndUploadsANewAvatar() throws Exception {
		UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("茶山阿妹", ((TextView) a.findViewById(R.id.login_text)).getText().toString());
		// Item 3 in the bottom list opens the praise screen.
		shadowOf((ListView) a.findViewById(R.id.user_center_buttom_listview)).performItemClick(3);
		assertEquals(PraiseMyVideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.user_center_portrait_layout).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The photo item starts an ACTION_PICK, and feeding back a picked image URI makes the
		// screen request a crop.
		menu.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The crop intent is only checked and never run, so its result is supplied by hand below.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());

		ShadowToast.reset();
		Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The crop result carries the picture as a 150x150 Bitmap in the data extra, which the
		// screen saves and uploads.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertEquals(a.getString(R.string.upload_sucess), NewsScreens.awaitToast());
		// After the upload, mini_img holds a URL under the server's files path.
		assertTrue(Utility.getString("mini_img", "").startsWith("http://127.0.0.1:18080/files/"));
	}

	@Test
	public void avatarThatCannotBeSavedIsReportedAsFailed() throws Exception {
		// the storage is a plain file, so the cropped picture has no folder to go to
		ShadowEnvironment.setExternalStorageDirectory(java.io.File.createTempFile("storage", null).toPath());
		// The pick and crop steps match the upload test, so the error toast can only come from
		// saving the cropped picture.
		UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		a.findViewById(R.id.user_center_portrait_layout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// Reset so the awaited toast comes from the crop result.
		ShadowToast.reset();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		assertEquals(a.getString(R.string.upload_error), NewsScreens.awaitToast());
	}

	@Test
	public void myVideosShowStatusAndDeleteAll() throws Exception {
		MyVideoActivity a = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
		// The decor view is searched so show_list is found wherever it sits in the window.
		ListView list = awaitRows(a.getWindow().getDecorView(), 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("采茶姑娘的清晨", ((TextView) row.findViewById(R.id.myvideo_item_title_tv)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.myvideo_item_state_tv).getVisibility());

		// right_tv enters edit mode; select all and delete then open a confirmation dialog, and
		// exit_quit confirms it.
		a.findViewById(R.id.right_tv).performClick();
		a.findViewById(R.id.edit_selete_all).performClick();
		a.findViewById(R.id.edit_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_quit).performClick();
		// The empty message appears as soon as the delete is confirmed, before any idling.
		assertEquals(a.getString(R.string.you_have_not_upload_video),
				((TextView) a.findViewById(R.id.center_info_text)).getText().toString());
		// Half a second of real time plus an idle lets the server-side delete finish before the
		// screen is built again.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();

		MyVideoActivity again = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
		// The new screen is polled until its empty view shows, for up to about 5 s.
		for (int i = 0; i < 100 && again.findViewById(R.id.center_info_view).getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(a.getString(R.string.you_have_not_upload_video),
				((TextView) again.findViewById(R.id.center_info_text)).getText().toString());
	}

	@Test
	public void collectionDeletedAndDeleteWithNothingChecked() throws Exception {
		CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		// Fragment 0 is the news tab, and fragment 1 the media tab checked after the reload.
		Fragment news = a.getSupportFragmentManager().getFragments().get(0);
		ListView list = awaitRows(news.getView(), 1);
		a.findViewById(R.id.right_tv).performClick();
		// Delete with no box checked leaves the single row in place.
		news.getView().findViewById(R.id.edit_delete).performClick();
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());

		View row = list.getAdapter().getView(0, null, list);
		((CheckBox) row.findViewById(R.id.collection_checkbox)).setChecked(true);
		news.getView().findViewById(R.id.edit_delete).performClick();
		assertEquals(View.VISIBLE, news.getView().findViewById(R.id.center_info_view).getVisibility());
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();

		CollectionActivity again = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		Fragment media = again.getSupportFragmentManager().getFragments().get(1);
		// After the reload the media tab still has its row, while the news tab reloads with none.
		awaitRows(media.getView(), 1);
		Thread.sleep(300);
		awaitRows(again.getSupportFragmentManager().getFragments().get(0).getView(), 0);
	}

	@Test
	public void commentsRepliesAndPraises() throws Exception {
		MyCommentActivity a = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		Fragment replies = a.getSupportFragmentManager().getFragments().get(0);
		Fragment mine = a.getSupportFragmentManager().getFragments().get(1);
		// Fragment 0 holds replies to me and starts with 2 rows; fragment 1 holds my own comments
		// and starts with 1.
		awaitRows(replies.getView(), 2);
		ListView list = awaitRows(mine.getView(), 1);
		// a long press on the row opens the delete dialog, and no tap goes on to the row's page
		int y = list.getChildAt(0).getTop() + 10;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		HomeScreens.idleFor(3 * ViewConfiguration.getLongPressTimeout()); // well past the long-press time
		// The up event keeps the original down time so it ends the same gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
		HomeScreens.idleFor(500);
		// No started activity shows the long press did not also act as a tap.
		assertNull(shadowOf(a).getNextStartedActivity());
		Dialog del = ShadowDialog.getLatestDialog();
		del.findViewById(R.id.delete_dialog_del).performClick();
		// The adapter count drops to zero at once, before the server answers.
		assertEquals(0, list.getAdapter().getCount());
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();

		// the deleted comment was also a reply under my own video
		MyCommentActivity again = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		// After the reload the replies tab has 1 row instead of 2.
		awaitRows(again.getSupportFragmentManager().getFragments().get(0).getView(), 1);

		PraiseMyVideoActivity p = Robolectric.buildActivity(PraiseMyVideoActivity.class).setup().get();
		ListView praises = awaitRows(p.getWindow().getDecorView(), 1);
		// Building the row view shows the single praise row renders.
		assertNotNull(praises.getAdapter().getView(0, null, praises));
	}

	/** Who praised my videos, with a praiser who has no avatar: a row view reused from 老茶客's row shows no avatar for them. */
	@Test
	public void praiserWithoutAvatarShowsNoOtherAvatar() throws Exception {
		// a user without an avatar praises my video
		Utility.saveString("user_id", "8009");
		MakingDetailTest.open("4001", "采茶姑娘的清晨").findViewById(R.id.buttom_bar_praise).performClick();
		assertEquals("点赞成功！", NewsScreens.awaitToast());
		// Switched back so the praise screen lists praises of member 8001's videos.
		Utility.saveString("user_id", "8001");

		PraiseMyVideoActivity p = Robolectric.buildActivity(PraiseMyVideoActivity.class).setup().get();
		ListView praises = awaitRows(p.getWindow().getDecorView(), 2);
		// Row 1 is built fresh for the earlier praiser, who has an avatar.
		View row = praises.getAdapter().getView(1, null, praises);
		assertEquals("老茶客", ((TextView) row.findViewById(R.id.video_item_member_name)).getText().toString());
		final ImageView icon = (ImageView) row.findViewById(R.id.video_item_member_icon);
		NewsScreens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A created-from-resource id of -1 means the drawable came from a loaded image,
				// not from a resource, so the avatar has arrived.
				return icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() == -1;
			}
		});
		// Binding the same view to row 0, whose praiser has no avatar, must clear the icon rather
		// than keep the previous row's picture.
		praises.getAdapter().getView(0, row, praises);
		assertNull(icon.getDrawable());
	}
}
