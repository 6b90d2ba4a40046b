/*
 * Streams audio through a local proxy with a MediaPlayer, while a dedicated looper thread makes
 * most player calls one message at a time and a daemon thread polls playback progress. Callers use
 * play, pauseAudio, unpause, seek, reset and shutdown, which post integer-coded messages to the
 * looper's handler. The prepared and completion callbacks feed back into that same queue.
 * mRunning, mRequestUri, mCurrentPos and the player are shared across the caller, looper and
 * update threads. The owner hears of progress and lifecycle events through the handler interface,
 * with done() delivered on the UI thread. The constructor must return before any other method
 * runs, since they all need the looper handler.
 */
package com.telsarex.onyourown.components;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

import java.util.Locale;

public class AudioStreamPlayer {
    final static String LOG_TAG = AudioStreamPlayer.class.getName();

    MediaPlayer mMediaPlayer;
    AudioStreamPlayerHandlerInterface mAudioHandler;
    /**
     * Progress polling period in milliseconds for the update thread; -1 makes it wait until
     * interrupted instead of polling.
     */
    int mDelay;
    String mRequestUri;
    /**
     * Last position in milliseconds read by the update thread; reset sets it back to 0.
     */
    int mCurrentPos;
    /**
     * True from a play with a non-null URI until the next reset; it gates progress reports and
     * whether reset calls done().
     */
    boolean mRunning;
    private Handler mUiHandler;

    private AudioPlaybackUpdateThread mUpdateThread;
    private MyMediaPlayerLooper mMediaLooper;
    private AudioStreamProxy mAudioProxy;

    public void initMediaPlayer() {
        mMediaPlayer = new MediaPlayer();

        mMediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        Log.v(LOG_TAG, "onCompletion: " + mRequestUri);
                        if (mAudioHandler != null)
                            mAudioHandler.completed();
                        // The owner hears completed() first; the player itself is reset 500 ms
                        // later on the looper, and done() follows if a run was active.
                        reset(500);
                    }
                });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.v(LOG_TAG, "onPrepared");
                if (mAudioHandler != null)
                    mAudioHandler.starting();
                // Start is queued rather than called here so that it runs after any pause already
                // in the queue; the looper ignores START while its paused flag is set.
                send(MyMediaPlayerLooper.MMP_START);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.v(LOG_TAG, "onError what:" + what);
                // Returning true marks the error as handled, so MediaPlayer does not also invoke
                // the completion listener.
                return true;
            }
        });

    }

    /**
     * interval becomes mDelay, the progress polling period in milliseconds.
     */
    public AudioStreamPlayer(AudioStreamPlayerHandlerInterface handler,
            int interval) {
        initMediaPlayer();
        mMediaLooper = new MyMediaPlayerLooper(this);
        mMediaLooper.start();
        // send() and reset() use the looper's handler, so wait until its thread has made it.
        synchronized (mMediaLooper) {
            while (mMediaLooper.msgHandler == null) {
                try {
                    mMediaLooper.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        // getProxyUri builds every playback URL from this proxy's port.
        mAudioProxy = new AudioStreamProxy();
        mAudioProxy.init();
        mAudioProxy.start();
        mUpdateThread = new AudioPlaybackUpdateThread(this);
        mUpdateThread.start();

        // The update thread starts paused in an untimed wait, so it does not read mDelay or the
        // handler before they are set here.
        mAudioHandler = handler;
        mUiHandler = new Handler(Looper.getMainLooper());
        mDelay = interval;
    }

    final void send(int what) {
        send(what, null);
    }

    private void send(int what, Object obj) {
        send(what, obj, 0);
    }

    /**
     * A delay of 0 or less sends at once; all messages are handled in order on the looper thread.
     */
    private void send(int what, Object obj, int delay) {
        if (delay > 0)
            mMediaLooper.msgHandler.sendMessageDelayed(
                    Message.obtain(mMediaLooper.msgHandler, what, obj), delay);
        else
            mMediaLooper.msgHandler.sendMessage(Message.obtain(
                    mMediaLooper.msgHandler, what, obj));
    }

    /**
     * quitSafely exists only from API 18 on, so the call is kept in its own annotated method
     * behind the version check in shutdown.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void looperQuitSafely(){
        mMediaLooper.msgHandler.getLooper().quitSafely();
    }

    // shut down the player and its helper threads
    public void shutdown() {
        Log.v(LOG_TAG, "doing shutdown");
        // reset clears pending messages and queues RESET, so the SHUTDOWN queued below runs after
        // it.
        reset();
        mUpdateThread.sendStopRequest();
        mAudioProxy.stop();

        // quitSafely still handles messages already due, including the queued release. On older
        // versions quit() drops pending messages, so the player is released here on the calling
        // thread instead.
        if (Build.VERSION.SDK_INT >= 18) {
            send(MyMediaPlayerLooper.MMP_SHUTDOWN);
            looperQuitSafely();
        } else {
            mMediaLooper.msgHandler.getLooper().quit();
            if (mMediaPlayer != null) {
                Log.v(LOG_TAG, "SHUTDOWN manually");
                try {
                    mMediaPlayer.release();
                } catch (Exception e) {
                    Log.v(LOG_TAG, "failed to release mediaplayer");
                }
            }
        }
    }

    // reset the player
    public void reset() {
        reset(0);
    }

    /**
     * Every pending message, such as a queued PLAY or a delayed reset, is dropped before RESET is
     * queued after delay milliseconds, while caller-side state is cleared at once. For example,
     * onCompletion calls reset(500): the queue is emptied, the player resets 500 ms later, and
     * done() is posted to the UI thread if mRunning was true.
     */
    public void reset(int delay) {
        Log.v(LOG_TAG, "doing reset");
        mMediaLooper.msgHandler.removeCallbacksAndMessages(null);
        send(MyMediaPlayerLooper.MMP_RESET, null, delay);
        mUpdateThread.updatePauseState(true);
        mRequestUri = null;
        mCurrentPos = 0;
        // Clearing mRunning below means a second reset in a row does not call done() again.
        if (mAudioHandler != null && mRunning) {
            if(OyoUtils.isUiThread()) {
                mAudioHandler.keepScreenOn(false);
                mAudioHandler.done();
            } else {
                // return to the ui thread
                mUiHandler.post(new Runnable() {
                    public void run() {
                        mAudioHandler.keepScreenOn(false);
                        mAudioHandler.done();
                    }
                });

            }

        }
        mRunning = false;
    }

    // pause while keeping in the activity
    public void pauseAudio() {
        // mRunning stays true, so a later unpause resumes instead of restarting; the looper sets
        // its paused flag when it handles PAUSE.
        Log.v(LOG_TAG, "doing pauseAudio");
        if (mAudioHandler != null)
            mAudioHandler.keepScreenOn(false);
        mUpdateThread.updatePauseState(true);
        send(MyMediaPlayerLooper.MMP_PAUSE);

    }

    // seek to a fraction of the duration
    public void seek(float pos) {
        Log.v(LOG_TAG, "doing seek");
        // pos is a fraction of the duration; 0.25 of a 200000 ms track seeks to 50000 ms on the
        // looper.
        send(MyMediaPlayerLooper.MMP_SEEK, pos);
    }

    public int getPosition() {
        // Returns the position last polled, not a live value.
        return mCurrentPos;
    }

    public void unpause() {
        Log.v(LOG_TAG, "doing unpause");
        // After a reset mRequestUri is null, so this does nothing.
        play(mRequestUri, true);
    }

    public void play(String requestUri, boolean unpause) {
        Log.v(LOG_TAG, "doing play");
        // It is a restart only when an unpause is asked for while a run is still active. mRunning
        // is cleared before reset() so reset skips done(). A null URI sends nothing but still
        // leaves mRunning false.
        boolean restart = unpause && mRunning;
        mRunning = false;
        if (requestUri != null) {
            if (!restart)
                reset();
            if (mAudioHandler != null) {
                mAudioHandler.keepScreenOn(true);
                mAudioHandler.ready();
            }
            mRunning = true;
            mUpdateThread.updatePauseState(false);
            mRequestUri = requestUri;
            String playUri = getProxyUri(requestUri);
            // For example, pause then unpause gives restart true and sends UNPAUSE; a fresh play
            // resets and sends PLAY with the proxy URI.
            send(restart ? MyMediaPlayerLooper.MMP_UNPAUSE
                    : MyMediaPlayerLooper.MMP_PLAY,
                        playUri);
        }
    }

    final String getProxyUri(String requestUri) {
        return String.format(Locale.US, "http://127.0.0.1:%d/%s",
                mAudioProxy.getPort(), requestUri);
    }

    // interface through which the player notifies its owner
    public interface AudioStreamPlayerHandlerInterface {
        // called to update the audio playback progress, -1 when not playing
        public void update(float position);
        // called to keep the screen on during playback or to release it
        public void keepScreenOn(boolean keep);
        // called when playback is requested and media is loading
        public void ready();
        // called when audio playback is about to start
        public void starting();
        // called when audio playback completes
        public void completed();
        // called when the audio player becomes idle
        public void done();
    }

    /**
     * Polls the player every mDelay ms while running and unpaused, reporting a fraction of the
     * duration to the owner.
     */
    static class AudioPlaybackUpdateThread extends Thread {
        final AudioStreamPlayer player;
        private boolean mThreadPause = true;
        private boolean mThreadStop;

        public AudioPlaybackUpdateThread(AudioStreamPlayer player) {
            super();
            this.player = player;
            setDaemon(true);
        }

        // stop the audio update thread
        public void sendStopRequest() {
            mThreadStop = true;
            // The interrupt breaks the current wait so the stop flag is checked at once.
            this.interrupt();
        }

        // update the pause state
        public void updatePauseState(boolean threadPause) {
            mThreadPause = threadPause;
            // The interrupt ends the current wait so the loop picks an untimed or timed wait for
            // the new state.
            this.interrupt();
        }

        @Override
        synchronized public void run() {
            while (!mThreadStop) {
                try {
                    try {
                        if (mThreadPause || player.mDelay == -1)
                            wait();
                        else
                            wait(player.mDelay);
                        if (player.mAudioHandler == null || !player.mRunning)
                            continue;
                        // Stays -1 when the player is not playing, paused included; 30000 ms of a
                        // 120000 ms track reports 0.25.
                        float position = -1;
                        if (player.mMediaPlayer != null
                                && player.mMediaPlayer.isPlaying()) {
                            player.mCurrentPos = player.mMediaPlayer
                                    .getCurrentPosition();
                            position = (float) player.mCurrentPos
                                    / player.mMediaPlayer.getDuration();
                        }
                        player.mAudioHandler.update(position);
                    } catch (InterruptedException e) {
                    }
                } catch (Throwable e) {
                    // prevent the thread from exiting in case of an unexpected
                    // exception
                    try {
                        // Pauses two seconds after an unexpected error, then the loop carries on.
                        wait(2000);
                    } catch (InterruptedException e1) {
                    }
                }
            }
        }
    }

    /**
     * Owns the Looper on which queued player commands run one at a time.
     */
    static class MyMediaPlayerLooper extends Thread {
        public final static int MMP_PAUSE = 3;
        public final static int MMP_PLAY = 6;
        public final static int MMP_RESET = 4;
        public final static int MMP_SEEK = 5;
        public final static int MMP_SHUTDOWN = 1;
        public final static int MMP_START = 2;
        public final static int MMP_UNPAUSE = 7;
        /**
         * Written by this thread and read by others; the constructor waits on this object until it
         * is set.
         */
        public volatile Handler msgHandler;
        /**
         * Touched only on this thread; PAUSE sets it, PLAY and UNPAUSE clear it, and while it is
         * set START is ignored.
         */
        public boolean paused;

        final AudioStreamPlayer player;

        MyMediaPlayerLooper(AudioStreamPlayer player) {
            super();
            this.player = player;
        }

        @SuppressLint("HandlerLeak")
        @Override
        public void run() {
            Looper.prepare();

            msgHandler = new Handler() {
                public void handleMessage(Message msg) {
                    // An IllegalStateException gets one retry of the same message; if the retry
                    // also throws one, the loop ends after logging. Any other error shows a toast
                    // and stops.
                    for (int i = 0; i < 2; ++i) {
                        // try at most twice
                        try {
                            go(msg);
                        } catch (IllegalStateException e) {
                            Log.v(LOG_TAG, "trying again...");
                            continue;
                        } catch (Throwable e) {
                            OyoUtils.showErrorToast(new OyoException.IoException(
                                    "Audio player error1", e.toString()));
                        }
                        break;
                    }
                }

                public void go(Message msg) {
                    if (msg.what == MMP_SHUTDOWN) {
                        Log.v(LOG_TAG, "SHUTDOWN");
                        player.mMediaPlayer.release();
                    } else if (msg.what == MMP_START) {
                        if (!paused) {
                            Log.v(LOG_TAG, "START");
                            player.mMediaPlayer.start();
                        } else {
                            Log.v(LOG_TAG, "START - ignored");
                        }
                    } else if (msg.what == MMP_PAUSE) {
                        Log.v(LOG_TAG, "PAUSE");
                        player.mMediaPlayer.pause();
                        paused = true;
                    } else if (msg.what == MMP_RESET) {
                        Log.v(LOG_TAG, "RESET");
                        player.mMediaPlayer.reset();
                    } else if (msg.what == MMP_SEEK) {
                        Log.v(LOG_TAG, "SEEK");
                        // Converts the fraction into milliseconds of the current duration.
                        player.mMediaPlayer.seekTo((int) (((Float) msg.obj) * player.mMediaPlayer.getDuration()));
                    } else if (msg.what == MMP_PLAY) {
                        Log.v(LOG_TAG, "PLAY");
                        try {
                            // Cleared before preparing so the START sent from onPrepared is not
                            // ignored.
                            paused = false;
                            // setDataSource is only valid in the idle state, which reset() returns
                            // the player to.
                            player.mMediaPlayer.reset();
                            player.mMediaPlayer.setDataSource((String) msg.obj);
                            player.mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            // prepareAsync returns at once; onPrepared later queues START.
                            player.mMediaPlayer.prepareAsync(); // prepare
                        } catch (IllegalStateException e) {
                            // let handleMessage retry
                            throw e;
                        } catch (Throwable e) {
                            OyoUtils.showErrorToast(new OyoException.IoException(
                                    "Audio player error", e.toString()));
                            // Runs on this thread: it empties the queue, queues RESET and posts
                            // done() to the UI thread if a run was active.
                            player.reset();
                        }
                    } else if (msg.what == MMP_UNPAUSE) {
                        // Resumes in place only if paused with some progress; otherwise PLAY is
                        // queued to reload and prepare from the start.
                        if (player.mMediaPlayer.getCurrentPosition() > 0 && paused) {
                            // restart from pause
                            Log.v(LOG_TAG, "UNPAUSE");
                            player.mMediaPlayer.start();
                        } else {
                            // restart
                            Log.v(LOG_TAG, "UNPAUSE - restart");
                            String playUri = player.getProxyUri(player.mRequestUri);
                            msgHandler.sendMessage(Message.obtain(msgHandler,
                                    MMP_PLAY,
                                    playUri));
                        }
                        paused = false;
                    }
                }
            };
            synchronized (this) {
                // Wakes the constructor, which is waiting for msgHandler to be set.
                notifyAll();
            }

            // Runs until shutdown calls quit or quitSafely.
            Looper.loop();
        }
    }
}
