// Stand-in for the VCamera SDK's MediaRecorderNative: no camera here, so stopping a recording writes a short video file.
package com.yixia.camera;

import android.view.SurfaceHolder;

import com.yixia.camera.model.MediaObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaRecorderNative {

	/** A minimal MP4: an "ftyp" box and an empty "mdat" box. */
	private static final byte[] SHORT_VIDEO = { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
			'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 0, 8, 'm', 'd', 'a', 't' };

	private MediaObject mediaObject;
	private boolean recording;

	public MediaObject setOutputDirectory(String key, String path) {
		new File(path).mkdirs();
		mediaObject = new MediaObject(new File(path, key + ".mp4").getPath());
		return mediaObject;
	}

	/**
	 * Ignored, so nothing is previewed, unlike the SDK, which shows the camera picture on this
	 * holder.
	 */
	public void setSurfaceHolder(SurfaceHolder holder) {
	}

	public void startRecord() {
		recording = true;
	}

	/** Ends the recording and writes its file; false when nothing was recording or the file could not be written. */
	public boolean stopRecord() {
		if (!recording || mediaObject == null) {
			return false;
		}
		recording = false;
		try {
			FileOutputStream out = new FileOutputStream(mediaObject.getOutputTempVideoPath());
			out.write(SHORT_VIDEO);
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean isRecording() {
		return recording;
	}

	public void release() {
		recording = false;
	}
}
