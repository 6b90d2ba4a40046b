/*
 * Keeps an AudioStreamPlayer in a headless fragment found by a fixed tag, so every caller on a
 * screen shares one player; when retained, the fragment survives activity recreation. The fragment
 * tracks mPaused itself, because the player reports running while paused. Each control method
 * updates mPaused and then forwards the call. onDestroy shuts the player down and drops its
 * handlers.
 */
package com.telsarex.lazlibrary.media;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.HttpUtil;

/**
 * A fragment without a view that keeps an AudioStreamPlayer for its screen.
 */
public class MediaPlayerFragment extends Fragment {
    private static final String TAG = "MediaPlayerFragment";

    /**
     * Sends progress every 100 ms and has no handler at first.
     */
    private final AudioStreamPlayer mPlayer = new AudioStreamPlayer(null, 100);
    private boolean mPaused;

    /**
     * @param retainInstance keep the player (and its playback) while the activity is recreated
     */
    public static MediaPlayerFragment findOrCreateReloadFragment(FragmentManager fragmentManager, boolean retainInstance) {
        // Reuses an existing fragment, so retainInstance takes effect only on the call that
        // creates it.
        MediaPlayerFragment fragment = (MediaPlayerFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new MediaPlayerFragment();
            Bundle args = new Bundle();
            args.putBoolean("retainInstance", retainInstance);
            fragment.setArguments(args);
            // The fragment is committed now, so the next lookup by tag finds it at once.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the flag from the arguments set in findOrCreateReloadFragment; a fragment without
        // arguments is not retained.
        setRetainInstance(getArguments() != null && getArguments().getBoolean("retainInstance"));
    }

    @Override
    public void onDestroy() {
        mPlayer.shutdown();
        super.onDestroy();
    }

    /**
     * @throws LazException.LazIoException when the url cannot be made
     */
    public void play(String url, boolean unpause) throws LazException.LazIoException {
        mPaused = false;
        mPlayer.play(HttpUtil._makeUrl(url), unpause);
    }

    public boolean isPlaying() {
        // Returns false while paused, even though the player still holds its url and prepared
        // state.
        return mPlayer.isPlaying() && !mPaused;
    }

    public void pause() {
        mPaused = true;
        mPlayer.pauseAudio();
    }

    public void unpause() {
        mPaused = false;
        mPlayer.unpause();
    }

    public void seek(float percent) {
        mPlayer.seek(percent);
    }

    public void reset() {
        mPaused = false;
        mPlayer.reset();
    }

    public void addHandler(AudioStreamPlayerHandlerInterface handler) {
        mPlayer.addHandler(handler);
    }

    public void removeHandler(AudioStreamPlayerHandlerInterface handler) {
        mPlayer.removeHandler(handler);
    }
}
