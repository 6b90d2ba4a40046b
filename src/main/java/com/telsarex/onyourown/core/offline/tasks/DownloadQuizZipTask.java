/*
 * Downloads a book's quiz zip and unpacks it into that book's offline directory as an AsyncTask.
 * doInBackground gets the book directory and zip location from OfflineBookManager and checks the
 * location. downloadZipFile then streams the HTTP body to disk, and extractZipFile writes each
 * entry under the book directory. Both steps publish progress tagged STEP_DOWNLOAD_ZIP or
 * STEP_EXTRACT_ZIP. Cancellation is polled inside each copy loop, and a failed or cancelled run
 * deletes the zip and stores a failure message. onProgressUpdate and onPostExecute pass progress
 * and the outcome to the optional listener on the main thread.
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class DownloadQuizZipTask extends AsyncTask<BookListBookBean, Integer, Boolean>
    {
        private static final String LOG_TAG = DownloadListenZipTask.class.getSimpleName();
        /**
         * Chunk size for both the network copy and the entry copy; download progress is published
         * once per chunk read.
         */
        private static final int BUFFER_SIZE = 1024;

        /**
         * Set inside the try block of doInBackground; read in onPostExecute only on success.
         */
        private Date downloadStartTime;

        /**
         * Third value of each progress triple, telling the listener what the first two counts
         * mean: bytes while downloading, entries while extracting.
         */
        public static final int STEP_DOWNLOAD_ZIP = 1;
        public static final int STEP_EXTRACT_ZIP = 2;

        private final CallbackListener callbackListener;
        private long mDownloadDuration; // duration in ms
        private String mFailureMessage;

        public DownloadQuizZipTask(CallbackListener callbackListener)
            {
                this.callbackListener = callbackListener;
            }

        @Override
        public Boolean doInBackground(BookListBookBean... params)
            {
                // Only the first book is used; any further arguments are ignored.
                if (params.length == 0)
                    {
                    throw new IllegalArgumentException("Must provide BookBean as a task argument");
                    }

                boolean taskResult = false;
                BookListBookBean book = params[0];

                File bookDir = OfflineBookManager.getInstance().getDirectoryForBook(book.kidsBookNum);
                File zipFile = OfflineBookManager.getInstance().getZipFileForQuiz(book.kidsBookNum);

                try
                    {
                    downloadStartTime = new Date();
                    String zipUrl = HttpUtil.makeUrl(R.string.url_download_quiz_zip, new String[] { book.kidsBookNum });

                    // The location is checked before downloading, so nothing is written to a
                    // rejected path; extractZipFile repeats the check before reading.
                    if (!OfflineBookManager.validSourceFile(zipFile, book.kidsBookNum))
                        {
                        throw new BookDownloadException("Invalid location for zip file");
                        }

                    downloadZipFile(zipUrl, zipFile);
                    // extractZipFile returns quietly when cancelled, so the isCancelled check
                    // below is what turns a cancelled run into a failure.
                    extractZipFile(zipFile, bookDir, book.kidsBookNum);

                    taskResult = true;
                    }
                catch (BookDownloadException | IOException e)
                    {
                    mFailureMessage = e.getMessage();
                    }
                catch (LazException.LazIoException e)
                    {
                    mFailureMessage = e.getMessage();
                    }

                // Runs after the try, so a cancellation overrides even a completed download and
                // extraction and replaces any earlier message with "Cancelled".
                if (isCancelled())
                    {
                    mFailureMessage = "Cancelled";
                    taskResult = false;
                    }

                if (!taskResult)
                    {
                        // After a successful extraction the zip is already gone; this removes a
                        // partial or unextracted zip, but files already extracted into bookDir
                        // stay.
                        zipFile.delete();
                    }

                return taskResult;
            }

        @Override
        public void onProgressUpdate(Integer... progress)
            {
                super.onProgressUpdate(progress);
                if (callbackListener != null)
                    {
                    // Expects three values per report (count, total, step), which matches every
                    // publishProgress call in this class.
                    callbackListener.onProgressUpdate(progress[0], progress[1], progress[2]);
                    }
            }

        @Override
        public void onPostExecute(Boolean result)
            {
                super.onPostExecute(result);

                if (callbackListener != null)
                    {
                    // mDownloadDuration is set only when a listener exists and the result is true;
                    // otherwise it stays 0.
                    if (result)
                        {
                        // Covers both download and extraction; e.g. a start at 10000 ms and a
                        // finish at 14200 ms give 4200.
                        mDownloadDuration = new Date().getTime() - downloadStartTime.getTime();
                        callbackListener.onCompleteSuccess();
                        }
                    else
                        {
                        callbackListener.onCompleteFailed();
                        }
                    }
            }

        private void downloadZipFile(String zipUrl, File destFile) throws BookDownloadException, IOException
            {
                int bytesRead;
                int totalRead = 0;

                HttpURLConnection urlConnection = null;
                BufferedInputStream bis = null;
                FileOutputStream fos = null;
                try
                    {
                    byte[] buffer = new byte[BUFFER_SIZE];

                    URL url = new URL(zipUrl);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    HttpUtil.allowDevContentSelfSignedCert(urlConnection);
                    urlConnection.setRequestProperty("User-Agent", AppSettingsBase.getInstance().getUserAgent());

                    HttpRequester.addAuthHeader(urlConnection, AppSettingsBase.getInstance().getCurrentServiceInstance());

                    // The User-Agent and auth header must be set before this call, because
                    // HttpURLConnection rejects request properties once connected.
                    urlConnection.connect();

                    int resCode = urlConnection.getResponseCode();
                    // Any status other than 200 fails before anything is written to destFile.
                    if (resCode != HttpURLConnection.HTTP_OK)
                        {
                        throw new BookDownloadException("Non-200 response code (" + resCode + ") from URL: " + zipUrl);
                        }
                    String contentTypeHeader = urlConnection.getContentType();
                    // A substring match, so a value such as "application/zip; charset=binary"
                    // passes, while a missing header fails.
                    if (contentTypeHeader == null || !contentTypeHeader.contains("application/zip"))
                        {
                        throw new BookDownloadException(
                            "Expected Content-Type header to contain 'application/zip', but got '" + contentTypeHeader
                                + "' from URL: " + zipUrl);
                        }
                    bis = new BufferedInputStream(urlConnection.getInputStream());
                    fos = new FileOutputStream(destFile);

                    // The value is -1 when the server sends no length, and that -1 reaches the
                    // listener as the total.
                    int totalBytes = urlConnection.getContentLength();
                    // The read happens before the cancel check, so after cancellation one chunk
                    // may be read but not written; the loop then ends normally and the caller
                    // detects the cancellation itself.
                    while ((bytesRead = bis.read(buffer)) != -1 && !isCancelled())
                        {
                        totalRead += bytesRead;
                        // Published before the chunk is written; e.g. for a 3000-byte body where
                        // every read fills the buffer, reports are 1024, 2048, then 3000.
                        publishProgress(totalRead, totalBytes, STEP_DOWNLOAD_ZIP);
                        fos.write(buffer, 0, bytesRead);
                        }

                    fos.flush();
                    }
                catch (BookDownloadException | IOException e)
                    {
                    // Both cases are rewrapped with this message prefix, so a plain IOException
                    // from this method can only come from the close calls in finally.
                    throw new BookDownloadException("Failed to download quiz zip file: " + e.getMessage());
                    }
                finally
                    {
                    if (urlConnection != null)
                        {
                        urlConnection.disconnect();
                        }
                    if (bis != null)
                        {
                        bis.close();
                        }
                    if (fos != null)
                        {
                        fos.close();
                        }
                    }
            }

        private void extractZipFile(File sourceFile, File destDir, String bookId) throws BookDownloadException
            {
                // Returns without deleting the zip; doInBackground deletes it once it sees the
                // cancellation.
                if (isCancelled())
                    {
                    return;
                    }

                if (!sourceFile.exists())
                    {
                    throw new BookDownloadException(
                        "Zip file not found, unable to unzip. Path = " + sourceFile.getAbsolutePath());
                    }
                if (!OfflineBookManager.validSourceFile(sourceFile, bookId))
                    {
                    throw new BookDownloadException("Invalid location for zip file");
                    }
                // The mkdirs result is ignored; if the directory can't be made, a later write
                // fails with IOException.
                destDir.mkdirs();
                // Two readers over one file: ZipFile only supplies the entry count for progress,
                // while ZipInputStream streams the entries in archive order.
                try (FileInputStream fis = new FileInputStream(sourceFile))
                    {
                    try (ZipInputStream zipInputStream = new ZipInputStream(fis))
                        {
                        try (ZipFile zipFile = new ZipFile(sourceFile))
                            {
                            int totalFileCount = zipFile.size();
                            ZipEntry curEntry;
                            int fileCount = 0;

                            while ((curEntry = zipInputStream.getNextEntry()) != null && !isCancelled())
                                {
                                processZipEntry(zipInputStream, curEntry, destDir);

                                // Directory entries count too; e.g. an archive with 5 entries
                                // reports 1/5 through 5/5.
                                publishProgress(++fileCount, totalFileCount, STEP_EXTRACT_ZIP);

                                zipInputStream.closeEntry();
                                }

                            // Reached whether the entries ran out or the loop stopped on
                            // cancellation, so the zip is deleted here in both cases; an
                            // IOException skips this and leaves deletion to doInBackground.
                            zipInputStream.close();
                            fis.close();
                            sourceFile.delete();
                            }
                        }
                    }
                catch (IOException e)
                    {
                    // Also covers the outside-directory rejection from processZipEntry, so all
                    // extraction errors reach doInBackground as BookDownloadException.
                    throw new BookDownloadException("Failed to extract zip file for book. Exception message: "
                        + e.getMessage());
                    }
            }

        private void processZipEntry(ZipInputStream zis, ZipEntry zipEntry, File destDir) throws IOException
            {
                File newFile = new File(destDir, zipEntry.getName());

                // Refuse entries that would be written outside the target directory
                String destDirPath = destDir.getCanonicalPath();
                String newFilePath = newFile.getCanonicalPath();
                // Canonical paths resolve ".." and symlinks; e.g. with destDir /data/b1, the entry
                // "../x" resolves to /data/x and fails both tests. The added separator stops a
                // sibling such as /data/b10 from counting as inside /data/b1.
                if (!newFilePath.equals(destDirPath) && !newFilePath.startsWith(destDirPath + File.separator))
                    {
                    throw new IOException("Zip entry is outside of the target directory: " + zipEntry.getName());
                    }

                if (zipEntry.isDirectory())
                    {
                    newFile.mkdirs();
                    }
                else
                    {
                    // A file entry may come before its directory entry in the archive, so its
                    // parent directories are created here.
                    if (newFile.getParentFile() != null)
                        newFile.getParentFile().mkdirs();
                    writeZipEntryToFile(zis, newFile);
                    }
            }

        private void writeZipEntryToFile(ZipInputStream zipInputStream, File destFile) throws IOException
            {
                // Opening the stream replaces any existing file of the same name.
                try (FileOutputStream fos = new FileOutputStream(destFile))
                    {
                    try (BufferedOutputStream bos = new BufferedOutputStream(fos))
                        {
                        // Not closed here: closing it would close the shared zip stream
                        BufferedInputStream bis = new BufferedInputStream(zipInputStream);
                        int len;
                        byte[] buffer = new byte[BUFFER_SIZE];
                        // ZipInputStream reports end of stream at the end of the current entry, so
                        // only this entry is copied; a zero-length read writes nothing and the
                        // loop continues.
                        while ((len = bis.read(buffer, 0, buffer.length)) >= 0)
                            {
                            bos.write(buffer, 0, len);
                            }
                        }
                    }
            }

        /**
         * Zero unless onPostExecute ran with a true result and a non-null listener.
         */
        public long getDownloadDuration()
            {
            return mDownloadDuration;
            }

        public String getFailureMessage()
            {
            // Null after an uncancelled success; otherwise "Cancelled" or a wrapped exception
            // message.
            return mFailureMessage;
            }

        public interface CallbackListener
            {
            void onCompleteSuccess();

            void onCompleteFailed();

            /**
             * Despite the parameter names, during STEP_EXTRACT_ZIP the first two values are entry
             * counts, not bytes.
             */
            void onProgressUpdate(int bytesWritten, int totalBytes, int step);
            }

        /**
         * Declared as a non-static inner class, so each instance holds a reference to the
         * enclosing task.
         */
        public class BookDownloadException extends Exception
            {
            public BookDownloadException(String s)
                {
                super(s);
                }
            }
    }
