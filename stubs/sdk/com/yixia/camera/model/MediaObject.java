// Stand-in for the VCamera SDK's MediaObject: the recording's output file.
package com.yixia.camera.model;

public class MediaObject {

	private final String outputVideoPath;

	public MediaObject(String outputVideoPath) {
		this.outputVideoPath = outputVideoPath;
	}

	public String getOutputTempVideoPath() {
		return outputVideoPath;
	}
}
