/*
 * The stand-in server's teacher-mode state (see StubServer): what teachers change about their
 * students beyond the seed data (messages, guardians, gui settings, assignments, running records,
 * removed students), kept in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TeacherModeState {

    static class Message {
        String id;
        String createdAt;
        String sender;
        String text;
        int stars;
        String recordingId;
        /** the recording's length in seconds */
        long duration;
        boolean viewed;
    }

    static class Guardian {
        String id;
        String firstName;
        String lastName;
        String email;
        boolean enabled = true;
        int loginCount;
        String lastLogin = "";
    }

    /** One running record (benchmark assessment) of a student. */
    static class RunningRecord {
        String assignmentId;
        String addedAt;
        String completedAt = "";
        String bookId;
        String product;
        /** The read's result as the review reads it, or null before the read is graded. */
        JsonObject readResult;
        /** The retell's scores as the review reads them, or null before the retell is scored. */
        JsonArray retellResult;
        String readRecordingId;
        String retellRecordingId;
        /** The quiz's answers, answer id by question id, or null before the quiz is answered. */
        JsonObject quizAnswers;
    }

    /**
     * What teacher mode offers, from data/teacher_mode.json: portals, incentives, the retelling
     * rubric and error types, profile choices, Headsprout products and episodes, Foundations
     * grades and worlds, writing levels.
     */
    JsonObject seed = new JsonObject();

    void load(Path file) throws IOException {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    JsonArray seed(String key) {
        return seed.getAsJsonArray(key);
    }

    /** Headsprout: current episode id (product/episode) by student id, and who has it switched off. */
    final Map<String, String> headsproutEpisode = new HashMap<>();
    /** Foundations: world id by student id, and who has it switched on. */
    final Map<String, Integer> foundationsWorld = new HashMap<>();
    final Map<String, Boolean> foundationsOn = new HashMap<>();
    /** Writing (grammar packs): level index by student id, and who has it switched on. */
    final Map<String, Integer> writingLevel = new HashMap<>();
    final Map<String, Boolean> writingOn = new HashMap<>();

    /** Science: the student's level, unit, enabled materials, lesson parts and constructed response. */
    static class Science {
        String levelId;
        String unitId;
        boolean active;
        boolean constructedResponse;
        JsonObject enabledMaterials = new JsonObject();
        List<Integer> lessonParts = new ArrayList<>();
    }

    final Map<String, Science> science = new HashMap<>();

    /** Reading room: languages switched on or off, and each collection's settings, by student id. */
    final Map<String, Map<String, Boolean>> readingRoomLanguages = new HashMap<>();
    final Map<String, Map<Integer, JsonObject>> readingRoomCollections = new HashMap<>();

    /** The teacher's profile fields beyond the seed (street, city, ...), by teacher username. */
    final Map<String, JsonObject> profiles = new HashMap<>();
    final Map<String, List<Message>> messages = new HashMap<>();
    final Map<String, List<Guardian>> guardians = new HashMap<>();
    final Map<String, List<RunningRecord>> runningRecords = new HashMap<>();
    /** Gui settings (espanolAccess, waltSpellCheck, bookroom, incentives...) by student id. */
    final Map<String, Map<String, Boolean>> guiConfig = new HashMap<>();
    /** Student portal (interface code) by student id. */
    final Map<String, String> studentInterface = new HashMap<>();
    /** Reading assignment switched off, by student id + "/" + product. */
    final Map<String, Boolean> assignmentOff = new HashMap<>();
    /** Removed students: id to removal date, and the teacher who removed them. */
    final Map<String, String> removedAt = new LinkedHashMap<>();
    final Map<String, String> removedFrom = new HashMap<>();
    /** Students shared in to another teacher: student id to the teachers' usernames. */
    final Map<String, List<String>> sharedWith = new HashMap<>();
    /** Uploaded files (recordings, profile pictures) by id. */
    final Map<String, byte[]> recordings = new HashMap<>();
    private int nextId = 9000;

    String newId() {
        return String.valueOf(nextId++);
    }

    <T> List<T> listOf(Map<String, List<T>> map, String studentId) {
        return map.computeIfAbsent(studentId, k -> new ArrayList<>());
    }

    Map<String, Boolean> gui(String studentId) {
        return guiConfig.computeIfAbsent(studentId, k -> new LinkedHashMap<>());
    }
}
