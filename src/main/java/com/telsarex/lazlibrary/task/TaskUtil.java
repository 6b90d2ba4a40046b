package com.telsarex.lazlibrary.task;

import android.os.AsyncTask;

public class TaskUtil {
    /**
     * Runs the task on the thread pool, so tasks do not wait on each other.
     */
    @SafeVarargs
    @SuppressWarnings("deprecation")
    public static <P> void runTask(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
