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

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }
}
