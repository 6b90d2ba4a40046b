/*
 * Fetches the list of assignment collections for one product area on a loader's background thread,
 * then reports the result to a listener. loadInBackground reads the product area and an optional
 * delay from the arguments bundle and makes a single JSON request. onLoadFinished sends a null
 * result or a result without a collections list to onLoadFailed; otherwise it calls the listener,
 * and passes the collection separately when the list has exactly one. The listener is held weakly,
 * so each callback first checks that it still exists and does nothing once it is gone.
 */
package com.telsarex.onyourown.student.assignmentcollectionlist;

import android.app.Activity;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.AssignmentCollectionBean;
import com.telsarex.onyourown.core.beans.AssignmentCollectionsListBean;
import com.telsarex.onyourown.core.beans.ProductArea;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

class AssignmentCollectionTaskLoader
    implements TaskLoaderInterface<AssignmentCollectionsListBean>,
    TaskLoaderCallbacksInterface<AssignmentCollectionsListBean> {

    /**
     * Callback contract for the loader's owner. getActivity must return a KazActivity, because
     * onLoadFailed casts it. onLoadComplete gets either the list with a null exception, or nulls
     * plus the exception. The exception can itself be null when the load simply produced no data.
     */
    public interface AssignmentCollectionTaskListenerInterface {
        Activity getActivity();

        void onLoadComplete(AssignmentCollectionsListBean assignmentCollectionsListBean, AssignmentCollectionBean assignmentCollectionBean, Exception thrown);
    }
    /**
     * Weak, so the loader does not keep its owner alive. Every callback must allow for get()
     * returning null.
     */
    private WeakReference<AssignmentCollectionTaskListenerInterface> listenerRef;

    public AssignmentCollectionTaskLoader(AssignmentCollectionTaskListenerInterface actli) {
        listenerRef = new WeakReference<>(actli);
    }

    /**
     * This should be called in a background thread only! Requests the assignment collections
     * for the product area passed in the arguments.
     *
     * @param args
     */
    @Override
    public AssignmentCollectionsListBean loadInBackground(Bundle args, AsyncTaskLoader loader)
        throws LazException.LazJsonException, LazException.LazMaintenanceException, LazException.LazIoException {
        // Stays null when the bundle is null or has no product area, and onLoadFinished then
        // treats the load as failed.
        AssignmentCollectionsListBean assignmentCollectionsListBean = null;

        if (null != args) {
            // See if an optional delay has been specifed for this call
            int delay = args.containsKey("delay") ? args.getInt("delay") : LazApplication.getAppResources().getInteger(R.integer.transition_start_offset_plus_duration);

            // A missing "productArea" key gives null here, which skips the request entirely.
            ProductArea productArea = (ProductArea) args.getSerializable("productArea");

            if (productArea != null) {
                // The product area fills the URL template argument, and its product line's
                // collection name becomes the only token. The delay comes from the bundle's
                // "delay" key, or otherwise from the transition offset-plus-duration resource.
                assignmentCollectionsListBean = JsonRequester.makeJsonRequest(
                    loader,
                    R.string.url_assignment_collections,
                    AssignmentCollectionsListBean.class,
                    new Object[]{ productArea },
                    false,
                    true,
                    new HashMap(),
                    new HashMap(),
                    null,
                    new ArrayList(),
                    delay,
                    JsonRequester.createTokensArray(productArea.getProductLine().getCollectionName()));
            }
        }

        return assignmentCollectionsListBean;
    }

    /**
     * Passes the loaded collections to the listener, or reports a failure if nothing was loaded.
     * @param loader
     * @param assignmentCollectionsListBean
     */
    @Override
    public void onLoadFinished(Loader loader, AssignmentCollectionsListBean assignmentCollectionsListBean, TaskLoaderInterface<AssignmentCollectionsListBean> task) {
        AssignmentCollectionTaskListenerInterface listener = null;

        if (listenerRef != null) {
            listener = listenerRef.get();
        }

        if (listener != null) {
            // A response without a collections list is handled like no response. onLoadFailed gets
            // a null exception, so the listener ends up with onLoadComplete(null, null, null)
            // after default exception handling.
            if (assignmentCollectionsListBean == null || assignmentCollectionsListBean.assignmentCollections == null) {
                onLoadFailed(loader, null, task);
            } else {
                // Select useCase for simple handling of a single collection
                if (assignmentCollectionsListBean.assignmentCollections.size() == 1) {
                    // Deliver the one assignmentCollection via the special parameter
                    listener.onLoadComplete(assignmentCollectionsListBean, assignmentCollectionsListBean.assignmentCollections.get(0), null);
                } else {
                    // Zero or several collections: no single collection is picked out, and the
                    // listener reads them from the list argument.
                    listener.onLoadComplete(assignmentCollectionsListBean, null, null);
                }
            }
        }
    }

    /**
     * Runs the activity's default exception handling before telling the listener. If the activity
     * is null, neither step runs and the listener is never notified.
     */
    @Override
    public void onLoadFailed(Loader loader, Exception thrown, TaskLoaderInterface<AssignmentCollectionsListBean> task) {
        AssignmentCollectionTaskListenerInterface listener = null;

        if (listenerRef != null) {
            listener = listenerRef.get();
        }

        if (listener != null) {
            // The listener's activity must be a KazActivity, or this cast throws
            // ClassCastException.
            KazActivity activity = (KazActivity) listener.getActivity();

            if (activity != null) {
                activity.doDefaultExceptionHandling(thrown);

                listener.onLoadComplete(null, null, thrown);
            }
        }
    }

    /**
     * Cancellation is ignored, so the listener gets no callback at all for a canceled load.
     */
    @Override
    public void onLoadCanceled(Loader loader, TaskLoaderInterface<AssignmentCollectionsListBean> task) {
        // Not implemented
    }
}
