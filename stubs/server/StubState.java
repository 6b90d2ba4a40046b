/*
 * The stand-in server's state (see StubServer): teachers with their classrooms and groups,
 * students with their passwords and counts, levels and books, seeded from the JSON files in
 * stubs/server/data and kept in memory; plus the JSON views the endpoints answer with.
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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubState {

    static class Classroom {
        String id;
        String name;
        String icon;
        /** Its seats, of which the students seated in it take one each. */
        int seats;
    }

    static class Group {
        String id;
        String name;
        List<String> studentIds = new ArrayList<>();
    }

    static class Teacher {
        long memberId;
        String username;
        String password;
        String firstName;
        String lastName;
        String picUrl;
        boolean offlineModeEnabled;
        List<String> menuItems = new ArrayList<>();
        List<Classroom> classrooms = new ArrayList<>();
        List<Group> groups = new ArrayList<>();

        Classroom classroom(String id) {
            for (Classroom c : classrooms) {
                if (c.id.equals(id)) {
                    return c;
                }
            }
            return null;
        }
    }

    static class Student {
        String id;
        String teacher;
        String classroomId;
        int seat;
        String firstName;
        String lastName;
        String screenName;
        /** "text", "one" or "two" picture icons, or "none". */
        String passwordOption;
        String passwordText;
        String passwordIcon1;
        String passwordIcon2;
        int availableStars;
        int totalStarsEarned;
        String level;
        /** Her Español reading level, where the seed or a teacher gives her one. */
        String espanolLevel;
        /** The student's own products and options, where the seed gives her some apart from the class's. */
        JsonArray activityOptions;
        int booksRead;
        int starsDonated;
        /** Home: backgrounds owned and shown, avatar part groups owned and worn. */
        List<String> ownedBackgrounds = new ArrayList<>();
        String activeBackground = "";
        List<String> avatarOwned = new ArrayList<>();
        List<String> avatarInUse = new ArrayList<>();
        /** Foundations: the Explore Zone mission reached, the activities done (license delivery ids), the episode segment and the episodes finished. */
        int foundationsMission;
        Set<String> foundationsDone = new HashSet<>();
        int headsproutSegment = 1;
        int headsproutEpisodesDone;

        boolean hasPassword() {
            switch (passwordOption) {
                case "text": return !passwordText.isEmpty();
                case "one": return !passwordIcon1.isEmpty();
                case "two": return !passwordIcon1.isEmpty() && !passwordIcon2.isEmpty();
                default: return false;
            }
        }

        /** Picture passwords come as the icon numbers joined by "_", in either order. */
        boolean passwordMatches(String given) {
            if (given == null) {
                return false;
            }
            switch (passwordOption) {
                case "text": return passwordText.equals(given.trim());
                case "one": return passwordIcon1.equals(given);
                case "two": return new HashSet<>(Arrays.asList(given.split("_")))
                        .equals(new HashSet<>(Arrays.asList(passwordIcon1, passwordIcon2)));
                default: return true;
            }
        }
    }

    static class Book {
        String id;
        String title;
        String level;
        int timesRead;
        /** Offered to guests on the sign-in's samples screen. */
        boolean sample;
        /** Its language, a reading room language's name: "english", or "spanish" for Español's books. */
        String language;
        List<String> pages = new ArrayList<>();
    }

    /**
     * A parent account: signs in by email and password and sees the students it is an enabled
     * guardian of (teacher mode's guardians; the seed makes it one of the students it names).
     */
    static class Parent {
        String email;
        String password;
        String firstName;
        String lastName;
    }

    /** One finished activity of a student (read, listen or quiz of a book), days before the server started. */
    static class Activity {
        String studentId;
        int daysAgo;
        String bookId;
        String type;
        int score;
        int stars;
    }

    final Map<String, Teacher> teachers = new LinkedHashMap<>();
    final Map<String, Student> students = new LinkedHashMap<>();
    final Map<String, JsonObject> levels = new LinkedHashMap<>();
    final List<Book> books = new ArrayList<>();
    final Map<String, Parent> parents = new LinkedHashMap<>();
    final List<Activity> activities = new ArrayList<>();
    /** Days since each student joined and since their last sign-in, as seeded. */
    final Map<String, Integer> joinedDaysAgo = new LinkedHashMap<>();
    final Map<String, Integer> lastLoginDaysAgo = new LinkedHashMap<>();
    /** The seed's "now": activity dates count back from the server's start. */
    final long startedAt = System.currentTimeMillis();
    JsonObject forgotCredentials;
    String skin;
    JsonArray activityOptions;
    /** The Español product's activity option, a student's once the teacher switches on Español access. */
    JsonObject espanolOption;
    JsonArray backgrounds;
    JsonObject galleries;
    JsonObject avatar;
    JsonObject donation;
    final TeacherModeState teacherMode = new TeacherModeState();
    ReadingEndpoints.ReadingState reading;
    JsonObject foundations;
    /** The library's collections: id, name and the books in each (library.json). */
    JsonArray collections = new JsonArray();
    /** The students' assignments: id, name, books, due days, message; a vocabulary one's words (library.json). */
    JsonArray assignments = new JsonArray();
    /** Services: sign-in link tokens (student id by token), push tokens by student id, crash reports received. */
    final Map<String, String> linkTokens = new LinkedHashMap<>();
    final Map<String, Map<String, String>> pushTokens = new LinkedHashMap<>();
    final List<Map<String, String>> crashReports = new ArrayList<>();

    static StubState load(String dataDir) throws IOException {
        StubState state = new StubState();
        JsonObject teachersJson = read(Paths.get(dataDir, "teachers.json"));
        for (JsonElement e : teachersJson.getAsJsonArray("teachers")) {
            JsonObject o = e.getAsJsonObject();
            Teacher t = new Teacher();
            t.memberId = o.get("member_id").getAsLong();
            t.username = o.get("username").getAsString();
            t.password = o.get("password").getAsString();
            t.firstName = o.get("first_name").getAsString();
            t.lastName = o.get("last_name").getAsString();
            t.picUrl = o.get("pic_url").getAsString();
            t.offlineModeEnabled = o.get("offline_mode_enabled").getAsBoolean();
            o.getAsJsonArray("menu_items").forEach(m -> t.menuItems.add(m.getAsString()));
            for (JsonElement ce : o.getAsJsonArray("classrooms")) {
                Classroom c = new Classroom();
                c.id = ce.getAsJsonObject().get("classroom_id").getAsString();
                c.name = ce.getAsJsonObject().get("classroom_name").getAsString();
                c.icon = ce.getAsJsonObject().get("classroom_icon").getAsString();
                c.seats = ce.getAsJsonObject().has("seats") ? ce.getAsJsonObject().get("seats").getAsInt() : 30;
                t.classrooms.add(c);
            }
            for (JsonElement ge : o.getAsJsonArray("groups")) {
                Group g = new Group();
                g.id = ge.getAsJsonObject().get("id").getAsString();
                g.name = ge.getAsJsonObject().get("name").getAsString();
                ge.getAsJsonObject().getAsJsonArray("students").forEach(s -> g.studentIds.add(s.getAsString()));
                t.groups.add(g);
            }
            state.teachers.put(t.username.toLowerCase(), t);
        }
        state.forgotCredentials = teachersJson.getAsJsonObject("forgot_credentials");

        JsonObject studentsJson = read(Paths.get(dataDir, "students.json"));
        for (JsonElement e : studentsJson.getAsJsonArray("students")) {
            JsonObject o = e.getAsJsonObject();
            Student s = new Student();
            s.id = o.get("student_id").getAsString();
            s.teacher = o.get("teacher").getAsString();
            s.classroomId = o.get("classroom_id").getAsString();
            s.seat = o.get("login_icon").getAsInt();
            s.firstName = o.get("first_name").getAsString();
            s.lastName = o.get("last_name").getAsString();
            s.screenName = o.get("screen_name").getAsString();
            s.passwordOption = o.get("password_option").getAsString();
            s.passwordText = o.get("password_text").getAsString();
            s.passwordIcon1 = o.get("password_icon1").getAsString();
            s.passwordIcon2 = o.get("password_icon2").getAsString();
            s.availableStars = o.get("available_stars").getAsInt();
            s.totalStarsEarned = o.get("total_stars_earned").getAsInt();
            s.level = o.get("level").getAsString();
            s.espanolLevel = o.has("espanol_level") ? o.get("espanol_level").getAsString() : null;
            s.activityOptions = o.getAsJsonArray("activity_options");
            state.students.put(s.id, s);
        }
        state.skin = studentsJson.get("skin").getAsString();
        studentsJson.getAsJsonObject("link_tokens").entrySet().forEach(e -> state.linkTokens.put(e.getKey(), e.getValue().getAsString()));
        state.activityOptions = studentsJson.getAsJsonArray("activity_options");
        state.espanolOption = studentsJson.getAsJsonObject("espanol_activity_option");

        JsonObject home = read(Paths.get(dataDir, "home.json"));
        state.galleries = home.getAsJsonObject("galleries");
        state.backgrounds = home.getAsJsonArray("backgrounds");
        state.avatar = home.getAsJsonObject("avatar");
        state.donation = home.getAsJsonObject("donation");
        for (Student s : state.students.values()) {
            // every student starts with the free backgrounds and the default avatar
            for (JsonElement b : state.backgrounds) {
                if (b.getAsJsonObject().get("price").getAsInt() == 0) {
                    s.ownedBackgrounds.add(b.getAsJsonObject().get("id").getAsString());
                }
            }
            s.activeBackground = s.ownedBackgrounds.isEmpty() ? "" : s.ownedBackgrounds.get(0);
            state.avatar.getAsJsonArray("default_part_group_ids").forEach(g -> {
                s.avatarOwned.add(g.getAsString());
                s.avatarInUse.add(g.getAsString());
            });
        }

        state.teacherMode.load(Paths.get(dataDir, "teacher_mode.json"));
        MessagesEndpoints.seed(state, read(Paths.get(dataDir, "messages.json")));
        state.reading = new ReadingEndpoints.ReadingState(read(Paths.get(dataDir, "reading.json")));
        state.foundations = read(Paths.get(dataDir, "foundations.json"));
        for (Student s : state.students.values()) {
            state.foundations.getAsJsonArray("completed_license_delivery_ids").forEach(id -> s.foundationsDone.add(id.getAsString()));
        }

        JsonObject library = read(Paths.get(dataDir, "library.json"));
        for (JsonElement e : library.getAsJsonArray("levels")) {
            state.levels.put(e.getAsJsonObject().get("level").getAsString(), e.getAsJsonObject());
        }
        if (library.has("collections")) {
            state.collections = library.getAsJsonArray("collections");
        }
        if (library.has("assignments")) {
            state.assignments = library.getAsJsonArray("assignments");
        }
        for (JsonElement e : library.getAsJsonArray("books")) {
            JsonObject o = e.getAsJsonObject();
            // a book of a numbered series stands for that many books, "Title 1" to "Title n", ids counting up
            int series = o.has("series") ? o.get("series").getAsInt() : 0;
            for (int i = 0; i < Math.max(1, series); i++) {
                Book b = new Book();
                b.id = series == 0 ? o.get("kids_book_id").getAsString() : String.valueOf(o.get("kids_book_id").getAsInt() + i);
                b.title = o.get("title").getAsString() + (series == 0 ? "" : " " + (i + 1));
                b.level = o.get("level").getAsString();
                b.timesRead = o.get("times_read").getAsInt();
                b.sample = o.has("sample") && o.get("sample").getAsBoolean();
                b.language = o.has("language") ? o.get("language").getAsString() : "english";
                o.getAsJsonArray("pages").forEach(p -> b.pages.add(p.getAsString()));
                state.books.add(b);
            }
        }
        Path parentsFile = Paths.get(dataDir, "parents.json");
        if (Files.exists(parentsFile)) {
            JsonObject parentsJson = read(parentsFile);
            for (JsonElement e : parentsJson.getAsJsonArray("parents")) {
                JsonObject o = e.getAsJsonObject();
                Parent p = new Parent();
                p.email = o.get("email").getAsString();
                p.password = o.get("password").getAsString();
                p.firstName = o.get("first_name").getAsString();
                p.lastName = o.get("last_name").getAsString();
                for (JsonElement id : o.getAsJsonArray("students")) {
                    TeacherModeState.Guardian g = new TeacherModeState.Guardian();
                    g.id = state.teacherMode.newId();
                    g.firstName = p.firstName;
                    g.lastName = p.lastName;
                    g.email = p.email;
                    state.teacherMode.listOf(state.teacherMode.guardians, id.getAsString()).add(g);
                }
                state.parents.put(p.email.toLowerCase(), p);
            }
            parentsJson.getAsJsonObject("joined").entrySet().forEach(en -> state.joinedDaysAgo.put(en.getKey(), en.getValue().getAsInt()));
            parentsJson.getAsJsonObject("last_login_days_ago").entrySet().forEach(en -> state.lastLoginDaysAgo.put(en.getKey(), en.getValue().getAsInt()));
            for (JsonElement e : parentsJson.getAsJsonArray("activities")) {
                JsonObject o = e.getAsJsonObject();
                Activity a = new Activity();
                a.studentId = o.get("student_id").getAsString();
                a.daysAgo = o.get("days_ago").getAsInt();
                a.bookId = o.get("kids_book_id").getAsString();
                a.type = o.get("type").getAsString();
                a.score = o.has("score") ? o.get("score").getAsInt() : 0;
                a.stars = o.get("stars").getAsInt();
                state.activities.add(a);
            }
        }
        return state;
    }

    /** Emails are matched without regard to case. */
    Parent parent(String email) {
        return email == null ? null : parents.get(email.trim().toLowerCase());
    }

    Book book(String id) {
        for (Book b : books) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    private static JsonObject read(Path file) throws IOException {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** Usernames are matched without regard to case. */
    Teacher teacher(String username) {
        return username == null ? null : teachers.get(username.toLowerCase());
    }

    /** The students of a teacher, of one classroom when classroomId is not empty, in seat order. */
    List<Student> studentsOf(Teacher t, String classroomId) {
        List<Student> result = new ArrayList<>();
        for (Student s : students.values()) {
            if (s.teacher.equalsIgnoreCase(t.username) && (classroomId.isEmpty() || s.classroomId.equals(classroomId))) {
                result.add(s);
            }
        }
        result.sort((a, b) -> Integer.compare(a.seat, b.seat));
        return result;
    }

    /** The seats of a teacher's classroom that no student of theirs takes. */
    int seatsAvailable(Teacher t, Classroom c) {
        return Math.max(0, c.seats - studentsOf(t, c.id).size());
    }

    // ---- JSON views ----

    static JsonObject teacherInfo(Teacher t) {
        JsonObject o = new JsonObject();
        o.addProperty("member_id", String.valueOf(t.memberId));
        o.addProperty("id", t.memberId);
        o.addProperty("first_name", t.firstName);
        o.addProperty("last_name", t.lastName);
        // the class chart's old parser reads user_name, teacher mode reads username
        o.addProperty("username", t.username);
        o.addProperty("user_name", t.username);
        o.addProperty("pic_url", t.picUrl);
        return o;
    }

    static JsonArray classroomList(StubState state, Teacher t) {
        JsonArray list = new JsonArray();
        for (Classroom c : t.classrooms) {
            JsonObject o = new JsonObject();
            o.addProperty("classroom_id", c.id);
            o.addProperty("classroom_name", c.name);
            o.addProperty("classroom_icon", c.icon);
            o.addProperty("seats_available", state.seatsAvailable(t, c));
            list.add(o);
        }
        return list;
    }

    /**
     * The seats of a class chart as the students see it, seat 1 first: a seat without a student
     * holds only its login_icon. No password leaves the server here.
     */
    static JsonArray chartSeats(List<Student> seated) {
        JsonArray seats = new JsonArray();
        int seat = 1;
        for (Student s : seated) {
            for (; seat < s.seat; seat++) {
                JsonObject empty = new JsonObject();
                empty.addProperty("login_icon", String.valueOf(seat));
                seats.add(wrap("student_info", empty));
            }
            JsonObject o = new JsonObject();
            o.addProperty("rk_student_id", s.id);
            o.addProperty("student_id", s.id);
            o.addProperty("first_name", s.firstName);
            o.addProperty("last_name", s.lastName);
            o.addProperty("screen_name", s.screenName);
            o.addProperty("login_icon", String.valueOf(s.seat));
            o.addProperty("password_option", s.hasPassword() ? s.passwordOption : "none");
            seats.add(wrap("student_info", o));
            seat = s.seat + 1;
        }
        return seats;
    }

    /** The signed-in student, as StudentBean and StudentLoginResponse read it. */
    JsonObject studentInfo(Student s) {
        JsonObject o = new JsonObject();
        o.addProperty("student_id", s.id);
        o.addProperty("rk_student_id", s.id);
        o.addProperty("screen_name", s.screenName);
        o.addProperty("first_name", s.firstName);
        o.addProperty("last_name", s.lastName);
        o.addProperty("login_icon", String.valueOf(s.seat));
        o.addProperty("classroom_id", s.classroomId);
        o.addProperty("homeroom_member_id", String.valueOf(teacher(s.teacher).memberId));
        o.addProperty("available_stars", s.availableStars);
        o.addProperty("total_stars_earned", s.totalStarsEarned);
        o.addProperty("total_books_read", s.booksRead);
        o.addProperty("total_books_heard", 0);
        o.addProperty("total_quizzes_taken", 0);
        o.addProperty("new_message_count", teacherMode.listOf(teacherMode.messages, s.id).stream().filter(m -> !m.viewed).count());
        o.addProperty("earned_badge_count", 0);
        o.addProperty("skin", skin);
        JsonArray options = (s.activityOptions != null ? s.activityOptions : activityOptions).deepCopy();
        if (teacherMode.gui(s.id).getOrDefault("espanolAccess", false)) {
            options.add(espanolOption.deepCopy());
        }
        o.add("activity_options", options);
        o.add("teacher_info", teacherInfo(teacher(s.teacher)));
        o.add("backgrounds", backgrounds.deepCopy());
        JsonArray owned = new JsonArray();
        s.ownedBackgrounds.forEach(owned::add);
        o.add("available_background_ids", owned);
        o.addProperty("active_background_id", s.activeBackground);
        return o;
    }

    /** A student as teacher mode reads it (TeacherClassChartStudentBean), passwords included. */
    JsonObject teacherStudentInfo(Teacher t, Student s) {
        JsonObject o = new JsonObject();
        o.addProperty("rk_student_id", s.id);
        o.addProperty("screen_name", s.screenName);
        o.addProperty("first_name", s.firstName);
        o.addProperty("last_name", s.lastName);
        o.addProperty("login_icon", String.valueOf(s.seat));
        o.addProperty("password_option", s.passwordOption);
        o.addProperty("password_text", s.passwordText);
        o.addProperty("password_icon1", s.passwordIcon1);
        o.addProperty("password_icon2", s.passwordIcon2);
        o.addProperty("available_stars", s.availableStars);
        o.addProperty("classroom_id", s.classroomId);
        Teacher homeroom = teacher(s.teacher);
        JsonObject homeroomJson = new JsonObject();
        homeroomJson.addProperty("id", String.valueOf(homeroom.memberId));
        homeroomJson.addProperty("name", homeroom.firstName + " " + homeroom.lastName);
        homeroomJson.addProperty("username", homeroom.username);
        o.add("homeroom_teacher", homeroomJson);
        o.add("shared_teacher_list", new JsonArray());
        JsonArray groups = new JsonArray();
        for (Group g : t.groups) {
            if (g.studentIds.contains(s.id)) {
                groups.add(group(g));
            }
        }
        o.add("student_group_list", groups);
        JsonObject messages = new JsonObject();
        messages.addProperty("active", true);
        o.add("action_options", wrap("allow_teacher_messages", messages));
        return wrap("student_info", o);
    }

    static JsonObject group(Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("name", g.name);
        return o;
    }

    /** A book as BookListBookBean reads it. */
    JsonObject book(Book b) {
        JsonObject o = new JsonObject();
        o.addProperty("kids_book_id", b.id);
        o.addProperty("kidsBookNum", b.id);
        o.addProperty("title", b.title);
        o.addProperty("sub_title", "Level " + b.level);
        JsonObject level = levels.get(b.level);
        if (level != null) {
            JsonObject decoration = new JsonObject();
            decoration.addProperty("text", b.level);
            decoration.addProperty("shape", "circle");
            decoration.addProperty("bg_color", level.getAsJsonObject("colors").get("bg").getAsString());
            decoration.addProperty("border_color", level.getAsJsonObject("colors").get("border").getAsString());
            o.add("decoration", decoration);
        }
        JsonArray pageNumbers = new JsonArray();
        for (int i = 1; i <= b.pages.size(); i++) {
            pageNumbers.add(i);
        }
        o.add("pages", pageNumbers);
        return o;
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }
}
