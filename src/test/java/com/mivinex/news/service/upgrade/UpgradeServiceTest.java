/*
 * Runs UpgradeService's update check under Robolectric with the upgrade URL pointed at
 * StandInServer, then checks what follows. A newer version opens an UpVisionDialog that downloads
 * the package and starts its install. An address that never answers is given up on, and a matching
 * installed versionCode only shows a toast. setUp replaces Constant.CURRENT_SITE and saves
 * WSConfig.DIR_CACHE, which one test redirects and tearDown restores, so the static setting does
 * not leak into other tests.
 */
package com.mivinex.news.service.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mivinex.news.data.model.SiteInfo;
import com.mivinex.news.ui.activity.HomeScreens;
import com.mivinex.news.ui.view.UpVisionDialog;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.Utility;
import com.mivinex.news.utils.WSConfig;
import com.mivinex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class UpgradeServiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private String cacheDir;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		Constant.CURRENT_SITE = new SiteInfo();
		Constant.CURRENT_SITE.setUpgradeUrl("http://127.0.0.1:18080/upgrade/version.json");
		cacheDir = WSConfig.DIR_CACHE;
	}

	@After
	public void tearDown() {
		WSConfig.DIR_CACHE = cacheDir;
		StandInServer.stop();
	}

	/**
	 * Builds the service with the "auto" extra and runs its intent handler on the test thread. It
	 * then idles the main looper so that the toasts and activity starts posted by the check have
	 * happened before any assertion.
	 */
	private void checkForUpdate() {
		Intent intent = new Intent(app, UpgradeService.class).putExtra("auto", true);
		Robolectric.buildIntentService(UpgradeService.class, intent).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newerVersionOpensTheDialogWhichDownloadsThePackage() throws Exception {
		checkForUpdate();
		Intent dialog = shadowOf(app).getNextStartedActivity();
		assertEquals(UpVisionDialog.class.getName(), dialog.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/upgrade/gudao-2.apk", dialog.getStringExtra("apkUrl"));

		// The download is written under WSConfig.DIR_CACHE, so it is pointed at the rule's
		// temporary folder, which JUnit deletes after the test.
		WSConfig.DIR_CACHE = tmp.getRoot().getPath();
		UpVisionDialog up = Robolectric.buildActivity(UpVisionDialog.class, dialog).setup().get();
		HomeScreens.withText(up.getWindow().getDecorView(), "立即更新").performClick();
		// Polls for about 5 seconds at most (100 rounds of 50 ms), idling the main looper each
		// round, because the download ends off the main thread and the dialog finishes only after
		// it.
		for (int i = 0; i < 100 && !up.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(up.isFinishing());
		Intent install = shadowOf(up).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(tmp.getRoot(), "gudao-2.apk"), apk);
		// The file on disk must hold exactly what the server sent for that path, so a partial or
		// wrongly named file fails here.
		assertEquals("stand-in package /upgrade/gudao-2.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void upgradeAddressThatNeverAnswersIsGivenUp() throws Exception {
		// takes connections and never answers; closed after 20 s, so that a check which waits for
		// an answer ends too
		final ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		// A daemon Timer, so its pending task does not keep the JVM alive after the tests end.
		new Timer(true).schedule(new TimerTask() {
			public void run() {
				try {
					silent.close();
				} catch (IOException e) {
				}
			}
		}, 20000);
		Constant.CURRENT_SITE.setUpgradeUrl("http://127.0.0.1:" + silent.getLocalPort() + "/upgrade/version.json");
		long start = System.currentTimeMillis();
		checkForUpdate();
		// The check must return within 10 seconds, well before the socket is closed at 20 seconds,
		// so passing shows the check ends by its own time limit and not because the connection
		// dropped.
		assertTrue(System.currentTimeMillis() - start < 10000);
		// The failure is remembered in the "otaurlnotavail" flag, and no dialog is started.
		assertTrue(Utility.getBoolean("otaurlnotavail", false));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void sameVersionOnlyToastsThatItIsTheLatest() {
		// Setting the installed versionCode to 2 makes the offered version not newer, so only the
		// toast follows.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		checkForUpdate();
		assertEquals("已经是最新版本!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
