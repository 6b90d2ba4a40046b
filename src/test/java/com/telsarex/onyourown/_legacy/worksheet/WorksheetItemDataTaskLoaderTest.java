/*
 * Calls WorksheetItemDataTaskLoader.loadInBackground directly on the test thread, with no screen.
 * A StandInProcess server is signed in before each test and stopped after it. The single test
 * chains three requests on worksheet 3015: fetching it, checking a wrong answer, and recording its
 * completion for stars.
 */
package com.telsarex.onyourown._legacy.worksheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.onyourown._legacy.beans.WorksheetItemDataBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import com.telsarex.onyourown.student.StandInProcess;

/**
 * A worksheet page's requests (LazAndroidConnector -> WorksheetItemDataTaskLoader) against the
 * stand-in server, signed in as Ava: the worksheet, an answer checked, the completion's reward.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LazApplication.class)
public class WorksheetItemDataTaskLoaderTest {
    private StandInProcess server;

    @Before
    public void signIn() throws Exception {
        server = new StandInProcess().signInAva();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Fields come as key, value pairs. With six fields the loop reads indices 0, 2 and 4, and an
     * odd last key is dropped by the i + 1 < length check.
     */
    private WorksheetItemDataBean request(String... fields) throws Exception {
        Bundle args = new Bundle();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            args.putString(fields[i], fields[i + 1]);
        }
        // studentAssignmentId is always sent empty. It is set after the pairs, so it overrides any
        // value passed in.
        args.putString("studentAssignmentId", "");
        // The loader is built with a null argument and runs synchronously, so each call returns
        // the parsed bean.
        return new WorksheetItemDataTaskLoader(null).loadInBackground(args, null);
    }

    @Test
    public void worksheetIsAnsweredAndItsCompletionRewarded() throws Exception {
        WorksheetItemDataBean worksheet = request("request", "mobileWorksheet", "id", "3015", "questionIndex", "0");
        assertEquals("The Big Dog", new JSONObject(worksheet.rawData).getString("title"));

        WorksheetItemDataBean wrong = request("request", "evaluateStudentAnswers", "worksheetId", "3015", "questionIndex", "0", "studentAnswers", "answer=cat");
        assertEquals(false, new JSONObject(wrong.rawData).getBoolean("correct"));

        WorksheetItemDataBean done = request("request", "recordWorksheetComplete", "worksheetId", "3015");
        assertEquals(5, done.activityReward.getStarsEarned());
        // A positive activity id shows that the server recorded the completion as a new activity.
        assertTrue(done.activityReward.getActivityId() > 0);
    }
}
