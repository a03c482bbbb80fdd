// Stand-in for the VCamera SDK's DeviceUtils.
package com.yixia.camera.util;

import android.content.Context;
import android.os.Build;

public class DeviceUtils {

	public static boolean isZte() {
		return Build.MANUFACTURER != null && Build.MANUFACTURER.toUpperCase().contains("ZTE");
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
