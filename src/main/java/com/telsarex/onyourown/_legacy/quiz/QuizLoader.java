/*
 * Fetches a book's quiz off the main thread and reports it to a listener. loadInBackground reads
 * the book and level from the arguments, records them in fields, requests the quiz with the book
 * number and an assignment id, and wraps all three in a Result. The callbacks then call
 * onQuizLoaded: with the quiz and no exception on success, or with the recorded book and level and
 * no quiz on an empty result, a failure (with its exception) or a cancel.
 */
package com.telsarex.onyourown._legacy.quiz;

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
import com.telsarex.onyourown._legacy.beans.QuizBean;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads a book's quiz (its questions, their choices and answers): task R.integer.task_quiz,
 * arguments bookArg and levelMetaDataArg, answered to the listener with the book and level it was
 * asked for.
 */
public class QuizLoader implements TaskLoaderInterface<QuizLoader.Result>, TaskLoaderCallbacksInterface<QuizLoader.Result> {

    public interface QuizTaskListenerInterface {
        Activity getActivity();

        void onQuizLoaded(BookListBookBean book, QuizBean quiz, LevelMetaDataBean levelMetaData, Exception e);
    }

    /** The quiz with the book and level of the request. */
    public static class Result {
        final BookListBookBean book;
        final QuizBean quiz;
        final LevelMetaDataBean levelMetaData;

        Result(BookListBookBean book, QuizBean quiz, LevelMetaDataBean levelMetaData) {
            this.book = book;
            this.quiz = quiz;
            this.levelMetaData = levelMetaData;
        }
    }

    /**
     * The listener is held weakly so a pending load does not keep it alive. If it has been
     * collected, each callback drops the outcome.
     */
    private final WeakReference<QuizTaskListenerInterface> listenerRef;
    private BookListBookBean mBook;
    private LevelMetaDataBean mLevelMetaData;

    public QuizLoader(QuizTaskListenerInterface listener) {
        listenerRef = new WeakReference<QuizTaskListenerInterface>(listener);
    }

    @Override
    public Result loadInBackground(Bundle params, AsyncTaskLoader<AsyncTaskResult<Result>> asyncTaskLoader)
            throws LazException.LazJsonException, LazException.LazMaintenanceException, LazException.LazIoException {
        if (params == null) {
            return null;
        }
        // These are kept in fields, not only in the Result, because onLoadFailed and
        // onLoadCanceled get no Result and report these instead.
        mBook = params.getParcelable("bookArg");
        mLevelMetaData = params.getParcelable("levelMetaDataArg");
        if (mBook == null) {
            return null;
        }
        // The level's assignment id wins over the book's studentAssignmentId. When both are null
        // the token is an empty string.
        final String assignmentId = mLevelMetaData != null ? mLevelMetaData.assignmentId : mBook.studentAssignmentId;
        final QuizBean quiz = JsonRequester.makeJsonRequest(asyncTaskLoader, R.string.url_quiz,
                QuizBean.class, null, false, true, new HashMap<>(), new HashMap<>(), null, new ArrayList<>(), 0,
                JsonRequester.createTokensArray(mBook.kidsBookNum, "quiz", assignmentId == null ? "" : assignmentId));
        return new Result(mBook, quiz, mLevelMetaData);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onLoadFinished(Loader loader, Result result, TaskLoaderInterface<Result> task) {
        final QuizTaskListenerInterface listener = listenerRef.get();
        if (listener != null) {
            // A null result comes from missing arguments or a missing book. It reaches the
            // listener like a cancel, with no quiz and no exception, so the two cannot be told
            // apart.
            if (result == null) {
                listener.onQuizLoaded(mBook, null, mLevelMetaData, null);
            } else {
                listener.onQuizLoaded(result.book, result.quiz, result.levelMetaData, null);
            }
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onLoadFailed(Loader loader, Exception e, TaskLoaderInterface<Result> task) {
        final QuizTaskListenerInterface listener = listenerRef.get();
        if (listener != null) {
            // A failure sends no quiz but does send the exception, with the book and level
            // recorded by the load. These are null if the failure came before they were read.
            listener.onQuizLoaded(mBook, null, mLevelMetaData, e);
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onLoadCanceled(Loader loader, TaskLoaderInterface<Result> task) {
        final QuizTaskListenerInterface listener = listenerRef.get();
        if (listener != null) {
            listener.onQuizLoaded(mBook, null, mLevelMetaData, null);
        }
    }
}
