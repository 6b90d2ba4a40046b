/*
 * Bridge through which a WebView page plays audio on one injected MediaPlayer. The activity and
 * the finish callback are static and shared by all instances. Without an activity, playAudio only
 * records the request in playAudioOnResume. Without a callback, the end of playback is recorded in
 * completeAudioOnResume instead of being sent. When the end is sent, the callback runs the page's
 * completion script and then unlocks orientation.
 */
package com.telsarex.onyourown.student.headsprout.segmentplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import java.io.IOException;

public class AudioInterface {
    /**
     * Static and set through setActivity; while null, playAudio records the request instead of
     * playing.
     */
    public static Activity activity;
    private MediaPlayer mediaPlayer;
    public static AudioPlayFinishedCallBack callback;
    public String onCompleteJavascript;
    public String audioPath;

    public boolean playAudioOnResume;
    public boolean completeAudioOnResume;


    @JavascriptInterface
    public void playAudio(String path) {
        audioPath = path;
        try {
            if (activity != null) {
                startAudio(path);
            } else {
                playAudioOnResume = true;
            }
        } catch (Exception e) {
            // Any failure, including an IOException from setDataSource or prepare, counts as
            // completion, so the page's script still runs.
            e.printStackTrace();
            completeAudio();
        }
    }

    private void startAudio(String path) throws IOException {
        // reset returns the player to idle, which setDataSource needs after earlier playback.
        mediaPlayer.reset();
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false makes MediaPlayer call the completion listener, so an error ends
                // the same way as playback that runs out.
                return false;
            }
        });
        mediaPlayer.setDataSource(activity, Uri.parse(path));
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
        // Synchronous prepare; its IOException goes up to playAudio.
        mediaPlayer.prepare();
    }

    @JavascriptInterface
    public void stopAudio() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    @JavascriptInterface
    public int getAudioTime(){
        // Position in milliseconds, or 0 whenever the player isn't playing, including when it is
        // paused.
        if(mediaPlayer.isPlaying()){
            return mediaPlayer.getCurrentPosition();
        }else{
            return 0;
        }
    }

    @JavascriptInterface
    public void setOnCompleteListener(String javascriptToRun) {
        onCompleteJavascript = javascriptToRun;
        // Each call replaces the earlier listener; it must be registered for playback's end to
        // reach the page.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.reset();
                completeAudio();

            }
        });
    }

    /** The audio has ended, played out or failed: the page is told now, or on resume while it has no callback. */
    private void completeAudio() {
        if (callback != null) {
            finishAudio();
        } else {
            completeAudioOnResume = true;
        }
    }

    /**
     * Needs a non-null callback; completeAudio checks this before calling.
     */
    public void finishAudio() {
        callback.onAudioPlayFinished(onCompleteJavascript);
        callback.unlockOrientation();
    }



    public void setCallBack(AudioPlayFinishedCallBack callback) {
        AudioInterface.callback = callback;
    }

    public void releaseMedia() {
        // The field is null afterwards, so this instance can't play again.
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    public AudioInterface(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public interface AudioPlayFinishedCallBack {
        void onAudioPlayFinished(String javascript);

        void unlockOrientation();
    }

    public void setActivity(Activity activityIn) {
        activity = activityIn;
    }
}
