/*
 * Exposes startAudio to the page's JavaScript; each call forwards to the held callback's
 * playAnimationAudio, or logs a warning when the callback is null.
 */
package com.telsarex.onyourown._legacy.animatedbooks;

import android.util.Log;
import android.webkit.JavascriptInterface;

class AnimatedBookAudioInterface {
    public AnimationAudioCallback callback;

    public AnimatedBookAudioInterface(AnimationAudioCallback callback) {
        this.callback = callback;
    }

    public interface AnimationAudioCallback {
        void playAnimationAudio();
    }

    @JavascriptInterface
    public void startAudio() {
        if (callback != null) {
            callback.playAnimationAudio();
        }
        else {
            Log.w("AnimatedAudioInterface", "AUDIO CALLBACK IS NULL");
        }
    }
}
