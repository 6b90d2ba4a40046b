/*
 * The stand-in server's parent-mode endpoints (see StubServer): a parent signs in by email and
 * password and then sees, for each of their children, the home overview with quick stats, the
 * reports and the paged recent activity (all computed from the seeded activities), and sends the
 * child a message, which is kept with the child's messages. A parent's children are the students
 * it is an enabled guardian of, as teacher mode keeps them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import server.StubServer.ApiError;
import server.StubServer.Request;
import server.StubServer.Session;
import server.StubState.Activity;
import server.StubState.Book;
import server.StubState.Parent;
import server.StubState.Student;
import server.TeacherModeState.Guardian;

final class ParentEndpoints {
    static final int MESSAGE_MAX_LENGTH = 250;
    static final String PRODUCT = "Raz-Kids";

    private ParentEndpoints() {}

    /**
     * POST .../parent_login/email/{email} with form field parent_password: opens parent mode on
     * the session. Answers status login_success with the parent's children (guardian_students),
     * or status login_failure with error_code and error_message (a data answer, not a refusal).
     */
    static JsonElement parentLogin(Request r) {
        String email = r.path("email") == null ? "" : r.path("email").trim();
        Parent parent = r.state().parent(email);
        JsonObject o = new JsonObject();
        if (!email.contains("@")) {
            o.addProperty("status", "login_failure");
            o.addProperty("error_code", "invalid_email");
            o.addProperty("error_message", "Please enter a valid email address.");
            return o;
        }
        String password = r.field("parent_password");
        if (parent == null || password == null || !parent.password.equals(password)) {
            o.addProperty("status", "login_failure");
            o.addProperty("error_code", "invalid_credentials");
            o.addProperty("error_message", "The email or password you entered is incorrect.");
            return o;
        }
        List<Student> children = children(r.state(), parent);
        if (children.isEmpty()) {
            o.addProperty("status", "login_failure");
            o.addProperty("error_code", "no_students");
            o.addProperty("error_message", "No student is linked to this account.");
            return o;
        }
        Session session;
        try {
            session = r.session();
        } catch (ApiError none) {
            session = r.newSession();
        }
        session.parentEmail = parent.email;
        for (Student s : children) {
            Guardian g = guardian(r.state(), parent, s);
            g.loginCount++;
            g.lastLogin = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        }
        o.addProperty("status", "login_success");
        o.addProperty("email_address", parent.email);
        JsonObject guardianStudents = new JsonObject();
        for (Student s : children) {
            JsonObject child = new JsonObject();
            child.addProperty("student_first_name", s.firstName);
            child.addProperty("student_last_name", s.lastName);
            child.addProperty("screen_name", s.screenName);
            guardianStudents.add(s.id, child);
        }
        o.add("guardian_students", guardianStudents);
        return o;
    }

    /** GET .../parent_get_all_home_data/email/{email}/student_id/{id}: the child's overview and quick stats. */
    static JsonElement homeData(Request r) throws ApiError {
        Parent parent = signedIn(r);
        if (!parent.email.equalsIgnoreCase(String.valueOf(r.path("email")).trim())) {
            throw new ApiError("new_session_required");
        }
        StubState state = r.state();
        Student s = child(r, parent);
        JsonObject info = new JsonObject();
        info.addProperty("student_id", s.id);
        info.addProperty("student_name", (s.firstName + " " + s.lastName).trim());
        info.addProperty("screen_name", s.screenName);
        info.addProperty("added_at", date(state, state.joinedDaysAgo.getOrDefault(s.id, 0)));
        info.addProperty("user_icon", String.valueOf(s.seat));
        // the home screen shows a text password, one or two picture icons, or none
        String option = s.hasPassword() ? s.passwordOption : "none";
        info.addProperty("password_option", "one".equals(option) || "two".equals(option) ? "popupIcon" : option);
        // a password part the student doesn't have is null
        info.addProperty("password_text", s.passwordText.isEmpty() ? null : s.passwordText);
        info.addProperty("password_icon1", s.passwordIcon1.isEmpty() ? null : s.passwordIcon1);
        info.addProperty("password_icon2", s.passwordIcon2.isEmpty() ? null : s.passwordIcon2);
        Integer lastLogin = state.lastLoginDaysAgo.get(s.id);
        info.addProperty("lastLogin", lastLogin == null ? "Never logged in"
                : "Last logged in " + new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(dayAgo(state, lastLogin)));
        StubState.Teacher teacher = state.teacher(s.teacher);
        info.addProperty("teacher_name", teacher.firstName + " " + teacher.lastName);
        info.addProperty("homeroom_username", teacher.username);
        JsonObject o = new JsonObject();
        o.add("studentInfo", info);
        o.add("lastWeekStats", quickStats(state, s, 7));
        o.add("lastMonthStats", quickStats(state, s, 30));
        o.add("lifetimeStats", quickStats(state, s, Integer.MAX_VALUE));
        return o;
    }

    /**
     * GET .../parent_get_avatar_data_for_rendering/student_id/{id}: the child's avatar, character
     * only: the part positions and the part groups the child wears (the student avatar's seed).
     */
    static JsonElement avatarData(Request r) throws ApiError {
        Student s = child(r, signedIn(r));
        JsonObject avatar = r.state().avatar;
        JsonObject o = new JsonObject();
        o.add("overall_reference_width", avatar.get("overall_reference_width"));
        o.add("overall_reference_height", avatar.get("overall_reference_height"));
        o.addProperty("available_stars", s.availableStars);
        JsonObject templates = new JsonObject();
        templates.addProperty("without_skin_color", "/avatar2/parts/$part_name.png");
        templates.addProperty("with_skin_color", "/avatar2/parts/$part_name_$current_skin_color.png");
        templates.addProperty("with_skin_color_and_eye_color", "/avatar2/parts/$part_name_$current_skin_color_$current_eye_color.png");
        o.add("part_image_templates", templates);
        JsonArray positions = new JsonArray();
        for (JsonElement e : avatar.getAsJsonArray("part_positions")) {
            JsonObject position = e.getAsJsonObject().deepCopy();
            position.add("x", position.remove("x_offset"));
            position.add("y", position.remove("y_offset"));
            positions.add(position);
        }
        o.add("part_positions", positions);
        JsonObject groups = new JsonObject();
        JsonArray inUse = new JsonArray();
        for (JsonElement e : avatar.getAsJsonArray("part_groups")) {
            JsonObject group = e.getAsJsonObject().deepCopy();
            if (s.avatarInUse.contains(group.get("id").getAsString())) {
                group.getAsJsonArray("parts").forEach(part -> part.getAsJsonObject().add("image_name", part.getAsJsonObject().remove("image")));
                groups.add(group.get("id").getAsString(), group);
                inUse.add(group.get("id"));
            }
        }
        o.add("part_groups", groups);
        o.add("in_use_part_group_ids", inUse);
        o.add("student_avatar_data", new JsonObject());
        o.addProperty("in_use_skin_color", "skin_color01");
        o.addProperty("in_use_eye_color", "eye_color01");
        return o;
    }

    /**
     * GET .../parent_get_recent_activity/student_id/{id}/page_number/{1..}/items_per_page/{n}: one
     * page of the child's activities, newest first, and the total count.
     */
    static JsonElement recentActivity(Request r) throws ApiError {
        StubState state = r.state();
        Student s = child(r, signedIn(r));
        int page = Math.max(1, number(r.path("page_number"), 1));
        int perPage = Math.max(1, number(r.path("items_per_page"), 10));
        List<Activity> all = activitiesOf(state, s);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            Activity a = all.get(i);
            Book b = state.book(a.bookId);
            JsonObject item = new JsonObject();
            item.addProperty("resource_id", a.bookId);
            item.addProperty("thumbnail_url", coverUrl(r, b));
            item.addProperty("title", b == null ? a.bookId : b.title);
            item.addProperty("stat", stat(a));
            item.addProperty("product", PRODUCT);
            item.addProperty("type", typeName(a.type));
            item.addProperty("date", date(state, a.daysAgo));
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total_items", all.size());
        o.add("activities", items);
        return o;
    }

    /** GET .../parent_get_reports/student_id/{id}: the child's reading report, computed from their activities. */
    static JsonElement reports(Request r) throws ApiError {
        StubState state = r.state();
        Student s = child(r, signedIn(r));
        List<Activity> all = activitiesOf(state, s);
        JsonObject report = new JsonObject();
        report.addProperty("title", "Reading");

        JsonObject readyTest = new JsonObject();
        readyTest.addProperty("title", "Ready for");
        readyTest.addProperty("test_name", "Level " + s.level + " Benchmark");
        report.add("ready_test", readyTest);

        // progress through the student's level: books of that level with a finished quiz
        int inLevel = 0;
        int quizzedInLevel = 0;
        for (Book b : state.books) {
            if (b.level.equals(s.level) && b.language.equals("english")) {
                inLevel++;
                for (Activity a : all) {
                    if (a.bookId.equals(b.id) && a.type.equals("quiz")) {
                        quizzedInLevel++;
                        break;
                    }
                }
            }
        }
        JsonObject progress = new JsonObject();
        progress.addProperty("title", "Assignment Progress");
        progress.addProperty("assignment_name", "Level " + s.level + " Books");
        progress.addProperty("progress_text", quizzedInLevel + " of " + inLevel + " books");
        progress.addProperty("percentage_complete", inLevel == 0 ? 0 : quizzedInLevel * 100 / inLevel);
        progress.add("current_level", level(state, s.level));
        String next = nextLevel(state, s.level);
        if (next != null) {
            progress.add("next_level", level(state, next));
        }
        report.add("assignment_progress", progress);

        int quizzes = 0;
        int scoreSum = 0;
        for (Activity a : all) {
            if (a.type.equals("quiz")) {
                quizzes++;
                scoreSum += a.score;
            }
        }
        JsonObject percentage = new JsonObject();
        percentage.addProperty("title", "Average Quiz Score");
        percentage.addProperty("value", quizzes == 0 ? 0 : scoreSum / quizzes);
        report.add("percentage_stat", percentage);

        JsonObject episodes = new JsonObject();
        episodes.addProperty("title", "Headsprout Episodes Completed");
        episodes.addProperty("value", String.valueOf(s.headsproutEpisodesDone));
        report.add("headsprout_episodes_completed", episodes);

        JsonObject recent = new JsonObject();
        recent.addProperty("title", "Recent Activity");
        JsonArray activities = new JsonArray();
        for (int i = 0; i < Math.min(5, all.size()); i++) {
            Activity a = all.get(i);
            Book b = state.book(a.bookId);
            JsonObject item = new JsonObject();
            item.addProperty("id", a.bookId);
            item.addProperty("title", b == null ? a.bookId : b.title);
            item.addProperty("subtitle", typeName(a.type));
            item.addProperty("thumbnail_url", coverUrl(r, b));
            activities.add(item);
        }
        recent.add("activities", activities);
        report.add("recent_activities", recent);

        JsonArray list = new JsonArray();
        list.add(report);
        return StubState.wrap("student_reports", list);
    }

    /** POST .../parent_send_message/student_id/{id} with form field message (1 to 250 characters): kept with the child's messages. */
    static JsonElement sendMessage(Request r) throws ApiError {
        Parent parent = signedIn(r);
        Student s = child(r, parent);
        String text = r.field("message") == null ? "" : r.field("message").trim();
        if (text.isEmpty()) {
            throw new ApiError("Please enter a message.");
        }
        if (text.length() > MESSAGE_MAX_LENGTH) {
            throw new ApiError("A message can be at most " + MESSAGE_MAX_LENGTH + " characters.");
        }
        TeacherModeState tm = r.state().teacherMode;
        TeacherModeState.Message m = new TeacherModeState.Message();
        m.id = tm.newId();
        m.createdAt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        m.sender = parent.firstName + " " + parent.lastName;
        m.text = text;
        tm.listOf(tm.messages, s.id).add(m);
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return o;
    }

    /** The parent signed in on this session. */
    static Parent signedIn(Request r) throws ApiError {
        Parent parent = r.state().parent(r.session().parentEmail);
        if (parent == null) {
            throw new ApiError("new_session_required");
        }
        return parent;
    }

    /** The student named by the path, who must be one of the parent's children. */
    private static Student child(Request r, Parent parent) throws ApiError {
        Student s = r.state().students.get(String.valueOf(r.path("student_id")));
        if (s == null || guardian(r.state(), parent, s) == null || !guardian(r.state(), parent, s).enabled) {
            throw new ApiError("That student isn't linked to your account.");
        }
        return s;
    }

    /** The students the parent is an enabled guardian of, in the seed's order. */
    static List<Student> children(StubState state, Parent parent) {
        List<Student> list = new ArrayList<>();
        for (Student s : state.students.values()) {
            Guardian g = guardian(state, parent, s);
            if (g != null && g.enabled) {
                list.add(s);
            }
        }
        return list;
    }

    /** The parent's guardian entry for a student, by email, or null. */
    private static Guardian guardian(StubState state, Parent parent, Student s) {
        for (Guardian g : state.teacherMode.guardians.getOrDefault(s.id, List.of())) {
            if (g.email.equalsIgnoreCase(parent.email)) {
                return g;
            }
        }
        return null;
    }

    /** A student's activities, newest first. */
    private static List<Activity> activitiesOf(StubState state, Student s) {
        List<Activity> list = new ArrayList<>();
        for (Activity a : state.activities) {
            if (a.studentId.equals(s.id)) {
                list.add(a);
            }
        }
        list.sort((a, b) -> Integer.compare(a.daysAgo, b.daysAgo));
        return list;
    }

    private static JsonArray quickStats(StubState state, Student s, int days) {
        int read = 0, listened = 0, quizzes = 0, stars = 0;
        for (Activity a : activitiesOf(state, s)) {
            if (a.daysAgo < days) {
                switch (a.type) {
                    case "read": read++; break;
                    case "listen": listened++; break;
                    case "quiz": quizzes++; break;
                    default: break;
                }
                stars += a.stars;
            }
        }
        JsonArray stats = new JsonArray();
        stats.add(quickStat("Books Read", read));
        stats.add(quickStat("Books Listened To", listened));
        stats.add(quickStat("Quizzes Taken", quizzes));
        stats.add(quickStat("Stars Earned", stars));
        return stats;
    }

    private static JsonObject quickStat(String name, int value) {
        JsonObject o = new JsonObject();
        o.addProperty("display_name", name);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject level(StubState state, String name) {
        JsonObject level = state.levels.get(name);
        JsonObject o = new JsonObject();
        o.addProperty("level_id", level == null ? "" : level.get("level_id").getAsString());
        o.addProperty("level", name);
        o.add("colors", level == null ? new JsonObject() : level.getAsJsonObject("colors").deepCopy());
        return o;
    }

    /** The level after the given one in the library's order, or null for the last. */
    private static String nextLevel(StubState state, String name) {
        List<String> names = new ArrayList<>(state.levels.keySet());
        int i = names.indexOf(name);
        return i >= 0 && i + 1 < names.size() ? names.get(i + 1) : null;
    }

    /** A book's cover as the stand-in serves it (its title on its level's colours), or none for a book it doesn't hold. */
    private static String coverUrl(Request r, Book b) {
        return b == null ? "" : "https://" + r.host + "/content/books/" + b.id + "/cover.png";
    }

    private static String stat(Activity a) {
        return a.type.equals("quiz") ? "Score: " + a.score + "%" : "Stars: " + a.stars;
    }

    private static String typeName(String type) {
        switch (type) {
            case "read": return "Read";
            case "listen": return "Listen";
            case "quiz": return "Quiz";
            default: return type;
        }
    }

    private static Date dayAgo(StubState state, int daysAgo) {
        return new Date(state.startedAt - TimeUnit.DAYS.toMillis(daysAgo));
    }

    /** The app's date form, yyyy-MM-dd HH:mm:ss. */
    private static String date(StubState state, int daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(dayAgo(state, daysAgo));
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }
}
