package com.telsarex.onyourown._legacy.worksheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.net.HttpRequester;
import com.telsarex.lazlibrary.setting.AppSettingsBase;
import com.telsarex.onyourown._legacy.beans.WorksheetItemDataBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import server.StubServer;

/**
 * A worksheet page's requests (LazAndroidConnector -> WorksheetItemDataTaskLoader) against the
 * stand-in server, signed in as Ava: the worksheet, an answer checked, the completion's reward.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LazApplication.class)
public class WorksheetItemDataTaskLoaderTest {
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(0);
        Context context = LazApplication.getAppContext();
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString(AppSettingsBase.PREF_LOCAL_SERVICE_DOMAIN, "localhost:" + server.port()).commit();
        AppSettingsBase.getInstance().setServiceInstance("local");
        for (String path : new String[] {"get_class_chart/teacher_id/msrivera/classroom_id/", "student_login/student_id/2001",
                "student_login_with_password/password/cat"}) {
            HttpRequester.doRequestStringNew(null, null, "/main/MobileRequestService/action/" + path, true, false,
                    new HashMap<>(), new HashMap<>(), null, null);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    private WorksheetItemDataBean request(String... fields) throws Exception {
        Bundle args = new Bundle();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            args.putString(fields[i], fields[i + 1]);
        }
        args.putString("studentAssignmentId", "");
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
        assertTrue(done.activityReward.getActivityId() > 0);
    }
}
