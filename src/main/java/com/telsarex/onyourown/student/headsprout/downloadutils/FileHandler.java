package com.telsarex.onyourown.student.headsprout.downloadutils;

import com.telsarex.onyourown.student.headsprout.HeadsproutUtils;

import java.io.File;

/**
 * Removes a played segment's unzipped files, so the next segment's package takes their place.
 */
public class FileHandler {
    public void deleteSegmentFileFromDir(File dir) {
        if (dir.exists()) {
            HeadsproutUtils.fileCleanupHelper(dir);
        }
    }
}
