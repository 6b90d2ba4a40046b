package com.telsarex.lazlibrary.task;

import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

/**
 * The work of a TaskRunner task; runs on a loader's background thread.
 */
public interface TaskLoaderInterface<T> {
    T loadInBackground(Bundle args, AsyncTaskLoader<AsyncTaskResult<T>> loader) throws Exception;
}
