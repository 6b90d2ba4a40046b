/*
 * Downloads a zip archive from a URL, unpacks it into a directory under the root path and reports
 * the result through a callback. The constructor creates the directory tree. doInBackground
 * streams the response into one fixed archive file. onPostExecute then either reports failure or
 * unzips on a background executor, deleting the archive once the unzip succeeds.
 * cleanupAnimatedContentDirectory removes the whole tree.
 */
package com.telsarex.onyourown._legacy.animatedbooks;

import android.os.AsyncTask;

import com.telsarex.lazlibrary.file.ZipUtil;
import com.telsarex.lazlibrary.net.HttpUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The String result is "success" when the whole body was written, and null otherwise.
 */
public class AnimatedContentDownloadAsync extends AsyncTask<String, String, String> {

    private File compressedFile;
    private File uncompressedFileDir;
    private DownloadCompleteCallback downloadCompleteCallback;
    private final String rootFilePath;
    /**
     * Set by the caller and handed back unchanged in onDownloadComplete.
     */
    public int currentPageNum;

    public interface DownloadCompleteCallback {
        void onDownloadComplete(boolean success, int pageNum); // int is page num, if applicable
        void onDownloadFailed(); // called when the downloaded archive could not be unzipped
    }

    public void setProgressUpdateCallBack(DownloadCompleteCallback callBack) {
        downloadCompleteCallback = callBack;
    }

    public AnimatedContentDownloadAsync(String rootFilePathArg) {
        rootFilePath = rootFilePathArg;
        setUpFiles();
    }

    private void setUpFiles() {
        // mkdir creates only the last level, so the parent directory must be created before its
        // subdirectories.
        File mainDirectory = new File(rootFilePath, "/animated_content/");
        if (!mainDirectory.isDirectory()) {
            mainDirectory.mkdir();
        }

        File compressedDir = new File(rootFilePath, "/animated_content/compressed_dir/");
        if (!compressedDir.isDirectory()) {
            compressedDir.mkdir();
        }

        // Every download writes to this same path, overwriting the previous archive.
        compressedFile = new File(rootFilePath, "/animated_content/compressed_dir/compressed.zip");

        uncompressedFileDir = new File(rootFilePath, "/animated_content/uncompressed_dir/");
        if (!uncompressedFileDir.isDirectory()) {
            uncompressedFileDir.mkdir();
        }
    }

    @Override
    public String doInBackground(String... myUrl) {
        // Holds the byte count of the current chunk, not a running total.
        int total;
        try {
            URL url = new URL(myUrl[0]);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            HttpUtil.allowDevContentSelfSignedCert(connection);
            connection.setRequestProperty("connection", "close");
            connection.connect();

            try (
                    InputStream input = new BufferedInputStream(connection.getInputStream());
                    FileOutputStream outputStream = new FileOutputStream(compressedFile)
            ) {
                byte[] data = new byte[1024];
                // read returns -1 at end of stream, so a 2500-byte body is written as chunks of
                // 1024, 1024 and 452 bytes.
                while ((total = input.read(data)) != -1) {
                    // Cancellation is checked once per chunk, and a partly written archive stays
                    // on disk.
                    if (isCancelled()) {
                        return null; // stop the download immediately if the task has been cancelled.
                    }
                    outputStream.write(data, 0, total);
                }

                outputStream.getFD();
                return "success";
            } finally {
                connection.disconnect();
            }

        } catch (Exception exce) {
            // Any exception, including a failed connect, ends in a null result.
            exce.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        // A null result means the download did not complete, so failure is reported without
        // touching the archive.
        if (result == null) {
            DownloadCompleteCallback callback = downloadCompleteCallback;
            if (callback != null) {
                callback.onDownloadComplete(false, currentPageNum);
            }
            return;
        }

        // The unzip runs off the main thread on AsyncTask's shared executor, so both callbacks
        // below fire on that background thread.
        AsyncTask.execute(() -> {
            // Resolves to the same file as compressedFile.
            final File fileInForInputStream = new File(rootFilePath, "/animated_content/compressed_dir/compressed.zip");
            final boolean success = ZipUtil.unzip(fileInForInputStream, uncompressedFileDir);

            if (success) {
                // The archive is deleted only after a successful unzip and is kept when the unzip
                // fails.
                fileInForInputStream.delete();
                DownloadCompleteCallback callback = downloadCompleteCallback;
                if (callback != null) {
                    callback.onDownloadComplete(true, currentPageNum);
                }
            } else {
                DownloadCompleteCallback callback = downloadCompleteCallback;
                if (callback != null) {
                    callback.onDownloadFailed();
                }
            }
        });
    }

    @Override
    public void onCancelled() {
        // Runs instead of onPostExecute after cancellation. Clearing the field also silences an
        // unzip that reads it later.
        downloadCompleteCallback = null;
    }

    public void cleanupAnimatedContentDirectory() {
        File fileRoot = new File(rootFilePath, "/animated_content/");
        if (fileRoot.exists()) {
            fileCleanupHelper(fileRoot);
        }
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. listFiles returns
     * null on an I/O error, so those children are skipped.
     */
    private void fileCleanupHelper(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    fileCleanupHelper(child);
                }
            }
        }

        fileOrDirectory.delete();
    }
}
