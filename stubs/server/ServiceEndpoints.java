/*
 * The stand-in server's endpoints for the app's services (see StubServer): the push tokens of the
 * signed-in student, the sign-in from a link's token, and the crash reports the app sends.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import server.StubServer.ApiError;
import server.StubServer.Request;
import server.StubServer.Session;
import server.StubState.Student;

final class ServiceEndpoints {
    private ServiceEndpoints() {}

    /** POST .../capture_push_registration_tokens: fcm and/or adm, kept for the signed-in student. */
    static JsonElement capturePushTokens(Request r) throws ApiError {
        Student student = StudentLoginEndpoints.signedIn(r);
        Map<String, String> tokens = r.state().pushTokens.computeIfAbsent(student.id, k -> new LinkedHashMap<>());
        for (String kind : new String[] {"fcm", "adm"}) {
            if (r.field(kind) != null) {
                tokens.put(kind, r.field(kind));
            }
        }
        return success();
    }

    /**
     * POST .../external_login with token: a seeded link token signs its student in on a new session;
     * the answer is her classroom's chart, as get_class_chart gives it, with her in current_student_info.
     */
    static JsonElement externalLogin(Request r) throws ApiError {
        String studentId = r.field("token") == null ? null : r.state().linkTokens.get(r.field("token"));
        Student student = studentId == null ? null : r.state().students.get(studentId);
        if (student == null) {
            throw new ApiError("This sign-in link isn't valid. Ask your teacher for a new one.");
        }
        Session session = r.newSession();
        session.chartTeacher = student.teacher;
        session.chartClassroomId = student.classroomId;
        session.studentId = student.id;
        JsonObject answer = StudentLoginEndpoints.chart(r.state(), r.state().teacher(student.teacher), student.classroomId);
        answer.add("current_student_info", r.state().studentInfo(student));
        return answer;
    }

    /** POST .../crash_reports: ACRA's report form, kept as received. */
    static JsonElement crashReport(Request r) {
        r.state().crashReports.add(new LinkedHashMap<>(r.fields));
        return success();
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }
}
