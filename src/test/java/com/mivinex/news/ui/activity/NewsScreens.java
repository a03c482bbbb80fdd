/*
 * Shared helpers for the news screen tests. host puts a fragment with a "folder" argument into a
 * bare FragmentActivity. waitFor keeps running due main-looper tasks until a condition holds,
 * failing after 5 s of real time. toast and awaitToast read the latest toast's text, and
 * bannerPicturesShown and pullUp inspect and drive list screens.
 */
package com.mivinex.news.ui.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivinex.news.gudao.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Test support for the news screens: waiting for request results, reading toasts and pulling a list's footer. */
public final class NewsScreens {

	/**
	 * Static helpers only; no instances.
	 */
	private NewsScreens() {
	}

	/** Opens the fragment, given the column folder, in a plain host activity and returns the host. */
	public static FragmentActivity host(Fragment fragment, String folder) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Bundle args = new Bundle();
		args.putString("folder", folder);
		fragment.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit now, so the fragment's views exist when host returns.
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	/** Lets the main looper run until the condition holds (at most 5 s). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			// idle runs only tasks already due and leaves the clock alone, so delayed posts stay
			// queued; the real sleep gives other threads time to answer.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The condition is checked before the deadline, so it always gets at least one try;
			// fail throws and ends the loop.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the screen");
			}
			Thread.sleep(50);
		}
	}

	/** The text of the latest toast (the app's own toast view or a plain one), or null. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// No toast gives null, and a toast without a custom view gives its plain text; otherwise
		// the text comes from its toast_msg view.
		if (t == null || t.getView() == null) {
			return t == null ? null : ShadowToast.getTextOfLatestToast();
		}
		return ((TextView) t.getView().findViewById(R.id.toast_msg)).getText().toString();
	}

	/** Waits for a toast, returns its text and clears it for the next one. */
	public static String awaitToast() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		String text = toast();
		// Clearing stops a later awaitToast from returning this same toast at once.
		ShadowToast.reset();
		return text;
	}

	/** True when the banner pager under root has pages and each shows its loaded picture, not the placeholder. */
	public static boolean bannerPicturesShown(View root) {
		ViewGroup pager = (ViewGroup) root.findViewById(R.id.homepage_hot_pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			Drawable d = ((ImageView) pager.getChildAt(i).findViewById(R.id.item_poster)).getDrawable();
			// A null drawable or the placeholder resource means the page is not loaded yet.
			if (d == null || shadowOf(d).getCreatedFromResId() == R.drawable.nsdk_drawable_rg_assist_railway) {
				return false;
			}
		}
		// An empty pager counts as not shown.
		return pager.getChildCount() > 0;
	}

	/** Scrolls the list of a PullToRefreshView to its end, drags it up past the footer and lets the delayed refresh run. */
	public static void pullUp(View pullView) {
		// Takes the second child as the scrolling content.
		View content = ((ViewGroup) pullView).getChildAt(1);
		if (content instanceof AbsListView) {
			((AbsListView) content).setSelection(((AbsListView) content).getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// All four events share one timestamp and only y changes, from 2000 through 1990 to 0: an
		// upward drag of 2000 px that starts with a small 10 px move.
		long t = SystemClock.uptimeMillis();
		pullView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 2000, 0));
		pullView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1990, 0));
		pullView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 0, 0));
		pullView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 0, 0));
		// Advances the clock 1100 ms so the delayed refresh runs before the method returns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}
}
