/*
 * Test helpers that push Robolectric's main looper forward and read view trees. waitFor alternates
 * advancing the looper clock with a real sleep so work on other threads can post back, while texts
 * and withText walk the hierarchy depth-first, parents before children.
 */
package com.mivinex.news.ui.activity;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the start screens in tests and in StartApp: lets requests come back and reads the
 * texts a user sees.
 */
public class HomeScreens {

	/** Runs the main looper on and lets worker threads answer until the condition holds (at most 10 s). */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// Each round advances the looper clock 50 ms and then sleeps 50 ms of real time, so 200
		// rounds give the 10 s bound; a condition that is already true returns after the first
		// idle.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		// Gives false instead of failing, leaving the verdict to the caller.
		return false;
	}

	/** Lets the main looper's clock run on, e.g. over the splash delays. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The texts of every shown TextView under the view, in layout order. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		texts(view, sb);
		return sb.toString();
	}

	/** The first TextView (or Button) under the view that shows the text, or null. */
	public static TextView withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void texts(View view, StringBuilder sb) {
		// A hidden or gone view drops its whole subtree, children included.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts add nothing; a screen showing "A" then "B" yields "[A][B]".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append('[').append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
