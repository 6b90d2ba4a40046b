package com.telsarex.onyourown.student.timeontask;

import android.os.Handler;
import android.os.Looper;

import com.telsarex.lazlibrary.net.HttpRequester;
import com.telsarex.onyourown.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * Time on task: the pages and quiz questions a student looks at, each with when it was seen, in
 * one activity session (a new one with each activity the book list opens). The events are sent to
 * url_time_on_task every minute while an activity is on screen, and when it leaves.
 */
public class TimeOnTaskService {
    private static final long HEARTBEAT_MS = 60_000;
    private static TimeOnTaskService sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHeartbeat = new Runnable() {
        @Override
        public void run() {
            sendRecordedEvents();
            mHandler.postDelayed(this, HEARTBEAT_MS);
        }
    };
    private String mActivitySessionUuid = UUID.randomUUID().toString();
    private JSONArray mEvents = new JSONArray();

    public static synchronized TimeOnTaskService getInstance() {
        if (sInstance == null) {
            sInstance = new TimeOnTaskService();
        }
        return sInstance;
    }

    /** A new activity starts: its events belong to a new session. */
    public synchronized void invalidateActivitySessionsUuid() {
        mActivitySessionUuid = UUID.randomUUID().toString();
    }

    public void startHeartbeatTimer() {
        mHandler.removeCallbacks(mHeartbeat);
        mHandler.postDelayed(mHeartbeat, HEARTBEAT_MS);
    }

    public void sendRecordedEventsAndStopHeartbeat() {
        mHandler.removeCallbacks(mHeartbeat);
        sendRecordedEvents();
    }

    public void recordSinglePageEvent(int pageNumber, int resourceDeploymentId, String licenseDeliveryId) {
        recordEvent("page", new JSONArray().put(pageNumber), resourceDeploymentId, licenseDeliveryId);
    }

    public void recordMultiPageEvent(Integer[] pageNumbers, int resourceDeploymentId, String licenseDeliveryId) {
        final JSONArray pages = new JSONArray();
        for (Integer page : pageNumbers) {
            pages.put(page);
        }
        recordEvent("page", pages, resourceDeploymentId, licenseDeliveryId);
    }

    public void recordQuizEvent(int questionNumber, int resourceDeploymentId, String licenseDeliveryId) {
        recordEvent("quiz_question", new JSONArray().put(questionNumber), resourceDeploymentId, licenseDeliveryId);
    }

    private synchronized void recordEvent(String type, JSONArray items, int resourceDeploymentId, String licenseDeliveryId) {
        try {
            mEvents.put(new JSONObject()
                    .put("type", type)
                    .put("items", items)
                    .put("resource_deployment_id", resourceDeploymentId)
                    .put("license_delivery_id", licenseDeliveryId == null ? "" : licenseDeliveryId)
                    .put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            // a value JSON can't hold is not recorded
        }
    }

    private void sendRecordedEvents() {
        final HashMap<String, String> params = new HashMap<String, String>();
        synchronized (this) {
            if (mEvents.length() == 0) {
                return;
            }
            params.put("session_uuid", mActivitySessionUuid);
            params.put("events", mEvents.toString());
            mEvents = new JSONArray();
        }
        HttpRequester.makeOneWayRequest(R.string.url_time_on_task, params, false);
    }
}
