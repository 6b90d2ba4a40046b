/*
 * Turns a Bundle of string arguments into a POST to the worksheet URL on the loader's background
 * thread, then reports back through a listener it holds weakly. The Bundle's "request" value is
 * required and is copied into the result beside the raw body. For recordWorksheetComplete the body
 * is also parsed with Gson and mapped to an ActivityReward. Success delivers the bean, while
 * failure and cancellation both deliver null, so the listener gets one callback with a nullable
 * result.
 */
package com.telsarex.onyourown._legacy.worksheet;

import android.app.Activity;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.net.HttpRequester;
import com.telsarex.lazlibrary.task.AsyncTaskResult;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.WorksheetItemDataBean;
import com.telsarex.onyourown.data.student.mapper.activitycompletion.ActivityRewardMapper;
import com.telsarex.onyourown.data.student.mapper.badges.BadgeEarnedMapper;
import com.telsarex.onyourown.data.student.model.activitycompletion.ActivityRewardResponse;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Runs the worksheet page's requests (mobileWorksheet, mobileWorksheetQuestion,
 * evaluateStudentAnswers, recordWorksheetComplete): the loader's arguments are posted as they
 * are to url_worksheet_request, and the answer goes back raw to the page; a finished worksheet's
 * answer also carries its reward.
 */
public class WorksheetItemDataTaskLoader implements TaskLoaderInterface<WorksheetItemDataBean>, TaskLoaderCallbacksInterface<WorksheetItemDataBean> {

    public interface WorksheetDataTaskListenerInterface {
        Activity getActivity();

        void onWorksheetDataTaskComplete(WorksheetItemDataBean worksheetItemDataBean);
    }

    /**
     * Weak so a pending load does not keep the listener alive; a collected listener simply gets no
     * callback.
     */
    private final WeakReference<WorksheetDataTaskListenerInterface> listenerRef;

    public WorksheetItemDataTaskLoader(WorksheetDataTaskListenerInterface listener) {
        listenerRef = new WeakReference<WorksheetDataTaskListenerInterface>(listener);
    }

    @Override
    public WorksheetItemDataBean loadInBackground(Bundle params, AsyncTaskLoader<AsyncTaskResult<WorksheetItemDataBean>> asyncTaskLoader)
            throws LazException.LazJsonException, LazException.LazMaintenanceException, LazException.LazIoException {
        // Without a request name nothing is sent and the result is null.
        if (params == null || params.getString("request") == null) {
            return null;
        }
        final HashMap<String, String> postData = new HashMap<String, String>();
        // Every String value, "request" included, becomes a post field; Bundle.getString returns
        // null for other types, so an int or parcelable entry is left out.
        for (String key : params.keySet()) {
            final String value = params.getString(key);
            if (value != null) {
                postData.put(key, value);
            }
        }
        final WorksheetItemDataBean result = new WorksheetItemDataBean();
        result.request = params.getString("request");
        result.rawData = HttpRequester.doRequestStringNew(asyncTaskLoader, null,
                LazApplication.getAppContext().getString(R.string.url_worksheet_request), true, false,
                new HashMap<String, String>(), postData, null, null);
        // Only a completion answer carries a reward, and other requests leave activityReward
        // unset. Gson returns null for an empty body, which the next check skips.
        if ("recordWorksheetComplete".equals(result.request) && result.rawData != null) {
            final ActivityRewardResponse reward = new Gson().fromJson(result.rawData, ActivityRewardResponse.class);
            if (reward != null) {
                result.activityReward = new ActivityRewardMapper(new BadgeEarnedMapper()).invoke(reward);
            }
        }
        return result;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onLoadFinished(Loader loader, WorksheetItemDataBean result, TaskLoaderInterface<WorksheetItemDataBean> task) {
        final WorksheetDataTaskListenerInterface listener = listenerRef.get();
        if (listener != null) {
            listener.onWorksheetDataTaskComplete(result);
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onLoadFailed(Loader loader, Exception e, TaskLoaderInterface<WorksheetItemDataBean> task) {
        final WorksheetDataTaskListenerInterface listener = listenerRef.get();
        if (listener != null) {
            // A failure reaches the listener as a null bean, so it cannot tell a failed call from
            // one that produced no bean.
            listener.onWorksheetDataTaskComplete(null);
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onLoadCanceled(Loader loader, TaskLoaderInterface<WorksheetItemDataBean> task) {
        // Cancellation is handled as a failure with no exception.
        onLoadFailed(loader, null, task);
    }
}
