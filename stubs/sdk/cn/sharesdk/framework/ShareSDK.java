// Stand-in for ShareSDK's entry point: platforms by name; the third-party user is the one a test sets.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	static String[] user;

	/**
	 * Does nothing here; ShareSDK's own call sets the SDK up.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	/** Sets the user that signing in and sharing answer with; null id: nobody is signed in. */
	public static void setUser(String userId, String userName, String userIcon) {
		user = userId == null ? null : new String[] { userId, userName, userIcon };
	}
}
