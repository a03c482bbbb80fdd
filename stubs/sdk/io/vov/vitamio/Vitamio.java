// Stand-in for Vitamio's Vitamio: playback goes to Android's own player, so there is nothing to unpack.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	/**
	 * rawId is ignored here; Vitamio unpacks its native libraries from that resource.
	 */
	public static boolean initialize(Context context, int rawId) {
		return true;
	}
}
