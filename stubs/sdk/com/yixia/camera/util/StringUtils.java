// Stand-in for the VCamera SDK's StringUtils.
package com.yixia.camera.util;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
