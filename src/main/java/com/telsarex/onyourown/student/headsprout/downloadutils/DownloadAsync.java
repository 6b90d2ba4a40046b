/*
 * Downloads one zip over HTTP with Basic authentication into a file under a root directory, then
 * has the decompression helper extract it and reports the outcome through two optional listeners.
 * A non-null result from doInBackground makes onPostExecute start the unzip, which calls back into
 * onDecompressionFinished or onDecompressionError. When a listener is unset or the task is
 * cancelled, a Timer retries the report every second. onCancelled stops that timer and drops both
 * listeners.
 */
package com.telsarex.onyourown.student.headsprout.downloadutils;

import android.os.AsyncTask;
import android.util.Base64;

import com.telsarex.lazlibrary.net.HttpUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DownloadAsync extends AsyncTask<String, String, String> implements HeadsproutDecompressUtil.DecompressionFinishedCallBack {

    private HeadsproutDecompressUtil headsproutDecompressUtil;
    private String rootFilePath;
    private DownloadCompleteCallback downloadCompleteCallback;
    /**
     * Holds the latest polling timer; each deferred report replaces it with a new one, and
     * onCancelled cancels whatever it holds at that moment.
     */
    private Timer timer;
    /**
     * Despite its name, this is the single file the download is written to and that unzip later
     * reads as the archive.
     */
    private File compressedFile;
    private File uncompressedFile;
    private NetworkResultsCallBack<JSONObject> networkResultsCallBack;

    public interface DownloadCompleteCallback {
        void onDownloadComplete(boolean success);
    }

    public void setProgressUpdateCallBack(DownloadCompleteCallback downloadCompleteCallback) {
        this.downloadCompleteCallback = downloadCompleteCallback;
    }

    public  void  setNetworkResultsCallBack(NetworkResultsCallBack<JSONObject> networkResultsCallBack) {
        this.networkResultsCallBack = networkResultsCallBack;
    }

    /**
     * Paths are set up at once, and this object becomes the helper's callback so unzip results
     * come back here.
     */
    public DownloadAsync(String rootFilePath) {
        this.headsproutDecompressUtil = new HeadsproutDecompressUtil();
        this.headsproutDecompressUtil.setDecompressionCallback(this);
        this.rootFilePath = rootFilePath;
        setUpFiles();
    }

    public interface NetworkResultsCallBack<T> {
        void onClientResponse(Exception exception, T ofClient);
    }

    /**
     * Inside this task, cancel() ends only the TimerTask, while isCancelled() is the enclosing
     * AsyncTask's; while no listener is set and the task is live, a run does nothing and polling
     * goes on.
     */
    public class NetworkCallBackCheck extends TimerTask {
        private Exception e;

        public NetworkCallBackCheck(Exception e) {
            this.e = e;
        }

        @Override
        public void run() {
            // The timer is read once: clearing the task on the main thread may set it to null.
            Timer checkTimer = timer;
            if (networkResultsCallBack != null && !isCancelled()) {
                networkResultsCallBack.onClientResponse(e, null);
                cancel();
                if (checkTimer != null) checkTimer.cancel();
            } else if (isCancelled()){
                cancel();
                if (checkTimer != null) checkTimer.cancel();
            }
        }
    }

    /**
     * Reports true if the task is still live and false if it was cancelled; its cancel() ends only
     * this TimerTask, not the Timer thread it runs on.
     */
    public class DownloadCallbackCheck extends TimerTask {
        @Override
        public void run() {
            if (DownloadAsync.this.downloadCompleteCallback != null && !isCancelled()) {
                DownloadAsync.this.downloadCompleteCallback.onDownloadComplete(true);
                cancel();
            } else  if (DownloadAsync.this.downloadCompleteCallback != null && isCancelled()){
                DownloadAsync.this.downloadCompleteCallback.onDownloadComplete(false);
                cancel();
            }
        }
    }

    @Override
    public void onDecompressionFinished(String unCompressFileLocation) {
        if (downloadCompleteCallback != null && !isCancelled()) {
            this.downloadCompleteCallback.onDownloadComplete(true);
        } else {
            // No listener yet, or cancelled: retry from a new Timer, first run at once, then every
            // 1000 ms.
            DownloadCallbackCheck downloadCallbackCheck = new DownloadCallbackCheck();
            this.timer = new Timer();
            this.timer.scheduleAtFixedRate(downloadCallbackCheck, 0, 1000);
        }
    }

    private void setUpFiles() {
        this.compressedFile = new File(this.rootFilePath, "/compressed_segment_dir/");
        this.uncompressedFile = new File(this.rootFilePath, "/headsprout/uncompressed_segment_dir_ready/");

        // mkdir makes only the last level, so the parent directory must already exist under the
        // root.
        if (!this.uncompressedFile.isDirectory()) {
            this.uncompressedFile.mkdir();
        }
    }

    @Override
    public String doInBackground(String... f_url) {
        Authenticator.setDefault(new Authenticator() {
            public PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication("YOUR_USERNAME", "YOUR_PASSWORD".toCharArray());
            }
        });

        try {
            URL url = new URL(f_url[0]);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            HttpUtil.allowDevContentSelfSignedCert(urlConnection);

            // Credentials go up front as a Basic header: user and password joined by a colon and
            // Base64-encoded, with NO_WRAP so no line break lands inside the header value.
            urlConnection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(("YOUR_USERNAME" + ":" + "YOUR_PASSWORD").getBytes(), Base64.NO_WRAP));
            urlConnection.setRequestProperty("connection", "close");
            urlConnection.connect();

            byte data[] = new byte[1024];
            int count;
            try (InputStream input = new BufferedInputStream(urlConnection.getInputStream());
                 FileOutputStream output = new FileOutputStream(this.compressedFile)) {
                // Checks for cancellation before each 1024-byte write, so a cancelled download
                // stops within one chunk and returns null, which onPostExecute treats as nothing
                // to unzip.
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        return null;
                    }
                    output.write(data, 0, count);
                }
                output.getFD();
                Authenticator.setDefault(null);
            }

            return "success";
        } catch (Exception e) {
            Authenticator.setDefault(null);
            e.printStackTrace();
            // Reports now when a listener is set and the task is live; otherwise
            // NetworkCallBackCheck retries each second until a listener appears or the task is
            // cancelled.
            if (networkResultsCallBack != null && !isCancelled()) {
                this.networkResultsCallBack.onClientResponse(e, null);
            } else {
                NetworkCallBackCheck networkCallBackCheck = new NetworkCallBackCheck(e);
                this.timer = new Timer();
                this.timer.scheduleAtFixedRate(networkCallBackCheck, 0, 1000);
            }
            return null;
        }
    }

    @Override
    public void onPostExecute(String filePath) {
        // A failed or cancelled download was reported already; there is nothing to unzip.
        if (filePath == null) {
            return;
        }
        // onPostExecute runs on the main thread, so extraction is handed to AsyncTask's shared
        // serial executor.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                headsproutDecompressUtil.setFileLocations(compressedFile, uncompressedFile);
                headsproutDecompressUtil.unzip();
            }
        });
    }

    @Override
    public void onDecompressionError(Exception exception) {
        if (networkResultsCallBack != null && !isCancelled()) {
            this.networkResultsCallBack.onClientResponse(exception, null);
        } else {
            NetworkCallBackCheck networkCallBackCheck = new NetworkCallBackCheck(exception);
            this.timer = new Timer();
            this.timer.scheduleAtFixedRate(networkCallBackCheck, 0, 1000);
        }
    }

    public Timer getTimer() {
        return timer;
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    @Override
    public void onCancelled() {
        // Stops the latest timer and clears both listeners, so no report reaches them after
        // cancellation.
        if (timer != null) {
            timer.cancel();
        }

        networkResultsCallBack = null;
        downloadCompleteCallback = null;
    }
}
