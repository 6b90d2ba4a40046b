package com.telsarex.lazlibrary.task;

/**
 * A task that a long request asks, at each step, whether it should stop.
 */
public interface CancelableTask {
    /**
     * @param tag names the step asking, for logging
     * @return true when the task should stop now
     */
    boolean isCancelable(String tag);
}
