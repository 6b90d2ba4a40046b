/*
 * doInBackground reads the url and target path, creates the parent directory if it is missing, and
 * pulls the url into the file. It counts success only if a non-empty file results. onPostExecute
 * turns that Boolean into one of the listener's two calls.
 */
package com.telsarex.onyourown._legacy.video;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.telsarex.lazlibrary.net.HttpRequester;

import java.io.File;

/**
 * Downloads a video's subtitles (WebVTT) to a file: execute(url, filePath). The listener hears,
 * on the UI thread, whether the file is there.
 */
public class VideoSubtitlesFileTask extends AsyncTask<String, Void, Boolean> {

    public interface VideoSubtitlesFileTaskCallbackListener {
        void onVideoSubtitlesFileTaskSuccess();

        void onVideoSubtitlesFileTaskFailed();
    }

    // held strongly: the video screen keeps no other reference to it
    private final VideoSubtitlesFileTaskCallbackListener mListener;

    public VideoSubtitlesFileTask(VideoSubtitlesFileTaskCallbackListener listener) {
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // A missing or null url or path fails before anything touches the disk.
        if (params.length < 2 || params[0] == null || params[1] == null) {
            return false;
        }
        final File file = new File(params[1]);
        try {
            final File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            HttpRequester.doPullToFile(null, params[0], file);
        } catch (RuntimeException e) {
            // On a runtime failure, the partial file is removed so it is not taken for a usable
            // subtitles file.
            file.delete();
            return false;
        }
        // Even without an exception, an absent or zero-length file counts as failure.
        return file.exists() && file.length() > 0;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        final VideoSubtitlesFileTaskCallbackListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            // Boolean.TRUE.equals treats a null result as failure.
            if (Boolean.TRUE.equals(success)) {
                listener.onVideoSubtitlesFileTaskSuccess();
            } else {
                listener.onVideoSubtitlesFileTaskFailed();
            }
        });
    }
}
