/*
 * The stand-in server's endpoints for the writing, science and vocab activities and the rocket room
 * (see StubServer): the completions of a book's writing activity (walt), interactive lesson and
 * vocab game, whose first completion by a student pays the activity's stars and a repeat the
 * repeat's; and the student's rocket room, a copy of the seed's room kept for each student, whose
 * visits are counted; and the student's reading level placement test. Seeded from
 * stubs/server/data/writing.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import server.StubServer.ApiError;
import server.StubServer.Request;
import server.StubState.Student;

final class WritingEndpoints {
    private WritingEndpoints() {}

    private static JsonObject seed;
    /** Per student: the activities completed (type + license delivery id), the room, the visits. */
    private static final Map<Student, Set<String>> COMPLETED = new WeakHashMap<>();
    private static final Map<Student, JsonObject> ROOMS = new WeakHashMap<>();
    private static final Map<Student, Integer> VISITS = new WeakHashMap<>();

    private static synchronized JsonObject seed() {
        if (seed == null) {
            try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("stub.server.data", "stubs/server/data"), "writing.json"),
                    StandardCharsets.UTF_8)) {
                seed = JsonParser.parseReader(in).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return seed;
    }

    /**
     * GET get_writing_space/license_delivery_id/{ld}: a writing activity's content (its
     * content_location), seeded in writing.json: the view to write in and its instructions.
     */
    static JsonElement writingSpace(Request r) throws ApiError {
        StudentLoginEndpoints.signedIn(r);
        JsonElement space = seed().getAsJsonObject("writing_spaces").get(r.path("license_delivery_id"));
        if (space == null) {
            throw new ApiError("There is no writing space " + r.path("license_delivery_id") + ".");
        }
        return space.deepCopy();
    }

    /** GET track_walt_completion/license_delivery_id/{ld}/student_assignment_id/{aid}/assignment_added_at/{at}/application_area/{area}. */
    static JsonElement waltComplete(Request r) throws ApiError {
        return complete(r, "walt", "walt");
    }

    /** GET track_interactive_lesson_completion/license_delivery_id/{ld}/.../student_answer/{answer}/...: the lesson's page results. */
    static JsonElement interactiveLessonComplete(Request r) throws ApiError {
        return complete(r, "interactive_lesson", "interactive_lesson");
    }

    /** POST track_vocab_game_completion/license_delivery_id/{ld}/...: params = the game's results. */
    static JsonElement vocabGameComplete(Request r) throws ApiError {
        if (r.field("params") == null) {
            throw new ApiError("invalid action");
        }
        return complete(r, "vocab_game", "vsc_game_practice");
    }

    private static synchronized JsonObject complete(Request r, String starsKey, String type) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        String ld = r.path("license_delivery_id");
        if (ld == null || ld.isEmpty()) {
            throw new ApiError("invalid action");
        }
        JsonObject stars = seed().getAsJsonObject("stars");
        boolean first = COMPLETED.computeIfAbsent(s, k -> new HashSet<>()).add(type + ":" + ld);
        int earned = first ? stars.get(starsKey).getAsInt() : stars.get("repeat").getAsInt();
        s.availableStars += earned;
        s.totalStarsEarned += earned;
        JsonObject o = new JsonObject();
        o.addProperty("activity_id", COMPLETED.get(s).size());
        o.addProperty("activity_type", type);
        o.addProperty("stars_earned", earned);
        o.addProperty("assignment_completion_stars", 0);
        o.addProperty("double_star_bonus", 0);
        o.addProperty("star_potential", stars.get(starsKey).getAsInt());
        o.addProperty("assignment_completed", false);
        o.addProperty("enable_quiz", false);
        o.addProperty("is_favorite_relavent", false);
        o.addProperty("image", "tier" + Math.max(1, Math.min(5, earned)) + (first ? "1" : "2"));
        o.addProperty("banner_image", "rewardSuccess1");
        o.addProperty("top_banner_message", "Great job!");
        o.addProperty("robot_instruction", "");
        o.addProperty("action_message", "");
        o.addProperty("next_view_type", "");
        o.addProperty("return_action_message", "Back to books");
        o.addProperty("audio", "raz_robo_end_pass_morestars_01");
        o.add("badges_earned", new JsonArray());
        o.add("book_list", new JsonArray());
        o.addProperty("application_area", r.path("application_area") == null ? "" : r.path("application_area"));
        o.addProperty("locale", "en-US");
        return o;
    }

    /**
     * GET get_reading_level_placement_test: the student's placement test, whose completion
     * (track_activity_completion of its worksheet activity) places the student.
     */
    static JsonElement readingLevelPlacement(Request r) throws ApiError {
        StudentLoginEndpoints.signedIn(r);
        return seed().getAsJsonObject("reading_level_placement").deepCopy();
    }

    /** GET get_rocket_for_android: the student's room, with the stars the student has. */
    static synchronized JsonElement rocketRoom(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        JsonObject room = ROOMS.computeIfAbsent(s, k -> seed().getAsJsonObject("rocket").deepCopy());
        room.addProperty("available_stars", s.availableStars);
        return room;
    }

    /** GET end_rocket_visit: the visit ended. */
    static synchronized JsonElement endRocketVisit(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        VISITS.merge(s, 1, Integer::sum);
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("visits", VISITS.get(s));
        return o;
    }
}
