/*
 * The stand-in server's endpoints for Headsprout episodes (see StubServer): the signed-in
 * student's episode assignment at the segment reached, each segment's package (a small zip of
 * plain placeholder pages whose button reports the segment done through the app's
 * LazSegmentConnector bridge), and the segment completion, which moves to the next segment and,
 * after the last, pays the episode's stars. Seeded from stubs/server/data/foundations.json.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.StubServer.ApiError;
import server.StubServer.Request;
import server.StubState.Student;

final class HeadsproutEndpoints {
    private HeadsproutEndpoints() {}

    /** GET .../get_headsprout_assignment: the episode segment the student is on (the student's episode is the seed's first). */
    static JsonElement assignment(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        return segment(r.state().foundations.getAsJsonArray("episodes").get(0).getAsJsonObject(), s.headsproutSegment);
    }

    /** GET .../get_segment_package/episode/{id}/segment/{n}: the segment's zip. */
    static byte[] segmentPackage(Request r) throws ApiError {
        JsonObject episode = episode(r);
        int segment = number(r.path("segment"));
        if (episode == null || segment < 1 || segment > episode.get("segments").getAsInt()) {
            throw new ApiError(404, "There is no such segment.");
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Segment " + segment + "</title></head>"
                + "<body style=\"background:#1e3a5f;color:#ffffff;font:24px sans-serif;text-align:center\">"
                + "<h1>" + episode.get("description").getAsString() + "</h1><p>Segment " + segment + "</p>"
                + "<button id=\"done\" onclick=\"LazSegmentConnector.recordProgress('score=100&amp;segment=" + segment + "')\">Done</button>"
                + "</body></html>";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("segment/index.html"));
            zip.write(page.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * GET .../track_hs_segment_completion/episode/{id}/segment/{n}/assignment_added_at/{at}/student_assignment_id/{id}/.../tip/{s}:
     * the segment is done; the answer is the next segment, or the episode's reward after the last.
     */
    static JsonElement segmentCompletion(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        JsonObject episode = episode(r);
        if (episode == null
                || !episode.get("student_assignment_id").getAsString().equals(r.path("student_assignment_id"))
                || number(r.path("segment")) != s.headsproutSegment || r.path("tip") == null) {
            throw new ApiError("invalid action");
        }
        int segments = episode.get("segments").getAsInt();
        if (s.headsproutSegment < segments) {
            s.headsproutSegment++;
            return segment(episode, s.headsproutSegment);
        }
        int stars = segments * episode.get("stars_per_segment").getAsInt();
        s.availableStars += stars;
        s.totalStarsEarned += stars;
        s.headsproutSegment = 1;
        s.headsproutEpisodesDone++;
        JsonObject reward = segment(episode, segments);
        reward.addProperty("stars_earned", stars);
        reward.addProperty("image", "robot_happy");
        reward.addProperty("top_banner_message", "Great job!");
        reward.addProperty("robot_instruction", "You finished " + episode.get("description").getAsString() + ".");
        reward.addProperty("action_message", "You earned " + stars + " stars!");
        return reward;
    }

    private static JsonObject segment(JsonObject episode, int segment) {
        String id = episode.get("episode_id").getAsString();
        int segments = episode.get("segments").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("activity_type", "episode_segment");
        o.add("student_assignment_id", episode.get("student_assignment_id"));
        o.add("assignment_added_at", episode.get("assignment_added_at"));
        o.add("description", episode.get("description"));
        o.addProperty("episode_id", episode.get("episode_id").getAsInt());
        o.addProperty("segment_number", segment);
        o.addProperty("is_last_segment", segment == segments);
        o.addProperty("is_speak_out_loud", false);
        o.addProperty("stars_earned", 0);
        o.addProperty("segment_package_url", packageUrl(id, segment));
        if (segment < segments) {
            o.addProperty("next_segment_package_url", packageUrl(id, segment + 1));
        }
        return o;
    }

    static String packageUrl(String episodeId, int segment) {
        return "/main/MobileRequestService/action/get_segment_package/episode/" + episodeId + "/segment/" + segment;
    }

    /** The episode the path names, or null. */
    private static JsonObject episode(Request r) {
        for (JsonElement e : r.state().foundations.getAsJsonArray("episodes")) {
            if (e.getAsJsonObject().get("episode_id").getAsString().equals(r.path("episode"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }
}
