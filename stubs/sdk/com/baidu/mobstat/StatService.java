// Stand-in for Baidu mobile statistics' StatService: events are not sent anywhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
