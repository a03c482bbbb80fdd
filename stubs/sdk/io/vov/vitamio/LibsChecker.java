// Stand-in for Vitamio's LibsChecker: Android's own player needs no native libraries.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	/**
	 * Always true here; Vitamio returns false and opens its set-up screen until its libraries are
	 * unpacked.
	 */
	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
