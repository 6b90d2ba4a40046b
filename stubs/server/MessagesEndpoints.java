/*
 * The stand-in server's endpoints for the student's messages (see StubServer): what teachers and
 * parents sent the signed-in student, kept with the teacher-mode messages (TeacherModeState) and
 * seeded from stubs/server/data/messages.json; reading the list marks nothing, the app marks the
 * messages viewed once it shows them.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import server.StubServer.ApiError;
import server.StubServer.Request;
import server.StubState.Student;
import server.TeacherModeState.Message;

final class MessagesEndpoints {
    private MessagesEndpoints() {}

    /** The seed's messages, each kept with its student's as a teacher's message is. */
    static void seed(StubState state, JsonObject seed) {
        TeacherModeState tm = state.teacherMode;
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            Message m = new Message();
            m.id = tm.newId();
            m.sender = o.get("sender").getAsString();
            m.text = o.get("message_text").getAsString();
            m.stars = o.get("bonus_star_total").getAsInt();
            m.createdAt = o.get("date_created").getAsString();
            m.viewed = o.get("viewed").getAsBoolean();
            tm.listOf(tm.messages, o.get("student_id").getAsString()).add(m);
        }
    }

    /**
     * GET .../get_messages: the signed-in student's messages, newest first, one member per message
     * under "messages" (message_text, sender, date_created, bonus_star_total, is_new, and
     * message_recording_id and its duration in seconds when it has a recording).
     */
    static JsonElement messages(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        List<Message> list = r.state().teacherMode.listOf(r.state().teacherMode.messages, s.id);
        JsonObject messages = new JsonObject();
        for (int i = list.size() - 1; i >= 0; i--) {
            Message m = list.get(i);
            JsonObject o = new JsonObject();
            if (m.recordingId != null) {
                o.addProperty("message_recording_id", m.recordingId);
                o.addProperty("duration", m.duration);
            }
            o.addProperty("message_text", m.text);
            o.addProperty("sender", m.sender);
            o.addProperty("date_created", m.createdAt);
            o.addProperty("bonus_star_total", m.stars);
            o.addProperty("is_new", !m.viewed);
            messages.add(m.id, o);
        }
        return StubState.wrap("messages", messages);
    }

    /** GET .../mark_messages_as_viewed: every message of the signed-in student is viewed. */
    static JsonElement markViewed(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        r.state().teacherMode.listOf(r.state().teacherMode.messages, s.id).forEach(m -> m.viewed = true);
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return o;
    }
}
