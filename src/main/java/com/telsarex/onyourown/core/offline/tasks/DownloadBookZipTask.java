/*
 * Downloads one book's zip archive over HTTP on a background thread, unpacks it into that book's
 * offline directory, and reports progress and the result to an optional listener on the UI thread.
 * doInBackground runs downloadZipFile and then extractZipFile, and both use paths that
 * OfflineBookManager gives for the book's kidsBookNum. Both steps call publishProgress with a
 * triple (current, maximum, step), which onProgressUpdate unpacks for the listener. A failure or a
 * cancellation removes the whole book directory, and onPostExecute turns the Boolean result into
 * onCompleteSuccess or onCompleteFailed.
 */
package com.telsarex.onyourown.core.offline.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.file.FileUtil;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class DownloadBookZipTask extends AsyncTask<BookListBookBean, Integer, Boolean> {

    /**
     * Sent as the third progress value so the listener can tell the byte-count step from the
     * entry-count step.
     */
    public static final int STEP_DOWNLOAD_ZIP = 1;
    public static final int STEP_EXTRACT_ZIP = 2;

    private static final String LOG_TAG = DownloadBookZipTask.class.getSimpleName();
    private static final int BUFFER_SIZE = 1024;

    private final CallbackListener callbackListener;
    /**
     * Set at the start of doInBackground and read in onPostExecute, so it is non-null by the time
     * a successful result arrives.
     */
    private Date downloadStartTime;

    public DownloadBookZipTask(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    public Boolean doInBackground(BookListBookBean... params) {
        if (params.length == 0)
            throw new IllegalArgumentException("Must provide BookBean as a task argument");

        boolean success = false;

        BookListBookBean book = params[0];
        File target = OfflineBookManager.getInstance().getDirectoryForBook(book.kidsBookNum);
        File targetZipFile = OfflineBookManager.getInstance().getZipFileForBook(book.kidsBookNum);

        try {
            downloadStartTime = new Date();
            String downloadUrl = HttpUtil.makeUrl(R.string.url_download_book_zip, book.kidsBookNum, book.getImageResolutionName());
            // Checks the zip path before any bytes are written; extractZipFile repeats the check
            // before unpacking.
            if (!OfflineBookManager.validSourceFile(targetZipFile, book.kidsBookNum))
                throw new BookDownloadException("Invalid location for zip file");
            downloadZipFile(downloadUrl, targetZipFile);
            extractZipFile(targetZipFile, target, book.kidsBookNum);
            // Also reached after a cancellation, because both helpers return normally when
            // cancelled; the isCancelled check below still deletes the directory.
            success = true;
        } catch (BookDownloadException ex) {
            // Empty block here; just signifies failure, leaving success = false
        } catch (LazException.LazIoException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Empty block here; just signifies failure, leaving success = false
        }

        // Clears the whole book directory, not just the zip, so a partly extracted book does not
        // stay. When the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute,
        // so the listener gets no completion callback from this class.
        if (!success || isCancelled()) {
            FileUtil.deleteRecursive(target);
        }

        return success;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (callbackListener != null) {
            // Every publishProgress call in this class passes exactly three values, in this order.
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
                Date now = new Date();
                long diff = now.getTime() - downloadStartTime.getTime();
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

            // Request headers have to be set before connect(), which is why User-Agent and auth
            // come first.
            conn.setRequestProperty("User-Agent", AppSettingsBase.getInstance().getUserAgent());
            HttpRequester.addAuthHeader(conn, AppSettingsBase.getInstance().getCurrentServiceInstance());

            conn.connect();

            int responseCode = conn.getResponseCode();
            // Non-200 and non-zip responses are rejected before the target file is opened, so an
            // error page is never saved as the zip.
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
            // HttpURLConnection returns -1 when the response has no Content-Length, so the
            // listener may get a maximum of -1 during the download step.
            int contentLength = conn.getContentLength();

            // Cancellation is checked once per chunk. Example: a 2500-byte body read in full
            // 1024-byte chunks publishes 1024, 2048 and then 2500. A cancelled copy leaves a
            // partial zip and returns normally.
            while ((count = in.read(data)) != -1 && !isCancelled()) {
                totalRead += count;
                publishProgress(totalRead, contentLength, STEP_DOWNLOAD_ZIP);
                out.write(data, 0, count);
            }
            out.flush();
        } catch (BookDownloadException | IOException e) {
            Log.e(LOG_TAG, "Failed to download book zip file", e);
            throw e;
        } finally {
            // These closes run even after an error; an IOException thrown here replaces any
            // exception already being thrown.
            if (conn != null)
                conn.disconnect();
            if (in != null)
                in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    private void extractZipFile(File targetZipFile, File target, String kidsBookNum) throws BookDownloadException, IOException {
        // After a cancelled download the partial zip is not unpacked, and doInBackground then
        // deletes the book directory.
        if (isCancelled())
            return;

        if (!targetZipFile.exists())
            throw new FileNotFoundException("Zip file not found, unable to unzip");
        if (!OfflineBookManager.validSourceFile(targetZipFile, kidsBookNum))
            throw new BookDownloadException("Invalid location for zip file");
        target.mkdirs();

        try {
            try (FileInputStream fis = new FileInputStream(targetZipFile);
                 ZipInputStream zis = new ZipInputStream(fis)) {
                // The ZipFile is opened only to read the entry count for the progress maximum; the
                // entries themselves are streamed through zis.
                try (ZipFile zipFile = new ZipFile(targetZipFile)) {
                    int maxEntries = zipFile.size();
                    int entryNumber = 0;
                    ZipEntry ze;
                    // Example: an archive of 40 entries reports 1/40 through 40/40 with
                    // STEP_EXTRACT_ZIP.
                    while ((ze = zis.getNextEntry()) != null && !isCancelled()) {
                        entryNumber++;
                        processZipEntry(zis, ze, target);
                        publishProgress(entryNumber, maxEntries, STEP_EXTRACT_ZIP);
                        zis.closeEntry();
                    }
                    // Runs whether the loop reached the last entry or stopped on cancellation; an
                    // exception from an entry leaves the zip in place.
                    targetZipFile.delete();
                }
            }
        } catch (IOException e) {
            String errMsg = "Failed to extract zip file for book. Exception message: " + e.getMessage();
            Log.e(LOG_TAG, errMsg, e);
            throw e;
        }
    }

    private void processZipEntry(ZipInputStream zis, ZipEntry ze, File target) throws IOException {
        // ze.getName() is relative to the zip root and may contain subdirectories or '..'
        // segments.
        File targetFile = new File(target, ze.getName());

        // Reject entries that would resolve outside the target directory
        String canonicalTarget = target.getCanonicalPath();
        String canonicalFile = targetFile.getCanonicalPath();
        // The separator suffix stops a sibling such as .../123 from matching .../12. An entry such
        // as '../x' resolves outside the directory and aborts the whole extraction.
        if (!canonicalFile.equals(canonicalTarget) && !canonicalFile.startsWith(canonicalTarget + File.separator))
            throw new IOException("Zip entry is outside of the target directory: " + ze.getName());

        if (ze.isDirectory()) {
            targetFile.mkdirs();
        } else {
            // Creates the parents of a file entry whose directory entry is missing or comes later
            // in the archive.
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
            // ZipInputStream returns -1 at the end of the current entry, not at the end of the
            // archive, so this copies exactly one entry.
            while ((len = bis.read(bytesIn, 0, BUFFER_SIZE)) >= 0) {
                bos.write(bytesIn, 0, len);
            }
        }
    }

    /**
     * Non-static inner class, so each instance holds a reference to its task.
     */
    public class BookDownloadException extends Exception {
        public BookDownloadException(String message) {
            super(message);
        }
    }

    /**
     * Called on the UI thread through AsyncTask's onProgressUpdate and onPostExecute.
     */
    public interface CallbackListener {
        void onProgressUpdate(int progress, int maximum, int step);

        void onCompleteSuccess();

        void onCompleteFailed();
    }
}
