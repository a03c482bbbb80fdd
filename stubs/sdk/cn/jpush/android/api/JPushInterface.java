// Stand-in for JPush's JPushInterface: no push connection; it keeps only whether push is stopped (init starts it).
// It delivers nothing: a push is the ACTION_* broadcast, with the EXTRA_* extras, sent to the app's receiver.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean stopped;

	/**
	 * Ignored in this stub; JPush's own call turns its debug logging on or off.
	 */
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
