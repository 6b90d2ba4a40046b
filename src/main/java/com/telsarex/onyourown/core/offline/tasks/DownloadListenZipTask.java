/*
 * Downloads one book's listen zip archive, unpacks it into that book's offline directory, and
 * reports progress and the result to an optional listener. doInBackground calls downloadZipFile
 * and then extractZipFile, both on paths that OfflineBookManager gives for the book's kidsBookNum.
 * Download and extraction errors are wrapped as BookDownloadException, and their message is kept
 * in mFailureMessage. A cancellation forces a false result with the message "Cancelled". On
 * success, onPostExecute stores the elapsed time for getDownloadDuration.
 */
package com.telsarex.onyourown.core.offline.tasks;

import android.os.AsyncTask;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.HttpRequester;
import com.telsarex.lazlibrary.net.HttpUtil;
import com.telsarex.lazlibrary.setting.AppSettingsBase;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.offline.OfflineBookManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class DownloadListenZipTask extends AsyncTask<BookListBookBean, Integer, Boolean> {

    public static final int STEP_DOWNLOAD_ZIP = 1;
    public static final int STEP_EXTRACT_ZIP = 2;
    private static final String LOG_TAG = DownloadListenZipTask.class.getSimpleName();
    private static final int BUFFER_SIZE = 1024;
    private final CallbackListener callbackListener;
    /**
     * Set in doInBackground before the URL is built; onPostExecute reads it only on success, when
     * it is always set.
     */
    private Date downloadStartTime;
    private long mDownloadDuration;
    /**
     * Null after a success; otherwise the message of the exception that ended the task, or
     * "Cancelled".
     */
    private String mFailureMessage;

    public DownloadListenZipTask(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    public Boolean doInBackground(BookListBookBean... params) {
        if (params.length == 0)
            throw new IllegalArgumentException("Must provide BookBean as a task argument");

        boolean success = false;

        BookListBookBean book = params[0];
        File target = OfflineBookManager.getInstance().getDirectoryForBook(book.kidsBookNum);
        // Uses the listen zip path, but unpacks into the same getDirectoryForBook directory that
        // DownloadBookZipTask uses.
        File targetZipFile = OfflineBookManager.getInstance().getZipFileForListen(book.kidsBookNum);

        try {
            downloadStartTime = new Date();
            String downloadUrl = HttpUtil.makeUrl(R.string.url_download_listen_zip, book.kidsBookNum);
            if (!OfflineBookManager.validSourceFile(targetZipFile, book.kidsBookNum))
                throw new BookDownloadException("Invalid location for zip file");
            downloadZipFile(downloadUrl, targetZipFile);
            extractZipFile(targetZipFile, target, book.kidsBookNum);
            // Also reached after a cancelled download, since both helpers return normally when
            // cancelled; the check below overrides it.
            success = true;
        } catch (BookDownloadException e) {
            mFailureMessage = e.getMessage();
        } catch (IOException e) {
            mFailureMessage = e.getMessage();
        } catch (LazException.LazIoException e) {
            mFailureMessage = e.getMessage();
        }

        // A cancellation replaces any earlier error message.
        if (isCancelled()) {
            success = false;
            mFailureMessage = "Cancelled";
        }

        // Only the zip is removed; files already extracted into the book directory are kept.
        if (!success) {
            targetZipFile.delete();
        }

        return success;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (callbackListener != null) {
            int currentProgress = values[0];
            int maxProgress = values[1];
            int step = values[2];
            callbackListener.onProgressUpdate(currentProgress, maxProgress, step);
        }
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        if (callbackListener != null) {
            if (success) {
                // Stored, not passed to the listener; onCompleteSuccess can read it through
                // getDownloadDuration.
                mDownloadDuration = new Date().getTime() - downloadStartTime.getTime();
                callbackListener.onCompleteSuccess();
            } else
                callbackListener.onCompleteFailed();
        }
    }

    private void downloadZipFile(String downloadUrl, File targetZipFile) throws BookDownloadException, IOException {
        HttpURLConnection conn = null;
        BufferedInputStream in = null;
        OutputStream out = null;

        try {
            conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            HttpUtil.allowDevContentSelfSignedCert(conn);
            conn.setRequestProperty("User-Agent", AppSettingsBase.getInstance().getUserAgent());
            HttpRequester.addAuthHeader(conn, AppSettingsBase.getInstance().getCurrentServiceInstance());

            conn.connect();

            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK)
                throw new BookDownloadException("Non-200 response code (" + responseCode + ") from URL: " + downloadUrl);

            String contentType = conn.getContentType();
            if (contentType == null || !contentType.contains("application/zip"))
                throw new BookDownloadException("Expected Content-Type header to contain 'application/zip', but got '" + contentType + "' from URL: " + downloadUrl);

            in = new BufferedInputStream(conn.getInputStream());
            out = new FileOutputStream(targetZipFile);

            byte data[] = new byte[BUFFER_SIZE];
            int count;
            int totalRead = 0;
            // Returns -1 when no Content-Length header is sent, so the progress maximum may be -1.
            int contentLength = conn.getContentLength();

            // Example: a 2500-byte body read in full 1024-byte chunks publishes 1024, 2048 and
            // then 2500.
            while ((count = in.read(data)) != -1 && !isCancelled()) {
                totalRead += count;
                publishProgress(totalRead, contentLength, STEP_DOWNLOAD_ZIP);
                out.write(data, 0, count);
            }

            out.flush();
        } catch (BookDownloadException | IOException e) {
            // Every failure, including a non-200 response, a non-zip response and an I/O error,
            // becomes a BookDownloadException carrying the message of the original failure.
            throw new BookDownloadException("Failed to download listen zip file: " + e.getMessage());
        } finally {
            // An IOException from these closes escapes as a plain IOException and replaces any
            // BookDownloadException thrown above.
            if (conn != null)
                conn.disconnect();
            if (in != null)
                in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    private void extractZipFile(File targetZipFile, File target, String kidsBookNum) throws BookDownloadException {
        if (isCancelled())
            return;

        try {
            // The missing-file and location errors are thrown inside the try but are not
            // IOExceptions, so they pass through without wrapping.
            if (!targetZipFile.exists())
                throw new BookDownloadException("Zip file not found, unable to unzip. Path = " + targetZipFile.getAbsolutePath());
            if (!OfflineBookManager.validSourceFile(targetZipFile, kidsBookNum)) {
                throw new BookDownloadException("Invalid location for zip file");
            }
            target.mkdirs();

            try (FileInputStream fis = new FileInputStream(targetZipFile);
                 ZipInputStream zis = new ZipInputStream(fis)) {
                try (ZipFile zipFile = new ZipFile(targetZipFile)) {
                    // Opened only to get the entry count for the progress maximum; the entries are
                    // streamed through zis.
                    int maxEntries = zipFile.size();
                    int entryNumber = 0;
                    ZipEntry ze;
                    while ((ze = zis.getNextEntry()) != null && !isCancelled()) {
                        entryNumber++;
                        processZipEntry(zis, ze, target);
                        publishProgress(entryNumber, maxEntries, STEP_EXTRACT_ZIP);
                        zis.closeEntry();
                    }

                    // Closed here so the streams are released before the delete; the
                    // try-with-resources closes them again, which has no effect on streams already
                    // closed.
                    zis.close();
                    fis.close();
                    targetZipFile.delete();
                }
            }
        } catch (IOException e) {

            String errMsg = "Failed to extract zip file for book. Exception message: " + e.getMessage();
            // Path-escape rejections from processZipEntry arrive here as an IOException and are
            // reported with this prefix.
            throw new BookDownloadException(errMsg);
        }
    }

    private void processZipEntry(ZipInputStream zis, ZipEntry ze, File target) throws IOException {
        // Entry names are relative to the zip root and may hold subdirectories or '..' segments.
        File targetFile = new File(target, ze.getName());

        // Reject entries that would resolve outside the target directory
        String canonicalTarget = target.getCanonicalPath();
        String canonicalFile = targetFile.getCanonicalPath();
        // The separator suffix keeps a sibling such as .../123 from matching .../12; an entry such
        // as '../x' fails the test and stops extraction.
        if (!canonicalFile.equals(canonicalTarget) && !canonicalFile.startsWith(canonicalTarget + File.separator))
            throw new IOException("Zip entry is outside of the target directory: " + ze.getName());

        if (ze.isDirectory()) {
            targetFile.mkdirs();
        } else {
            // A file entry may come before its directory entry, or without one.
            if (targetFile.getParentFile() != null)
                targetFile.getParentFile().mkdirs();
            writeZipEntryToFile(zis, targetFile);
        }
    }

    private void writeZipEntryToFile(ZipInputStream zis, File target) throws IOException {
        // Not closed here: closing it would close the shared zip stream
        BufferedInputStream bis = new BufferedInputStream(zis);
        try (FileOutputStream fos = new FileOutputStream(target);
             BufferedOutputStream bos = new BufferedOutputStream(fos)) {
            byte[] bytesIn = new byte[BUFFER_SIZE];
            int len;
            // -1 marks the end of the current entry, so one call copies exactly one entry.
            while ((len = bis.read(bytesIn, 0, BUFFER_SIZE)) >= 0) {
                bos.write(bytesIn, 0, len);
            }
        }
    }

    public long getDownloadDuration() {
        return mDownloadDuration;
    }

    public String getFailureMessage() {
        return mFailureMessage;
    }

    public interface CallbackListener {
        void onProgressUpdate(int progress, int maximum, int step);

        void onCompleteSuccess();

        void onCompleteFailed();
    }

    /**
     * Non-static inner class, so creating one needs a task instance; it also carries the messages
     * of wrapped IOExceptions.
     */
    public class BookDownloadException extends Exception {
        public BookDownloadException(String message) {
            super(message);
        }
    }
}
