package com.telsarex.lazlibrary.net;

import androidx.loader.content.AsyncTaskLoader;

import java.io.File;

/**
 * Downloads a url into a local file.
 */
public class FileRequester {
    /**
     * ALERT! Blocks until the body is written; run it off the UI thread.
     * @return true when the file was written
     */
    public static boolean makeRequest(AsyncTaskLoader loader, String url, File localFile) {
        File parent = localFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        HttpRequester.doPullToFile(loader, url, localFile);
        return localFile.exists();
    }
}
