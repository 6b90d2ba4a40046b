package com.telsarex.lazlibrary.task;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.ui.BusyDialogFragment;
import com.telsarex.lazlibrary.ui.DialogFragmentCatch;

/**
 * Runs a TaskLoaderInterface in a loader, so the work survives configuration changes, and hands the
 * outcome to its TaskLoaderCallbacksInterface on the UI thread. The loader id is the task's id (an
 * R.integer resource id) plus the offset.
 */
public class TaskRunner {

    /**
     * Reconnects to the task's loader if it is still running or holds a result these callbacks
     * have not had, so the result reaches them; starts nothing otherwise.
     * @return true when there was such a loader
     */
    public static <T> boolean init(int taskId, int offset, FragmentManager fragmentManager, LoaderManager loaderManager,
                                TaskLoaderInterface<T> task, TaskLoaderCallbacksInterface<T> callbacks, boolean showBusyDialog) {
        int loaderId = taskId + offset;
        Loader<AsyncTaskResult<T>> loader = loaderManager.getLoader(loaderId);
        if (loader instanceof TaskAsyncLoader && ((TaskAsyncLoader<T>) loader).awaits(callbacks)) {
            ((TaskAsyncLoader<T>) loader).mTask = task;
            ((TaskAsyncLoader<T>) loader).mCallbacks = callbacks;
            loaderManager.initLoader(loaderId, null, new Callbacks<>(loaderId, fragmentManager, task, callbacks, showBusyDialog));
            return true;
        }
        return false;
    }

    /**
     * Starts the task with these arguments, replacing any run of the same id.
     * @param showBusyDialog shows a busy dialog in fragmentManager while the task runs
     */
    public static <T> void execute(int taskId, int offset, FragmentManager fragmentManager, LoaderManager loaderManager,
                                   TaskLoaderInterface<T> task, TaskLoaderCallbacksInterface<T> callbacks, boolean showBusyDialog, Bundle args) {
        int loaderId = taskId + offset;
        if (showBusyDialog && fragmentManager != null && fragmentManager.findFragmentByTag(busyTag(loaderId)) == null) {
            BusyDialogFragment.newInstance(false, null).show(fragmentManager, busyTag(loaderId));
        }
        Loader<AsyncTaskResult<T>> prior = loaderManager.getLoader(loaderId);
        if (prior instanceof TaskAsyncLoader) {
            ((TaskAsyncLoader<?>) prior).mReplaced = true;
        }
        loaderManager.restartLoader(loaderId, args, new Callbacks<>(loaderId, fragmentManager, task, callbacks, showBusyDialog));
    }

    private static String busyTag(int loaderId) {
        return "task_runner_busy_" + loaderId;
    }

    private static void dismissBusyDialog(FragmentManager fragmentManager, int loaderId) {
        if (fragmentManager != null) {
            Fragment busy = fragmentManager.findFragmentByTag(busyTag(loaderId));
            if (busy instanceof DialogFragmentCatch) {
                ((DialogFragmentCatch) busy).dismissAllowingStateLoss();
            }
        }
    }

    private static class Callbacks<T> implements LoaderManager.LoaderCallbacks<AsyncTaskResult<T>> {
        private final int mLoaderId;
        private final FragmentManager mFragmentManager;
        private final TaskLoaderInterface<T> mTask;
        private final TaskLoaderCallbacksInterface<T> mCallbacks;
        private final boolean mShowBusyDialog;

        Callbacks(int loaderId, FragmentManager fragmentManager, TaskLoaderInterface<T> task, TaskLoaderCallbacksInterface<T> callbacks, boolean showBusyDialog) {
            mLoaderId = loaderId;
            mFragmentManager = fragmentManager;
            mTask = task;
            mCallbacks = callbacks;
            mShowBusyDialog = showBusyDialog;
        }

        @NonNull
        @Override
        public Loader<AsyncTaskResult<T>> onCreateLoader(int id, Bundle args) {
            return new TaskAsyncLoader<>(LazApplication.getAppContext(), mTask, mCallbacks, args, mFragmentManager, mLoaderId);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<AsyncTaskResult<T>> loader, AsyncTaskResult<T> data) {
            if (mShowBusyDialog) {
                dismissBusyDialog(mFragmentManager, mLoaderId);
            }
            if (loader instanceof TaskAsyncLoader) {
                // a loader started again (its screen back from the back stack) hands its kept
                // result once more: these callbacks had it already
                if (((TaskAsyncLoader<T>) loader).mDeliveredTo == mCallbacks && ((TaskAsyncLoader<T>) loader).mDelivered == data) {
                    return;
                }
                ((TaskAsyncLoader<T>) loader).mCallbacks = mCallbacks;
                ((TaskAsyncLoader<T>) loader).mDeliveredTo = mCallbacks;
                ((TaskAsyncLoader<T>) loader).mDelivered = data;
            }
            if (mCallbacks == null) {
                return;
            }
            if (data != null && data.getException() != null) {
                mCallbacks.onLoadFailed(loader, data.getException(), mTask);
            } else {
                mCallbacks.onLoadFinished(loader, data == null ? null : data.getResult(), mTask);
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<AsyncTaskResult<T>> loader) {
        }
    }

    private static class TaskAsyncLoader<T> extends AsyncTaskLoader<AsyncTaskResult<T>> {
        TaskLoaderInterface<T> mTask;
        TaskLoaderCallbacksInterface<T> mCallbacks;
        private final Bundle mArgs;
        private final FragmentManager mFragmentManager;
        private final int mLoaderId;
        private AsyncTaskResult<T> mResult;
        /** The callbacks that the result last reached, and that result. */
        TaskLoaderCallbacksInterface<T> mDeliveredTo;
        AsyncTaskResult<T> mDelivered;
        /** Set when a new run of the same id takes this loader's place. */
        boolean mReplaced;

        TaskAsyncLoader(Context context, TaskLoaderInterface<T> task, TaskLoaderCallbacksInterface<T> callbacks, Bundle args, FragmentManager fragmentManager, int loaderId) {
            super(context);
            mTask = task;
            mCallbacks = callbacks;
            mArgs = args;
            mFragmentManager = fragmentManager;
            mLoaderId = loaderId;
        }

        /** Still running, or holding a result that these callbacks have not had. */
        boolean awaits(TaskLoaderCallbacksInterface<T> callbacks) {
            return !isReset() && (mResult == null || mDeliveredTo != callbacks);
        }

        @Override
        protected void onStartLoading() {
            if (mResult != null) {
                deliverResult(mResult);
            } else {
                forceLoad();
            }
        }

        @Override
        public AsyncTaskResult<T> loadInBackground() {
            try {
                return new AsyncTaskResult<>(mTask.loadInBackground(mArgs, this));
            } catch (Exception e) {
                return new AsyncTaskResult<>(e);
            }
        }

        @Override
        public void deliverResult(AsyncTaskResult<T> data) {
            mResult = data;
            super.deliverResult(data);
        }

        @Override
        public void onCanceled(AsyncTaskResult<T> data) {
            super.onCanceled(data);
            if (mReplaced) {
                return;
            }
            dismissBusyDialog(mFragmentManager, mLoaderId);
            if (mCallbacks != null) {
                mCallbacks.onLoadCanceled(this, mTask);
            }
        }

        @Override
        protected void onReset() {
            super.onReset();
            cancelLoad();
            mResult = null;
        }
    }
}
