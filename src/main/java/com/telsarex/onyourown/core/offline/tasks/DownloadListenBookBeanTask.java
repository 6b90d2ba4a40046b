/*
 * Fetches one book's word data file through FileRequester on a background thread and then reports
 * success or failure to an optional listener. doInBackground records the start time and any
 * failure message. On success, onPostExecute turns the start time into the duration that
 * getDownloadDuration returns; getFailureMessage returns the failure message.
 */
package com.telsarex.onyourown.core.offline.tasks;

import android.os.AsyncTask;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.FileRequester;
import com.telsarex.lazlibrary.net.HttpUtil;
import com.telsarex.onyourown.R;

import java.io.File;
import java.util.Date;

/**
 * Downloads the word data for one book. params[0] is the resource deployment id of its listen
 * activity and params[1] is the destination file path.
 */
public class DownloadListenBookBeanTask extends AsyncTask<String, Integer, Boolean> {
    private static final String LOG_TAG = DownloadListenBookBeanTask.class.getSimpleName();

    private final CallbackListener mCallbackListener;
    private Date mDownloadStartTime;
    private long mDownloadDuration;
    private String mFailureMessage;

    public DownloadListenBookBeanTask(CallbackListener callbackListener) {
        mCallbackListener = callbackListener;
    }

    @Override
    public Boolean doInBackground(String... params) {
        boolean success = false;

        try {
            // Fewer than two params throws ArrayIndexOutOfBoundsException, which the catch below
            // does not handle.
            String resourceDeploymentId = params[0];
            String destination = params[1];

            mDownloadStartTime = new Date();
            String listenBookBeanUrl = HttpUtil.makeUrl(R.string.url_book_word_data, resourceDeploymentId);
            File targetListenBookBeanFile = new File(destination);

            FileRequester.makeRequest(null, listenBookBeanUrl, targetListenBookBeanFile);

            // Cancellation is checked only after the request returns, so a cancelled task still
            // downloads the whole file before deleting it.
            if (isCancelled()) {
                targetListenBookBeanFile.delete();
                mFailureMessage = "Cancelled";
            } else {
                success = true;
            }
        } catch (LazException.LazIoException e) {
            mFailureMessage = e.getMessage();
        }

        return success;
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        if (mCallbackListener != null) {
            if (success) {
                // Measured from the start of doInBackground to delivery on the UI thread; it stays
                // 0 on failure.
                mDownloadDuration = new Date().getTime() - mDownloadStartTime.getTime();
                mCallbackListener.onCompleteSuccess();
            } else
                mCallbackListener.onCompleteFailed();
        }
    }

    public long getDownloadDuration() {
        return mDownloadDuration;
    }

    /**
     * Null after a success; otherwise the exception message or "Cancelled".
     */
    public String getFailureMessage() {
        return mFailureMessage;
    }

    public interface CallbackListener {
        void onCompleteSuccess();
        void onCompleteFailed();
    }
}
