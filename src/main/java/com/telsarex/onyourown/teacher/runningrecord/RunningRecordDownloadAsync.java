/*
 * Downloads one or two audio recordings over HTTP into fixed file names under a root directory
 * while a busy dialog is shown, then reports the outcome through a callback. onPreExecute shows
 * the dialog if the fragment is still attached. doInBackground fetches the read recording, then
 * the retell recording if a second URL was given. onPostExecute dismisses the dialog and calls the
 * callback. The string result is the shared signal: null means a download failed or was cancelled,
 * and any other value means success. Cancelling drops the callback, so no completion is reported.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.os.AsyncTask;
import android.util.Base64;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telsarex.lazlibrary.net.HttpUtil;
import com.telsarex.lazlibrary.ui.BusyDialogFragment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;

public class RunningRecordDownloadAsync extends AsyncTask<String, String, String> {

    private String rootFilePath;
    /**
     * Held weakly so the running task does not keep the fragment from being garbage collected.
     */
    private WeakReference<Fragment> mFragmentRef;
    private BusyDialogFragment mBusyFrag;
    private RunningRecordDownloadAsync.DownloadCompleteCallback downloadCompleteCallback;

    public RunningRecordDownloadAsync(String rootFilePath, final RunningRecordDownloadAsync.DownloadCompleteCallback downloadCompleteCallback, Fragment fragment) {
        this.rootFilePath = rootFilePath;
        this.downloadCompleteCallback = downloadCompleteCallback;
        mFragmentRef = new WeakReference<Fragment>(fragment);
    }

    public void onPreExecute(){
        // If the fragment is gone or detached, no dialog is created and mBusyFrag stays null, so
        // the later dismiss steps skip it.
        Fragment myFragment = mFragmentRef == null ? null : mFragmentRef.get();
        if (myFragment!=null && myFragment.isAdded()) {
            FragmentActivity activity = myFragment.getActivity();

            mBusyFrag = BusyDialogFragment.newInstance(false);
            mBusyFrag.show(activity.getSupportFragmentManager(), "busyfrag");
        }
    }

    public String doInBackground(String...f_url) {
        // Sets a process-wide default Authenticator for the whole task; download resets it to null
        // on each of its exit paths.
        Authenticator.setDefault (new Authenticator() {
            public PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication("USERNAME", "PASSWORD".toCharArray());
            }
        });

        File readFile = new File(rootFilePath, "rr_recording_read.3gp");
        File retellFile = new File(rootFilePath, "rr_recording_retell.3gp");

        // Callers must pass at least two URLs, because index 1 is always read. For example, ["a",
        // null] fetches only rr_recording_read.3gp and returns that download's result.
        boolean retellAudioIncluded = f_url[1] != null;
        String resultRet = download(f_url[0], readFile);
        // The retell download runs only after the read download succeeded, and its result replaces
        // the first one, so a non-null return means both files were written.
        if(resultRet != null && retellAudioIncluded) {
            resultRet = download(f_url[1], retellFile);
        }
        return resultRet;
    }

    public void onPostExecute(String result) {
        if(mBusyFrag != null) {
            try {
                mBusyFrag.dismissAllowingStateLoss();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        // Any non-null result, here "success", counts as a successful download.
        this.downloadCompleteCallback.onDownloadComplete(result != null);
    }

    /**
     * AsyncTask calls this instead of onPostExecute after a cancel; nulling the callback ensures
     * no completion is reported.
     */
    public void onCancelled() {
        this.downloadCompleteCallback = null;

        if(mBusyFrag != null) {
            try {
                mBusyFrag.dismissAllowingStateLoss();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "success" once the whole response body is copied into the file, and null on any
     * exception or on cancellation. It also sends a Basic Authorization header built from the same
     * credentials.
     */
    private String download(String fileUrl, File file) {
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            HttpUtil.allowDevContentSelfSignedCert(urlConnection);
            String encodedUserPwd = Base64.encodeToString("USERNAME:PASSWORD".getBytes(), Base64.NO_WRAP);
            urlConnection.setRequestProperty("Authorization", "Basic " + encodedUserPwd);
            urlConnection.setRequestProperty("connection", "close");
            urlConnection.connect();

            int count;
            byte[] data = new byte[1024];

            // download the file
            try (BufferedInputStream input = new BufferedInputStream(urlConnection.getInputStream());
                 FileOutputStream output = new FileOutputStream(file)) {

                while ((count = input.read(data)) != -1) {
                    // Cancellation is checked after each chunk of up to 1024 bytes; the partly
                    // written file is closed and left on disk.
                    if(isCancelled()) {
                        Authenticator.setDefault (null);
                        return null;
                    }

                    output.write(data, 0, count);
                }
                output.getFD();

            }
        } catch (Exception e) {
            Authenticator.setDefault (null);
            e.printStackTrace();
            return null;
        }
        Authenticator.setDefault (null);
        return "success";

    }

    public interface DownloadCompleteCallback {
        void onDownloadComplete(boolean success);
    }
}
