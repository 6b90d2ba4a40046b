package com.telsarex.lazlibrary.task;

import androidx.loader.content.Loader;

/**
 * Hears how a TaskRunner task ended, on the UI thread.
 */
@SuppressWarnings("rawtypes")
public interface TaskLoaderCallbacksInterface<T> {
    void onLoadFinished(Loader loader, T result, TaskLoaderInterface<T> task);

    void onLoadFailed(Loader loader, Exception e, TaskLoaderInterface<T> task);

    void onLoadCanceled(Loader loader, TaskLoaderInterface<T> task);
}
