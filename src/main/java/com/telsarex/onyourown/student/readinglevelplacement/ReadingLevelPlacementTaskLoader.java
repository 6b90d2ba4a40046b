/*
 * Fetches the placement bean on a loader's background thread and acts as its own callbacks: a
 * non-null result goes to the listener, and any failure becomes an error toast. The listener sits
 * behind a weak reference that is read again for each result, so a collected listener misses the
 * result, while the toast needs no listener at all.
 */
package com.telsarex.onyourown.student.readinglevelplacement;

import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.messaging.MessagingUtil;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;

import java.lang.ref.WeakReference;

/**
 * Loads the signed-in student's reading level placement test (url_get_reading_level_placement_test).
 * A failure shows an error toast; the listener, held weakly, hears only of success.
 */
public class ReadingLevelPlacementTaskLoader implements TaskLoaderInterface<ReadingLevelPlacementBean>, TaskLoaderCallbacksInterface<ReadingLevelPlacementBean> {
    public interface ReadingLevelPlacementTaskLoaderInterface {
        void onGetReadingLevelPlacementBeanComplete(ReadingLevelPlacementBean bean);
    }

    /**
     * Weak, so a pending load never keeps the listener alive on its own.
     */
    private final WeakReference<ReadingLevelPlacementTaskLoaderInterface> listenerRef;

    public ReadingLevelPlacementTaskLoader(ReadingLevelPlacementTaskLoaderInterface listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public ReadingLevelPlacementBean loadInBackground(Bundle args, AsyncTaskLoader loader) throws Exception {
        return JsonRequester.makeJsonRequest(loader, R.string.url_get_reading_level_placement_test, ReadingLevelPlacementBean.class, null, false, true, 0);
    }

    @Override
    public void onLoadFinished(Loader loader, ReadingLevelPlacementBean data, TaskLoaderInterface<ReadingLevelPlacementBean> taskLoaderInterface) {
        ReadingLevelPlacementTaskLoaderInterface listener = listenerRef.get();
        // A null result, like a missing listener, is dropped without notice.
        if (listener != null && data != null) {
            listener.onGetReadingLevelPlacementBeanComplete(data);
        }
    }

    /**
     * A cancelled load reports nothing.
     */
    @Override
    public void onLoadCanceled(Loader loader, TaskLoaderInterface<ReadingLevelPlacementBean> taskLoaderInterface) {
    }

    @Override
    public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<ReadingLevelPlacementBean> taskLoaderInterface) {
        // Shown whatever the state of the listener, with the exception passed along to the toast
        // helper.
        MessagingUtil.showErrorToast(R.string.generic_student_error, exception);
    }
}
