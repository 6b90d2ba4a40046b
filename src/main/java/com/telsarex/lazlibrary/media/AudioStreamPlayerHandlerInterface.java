package com.telsarex.lazlibrary.media;

/**
 * Hears what an AudioStreamPlayer does, on the UI thread.
 */
public interface AudioStreamPlayerHandlerInterface {
    /** the playback progress, 0..1; -1 when not playing */
    default void update(float position) {}

    /** keep the screen on during playback, or release it */
    default void keepScreenOn(boolean keep) {}

    /** playback is requested and the media is loading */
    default void preparing() {}

    /** the media is loaded and playback was requested */
    default void ready() {}

    /** playback is about to start */
    default void starting() {}

    /** playback reached the end */
    default void completed() {}

    /** the player became idle */
    default void done() {}
}
