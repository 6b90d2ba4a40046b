/*
 * Fetches a book's word data as JSON and reports the result to a listener held through a weak
 * reference. loadInBackground reads the book, level and deployment id from the bundle, keeps the
 * book and level in fields and requests a ListenBookBean. Each of the three callbacks (finished,
 * failed, canceled) calls the same listener method once, so the listener tells the outcomes apart
 * only by a null listenBook and the exception argument. The fields let the failure and cancel
 * paths still return the requested book and level, provided loadInBackground ran first.
 */
package com.telsarex.onyourown._legacy.book;

import android.app.Activity;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.AsyncTaskResult;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.ListenBookBean;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads a book's word data (pages, words and their audio cues, notes, drawings) for reading and
 * listening: task R.integer.task_book_word_data, arguments resourceDeploymentId, bookArg and
 * levelMetaDataArg, answered to the listener with the book and level it was asked for.
 */
public class BookWordDataLoader implements TaskLoaderInterface<BookWordDataLoader.Result>, TaskLoaderCallbacksInterface<BookWordDataLoader.Result> {

    public interface BookWordDataTaskListenerInterface {
        Activity getActivity();

        /**
         * e is non-null only on the failure path. On every other path a null listenBook means no
         * data came back.
         */
        void onBookWordDataLoaded(BookListBookBean book, ListenBookBean listenBook, LevelMetaDataBean levelMetaData, Exception e);
    }

    /** The word data with the book and level of the request. */
    public static class Result {
        final BookListBookBean book;
        final ListenBookBean listenBook;
        final LevelMetaDataBean levelMetaData;

        Result(BookListBookBean book, ListenBookBean listenBook, LevelMetaDataBean levelMetaData) {
            this.book = book;
            this.listenBook = listenBook;
            this.levelMetaData = levelMetaData;
        }
    }

    /**
     * The weak reference keeps a pending load from holding the listener alive. If the listener is
     * gone by the time a callback runs, the result is dropped without notice.
     */
    private final WeakReference<BookWordDataTaskListenerInterface> listenerRef;
    private BookListBookBean mBook;
    private LevelMetaDataBean mLevelMetaData;

    public BookWordDataLoader(BookWordDataTaskListenerInterface listener) {
        listenerRef = new WeakReference<BookWordDataTaskListenerInterface>(listener);
    }

    @Override
    public Result loadInBackground(Bundle params, AsyncTaskLoader<AsyncTaskResult<Result>> asyncTaskLoader)
            throws LazException.LazJsonException, LazException.LazMaintenanceException, LazException.LazIoException {
        // A null bundle gives a null result, which onLoadFinished reports with whatever book and
        // level the fields hold, both null if no earlier load set them.
        if (params == null) {
            return null;
        }
        mBook = params.getParcelable("bookArg");
        mLevelMetaData = params.getParcelable("levelMetaDataArg");
        // The cast throws ClassCastException if the stored value is not a String.
        final String resourceDeploymentId = (String) params.getSerializable("resourceDeploymentId");
        // The deployment id is the only token passed for the request URL; the other arguments are
        // empty collections or defaults. The declared checked exceptions are thrown out of this
        // method, so no result is built.
        final ListenBookBean listenBook = JsonRequester.makeJsonRequest(asyncTaskLoader, R.string.url_book_word_data,
                ListenBookBean.class, null, false, true, new HashMap<>(), new HashMap<>(), null, new ArrayList<>(), 0,
                JsonRequester.createTokensArray(resourceDeploymentId));
        return new Result(mBook, listenBook, mLevelMetaData);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onLoadFinished(Loader loader, Result result, TaskLoaderInterface<Result> task) {
        final BookWordDataTaskListenerInterface listener = listenerRef.get();
        if (listener != null) {
            // A null result only comes from the null-bundle case above.
            if (result == null) {
                listener.onBookWordDataLoaded(mBook, null, mLevelMetaData, null);
            } else {
                listener.onBookWordDataLoaded(result.book, result.listenBook, result.levelMetaData, null);
            }
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onLoadFailed(Loader loader, Exception e, TaskLoaderInterface<Result> task) {
        final BookWordDataTaskListenerInterface listener = listenerRef.get();
        if (listener != null) {
            listener.onBookWordDataLoaded(mBook, null, mLevelMetaData, e);
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onLoadCanceled(Loader loader, TaskLoaderInterface<Result> task) {
        final BookWordDataTaskListenerInterface listener = listenerRef.get();
        if (listener != null) {
            // A cancel reports the same as an empty result, with no data and no exception.
            listener.onBookWordDataLoaded(mBook, null, mLevelMetaData, null);
        }
    }
}
