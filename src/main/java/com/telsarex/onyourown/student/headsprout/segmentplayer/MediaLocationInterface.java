/*
 * Gives page JavaScript the absolute path of the active uncompressed segment directory under the
 * root path passed in.
 */
package com.telsarex.onyourown.student.headsprout.segmentplayer;

import android.webkit.JavascriptInterface;

import java.io.File;

public class MediaLocationInterface {

	private String rootFilePath;

	public MediaLocationInterface(String rootFilePath) {
		super();
		this.rootFilePath = rootFilePath;

	}

	@JavascriptInterface
	public String getFileLocation() {
		// The leading slash of the child still resolves under the parent: a root of /data/x gives
		// /data/x/headsprout/uncompressed_segment_dir_active, with the trailing slash dropped by
		// File.
		String fileLocation = new File(rootFilePath, "/headsprout/uncompressed_segment_dir_active/").getAbsolutePath();
		return fileLocation;
	}

}
