package com.telsarex.onyourown.student.popularbooks;

import android.app.Activity;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.BookListBean;

import java.lang.ref.WeakReference;

/**
 * Fetches the student's popular books. The listener is held weakly, so callbacks stop once it has
 * been collected.
 */
public class PopularBooksTaskLoader implements TaskLoaderInterface< BookListBean >,
        TaskLoaderCallbacksInterface< BookListBean > {
    public interface PopularBooksTaskListenerInterface {
        void onGetPopularBooksCompletion(BookListBean bookListBean);
        Activity getActivity();
    }

    public WeakReference< PopularBooksTaskListenerInterface > listenerRef;

    public PopularBooksTaskLoader(PopularBooksTaskListenerInterface listener) {
        super();
        listenerRef = new WeakReference< PopularBooksTaskListenerInterface >(listener);
    }

    @Override
    public BookListBean loadInBackground(Bundle args, AsyncTaskLoader loader) throws LazException.LazJsonException,
            LazException.LazMaintenanceException, LazException.LazIoException
    {
        // No args are read, so every load makes the same request.
        return JsonRequester.makeJsonRequest(loader, R.string.url_get_popular_books_for_student, BookListBean.class,
                null, false, true, 0);
    }

    @Override
    public void onLoadFinished(Loader loader, BookListBean data, TaskLoaderInterface< BookListBean > taskLoaderInterface)
    {
        PopularBooksTaskListenerInterface listener = (listenerRef == null) ? null : listenerRef.get();
        if (listener != null) {
            // data may be null if the request yields nothing. Null is passed on as is.
            listener.onGetPopularBooksCompletion(data);
        }
    }

    @Override
    public void onLoadCanceled(Loader loader, TaskLoaderInterface< BookListBean > taskLoaderInterface) {
    }

    @Override
    public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface< BookListBean > taskLoaderInterface)
    {
        String errorMessage = "Failed to get popular books: " + ((exception == null) ? "unknown error" : exception.getMessage());
        // On failure the listener gets an empty BookListBean rather than null. Nothing is
        // delivered if the listener or its activity is gone.
        PopularBooksTaskListenerInterface listener = (listenerRef == null) ? null : listenerRef.get();
        if (null != listener) {
            KazActivity activity = (KazActivity) listener.getActivity();
            if (activity != null) {
                activity.doDefaultExceptionHandling(exception);
                listener.onGetPopularBooksCompletion(new BookListBean());
            }
        }
    }
}
