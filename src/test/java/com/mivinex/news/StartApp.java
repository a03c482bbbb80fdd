/*
 * Runs under Robolectric with native graphics on a 360x640dp xhdpi screen, so the screenshots are
 * real renders. Before each test StandInServer is started and external storage is reported as
 * mounted, and the server is stopped afterwards. The test polls with HomeScreens.waitFor instead
 * of fixed sleeps, except where it must let pages settle. The Intent that InitActivity starts is
 * captured through its shadow and used to build MainPageActivity, since Robolectric does not
 * launch it by itself.
 */
package com.mivinex.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.activity.HomePageActivity;
import com.mivinex.news.ui.activity.HomeScreens;
import com.mivinex.news.ui.activity.InitActivity;
import com.mivinex.news.ui.activity.MainPageActivity;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-in server, launches each launcher activity as a
 * user does on a first start (HomePageActivity; then InitActivity, which opens MainPageActivity),
 * follows it through the guide to its home screen, prints the screen's texts and saves a
 * screenshot under target/. Run: mvn -B -o test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// Code that checks Environment.getExternalStorageState sees a mounted card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	@Test
	public void start() throws Exception {
		// setup() takes the activity through create, start and resume.
		final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		final ViewPager guide = (ViewPager) home.findViewById(R.id.guide_viewPager);
		// Either state ends the wait, the guide shown or the content layout gone; if neither
		// appears, waitFor returning false fails the assert.
		assertTrue(HomeScreens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return guide.getVisibility() == View.VISIBLE
						|| home.findViewById(R.id.relative_layout_content).getVisibility() == View.GONE;
			}
		}));
		if (guide.getVisibility() == View.VISIBLE) {
			// Jumps straight to the last guide page; false turns off the scroll animation.
			guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
			// Idles so the pager can create the page at the new position.
			HomeScreens.idleFor(500);
			// Asks the adapter for that page's object to reach its view; the cast assumes the
			// pages are fragments.
			Fragment last = (Fragment) guide.getAdapter().instantiateItem(guide, guide.getCurrentItem());
			last.getView().findViewById(R.id.textView_into).performClick();
		}
		show(home, "普洱茶春茶开采节开幕");

		final InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		// A one-element array, because the anonymous Callable cannot assign a local variable.
		final Intent[] next = new Intent[1];
		HomeScreens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity removes the Intent from the shadow's queue, so it is kept
				// as soon as one shows up.
				next[0] = shadowOf(init).getNextStartedActivity();
				return next[0] != null;
			}
		});
		// The waitFor result is not asserted here; a missing Intent fails on this line instead.
		assertNotNull(next[0]);
		// Built from the captured Intent so that its extras reach MainPageActivity.
		show(Robolectric.buildActivity(MainPageActivity.class, next[0]).setup().get(), "普洱茶春茶开采节开幕");
	}

	/** Waits for the home screen, prints its texts and saves it as target/start-NAME.png. */
	private static void show(final Activity activity, final String headline) throws Exception {
		final View screen = activity.getWindow().getDecorView();
		assertTrue(HomeScreens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return HomeScreens.texts(screen).contains(headline);
			}
		}));
		// Gives loading work three seconds of idle time before the capture.
		HomeScreens.idleFor(3000);
		String name = activity.getClass().getSimpleName();
		System.out.println(name + ": " + HomeScreens.texts(screen));
		// Sized from the decor view; at xhdpi the 360x640dp screen is 720x1280 px.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/start-" + name + ".png");
		// target/ is resolved against the working directory and created if missing.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println(name + " screenshot: " + file.getAbsolutePath());
	}
}
