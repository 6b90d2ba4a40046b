/*
 * Plays one stream at a time through a MediaPlayer and reports each step to a list of handlers.
 * play first calls reset, builds a fresh player, prepares it asynchronously, and onPrepared starts
 * it unless pauseAudio came first; unpause goes back through play with unpause true, which reuses
 * the prepared player. While playing, mUpdateRunnable reposts itself on the main looper every
 * mInterval ms with the 0..1 position. reset tears down the player for play, completion, errors
 * and shutdown, and reports done only when a run was active.
 */
package com.telsarex.lazlibrary.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.net.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays audio from a url (a path is taken relative to the current service instance), telling its
 * handlers, and reporting progress every interval ms while playing (none when interval <= 0).
 */
public class AudioStreamPlayer {
    private static final String LOG_TAG = "AudioStreamPlayer";

    /**
     * Progress updates are posted to the main looper, so update runs on the UI thread whichever
     * thread called start.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final List<AudioStreamPlayerHandlerInterface> mHandlers = new ArrayList<>();
    private final int mInterval;
    /**
     * The player of the current run; a replaced player is released and no longer matches this
     * field.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Kept so that unpause can replay the same url; reset clears it, so unpause after completion
     * or an error does nothing.
     */
    private String mRequestUri;
    /**
     * True from onPrepared until reset; position, seek and the progress loop need it.
     */
    private boolean mPrepared;
    /**
     * Set by play and cleared only by reset, so it stays true while paused or still preparing.
     */
    private boolean mRunning;
    /**
     * Set by pauseAudio so that an onPrepared arriving later leaves the player stopped.
     */
    private boolean mPauseRequested;

    private final Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends on its own once playback pauses or stops; start posts it again.
            if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
                int duration = mMediaPlayer.getDuration();
                // For example, 30000 ms into a 120000 ms track gives 0.25; an unknown duration (0
                // or less) gives 0.
                float position = duration > 0 ? (float) mMediaPlayer.getCurrentPosition() / duration : 0f;
                // Handlers are iterated over a copy, so a handler may add or remove handlers from
                // inside a callback.
                for (AudioStreamPlayerHandlerInterface handler : handlers()) {
                    handler.update(position);
                }
                if (mInterval > 0) {
                    mUiHandler.postDelayed(this, mInterval);
                }
            }
        }
    };

    public AudioStreamPlayer() {
        // Has no handler and an interval of -1, so no progress updates are sent.
        this(null, -1);
    }

    public AudioStreamPlayer(int interval) {
        this(null, interval);
    }

    public AudioStreamPlayer(AudioStreamPlayerHandlerInterface handler, int interval) {
        mInterval = interval;
        addHandler(handler);
    }

    public void addHandler(AudioStreamPlayerHandlerInterface handler) {
        // Null and duplicate handlers are ignored, so each handler hears each event once.
        if (handler != null && !mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void removeHandler(AudioStreamPlayerHandlerInterface handler) {
        mHandlers.remove(handler);
    }

    private List<AudioStreamPlayerHandlerInterface> handlers() {
        return new ArrayList<>(mHandlers);
    }

    /**
     * @param unpause resume the same url where it was paused instead of starting it again
     */
    public void play(String requestUri, boolean unpause) {
        if (requestUri == null) {
            return;
        }
        // Resumes only when the same url is still loaded and prepared; otherwise (a different url,
        // still preparing, or after reset) it starts over from the beginning.
        if (unpause && mRunning && requestUri.equals(mRequestUri) && mMediaPlayer != null && mPrepared) {
            start();
            return;
        }
        // The previous player is released, and its handlers hear done, before the new run starts.
        reset();
        mRequestUri = requestUri;
        mRunning = true;
        for (AudioStreamPlayerHandlerInterface handler : handlers()) {
            handler.keepScreenOn(true);
            handler.preparing();
        }
        try {
            final MediaPlayer player = new MediaPlayer();
            // The field is set before prepareAsync so that the listeners below can compare against
            // it.
            mMediaPlayer = player;
            Util.setDefaultAudioStreamAttributes(player);
            player.setDataSource(HttpUtil._makeUrl(requestUri));
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Ignores a late prepare from a player that a later play or reset has already
                    // replaced.
                    if (mp != mMediaPlayer) {
                        return;
                    }
                    mPrepared = true;
                    for (AudioStreamPlayerHandlerInterface handler : handlers()) {
                        handler.ready();
                    }
                    // After a pause during loading, the player stays prepared but not started;
                    // unpause then starts it through the resume path in play.
                    if (!mPauseRequested) {
                        start();
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    for (AudioStreamPlayerHandlerInterface handler : handlers()) {
                        handler.completed();
                    }
                    reset();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.w(LOG_TAG, "error " + what + " playing " + mRequestUri);
                    reset();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(LOG_TAG, "cannot play " + requestUri + ": " + e);
            // A failure while building or preparing the player ends in reset, so handlers that
            // heard preparing also hear done.
            reset();
        }
    }

    /**
     * Both callers check that mMediaPlayer is non-null and prepared before calling this.
     */
    private void start() {
        mPauseRequested = false;
        for (AudioStreamPlayerHandlerInterface handler : handlers()) {
            handler.keepScreenOn(true);
            handler.starting();
        }
        mMediaPlayer.start();
        // Callbacks are removed before posting, so repeated starts never run two progress loops.
        mUiHandler.removeCallbacks(mUpdateRunnable);
        if (mInterval > 0) {
            mUiHandler.post(mUpdateRunnable);
        }
    }

    public boolean isPlaying() {
        return mRunning;
    }

    /**
     * The playback position in ms.
     */
    public int getPosition() {
        return (mMediaPlayer != null && mPrepared) ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void pauseAudio() {
        // Pausing keeps mRunning, the url and the prepared player, and stops only the audio and
        // the progress loop.
        mPauseRequested = true;
        mUiHandler.removeCallbacks(mUpdateRunnable);
        for (AudioStreamPlayerHandlerInterface handler : handlers()) {
            handler.keepScreenOn(false);
        }
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void unpause() {
        play(mRequestUri, true);
    }

    /**
     * @param percent the position to go to, 0..1 of the duration
     */
    public void seek(float percent) {
        if (mMediaPlayer != null && mPrepared) {
            // The percent is clamped to 0..1; for example, 0.5 of a 200000 ms track seeks to
            // 100000 ms.
            Util.seekTo(mMediaPlayer, Math.round(mMediaPlayer.getDuration() * Math.max(0f, Math.min(1f, percent))));
        }
    }

    public void reset() {
        mUiHandler.removeCallbacks(mUpdateRunnable);
        MediaPlayer player = mMediaPlayer;
        // The field is cleared before release so that a late onPrepared from this player sees a
        // mismatch.
        mMediaPlayer = null;
        mPrepared = false;
        mPauseRequested = false;
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
            }
        }
        boolean wasRunning = mRunning;
        mRunning = false;
        mRequestUri = null;
        // Resetting an idle player notifies nobody, so repeated resets stay quiet; -1 tells
        // handlers that nothing is playing.
        if (wasRunning) {
            for (AudioStreamPlayerHandlerInterface handler : handlers()) {
                handler.update(-1);
                handler.keepScreenOn(false);
                handler.done();
            }
        }
    }

    public void shutdown() {
        reset();
        mHandlers.clear();
    }
}
