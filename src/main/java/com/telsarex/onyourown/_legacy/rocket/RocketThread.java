/*
 * Drives the room's frames on its own thread. While mRunning is set, each pass locks the canvas,
 * updates and renders the view, posts the canvas, and sleeps out the rest of the frame period.
 * Once at least a second has passed, it reports the measured rate to the view.
 */
package com.telsarex.onyourown._legacy.rocket;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.Locale;

/**
 * The rocket room's game loop: 12 updates a second (the rate the sprites' frame timings assume),
 * each followed by a render onto the surface, and the average frame rate for the room's stats.
 */
public class RocketThread extends Thread {
    private static final int FRAMES_PER_SECOND = 12;
    /**
     * Integer division gives 83 ms, so the target is about 12.05 frames a second.
     */
    private static final long FRAME_PERIOD_MS = 1000 / FRAMES_PER_SECOND;

    private final SurfaceHolder mSurfaceHolder;
    private final RocketSurfaceView mView;
    /**
     * volatile so that a setRunning(false) from another thread is seen at the loop's next check.
     */
    private volatile boolean mRunning;

    public RocketThread(SurfaceHolder surfaceHolder, RocketSurfaceView view) {
        super("RocketThread");
        mSurfaceHolder = surfaceHolder;
        mView = view;
    }

    public void setRunning(boolean running) {
        mRunning = running;
    }

    @Override
    public void run() {
        long statsStart = System.currentTimeMillis();
        int framesSinceStats = 0;
        while (mRunning) {
            long frameStart = System.currentTimeMillis();
            Canvas canvas = null;
            try {
                canvas = mSurfaceHolder.lockCanvas();
                // Holding the holder's lock keeps code that also locks it from running between
                // update and render.
                synchronized (mSurfaceHolder) {
                    mView.update();
                    mView.render(canvas);
                }
            } finally {
                // The canvas is posted only if locking succeeded, and it is still posted when
                // update or render throws.
                if (canvas != null) {
                    mSurfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
            framesSinceStats++;
            long now = System.currentTimeMillis();
            if (now - statsStart >= 1000) {
                // For example, 13 frames over 1040 ms gives "12.50".
                mView.setAvgFps(String.format(Locale.US, "%.2f", framesSinceStats * 1000f / (now - statsStart)));
                statsStart = now;
                framesSinceStats = 0;
            }
            // A pass taking 83 ms or more gets no sleep, so slow frames run back to back.
            long sleep = FRAME_PERIOD_MS - (now - frameStart);
            if (sleep > 0) {
                try {
                    Thread.sleep(sleep);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends the loop even while mRunning is still
                    // set.
                    return;
                }
            }
        }
    }
}
