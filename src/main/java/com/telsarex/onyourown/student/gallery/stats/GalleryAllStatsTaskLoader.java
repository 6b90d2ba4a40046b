/*
 * Loads the intermediate statistics for the gallery in the background and reports them to a weakly
 * held listener. loadInBackground ignores its bundle and requests url_get_intermediate_stats with
 * no URL tokens. JsonRequester parses the response into a GalleryAllStatsBean. A null result is
 * routed through onLoadFailed, so the listener sees exactly one callback, and null always means
 * failure.
 */
package com.telsarex.onyourown.student.gallery.stats;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class GalleryAllStatsTaskLoader implements TaskLoaderInterface<GalleryAllStatsBean>, TaskLoaderCallbacksInterface<GalleryAllStatsBean> {
    public interface GalleryAllStatsLoaderListenerInterface {
        void onGalleryAllStatsInfoLoaded(@Nullable GalleryAllStatsBean galleryAllStatsBean);
    }

    /**
     * Weak reference: if the listener is gone, both callbacks return without doing anything.
     */
    private final WeakReference<GalleryAllStatsLoaderListenerInterface> listenerRef;

    public GalleryAllStatsTaskLoader (GalleryAllStatsLoaderListenerInterface listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public GalleryAllStatsBean loadInBackground(Bundle bundle, AsyncTaskLoader taskLoader)
            throws LazException.LazJsonException, LazException.LazMaintenanceException, LazException.LazIoException {

        // Unlike the gallery items loader, this request passes 0 as the duration argument and an
        // empty token array.
        return JsonRequester.makeJsonRequest(taskLoader, R.string.url_get_intermediate_stats, GalleryAllStatsBean.class,
                null, false, true, new HashMap<>(), new HashMap<>(), null, new ArrayList<>(), 0,
                JsonRequester.createTokensArray());
    }

    @Override
    public void onLoadFinished(Loader loader, GalleryAllStatsBean allStatsInfo, TaskLoaderInterface<GalleryAllStatsBean> taskLoaderInterface) {
        final GalleryAllStatsLoaderListenerInterface listener = listenerRef == null ? null
                : listenerRef.get();
        if (listener != null) {
            if (allStatsInfo != null) {
                listener.onGalleryAllStatsInfoLoaded(allStatsInfo);
            }
            else {
                // An empty response is treated as a failure.
                onLoadFailed(loader, null, taskLoaderInterface);
            }
        }
    }

    @Override
    public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<GalleryAllStatsBean> taskLoaderInterface) {
        final GalleryAllStatsLoaderListenerInterface listener = listenerRef == null ? null : listenerRef.get();
        if (listener != null) {
            // Failure reuses the success callback with null and performs no exception handling of
            // its own.
            listener.onGalleryAllStatsInfoLoaded(null);
        }
    }

    /**
     * Cancellation deliberately sends the listener no callback.
     */
    @Override
    public void onLoadCanceled(Loader loader, TaskLoaderInterface<GalleryAllStatsBean> taskLoaderInterface) {

    }
}
