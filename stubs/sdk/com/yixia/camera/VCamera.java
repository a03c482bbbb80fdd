// Stand-in for the VCamera recording SDK's VCamera: keeps the video cache folder.
package com.yixia.camera;

import android.content.Context;

import java.io.File;

public class VCamera {

	private static String videoCachePath;

	public static void setVideoCachePath(String path) {
		videoCachePath = path;
	}

	public static String getVideoCachePath() {
		return videoCachePath;
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void initialize(Context context) {
		if (videoCachePath != null) {
			new File(videoCachePath).mkdirs();
		}
	}
}
