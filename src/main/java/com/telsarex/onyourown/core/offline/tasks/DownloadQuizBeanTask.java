/*
 * Downloads a quiz bean file in the background. doInBackground builds the quiz URL from a string
 * resource and three parameters via HttpUtil.makeUrl, and FileRequester writes the response to the
 * given local path. onPostExecute then runs on the main thread: on success it records the elapsed
 * time, and it reports success or failure to the optional listener. The failure text is kept for
 * getFailureMessage.
 */
package com.telsarex.onyourown.core.offline.tasks;

import android.os.AsyncTask;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.FileRequester;
import com.telsarex.lazlibrary.net.HttpUtil;
import com.telsarex.onyourown.R;

import java.io.File;
import java.util.Date;

// Pass in 4 strings:
// 0 - path and file name of quiz bean file to be created
// 1, 2, 3 - parameters for the quiz URL

public class DownloadQuizBeanTask extends AsyncTask<String, Integer, Boolean>
    {
        private static final String LOG_TAG = DownloadListenBookBeanTask.class.getSimpleName();

        /**
         * Set at the start of doInBackground and read in onPostExecute only when the result is
         * true.
         */
        private Date mDownloadStartTime;

        public interface CallbackListener
            {
            void onCompleteSuccess();
    
            void onCompleteFailed();
            }

        /**
         * May be null, in which case onPostExecute reports nothing.
         */
        private final CallbackListener mCallbackListener;
        private long mDownloadDuration; // duration in ms
        private String mFailureMessage;

        public DownloadQuizBeanTask(CallbackListener callbackListener)
            {
            mCallbackListener = callbackListener;
            }

        @Override
        public Boolean doInBackground(String... params)
            {
            try
                {
                // Expects at least four parameters; with fewer, an ArrayIndexOutOfBoundsException
                // is thrown and not caught here.
                String localPath = params[0];
                String[] temp = { params[1], params[2], params[3] };
                mDownloadStartTime = new Date();
                String listenBeanUrl = HttpUtil.makeUrl(R.string.url_quiz, temp);

                File beanFile = new File(localPath);

                FileRequester.makeRequest(null, listenBeanUrl, beanFile);

                // Check if task was cancelled and if so delete the bean file and
                // return failed result
                if (isCancelled())
                    {
                    beanFile.delete();
                    mFailureMessage = "Cancelled";
                    return false;
                    }
                return true;
                }
            catch (LazException.LazIoException e)
                {
                // Only LazIoException is caught; its message is exposed through getFailureMessage
                // and the task returns false.
                mFailureMessage = e.getMessage();
                }
            return false;
            }

        @Override
        public void onPostExecute(Boolean result)
            {
            super.onPostExecute(result);
            if (result)
                {
                // Wall-clock milliseconds; e.g. a start at 1000 ms and a finish at 3500 ms give
                // 2500.
                mDownloadDuration = new Date().getTime() - mDownloadStartTime.getTime();
                }
            if (mCallbackListener != null)
                {
                if (result)
                    {
                    mCallbackListener.onCompleteSuccess();
                    }
                else
                    {
                    mCallbackListener.onCompleteFailed();
                    }
                }
            }

        /**
         * Stays zero until a successful run has reached onPostExecute.
         */
        public long getDownloadDuration()
            {
            return mDownloadDuration;
            }

        public String getFailureMessage()
            {
            // Null after a success, "Cancelled" after cancellation, or the exception message after
            // a LazIoException.
            return mFailureMessage;
            }

        }
