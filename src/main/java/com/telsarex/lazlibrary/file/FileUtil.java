package com.telsarex.lazlibrary.file;

import java.io.File;

public class FileUtil {
    public static boolean deleteRecursive(File fileOrDirectory) {
        return deleteRecursive(fileOrDirectory, true);
    }

    /**
     * Deletes a directory's contents, and the directory itself when deleteSelf is set.
     * @return true when everything asked for was deleted
     */
    public static boolean deleteRecursive(File fileOrDirectory, boolean deleteSelf) {
        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= deleteRecursive(child, true);
            }
        }
        if (deleteSelf) {
            ok &= fileOrDirectory.delete();
        }
        return ok;
    }
}
