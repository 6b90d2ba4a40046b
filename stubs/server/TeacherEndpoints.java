/*
 * The stand-in server's teacher-mode endpoints (see StubServer).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer.ApiError;
import server.StubServer.Request;
import server.StubServer.Session;
import server.StubState.Group;
import server.StubState.Student;
import server.TeacherModeState.Guardian;
import server.TeacherModeState.Message;
import server.TeacherModeState.RunningRecord;
import server.StubState.Teacher;

final class TeacherEndpoints {
    private TeacherEndpoints() {}

    /**
     * POST .../teacher_login/teacher_id/{username} with form field teacher_password: opens teacher
     * mode on the session and answers with the teacher, classrooms, roster, menu and groups
     * (TeacherInfoBean).
     */
    static JsonElement teacherLogin(Request r) throws ApiError {
        StubState state = r.state();
        Teacher teacher = state.teacher(r.path("teacher_id"));
        String password = r.field("teacher_password");
        if (teacher == null || password == null || !teacher.password.equals(password)) {
            throw new ApiError("The username or password you entered is incorrect.");
        }
        Session session;
        try {
            session = r.session();
        } catch (ApiError none) {
            session = r.newSession();
        }
        session.teacherModeTeacher = teacher.username;
        return teacherInfo(state, teacher);
    }

    /** Signed-in teacher of the session; for the teacher-mode endpoints after login. */
    static Teacher signedIn(Request r) throws ApiError {
        Session session = r.session();
        Teacher teacher = r.state().teacher(session.teacherModeTeacher);
        if (teacher == null) {
            throw new ApiError("new_session_required");
        }
        return teacher;
    }

    static JsonObject teacherInfo(StubState state, Teacher teacher) {
        JsonObject o = new JsonObject();
        o.add("teacher_info", StubState.teacherInfo(teacher));
        o.add("classroom_list", StubState.classroomList(state, teacher));
        JsonArray roster = new JsonArray();
        for (Student s : rosterOf(state, teacher)) {
            roster.add(studentJson(state, teacher, s));
        }
        o.add("student_list", roster);
        JsonArray menu = new JsonArray();
        for (String item : teacher.menuItems) {
            menu.add(StubState.wrap("name", new JsonPrimitive(item)));
        }
        o.add("menu_items", menu);
        // the teachers this one shares students with: homeroom teachers and co-teachers
        JsonArray shared = new JsonArray();
        for (Student s : rosterOf(state, teacher)) {
            List<Teacher> others = new ArrayList<>();
            others.add(state.teacher(s.teacher));
            state.teacherMode.sharedWith.getOrDefault(s.id, List.of()).forEach(u -> others.add(state.teacher(u)));
            for (Teacher other : others) {
                if (other != null && other != teacher && !shared.contains(sharedTeacherJson(other))) {
                    shared.add(sharedTeacherJson(other));
                }
            }
        }
        o.add("shared_teacher_list", shared);
        o.add("teacher_group_list", groupList(teacher));
        o.addProperty("classroom_full", false);
        o.addProperty("add_student_enabled", true);
        return o;
    }

    // ---- roster and students ----

    /** The teacher's students: their own in seat order, then those shared in to them. */
    static List<Student> rosterOf(StubState state, Teacher t) {
        List<Student> roster = new ArrayList<>(state.studentsOf(t, ""));
        state.teacherMode.sharedWith.forEach((id, teachers) -> {
            if (teachers.contains(t.username) && state.students.containsKey(id)) {
                roster.add(state.students.get(id));
            }
        });
        return roster;
    }

    /** A student of the signed-in teacher named by the path's student_id. */
    static Student student(Request r, Teacher t) throws ApiError {
        Student s = r.state().students.get(r.path("student_id"));
        if (s == null || !rosterOf(r.state(), t).contains(s)) {
            throw new ApiError("That student is not in your class.");
        }
        return s;
    }

    /** A student as teacher mode reads it, with the action options the stand-in offers. */
    static JsonObject studentJson(StubState state, Teacher t, Student s) {
        JsonObject wrapped = state.teacherStudentInfo(t, s);
        JsonObject o = wrapped.getAsJsonObject("student_info");
        JsonArray sharedWith = new JsonArray();
        state.teacherMode.sharedWith.getOrDefault(s.id, List.of()).forEach(u -> sharedWith.add(sharedTeacherJson(state.teacher(u))));
        o.add("shared_teacher_list", sharedWith);
        JsonObject options = o.getAsJsonObject("action_options");
        // English's reading (reading_level...) and Español's, each with its own level and records
        for (String product : new String[] {"reading", "espanol"}) {
            String key = product.equals("espanol") ? "espanol_" : "";
            String name = product.equals("espanol") ? "Español " : "";
            options.add("allow_" + key + "running_record", StubState.wrap("description", new JsonPrimitive("Start " + name + "Running Record")));
            if (state.teacherMode.listOf(state.teacherMode.runningRecords, s.id).stream().anyMatch(rr -> rr.product.equals(product))) {
                options.add("complete_" + key + "running_record", StubState.wrap("description", new JsonPrimitive("Review " + name + "Running Records")));
            }
            String level = levelOf(s, product);
            JsonObject readingLevel = readingLevelJson(state, state.levels.get(level));
            readingLevel.addProperty("active", !state.teacherMode.assignmentOff.containsKey(s.id + "/" + product));
            readingLevel.addProperty("description", name + "Reading Level");
            if (level != null) {
                readingLevel.addProperty("assignment_name", "Level " + level);
            }
            options.add(key + "reading_level", readingLevel);
        }
        Map<String, Boolean> gui = state.teacherMode.gui(s.id);
        List<JsonObject> episodes = episodes(state, s);
        options.add("headsprout_episode", episodes.get(currentEpisode(state, s, episodes)));
        options.add("foundations_assignment", foundationsOption(state, s));
        options.add("science_assignment", scienceOption(state, s));
        JsonObject writing = new JsonObject();
        writing.addProperty("is_active", state.teacherMode.writingOn.getOrDefault(s.id, false));
        writing.addProperty("assignment_name", "Grammar Packs");
        options.add("grammar_pack_assignment", writing);
        options.add("bookroom", toggleOption(gui.getOrDefault("bookroom", true), "Reading Room"));
        options.add("espanol_bookroom", toggleOption(gui.getOrDefault("espanolBookroom", false), "Español Reading Room"));
        options.add("espanol_access", toggleOption(gui.getOrDefault("espanolAccess", false), "Español Access"));
        options.add("walt_spell_check", toggleOption(gui.getOrDefault("waltSpellCheck", true), "Spell Check"));
        JsonArray incentives = new JsonArray();
        for (JsonElement incentive : state.teacherMode.seed("incentives")) {
            incentives.add(incentiveJson(incentive.getAsJsonObject(), gui));
        }
        o.add("incentives", incentives);
        o.add("selected_interface", interfaceJson(state, s, selectedInterface(state, s)));
        return wrapped;
    }

    static JsonObject sharedTeacherJson(Teacher t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(t.memberId));
        o.addProperty("name", t.firstName + " " + t.lastName);
        o.addProperty("username", t.username);
        return o;
    }

    static JsonObject toggleOption(boolean enabled, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("is_enabled", enabled);
        o.addProperty("description", description);
        return o;
    }

    static JsonObject readingLevelJson(StubState state, JsonObject level) {
        JsonObject o = new JsonObject();
        if (level != null) {
            o.add("level_id", level.get("level_id"));
            o.add("level", level.get("level"));
            o.add("colors", level.get("colors"));
        }
        return o;
    }

    /** GET .../get_student_info/student_id/{id} */
    static JsonElement studentInfo(Request r) throws ApiError {
        Teacher t = signedIn(r);
        return studentJson(r.state(), t, student(r, t));
    }

    /** GET .../award_stars/student_id/{id}/stars_to_award/{n}: the student's stars rise by n. */
    static JsonElement awardStars(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        int stars = positive(r.path("stars_to_award"));
        s.availableStars += stars;
        s.totalStarsEarned += stars;
        return studentJson(r.state(), t, s);
    }

    static int positive(String value) throws ApiError {
        try {
            int n = Integer.parseInt(value == null ? "" : value.trim());
            if (n >= 0) {
                return n;
            }
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new ApiError("Not a valid number of stars.");
    }

    /** GET .../delete_student/student_id/{id}: the student leaves the roster and can be restored. */
    static JsonElement deleteStudent(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        TeacherModeState tm = r.state().teacherMode;
        List<String> shared = tm.sharedWith.get(s.id);
        if (shared != null && shared.remove(t.username)) {
            return rosterResponse(r.state(), t, "");
        }
        tm.removedAt.put(s.id, LocalDate.now().toString());
        tm.removedFrom.put(s.id, s.teacher);
        s.teacher = "";
        return rosterResponse(r.state(), t, "");
    }

    /** The roster after a change (AddStudentResponseBean). */
    static JsonObject rosterResponse(StubState state, Teacher t, String currentStudentId) {
        JsonObject o = new JsonObject();
        JsonArray roster = new JsonArray();
        for (Student s : rosterOf(state, t)) {
            roster.add(studentJson(state, t, s));
        }
        o.add("student_list", roster);
        o.add("student_info", currentStudentId.isEmpty() ? new JsonObject()
                : studentJson(state, t, state.students.get(currentStudentId)).get("student_info"));
        o.add("classroom_list", StubState.classroomList(state, t));
        o.addProperty("current_student_id", currentStudentId);
        o.addProperty("classroom_full", false);
        o.addProperty("add_student_enabled", true);
        return o;
    }

    // ---- adding students ----

    /**
     * POST .../get_matching_students {first_name, last_name, screen_name}: students with that
     * full name or screen name, in this teacher's class (removed ones too) and in other classes;
     * no "candidates" when none match.
     */
    static JsonElement matchingStudents(Request r) throws ApiError {
        Teacher t = signedIn(r);
        StubState state = r.state();
        String first = nz(r.field("first_name"));
        String last = nz(r.field("last_name"));
        String screen = nz(r.field("screen_name"));
        JsonArray mine = new JsonArray();
        JsonArray others = new JsonArray();
        List<Student> roster = rosterOf(state, t);
        for (Student s : state.students.values()) {
            boolean nameMatch = !first.isEmpty() && s.firstName.equalsIgnoreCase(first) && s.lastName.equalsIgnoreCase(last);
            if (!nameMatch && !(!screen.isEmpty() && s.screenName.equalsIgnoreCase(screen))) {
                continue;
            }
            String removedFrom = state.teacherMode.removedFrom.get(s.id);
            boolean removed = state.teacherMode.removedAt.containsKey(s.id);
            if (roster.contains(s) || (removed && t.username.equalsIgnoreCase(removedFrom))) {
                JsonObject match = lookupJson(state, s, removed ? t : state.teacher(s.teacher), false);
                match.addProperty("is_shared", state.teacherMode.sharedWith.getOrDefault(s.id, List.of()).contains(t.username));
                mine.add(match);
            } else if (!removed) {
                others.add(lookupJson(state, s, state.teacher(s.teacher), true));
            }
        }
        JsonObject o = new JsonObject();
        if (mine.size() + others.size() > 0) {
            JsonObject candidates = new JsonObject();
            candidates.add("student_from_my_classroom", mine);
            candidates.add("student_from_pair_teachers", others);
            candidates.addProperty("allow_sharing", true);
            o.add("candidates", candidates);
        }
        return o;
    }

    static JsonObject lookupJson(StubState state, Student s, Teacher homeroom, boolean shareable) {
        JsonObject o = new JsonObject();
        o.addProperty("student_id", s.id);
        o.addProperty("student_first_name", s.firstName);
        o.addProperty("student_last_name", s.lastName);
        o.addProperty("screen_name", s.screenName);
        String removedAt = state.teacherMode.removedAt.get(s.id);
        if (removedAt == null) {
            o.add("removed_at", com.google.gson.JsonNull.INSTANCE);
        } else {
            o.addProperty("removed_at", removedAt);
        }
        o.addProperty("is_shared", false);
        o.addProperty("is_shareable", shareable);
        o.addProperty("first_name", homeroom.firstName);
        o.addProperty("last_name", homeroom.lastName);
        o.addProperty("username", homeroom.username);
        o.addProperty("organization_name", "Stand-in School");
        return o;
    }

    /**
     * POST .../add_student {first_name, last_name, screen_name, password_text | password_icon1
     * [, password_icon2], classroom_id}: a new student in the next free seat.
     */
    static JsonElement addStudent(Request r) throws ApiError {
        Teacher t = signedIn(r);
        StubState state = r.state();
        Student s = new Student();
        s.firstName = nz(r.field("first_name")).trim();
        s.lastName = nz(r.field("last_name")).trim();
        s.screenName = nz(r.field("screen_name")).trim();
        if (s.firstName.isEmpty() || s.lastName.isEmpty()) {
            throw new ApiError("Enter the student's first and last name.");
        }
        if (s.screenName.isEmpty()) {
            s.screenName = s.firstName;
        }
        for (Student other : rosterOf(state, t)) {
            if (other.screenName.equalsIgnoreCase(s.screenName)) {
                throw new ApiError("Another student in your class already uses that username.");
            }
        }
        s.passwordText = nz(r.field("password_text"));
        s.passwordIcon1 = nz(r.field("password_icon1"));
        s.passwordIcon2 = nz(r.field("password_icon2"));
        s.passwordOption = !s.passwordText.isEmpty() ? "text"
                : !s.passwordIcon2.isEmpty() ? "two" : !s.passwordIcon1.isEmpty() ? "one" : "none";
        String classroomId = nz(r.field("classroom_id"));
        s.classroomId = t.classroom(classroomId) != null ? classroomId : t.classrooms.get(0).id;
        if (state.seatsAvailable(t, t.classroom(s.classroomId)) == 0) {
            throw new ApiError("The classroom is full.");
        }
        s.teacher = t.username;
        s.seat = nextSeat(state, t);
        s.level = state.levels.keySet().iterator().next();
        s.id = state.teacherMode.newId();
        state.students.put(s.id, s);
        return rosterResponse(state, t, s.id);
    }

    static int nextSeat(StubState state, Teacher t) {
        int seat = 0;
        for (Student s : state.studentsOf(t, "")) {
            seat = Math.max(seat, s.seat);
        }
        return seat + 1;
    }

    /** GET .../share_in_student/student_id/{id}: another teacher's student joins this roster too. */
    static JsonElement shareInStudent(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = otherStudent(r, t);
        List<String> shared = r.state().teacherMode.sharedWith.computeIfAbsent(s.id, k -> new ArrayList<>());
        if (!shared.contains(t.username)) {
            shared.add(t.username);
        }
        return rosterResponse(r.state(), t, s.id);
    }

    /** GET .../transfer_student/student_id/{id}: another teacher's student moves to this class. */
    static JsonElement transferStudent(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = otherStudent(r, t);
        s.teacher = t.username;
        s.classroomId = t.classrooms.get(0).id;
        s.seat = nextSeat(r.state(), t);
        return rosterResponse(r.state(), t, s.id);
    }

    /** GET .../restore_student/student_id/{id}: a student this teacher removed comes back. */
    static JsonElement restoreStudent(Request r) throws ApiError {
        Teacher t = signedIn(r);
        TeacherModeState tm = r.state().teacherMode;
        Student s = r.state().students.get(r.path("student_id"));
        if (s == null || !t.username.equalsIgnoreCase(tm.removedFrom.get(s.id))) {
            throw new ApiError("That student can't be restored.");
        }
        tm.removedAt.remove(s.id);
        tm.removedFrom.remove(s.id);
        s.teacher = t.username;
        return rosterResponse(r.state(), t, s.id);
    }

    static Student otherStudent(Request r, Teacher t) throws ApiError {
        Student s = r.state().students.get(r.path("student_id"));
        if (s == null || s.teacher.isEmpty() || s.teacher.equalsIgnoreCase(t.username)) {
            throw new ApiError("That student is not in another class.");
        }
        return s;
    }

    /**
     * GET .../update_student_password/student_id/{id}/password_option/{text|one|two}
     * [/password_text/{t} | /password_icon1/{n}[/password_icon2/{n}]]
     */
    static JsonElement updateStudentPassword(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        String option = nz(r.path("password_option"));
        String text = nz(r.path("password_text")).trim();
        String icon1 = nz(r.path("password_icon1"));
        String icon2 = nz(r.path("password_icon2"));
        if ((option.equals("text") && text.isEmpty()) || (option.equals("one") && icon1.isEmpty())
                || (option.equals("two") && (icon1.isEmpty() || icon2.isEmpty() || icon1.equals(icon2)))
                || !(option.equals("text") || option.equals("one") || option.equals("two"))) {
            throw new ApiError("That password is not valid.");
        }
        s.passwordOption = option;
        s.passwordText = option.equals("text") ? text : "";
        s.passwordIcon1 = option.equals("text") ? "" : icon1;
        s.passwordIcon2 = option.equals("two") ? icon2 : "";
        return studentJson(r.state(), t, s);
    }

    /** GET .../update_student_classroom/student_id/{id}/classroom_id/{cid} */
    static JsonElement updateStudentClassroom(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        if (t.classroom(r.path("classroom_id")) == null) {
            throw new ApiError("That classroom is not yours.");
        }
        if (!s.classroomId.equals(r.path("classroom_id")) && r.state().seatsAvailable(t, t.classroom(r.path("classroom_id"))) == 0) {
            throw new ApiError("The classroom is full.");
        }
        s.classroomId = r.path("classroom_id");
        JsonObject o = new JsonObject();
        o.addProperty("classroom_id", s.classroomId);
        o.add("classroom_list", StubState.classroomList(r.state(), t));
        return o;
    }

    // ---- groups ----

    static JsonArray groupList(Teacher t) {
        JsonArray groups = new JsonArray();
        t.groups.forEach(g -> groups.add(StubState.group(g)));
        return groups;
    }

    static Group group(Request r, Teacher t) throws ApiError {
        for (Group g : t.groups) {
            if (g.id.equals(r.path("grouping_id"))) {
                return g;
            }
        }
        throw new ApiError("That group does not exist.");
    }

    static String groupName(Request r) throws ApiError {
        String name = nz(r.path("group_name")).trim();
        if (name.isEmpty()) {
            throw new ApiError("Enter a group name.");
        }
        return name;
    }

    /** GET .../add_group/student_id/{id}/group_name/{name}: a new group holding the student. */
    static JsonElement addGroup(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        Group g = new Group();
        g.id = r.state().teacherMode.newId();
        g.name = groupName(r);
        g.studentIds.add(s.id);
        t.groups.add(g);
        JsonObject o = new JsonObject();
        o.add("teacher_group_list", groupList(t));
        o.add("group_added", StubState.group(g));
        return o;
    }

    /** GET .../add_student_to_group/student_id/{id}/grouping_id/{gid} */
    static JsonElement addStudentToGroup(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        Group g = group(r, t);
        if (!g.studentIds.contains(s.id)) {
            g.studentIds.add(s.id);
        }
        return StubState.wrap("status", new JsonPrimitive("success"));
    }

    /** GET .../remove_student_from_group/student_id/{id}/grouping_id/{gid} */
    static JsonElement removeStudentFromGroup(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        group(r, t).studentIds.remove(s.id);
        return StubState.wrap("status", new JsonPrimitive("success"));
    }

    /** GET .../edit_student_group/grouping_id/{gid}/group_name/{name} */
    static JsonElement editStudentGroup(Request r) throws ApiError {
        Teacher t = signedIn(r);
        group(r, t).name = groupName(r);
        return StubState.wrap("teacher_group_list", groupList(t));
    }

    /** GET .../remove_student_group/grouping_id/{gid} */
    static JsonElement removeStudentGroup(Request r) throws ApiError {
        Teacher t = signedIn(r);
        t.groups.remove(group(r, t));
        return StubState.wrap("teacher_group_list", groupList(t));
    }

    // ---- messages ----

    static JsonObject messageList(StubState state, Student s) {
        JsonArray fresh = new JsonArray();
        JsonArray viewed = new JsonArray();
        List<Message> messages = state.teacherMode.listOf(state.teacherMode.messages, s.id);
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("teacher_message_id", m.id);
            o.addProperty("created_at", m.createdAt);
            o.addProperty("sender", m.sender);
            o.addProperty("message", m.text);
            o.addProperty("stars", m.stars);
            if (m.recordingId == null) {
                o.add("message_recording_id", com.google.gson.JsonNull.INSTANCE);
            } else {
                o.addProperty("message_recording_id", m.recordingId);
                o.addProperty("duration", m.duration);
            }
            o.addProperty("message_recording_file_exists", m.recordingId != null);
            (m.viewed ? viewed : fresh).add(o);
        }
        JsonObject lists = new JsonObject();
        lists.add("new", fresh);
        lists.add("viewed", viewed);
        return StubState.wrap("messages", lists);
    }

    /** GET .../get_messages_for_student/student_id/{id}: newest first. */
    static JsonElement messagesForStudent(Request r) throws ApiError {
        Teacher t = signedIn(r);
        return messageList(r.state(), student(r, t));
    }

    /**
     * POST .../send_message/student_id/{id} {message, stars_to_award[, has_audio]} and, as
     * multipart, the recording: the message is kept with the recording's length and the stars
     * awarded.
     */
    static JsonElement sendMessage(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        TeacherModeState tm = r.state().teacherMode;
        Message m = new Message();
        m.text = nz(r.field("message"));
        String stars = r.field("stars_to_award");
        m.stars = stars == null || stars.isEmpty() ? 0 : positive(stars);
        if (!r.files.isEmpty()) {
            byte[] audio = r.files.values().iterator().next();
            m.duration = seconds(audio);
            m.recordingId = tm.newId();
            tm.recordings.put(m.recordingId, audio);
        }
        if (m.text.trim().isEmpty() && m.stars == 0 && m.recordingId == null) {
            throw new ApiError("The message is empty.");
        }
        m.id = tm.newId();
        m.createdAt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        m.sender = t.firstName + " " + t.lastName;
        tm.listOf(tm.messages, s.id).add(m);
        s.availableStars += m.stars;
        s.totalStarsEarned += m.stars;
        return studentJson(r.state(), t, s);
    }

    /**
     * A 3GP recording's length in whole seconds, from its movie header: "mvhd", version, flags,
     * creation and change times, timescale (units a second), duration (in those units).
     */
    static long seconds(byte[] audio) throws ApiError {
        for (int i = 0; i + 24 <= audio.length; i++) {
            if (audio[i] == 'm' && audio[i + 1] == 'v' && audio[i + 2] == 'h' && audio[i + 3] == 'd') {
                ByteBuffer header = ByteBuffer.wrap(audio, i + 4, audio.length - i - 4);
                boolean version1 = header.get() == 1;
                header.position(header.position() + 3 + (version1 ? 16 : 8));
                long timescale = header.getInt() & 0xffffffffL;
                return (version1 ? header.getLong() : header.getInt() & 0xffffffffL) / timescale;
            }
        }
        throw new ApiError("The recording can't be read.");
    }

    /** GET .../delete_message/student_id/{id}/message_id/{mid} */
    static JsonElement deleteMessage(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        TeacherModeState tm = r.state().teacherMode;
        if (!tm.listOf(tm.messages, s.id).removeIf(m -> m.id.equals(r.path("message_id")))) {
            throw new ApiError("That message does not exist.");
        }
        return messageList(r.state(), s);
    }

    // ---- guardians ----

    static JsonObject guardianJson(Student s, Guardian g) {
        JsonObject o = new JsonObject();
        o.addProperty("student_id", Integer.parseInt(s.id));
        o.addProperty("guardian_id", Integer.parseInt(g.id));
        o.addProperty("first_name", g.firstName);
        o.addProperty("last_name", g.lastName);
        o.addProperty("teacher_permission", g.enabled ? "granted" : "denied");
        o.addProperty("email_address", g.email);
        o.addProperty("login_count", g.loginCount);
        o.addProperty("last_login", g.lastLogin);
        return o;
    }

    /** GET .../get_guardians_for_student/student_id/{id} */
    static JsonElement guardiansForStudent(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        JsonArray list = new JsonArray();
        r.state().teacherMode.listOf(r.state().teacherMode.guardians, s.id).forEach(g -> list.add(guardianJson(s, g)));
        return StubState.wrap("guardians", list);
    }

    /** GET .../add_guardian_for_student/student_id/{id}/guardian_first_name/{f}/guardian_last_name/{l}/guardian_email/{e} */
    static JsonElement addGuardian(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        Guardian g = new Guardian();
        g.firstName = nz(r.path("guardian_first_name")).trim();
        g.lastName = nz(r.path("guardian_last_name")).trim();
        g.email = nz(r.path("guardian_email")).trim();
        if (g.firstName.isEmpty() || g.lastName.isEmpty() || !g.email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError("Enter the guardian's name and a valid email address.");
        }
        g.id = r.state().teacherMode.newId();
        r.state().teacherMode.listOf(r.state().teacherMode.guardians, s.id).add(g);
        return guardianJson(s, g);
    }

    static Guardian guardian(Request r, Student s) throws ApiError {
        for (Guardian g : r.state().teacherMode.listOf(r.state().teacherMode.guardians, s.id)) {
            if (g.id.equals(r.path("guardian_id"))) {
                return g;
            }
        }
        throw new ApiError("That guardian does not exist.");
    }

    static JsonObject simpleResponse(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("request", r.route.substring(r.route.indexOf('/') + 1));
        o.addProperty("status", "success");
        return o;
    }

    /** GET .../toggle_guardian_for_student/student_id/{id}/guardian_id/{g}/enabled/{true|false} */
    static JsonElement toggleGuardian(Request r) throws ApiError {
        Teacher t = signedIn(r);
        guardian(r, student(r, t)).enabled = Boolean.parseBoolean(r.path("enabled"));
        return simpleResponse(r);
    }

    /** GET .../delete_guardian_for_student/student_id/{id}/guardian_id/{g} */
    static JsonElement deleteGuardian(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        r.state().teacherMode.listOf(r.state().teacherMode.guardians, s.id).remove(guardian(r, s));
        return simpleResponse(r);
    }

    // ---- portal, gui settings, incentives ----

    static String selectedInterface(StubState state, Student s) {
        return state.teacherMode.studentInterface.getOrDefault(s.id,
                state.teacherMode.seed("interfaces").get(0).getAsJsonObject().get("interface").getAsString());
    }

    static JsonObject interfaceJson(StubState state, Student s, String code) {
        for (JsonElement e : state.teacherMode.seed("interfaces")) {
            if (e.getAsJsonObject().get("interface").getAsString().equals(code)) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("selected", code.equals(selectedInterface(state, s)));
                return o;
            }
        }
        return null;
    }

    static JsonObject interfaceData(StubState state, Student s) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.teacherMode.seed("interfaces")) {
            list.add(interfaceJson(state, s, e.getAsJsonObject().get("interface").getAsString()));
        }
        return StubState.wrap("interface_data", list);
    }

    /** GET .../get_student_interface_data/student_id/{id} */
    static JsonElement studentInterfaceData(Request r) throws ApiError {
        Teacher t = signedIn(r);
        return interfaceData(r.state(), student(r, t));
    }

    /** .../update_student_interface/student_id/{id}/interface/{code} */
    static JsonElement updateStudentInterface(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        if (interfaceJson(r.state(), s, nz(r.path("interface"))) == null) {
            throw new ApiError("That portal does not exist.");
        }
        r.state().teacherMode.studentInterface.put(s.id, r.path("interface"));
        return interfaceData(r.state(), s);
    }

    /** The json_data field: an object of setting names to on/off. */
    static JsonObject jsonData(Request r) throws ApiError {
        try {
            return JsonParser.parseString(nz(r.field("json_data"))).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError("The request is not valid.");
        }
    }

    /** POST .../update_gui_configuration_for_student/student_id/{id} json_data={name: bool, ...} */
    static JsonElement updateGuiConfiguration(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        Map<String, Boolean> gui = r.state().teacherMode.gui(s.id);
        for (Map.Entry<String, JsonElement> e : jsonData(r).entrySet()) {
            gui.put(e.getKey(), e.getValue().getAsBoolean());
        }
        return simpleResponse(r);
    }

    /** An incentive with its on/off state; incentives are on until switched off. */
    static JsonObject incentiveJson(JsonObject incentive, Map<String, Boolean> gui) {
        JsonObject o = incentive.deepCopy();
        o.addProperty("enabled", gui.getOrDefault(incentive.get("name").getAsString(), true));
        return o;
    }

    /** POST .../update_student_incentives/student_id/{id} json_data={name: bool, ...} */
    static JsonElement updateStudentIncentives(Request r) throws ApiError {
        updateGuiConfiguration(r);
        Map<String, Boolean> gui = r.state().teacherMode.gui(r.path("student_id"));
        JsonArray list = new JsonArray();
        for (JsonElement incentive : r.state().teacherMode.seed("incentives")) {
            list.add(incentiveJson(incentive.getAsJsonObject(), gui));
        }
        return StubState.wrap("incentives", list);
    }

    // ---- reading level assignment ----

    /** .../get_student_self_pace_assignment_info/student_id/{id}/product/{reading|espanol} */
    static JsonElement selfPaceAssignmentInfo(Request r) throws ApiError {
        Teacher t = signedIn(r);
        return readingAssignment(r.state(), student(r, t), nz(r.path("product")));
    }

    /** The student's level in a product: Español's own (null until one is given), else her reading level. */
    static String levelOf(Student s, String product) {
        return product.equals("espanol") ? s.espanolLevel : s.level;
    }

    /** The language of a product's books: Español's are Spanish. */
    static String languageOf(String product) {
        return product.equals("espanol") ? "spanish" : "english";
    }

    static JsonObject readingAssignment(StubState state, Student s, String product) {
        boolean active = !state.teacherMode.assignmentOff.containsKey(s.id + "/" + (product.isEmpty() ? "reading" : product));
        JsonObject o = new JsonObject();
        JsonArray options = new JsonArray();
        JsonObject current = null;
        JsonObject next = null;
        for (JsonObject level : state.levels.values()) {
            JsonObject l = readingLevelJson(state, level);
            l.addProperty("active", active);
            l.addProperty("description", "Level " + level.get("level").getAsString());
            options.add(l);
            if (current != null && next == null) {
                next = l;
            }
            if (level.get("level").getAsString().equals(levelOf(s, product))) {
                current = l;
            }
        }
        if (current != null) {
            o.add("current_level", current);
            o.add("level_id", current.get("level_id"));
        }
        if (next != null) {
            o.add("next_level", next);
        }
        o.add("level_options", options);
        // the level's books are its activities; the stand-in keeps no record of them being done
        JsonObject progress = new JsonObject();
        int all = 0;
        for (StubState.Book b : state.books) {
            if (b.level.equals(levelOf(s, product)) && b.language.equals(languageOf(product))) {
                all++;
            }
        }
        progress.addProperty("completed_activity_count", 0);
        progress.addProperty("all_activity_count", all);
        o.add("progress", progress);
        // the app reads the counts from the current level
        if (current != null) {
            JsonObject currentLevel = current.deepCopy();
            currentLevel.add("progress", progress);
            o.add("current_level", currentLevel);
        }
        return o;
    }

    /** GET .../assign_reading_level/student_id/{id}/level_id/{l}[/product/{p}] */
    static JsonElement assignReadingLevel(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        for (JsonObject level : r.state().levels.values()) {
            if (level.get("level_id").getAsString().equals(r.path("level_id"))) {
                if (nz(r.path("product")).equals("espanol")) {
                    s.espanolLevel = level.get("level").getAsString();
                } else {
                    s.level = level.get("level").getAsString();
                }
                return readingAssignment(r.state(), s, nz(r.path("product")));
            }
        }
        throw new ApiError("That level does not exist.");
    }

    /** GET .../self_pace_assignment_on|off/student_id/{id}[/product/{p}] */
    static JsonElement selfPaceAssignmentOn(Request r) throws ApiError {
        Teacher t = signedIn(r);
        String product = r.path("product") == null ? "reading" : r.path("product");
        r.state().teacherMode.assignmentOff.remove(student(r, t).id + "/" + product);
        return StubState.wrap("status", new JsonPrimitive("success"));
    }

    static JsonElement selfPaceAssignmentOff(Request r) throws ApiError {
        Teacher t = signedIn(r);
        String product = r.path("product") == null ? "reading" : r.path("product");
        r.state().teacherMode.assignmentOff.put(student(r, t).id + "/" + product, true);
        return StubState.wrap("status", new JsonPrimitive("success"));
    }

    // ---- Headsprout episodes ----

    /** Every episode in order, as EpisodeIconBean reads it, with its product's colors. */
    static List<JsonObject> episodes(StubState state, Student s) {
        boolean active = !state.teacherMode.assignmentOff.containsKey(s.id + "/headsprout");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement p : state.teacherMode.seed("headsprout")) {
            JsonObject product = p.getAsJsonObject();
            for (JsonElement e : product.getAsJsonArray("episodes")) {
                JsonObject o = new JsonObject();
                // the app reads episode ids as numbers: the episode's place in the seed, from 1
                o.addProperty("episode_id", String.valueOf(all.size() + 1));
                o.add("episode", e);
                o.add("colors", product.get("colors"));
                o.add("product", product.get("product"));
                o.addProperty("description", product.get("description").getAsString() + " " + e.getAsString());
                o.addProperty("assignment_name", "Episode " + e.getAsString());
                o.addProperty("active", active);
                all.add(o);
            }
        }
        return all;
    }

    static int currentEpisode(StubState state, Student s, List<JsonObject> all) {
        String id = state.teacherMode.headsproutEpisode.get(s.id);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).get("episode_id").getAsString().equals(id)) {
                return i;
            }
        }
        return 0;
    }

    static JsonObject headsproutAssignment(StubState state, Student s) {
        List<JsonObject> all = episodes(state, s);
        int current = currentEpisode(state, s, all);
        JsonObject o = new JsonObject();
        JsonObject currentEpisode = all.get(current).deepCopy();
        JsonObject progress = new JsonObject();
        progress.addProperty("completed_activity_count", 0);
        progress.addProperty("all_activity_count", 1);
        currentEpisode.add("progress", progress);
        o.add("current_episode", currentEpisode);
        if (current + 1 < all.size()) {
            o.add("next_episode", all.get(current + 1));
        }
        JsonArray options = new JsonArray();
        for (JsonElement p : state.teacherMode.seed("headsprout")) {
            JsonObject product = p.getAsJsonObject().deepCopy();
            JsonArray productEpisodes = new JsonArray();
            for (JsonObject episode : all) {
                if (episode.get("product").equals(product.get("product"))) {
                    productEpisodes.add(episode);
                }
            }
            product.add("episodes", productEpisodes);
            options.add(product);
        }
        o.add("episode_options", options);
        return o;
    }

    /** GET .../get_student_headsprout_assignment_info/student_id/{id} */
    static JsonElement headsproutAssignmentInfo(Request r) throws ApiError {
        Teacher t = signedIn(r);
        return headsproutAssignment(r.state(), student(r, t));
    }

    /** GET .../assign_headsprout_episode/episode_id/{e}/student_id/{id} */
    static JsonElement assignHeadsproutEpisode(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        for (JsonObject episode : episodes(r.state(), s)) {
            if (episode.get("episode_id").getAsString().equals(r.path("episode_id"))) {
                r.state().teacherMode.headsproutEpisode.put(s.id, r.path("episode_id"));
                return headsproutAssignment(r.state(), s);
            }
        }
        throw new ApiError("That episode does not exist.");
    }

    /** GET .../headsprout_assignment_on|off/student_id/{id} */
    static JsonElement headsproutAssignmentOn(Request r) throws ApiError {
        Teacher t = signedIn(r);
        r.state().teacherMode.assignmentOff.remove(student(r, t).id + "/headsprout");
        return StubState.wrap("status", new JsonPrimitive("success"));
    }

    static JsonElement headsproutAssignmentOff(Request r) throws ApiError {
        Teacher t = signedIn(r);
        r.state().teacherMode.assignmentOff.put(student(r, t).id + "/headsprout", true);
        return StubState.wrap("status", new JsonPrimitive("success"));
    }

    // ---- Foundations (FAZ) ----

    /** The student's Foundations option: grades and worlds, the current world (its number in its grade, as the app finds it) and its grade. */
    static JsonObject foundationsOption(StubState state, Student s) {
        JsonObject o = new JsonObject();
        o.addProperty("active", state.teacherMode.foundationsOn.getOrDefault(s.id, false));
        o.addProperty("description", "Foundations");
        JsonArray grades = state.teacherMode.seed("foundations");
        o.add("grades", grades.deepCopy());
        int world = state.teacherMode.foundationsWorld.getOrDefault(s.id,
                grades.get(0).getAsJsonObject().getAsJsonArray("worlds").get(0).getAsJsonObject().get("world_id").getAsInt());
        for (JsonElement g : grades) {
            for (JsonElement w : g.getAsJsonObject().getAsJsonArray("worlds")) {
                if (w.getAsJsonObject().get("world_id").getAsInt() == world) {
                    o.add("current_grade", g.getAsJsonObject().get("grade"));
                    o.add("current_world", w.getAsJsonObject().get("number"));
                    o.addProperty("current_level", Integer.parseInt(w.getAsJsonObject().get("levels").getAsString().split("-")[0]));
                }
            }
        }
        return o;
    }

    /** GET .../foundations_assignment_on|off/student_id/{id}: status "succeeded". */
    static JsonElement foundationsAssignmentOn(Request r) throws ApiError {
        Teacher t = signedIn(r);
        r.state().teacherMode.foundationsOn.put(student(r, t).id, true);
        return StubState.wrap("status", new JsonPrimitive("succeeded"));
    }

    static JsonElement foundationsAssignmentOff(Request r) throws ApiError {
        Teacher t = signedIn(r);
        r.state().teacherMode.foundationsOn.put(student(r, t).id, false);
        return StubState.wrap("status", new JsonPrimitive("succeeded"));
    }

    /** GET .../update_foundations_assignment/student_id/{id}/world_id/{w}: the updated student. */
    static JsonElement updateFoundationsAssignment(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        for (JsonElement g : r.state().teacherMode.seed("foundations")) {
            for (JsonElement w : g.getAsJsonObject().getAsJsonArray("worlds")) {
                if (w.getAsJsonObject().get("world_id").getAsString().equals(r.path("world_id"))) {
                    r.state().teacherMode.foundationsWorld.put(s.id, w.getAsJsonObject().get("world_id").getAsInt());
                    return studentJson(r.state(), t, s);
                }
            }
        }
        throw new ApiError("That world does not exist.");
    }

    // ---- writing (grammar packs) ----

    static JsonObject writingAssignment(StubState state, Student s) {
        String base = "/main/TeacherMobileRequestService/action/update_grammar_pack_assignment/student_id/" + s.id;
        JsonObject o = new JsonObject();
        o.addProperty("is_enabled", state.teacherMode.writingOn.getOrDefault(s.id, false));
        o.addProperty("student_has_progress", false);
        o.addProperty("set_enabled_url", base + "/enabled/true");
        o.addProperty("set_disabled_url", base + "/enabled/false");
        o.addProperty("selected_level_index", state.teacherMode.writingLevel.getOrDefault(s.id, 0));
        JsonArray levels = new JsonArray();
        JsonArray names = state.teacherMode.seed("writing_levels");
        for (int i = 0; i < names.size(); i++) {
            JsonObject level = new JsonObject();
            level.add("level_name", names.get(i));
            level.addProperty("level_save_url", base + "/level_index/" + i);
            levels.add(level);
        }
        o.add("levels", levels);
        return o;
    }

    /** GET /mobile/students/{id}/grammarpacks/auto-assignments */
    static JsonElement grammarPackAssignment(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = r.state().students.get(r.path("students"));
        if (s == null || !rosterOf(r.state(), t).contains(s)) {
            throw new ApiError("That student is not in your class.");
        }
        return writingAssignment(r.state(), s);
    }

    /** PUT .../update_grammar_pack_assignment/student_id/{id}/enabled/{bool} or /level_index/{i} */
    static JsonElement updateGrammarPackAssignment(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        TeacherModeState tm = r.state().teacherMode;
        if (r.path("enabled") != null) {
            tm.writingOn.put(s.id, Boolean.parseBoolean(r.path("enabled")));
        }
        if (r.path("level_index") != null) {
            int index = positive(r.path("level_index"));
            if (index >= tm.seed("writing_levels").size()) {
                throw new ApiError("That level does not exist.");
            }
            tm.writingLevel.put(s.id, index);
        }
        return writingAssignment(r.state(), s);
    }

    // ---- science ----

    static JsonObject scienceSeed(StubState state) {
        return state.teacherMode.seed.getAsJsonObject("science");
    }

    static TeacherModeState.Science science(StubState state, Student s) {
        return state.teacherMode.science.computeIfAbsent(s.id, k -> {
            TeacherModeState.Science sc = new TeacherModeState.Science();
            sc.levelId = scienceSeed(state).getAsJsonArray("level_options").get(0).getAsJsonObject().get("level_id").getAsString();
            return sc;
        });
    }

    /** The unit with that id, or null. */
    static JsonObject scienceUnit(StubState state, String unitId) {
        for (JsonElement domain : scienceSeed(state).getAsJsonArray("unit_options")) {
            for (JsonElement unit : domain.getAsJsonObject().getAsJsonArray("units")) {
                if (unit.getAsJsonObject().get("id").getAsString().equals(unitId)) {
                    return unit.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The student's science assignment (ScienceAssignmentBean); no progress while no unit is assigned. */
    static JsonObject scienceAssignment(StubState state, Student s) {
        JsonObject seed = scienceSeed(state);
        TeacherModeState.Science sc = science(state, s);
        JsonObject o = new JsonObject();
        for (String key : new String[] {"level_options", "unit_options", "material_types", "interactive_lessons_by_unit"}) {
            o.add(key, seed.get(key).deepCopy());
        }
        JsonObject current = new JsonObject();
        current.addProperty("current_level_id", sc.levelId);
        current.addProperty("active", sc.active);
        current.addProperty("constructed_response_enabled", sc.constructedResponse);
        JsonObject unit = sc.unitId == null ? null : scienceUnit(state, sc.unitId);
        if (unit != null) {
            current.addProperty("unit_id", sc.unitId);
            JsonObject progress = new JsonObject();
            progress.addProperty("completed_activity_count", 0);
            progress.addProperty("all_activity_count", unit.getAsJsonArray("materials").size());
            current.add("progress", progress);
            JsonArray materials = new JsonArray();
            for (JsonElement m : unit.getAsJsonArray("materials")) {
                JsonObject material = m.getAsJsonObject().deepCopy();
                String language = material.get("language").getAsString();
                if (sc.enabledMaterials.has(language)) {
                    material.add("material_type_ids", sc.enabledMaterials.get(language).deepCopy());
                    materials.add(material);
                }
            }
            current.add("materials", materials);
            JsonObject lessons = seed.getAsJsonObject("interactive_lessons_by_unit").getAsJsonObject(sc.unitId);
            if (lessons != null && !sc.lessonParts.isEmpty()) {
                JsonObject parts = lessons.deepCopy();
                for (JsonElement level : parts.getAsJsonArray("reading_levels")) {
                    boolean levelEnabled = false;
                    for (JsonElement part : parts.getAsJsonArray(level.getAsJsonObject().get("code").getAsString())) {
                        boolean enabled = sc.lessonParts.contains(part.getAsJsonObject().get("material_id").getAsInt());
                        part.getAsJsonObject().addProperty("enabled", enabled);
                        levelEnabled |= enabled;
                    }
                    level.getAsJsonObject().addProperty("enabled", levelEnabled);
                }
                current.add("current_interactive_lesson_parts", parts);
            }
        }
        o.add("current_assignment", current);
        return o;
    }

    /** The student's science action option: the assigned unit and stage. */
    static JsonObject scienceOption(StubState state, Student s) {
        TeacherModeState.Science sc = science(state, s);
        JsonObject unit = sc.unitId == null ? null : scienceUnit(state, sc.unitId);
        JsonObject o = new JsonObject();
        o.addProperty("unit", unit == null ? "" : unit.get("unit").getAsString());
        o.addProperty("stage", unit == null ? "" : unit.get("stage").getAsString());
        o.addProperty("active", sc.active);
        o.addProperty("description", "Science");
        o.addProperty("assignment_name", unit == null ? "" : unit.get("unit").getAsString());
        return o;
    }

    /** GET .../get_student_science_assignment_info/student_id/{id} */
    static JsonElement scienceAssignmentInfo(Request r) throws ApiError {
        Teacher t = signedIn(r);
        return scienceAssignment(r.state(), student(r, t));
    }

    /** GET .../update_student_science_level/student_id/{id}/level_id/{l} */
    static JsonElement updateStudentScienceLevel(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        for (JsonElement level : scienceSeed(r.state()).getAsJsonArray("level_options")) {
            if (level.getAsJsonObject().get("level_id").getAsString().equals(r.path("level_id"))) {
                science(r.state(), s).levelId = r.path("level_id");
                return scienceAssignment(r.state(), s);
            }
        }
        throw new ApiError("That level does not exist.");
    }

    /** GET .../science_assignment_on|off/student_id/{id} */
    static JsonElement scienceAssignmentOn(Request r) throws ApiError {
        Teacher t = signedIn(r);
        science(r.state(), student(r, t)).active = true;
        return StubState.wrap("status", new JsonPrimitive("success"));
    }

    static JsonElement scienceAssignmentOff(Request r) throws ApiError {
        Teacher t = signedIn(r);
        science(r.state(), student(r, t)).active = false;
        return StubState.wrap("status", new JsonPrimitive("success"));
    }

    /**
     * POST (multipart) .../update_science_assignment json_data {unit_id, student_id,
     * enabled_materials {language: [type ids]}, science_assignment_config_materials [part ids],
     * constructed_response_enabled}: assigns the unit with those resources.
     */
    static JsonElement updateScienceAssignment(Request r) throws ApiError {
        Teacher t = signedIn(r);
        JsonObject data = jsonData(r);
        Student s = r.state().students.get(str(data, "student_id"));
        if (s == null || !rosterOf(r.state(), t).contains(s)) {
            throw new ApiError("That student is not in your class.");
        }
        if (scienceUnit(r.state(), str(data, "unit_id")) == null) {
            throw new ApiError("That unit does not exist.");
        }
        TeacherModeState.Science sc = science(r.state(), s);
        sc.unitId = str(data, "unit_id");
        sc.active = true;
        sc.enabledMaterials = data.has("enabled_materials") ? data.getAsJsonObject("enabled_materials") : new JsonObject();
        sc.lessonParts = new ArrayList<>();
        if (data.has("science_assignment_config_materials")) {
            data.getAsJsonArray("science_assignment_config_materials").forEach(e -> sc.lessonParts.add(e.getAsInt()));
        }
        sc.constructedResponse = data.has("constructed_response_enabled") && data.get("constructed_response_enabled").getAsBoolean();
        return scienceAssignment(r.state(), s);
    }

    // ---- reading room ----

    static JsonObject readingRoomSeed(StubState state) {
        return state.teacherMode.seed.getAsJsonObject("reading_room");
    }

    /** A language with its on/off state for the student; English is on until switched off. */
    static JsonObject readingRoomLanguage(StubState state, Student s, JsonObject language) {
        JsonObject o = language.deepCopy();
        String name = language.get("name").getAsString();
        o.addProperty("enabled", state.teacherMode.readingRoomLanguages
                .computeIfAbsent(s.id, k -> new java.util.HashMap<>()).getOrDefault(name, name.equals("english")));
        return o;
    }

    /** GET .../get_reading_room_languages_for_student/student_id/{id}/product/{p} */
    static JsonElement readingRoomLanguages(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        JsonArray languages = new JsonArray();
        for (JsonElement language : readingRoomSeed(r.state()).getAsJsonArray("languages")) {
            languages.add(readingRoomLanguage(r.state(), s, language.getAsJsonObject()));
        }
        JsonObject o = new JsonObject();
        o.add("languages", languages);
        o.addProperty("bookroom", r.state().teacherMode.gui(s.id).getOrDefault("bookroom", true));
        return o;
    }

    /** A collection with the student's settings and the level range its filter chooses from. */
    static JsonObject collectionJson(StubState state, Student s, JsonObject seed) {
        int id = seed.get("bookroom_collection_id").getAsInt();
        JsonObject config = state.teacherMode.readingRoomCollections
                .computeIfAbsent(s.id, k -> new java.util.HashMap<>()).get(id);
        List<JsonObject> levels = new ArrayList<>(state.levels.values());
        JsonObject c = new JsonObject();
        c.addProperty("student_id", Integer.parseInt(s.id));
        c.addProperty("bookroom_collection_id", id);
        c.addProperty("is_enabled", config == null || config.get("is_enabled").getAsBoolean());
        c.addProperty("float_enabled", config != null && config.get("float_enabled").getAsBoolean());
        c.addProperty("float_below_level", config == null || !config.has("float_below_level") ? 0 : config.get("float_below_level").getAsInt());
        c.addProperty("float_above_level", config == null || !config.has("float_above_level") ? 0 : config.get("float_above_level").getAsInt());
        c.addProperty("start_filter", config == null || !config.has("start_filter") ? levels.get(0).get("level_id").getAsInt() : config.get("start_filter").getAsInt());
        c.addProperty("end_filter", config == null || !config.has("end_filter") ? levels.get(levels.size() - 1).get("level_id").getAsInt() : config.get("end_filter").getAsInt());
        c.addProperty("enable_listen", config == null || !config.has("enable_listen") || config.get("enable_listen").getAsBoolean());
        c.addProperty("enable_quiz", config == null || !config.has("enable_quiz") || config.get("enable_quiz").getAsBoolean());
        c.addProperty("filter_type", seed.get("filter_type").getAsString());
        c.addProperty("languageId", seed.get("language_id").getAsInt());
        JsonArray range = new JsonArray();
        if (seed.get("filter_type").getAsString().equals("alpha")) {
            for (JsonObject level : levels) {
                range.add(readingLevelJson(state, level));
            }
        }
        c.add("level_range", range);
        JsonObject o = seed.deepCopy();
        o.remove("children");
        o.addProperty("is_active", "y");
        o.addProperty("is_enabled", c.get("is_enabled").getAsBoolean());
        o.add("configuration", c);
        JsonArray children = new JsonArray();
        for (JsonElement child : seed.getAsJsonArray("children")) {
            JsonObject childJson = collectionJson(state, s, child.getAsJsonObject());
            childJson.addProperty("parent_collection_id", id);
            children.add(childJson);
        }
        o.add("child_collections", children);
        return o;
    }

    /** GET .../get_teacher_reading_room_configuration_for_student/student_id/{id}/product/{p}/language/{name} */
    static JsonElement readingRoomConfiguration(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        JsonObject seed = readingRoomSeed(r.state());
        for (JsonElement l : seed.getAsJsonArray("languages")) {
            JsonObject language = l.getAsJsonObject();
            if (language.get("name").getAsString().equals(r.path("language"))) {
                JsonObject o = readingRoomLanguage(r.state(), s, language);
                if (nz(r.path("product")).equals("espanol")) {
                    // Español's own reading room, its switch the gui setting espanolBookroom (as the student info's row reads it)
                    o.addProperty("name", "espanol_reading_room");
                    o.addProperty("enabled", r.state().teacherMode.gui(s.id).getOrDefault("espanolBookroom", false));
                }
                JsonArray collections = new JsonArray();
                for (JsonElement c : seed.getAsJsonArray("collections")) {
                    if (c.getAsJsonObject().get("language_id").equals(language.get("languageId"))) {
                        collections.add(collectionJson(r.state(), s, c.getAsJsonObject()));
                    }
                }
                o.add("collections", collections);
                JsonArray rows = new JsonArray();
                for (JsonElement row : seed.getAsJsonArray("gui_config_rows")) {
                    rows.add(incentiveJson(row.getAsJsonObject(), r.state().teacherMode.gui(s.id)));
                }
                o.add("gui_config_rows", rows);
                return StubState.wrap("bookroom_collection_configuration", StubState.wrap(language.get("name").getAsString(), o));
            }
        }
        throw new ApiError("That language does not exist.");
    }

    /** POST .../update_reading_room_language_configuration_for_student/student_id/{id} json_data={language: bool} */
    static JsonElement updateReadingRoomLanguages(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        Map<String, Boolean> languages = r.state().teacherMode.readingRoomLanguages.computeIfAbsent(s.id, k -> new java.util.HashMap<>());
        for (Map.Entry<String, JsonElement> e : jsonData(r).entrySet()) {
            languages.put(e.getKey(), e.getValue().getAsBoolean());
        }
        return simpleResponse(r);
    }

    /**
     * POST .../update_reading_room_configuration_for_student/student_id/{id} json_data=[{
     * bookroom_collection_id, is_enabled, float_enabled, float_below_level and float_above_level or
     * start_filter and end_filter[, enable_listen, enable_quiz]}, ...]: a collection keeps what an
     * update leaves out.
     */
    static JsonElement updateReadingRoomConfiguration(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        JsonArray updates;
        try {
            updates = JsonParser.parseString(nz(r.field("json_data"))).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError("The request is not valid.");
        }
        Map<Integer, JsonObject> configs = r.state().teacherMode.readingRoomCollections.computeIfAbsent(s.id, k -> new java.util.HashMap<>());
        for (JsonElement e : updates) {
            JsonObject update = e.getAsJsonObject();
            if (!update.has("bookroom_collection_id") || !update.has("is_enabled")) {
                throw new ApiError("The request is not valid.");
            }
            JsonObject config = configs.computeIfAbsent(update.get("bookroom_collection_id").getAsInt(), k -> new JsonObject());
            update.entrySet().forEach(u -> config.add(u.getKey(), u.getValue()));
        }
        return simpleResponse(r);
    }

    // ---- running records ----

    /** GET .../get_running_record_list/student_id/{id}[/product/{p}]: the library's books of the product's language by level. */
    static JsonElement runningRecordList(Request r) throws ApiError {
        Teacher t = signedIn(r);
        student(r, t);
        StubState state = r.state();
        JsonArray levels = new JsonArray();
        for (JsonObject level : state.levels.values()) {
            JsonArray books = new JsonArray();
            for (StubState.Book b : state.books) {
                if (b.level.equals(level.get("level").getAsString()) && b.language.equals(languageOf(nz(r.path("product"))))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", b.title);
                    o.addProperty("type", "fiction");
                    o.addProperty("benchmark_type", "benchmark");
                    o.addProperty("kids_book_id", b.id);
                    books.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.add("level", level.get("level"));
            o.add("colors", level.get("colors"));
            o.add("arrayofbooks", books);
            levels.add(o);
        }
        return StubState.wrap("book_levels", levels);
    }

    /** The passage, rubric and error types of a book (RunningRecordAssessmentInfoBean). */
    static JsonObject benchmarkData(StubState state, String bookId) throws ApiError {
        for (StubState.Book b : state.books) {
            if (b.id.equals(bookId)) {
                JsonObject o = new JsonObject();
                o.addProperty("kids_book_id", b.id);
                o.addProperty("title", b.title);
                o.addProperty("level", b.level);
                o.add("colors", state.levels.get(b.level).get("colors"));
                JsonArray content = new JsonArray();
                b.pages.forEach(content::add);
                o.add("content", content);
                o.add("retelling_rubric", state.teacherMode.seed("retelling_rubric").deepCopy());
                o.add("error_types", state.teacherMode.seed("error_types").deepCopy());
                JsonObject quizzes = state.teacherMode.seed.getAsJsonObject("passage_quizzes");
                if (quizzes != null && quizzes.has(b.id)) {
                    o.add("quiz_info", quizzes.get(b.id).deepCopy());
                }
                return o;
            }
        }
        throw new ApiError("That passage does not exist.");
    }

    /** GET .../get_benchmark_data/kids_book_id/{b}/benchmark_type/{t}/text_type/{type} */
    static JsonElement benchmark(Request r) throws ApiError {
        signedIn(r);
        return benchmarkData(r.state(), r.path("kids_book_id"));
    }

    /**
     * POST (multipart) .../upload_running_record_result/product/{p}: json_data {kids_book_id,
     * student_id, student_assignment_id, student_assignment_added_at, word_data, retell_scores}
     * and the recordings read_aloud and retell. A new record starts when no assignment id is
     * given; the read is graded from its words, the retell from its rubric scores.
     */
    static JsonElement uploadRunningRecord(Request r) throws ApiError {
        Teacher t = signedIn(r);
        StubState state = r.state();
        TeacherModeState tm = state.teacherMode;
        JsonObject data = jsonData(r);
        Student s = state.students.get(str(data, "student_id"));
        if (s == null || !rosterOf(state, t).contains(s)) {
            throw new ApiError("That student is not in your class.");
        }
        benchmarkData(state, str(data, "kids_book_id"));
        List<RunningRecord> records = tm.listOf(tm.runningRecords, s.id);
        RunningRecord rr = null;
        for (RunningRecord each : records) {
            if (each.assignmentId.equals(str(data, "student_assignment_id"))) {
                rr = each;
            }
        }
        if (rr == null) {
            rr = new RunningRecord();
            rr.assignmentId = tm.newId();
            rr.addedAt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            rr.bookId = str(data, "kids_book_id");
            rr.product = nz(r.path("product"));
            records.add(rr);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("student_assignment_id", rr.assignmentId);
        answer.addProperty("student_assignment_added_at", rr.addedAt);
        if (r.files.containsKey("read_aloud")) {
            rr.readRecordingId = tm.newId();
            tm.recordings.put(rr.readRecordingId, r.files.get("read_aloud"));
        }
        if (r.files.containsKey("retell")) {
            rr.retellRecordingId = tm.newId();
            tm.recordings.put(rr.retellRecordingId, r.files.get("retell"));
        }
        if (data.has("word_data") && data.getAsJsonArray("word_data").size() > 0) {
            rr.readResult = gradeRead(data.getAsJsonArray("word_data"), rr);
            for (String key : new String[] {"accuracy_rate", "error_rate", "self_correction_rate"}) {
                answer.add(key, rr.readResult.get(key));
            }
        }
        if (data.has("retell_scores")) {
            rr.retellResult = new JsonArray();
            int sum = 0;
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("retell_scores").entrySet()) {
                JsonObject score = new JsonObject();
                score.addProperty("score", e.getValue().getAsInt());
                score.addProperty("retelling_score_id", tm.newId());
                score.addProperty("retelling_rubric_id", e.getKey());
                rr.retellResult.add(score);
                sum += e.getValue().getAsInt();
            }
            int count = Math.max(1, rr.retellResult.size());
            answer.addProperty("skill_level", sum * 2 >= count * 5 ? "Proficient" : sum * 2 >= count * 3 ? "Developing" : "Beginning");
        }
        if (data.has("choice_answers")) {
            rr.quizAnswers = data.getAsJsonObject("choice_answers");
        }
        rr.completedAt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return answer;
    }

    /** Counts each error type; omissions, insertions, mispronunciations and substitutions are errors. */
    static JsonObject gradeRead(JsonArray words, RunningRecord rr) {
        int[] counts = new int[8];
        JsonArray errors = new JsonArray();
        for (int i = 0; i < words.size(); i++) {
            JsonObject w = words.get(i).getAsJsonObject();
            String typeId = str(w, "error_type_id");
            if (typeId.matches("[2-7]")) {
                counts[Integer.parseInt(typeId)]++;
                JsonObject error = new JsonObject();
                error.addProperty("word_index", i);
                error.addProperty("running_record_error_type_id", typeId);
                error.addProperty("spoken_words", str(w, "spoken_word"));
                errors.add(error);
            }
        }
        int total = Math.max(1, words.size());
        int errorCount = counts[2] + counts[3] + counts[4] + counts[5];
        JsonObject o = new JsonObject();
        o.addProperty("running_record_score_id", rr.assignmentId);
        o.addProperty("recording_id", rr.readRecordingId == null ? "" : rr.readRecordingId);
        o.addProperty("start_word", 0);
        o.addProperty("end_word", Math.max(0, words.size() - 1));
        o.addProperty("word_count", words.size());
        String[] names = {null, null, "omission", "insertion", "mispronunciation", "substitution", "repetition", "self_correction"};
        for (int i = 2; i < names.length; i++) {
            o.addProperty(names[i] + "_count", counts[i]);
        }
        // the stand-in keeps no reading time, so no words-per-minute counts
        o.addProperty("wpm_count", 0);
        o.addProperty("wcpm_count", 0);
        o.addProperty("accuracy_rate", String.valueOf(Math.round(100.0 * (words.size() - errorCount) / total)));
        o.addProperty("error_rate", errorCount == 0 ? "0" : "" + Math.round((double) words.size() / errorCount));
        o.addProperty("self_correction_rate", counts[7] == 0 ? "0" : "" + Math.round((double) (errorCount + counts[7]) / counts[7]));
        o.add("errors", errors);
        return o;
    }

    /** GET .../get_student_benchmark_assessment_list/student_id/{id}[/product/{p}] */
    static JsonElement benchmarkAssessmentList(Request r) throws ApiError {
        Teacher t = signedIn(r);
        Student s = student(r, t);
        StubState state = r.state();
        JsonArray list = new JsonArray();
        for (RunningRecord rr : state.teacherMode.listOf(state.teacherMode.runningRecords, s.id)) {
            if (r.path("product") != null && !r.path("product").equals(rr.product)) {
                continue;
            }
            JsonObject book = benchmarkData(state, rr.bookId);
            JsonObject o = new JsonObject();
            o.add("title", book.get("title"));
            o.addProperty("student_assignment_id", rr.assignmentId);
            o.addProperty("added_at", rr.addedAt);
            o.addProperty("completed_at", rr.completedAt);
            o.addProperty("reviewed_at", rr.completedAt);
            o.add("level", book.get("level"));
            o.add("colors", book.get("colors"));
            list.add(o);
        }
        return StubState.wrap("running_record_assessments", list);
    }

    /** GET .../get_student_benchmark_assessment/student_assignment_id/{id}: the passage and the results. */
    static JsonElement benchmarkAssessment(Request r) throws ApiError {
        Teacher t = signedIn(r);
        StubState state = r.state();
        for (Student s : rosterOf(state, t)) {
            for (RunningRecord rr : state.teacherMode.listOf(state.teacherMode.runningRecords, s.id)) {
                if (rr.assignmentId.equals(r.path("student_assignment_id"))) {
                    JsonObject o = benchmarkData(state, rr.bookId);
                    JsonObject assessment = new JsonObject();
                    assessment.addProperty("student_assignment_id", rr.assignmentId);
                    if (rr.readResult != null || rr.readRecordingId != null) {
                        JsonObject read = new JsonObject();
                        read.addProperty("recording_url", recordingUrl(r, rr.readRecordingId));
                        if (rr.readResult != null) {
                            read.add("result", rr.readResult);
                        }
                        assessment.add("read", read);
                    }
                    if (rr.retellResult != null || rr.retellRecordingId != null) {
                        JsonObject retell = new JsonObject();
                        retell.addProperty("recording_url", recordingUrl(r, rr.retellRecordingId));
                        if (rr.retellResult != null) {
                            JsonObject result = new JsonObject();
                            rr.retellResult.forEach(e -> result.add(e.getAsJsonObject().get("retelling_rubric_id").getAsString(), e));
                            retell.add("result", result);
                        }
                        assessment.add("retell", retell);
                    }
                    o.add("student_assessment", assessment);
                    if (rr.quizAnswers != null && o.has("quiz_info")) {
                        for (JsonElement q : o.getAsJsonObject("quiz_info").getAsJsonArray("questions")) {
                            JsonElement answer = rr.quizAnswers.get(str(q.getAsJsonObject(), "question_id"));
                            if (answer != null && !answer.getAsString().isEmpty()) {
                                q.getAsJsonObject().add("user_answer_id", answer);
                            }
                        }
                    }
                    return o;
                }
            }
        }
        throw new ApiError("That running record does not exist.");
    }

    static String recordingUrl(Request r, String recordingId) {
        return recordingId == null ? "" : "https://" + r.host + "/main/MobileRequestService/action/get_audio_message/message_recording_id/" + recordingId;
    }

    /** .../get_audio_message/message_recording_id/{id}: a kept recording, to a signed-in session. */
    static JsonElement audioMessage(Request r) throws ApiError {
        r.session();
        byte[] audio = r.state().teacherMode.recordings.get(r.path("message_recording_id"));
        if (audio == null) {
            throw new ApiError(404, "That recording does not exist.");
        }
        r.rawBody = audio;
        r.rawType = "audio/3gpp";
        return com.google.gson.JsonNull.INSTANCE;
    }

    // ---- live login marks ----

    /**
     * .../get_active_student_logins/student_ids/{id,id,...}: which of them have a signed-in
     * session now, and when to ask again.
     */
    static JsonElement activeStudentLogins(Request r, java.util.Collection<Session> sessions) throws ApiError {
        signedIn(r);
        List<String> asked = List.of(nz(r.path("student_ids")).split("[,_]"));
        JsonArray active = new JsonArray();
        for (Session session : sessions) {
            if (session.studentId != null && asked.contains(session.studentId) && !contains(active, session.studentId)) {
                active.add(session.studentId);
            }
        }
        JsonObject o = new JsonObject();
        o.add("active_students", active);
        o.addProperty("next_reload_in_seconds", 30);
        return o;
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    // ---- the teacher's profile ----

    static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return list.get(0).getAsJsonObject().deepCopy();
    }

    static JsonObject profile(StubState state, Teacher t) {
        JsonObject stored = state.teacherMode.profiles.computeIfAbsent(t.username, k -> new JsonObject());
        JsonObject info = StubState.teacherInfo(t);
        for (String key : new String[] {"street1", "street2", "city", "email_address", "phone", "fax"}) {
            info.addProperty(key, stored.has(key) ? stored.get(key).getAsString() : "");
        }
        info.addProperty("postalcode", stored.has("zip") ? stored.get("zip").getAsString() : "");
        TeacherModeState tm = state.teacherMode;
        info.add("province", find(tm.seed("provinces"), str(stored, "province_id")));
        info.add("country", find(tm.seed("countries"), str(stored, "country_id")));
        info.add("occupation", find(tm.seed("occupations"), str(stored, "occupation_id")));
        info.add("grade", find(tm.seed("grades"), str(stored, "grade_id")));
        for (String pic : new String[] {"small_profile_pic", "profile_pic"}) {
            JsonObject o = new JsonObject();
            o.addProperty("pic_url", t.picUrl);
            o.addProperty("width", pic.startsWith("small") ? 48 : 96);
            o.addProperty("height", pic.startsWith("small") ? 48 : 96);
            info.add(pic, o);
        }
        JsonObject o = new JsonObject();
        o.add("teacher_info", info);
        o.add("province_list", tm.seed("provinces").deepCopy());
        o.add("countries_list", tm.seed("countries").deepCopy());
        o.add("occupations_list", tm.seed("occupations").deepCopy());
        o.add("grades_list", tm.seed("grades").deepCopy());
        return o;
    }

    /**
     * GET .../get_headsprout_preview_info: the episodes a teacher can preview, each segment with
     * the package that the segment player downloads (HeadsproutEndpoints' get_segment_package).
     */
    static JsonElement headsproutPreviewInfo(Request r) throws ApiError {
        signedIn(r);
        JsonArray episodes = new JsonArray();
        for (JsonElement e : r.state().foundations.getAsJsonArray("episodes")) {
            JsonObject episode = e.getAsJsonObject();
            String id = episode.get("episode_id").getAsString();
            JsonArray segments = new JsonArray();
            for (int n = 1; n <= episode.get("segments").getAsInt(); n++) {
                JsonObject segment = new JsonObject();
                segment.addProperty("id", String.valueOf(n));
                segment.addProperty("url", HeadsproutEndpoints.packageUrl(id, n));
                segment.addProperty("is_speak_out_loud", false);
                segments.add(segment);
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            // named by its number: the preview's title puts "Episode " before the name (HeadsproutUtils)
            o.addProperty("display_name", id);
            o.add("segments", segments);
            episodes.add(o);
        }
        JsonObject product = new JsonObject();
        product.addProperty("name", "Headsprout");
        product.add("episodes", episodes);
        JsonArray products = new JsonArray();
        products.add(product);
        JsonObject o = new JsonObject();
        o.add("products", products);
        o.addProperty("debug_mode", false);
        return o;
    }

    /** .../get_teacher_profile_info */
    static JsonElement teacherProfileInfo(Request r) throws ApiError {
        return profile(r.state(), signedIn(r));
    }

    /**
     * POST (multipart) .../update_teacher_profile_info json_data {first_name, last_name, street1,
     * street2, city, province_id, country_id, zip, email_address, phone, fax, occupation_id,
     * grade_id} with the pictures profile_pic and small_profile_pic.
     */
    static JsonElement updateTeacherProfileInfo(Request r) throws ApiError {
        Teacher t = signedIn(r);
        JsonObject data = jsonData(r);
        if (str(data, "first_name").trim().isEmpty() || str(data, "last_name").trim().isEmpty()) {
            throw new ApiError("Enter your first and last name.");
        }
        t.firstName = str(data, "first_name").trim();
        t.lastName = str(data, "last_name").trim();
        JsonObject stored = r.state().teacherMode.profiles.computeIfAbsent(t.username, k -> new JsonObject());
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            stored.add(e.getKey(), e.getValue());
        }
        if (r.files.containsKey("profile_pic")) {
            String id = r.state().teacherMode.newId();
            r.state().teacherMode.recordings.put(id, r.files.get("profile_pic"));
            t.picUrl = "https://" + r.host + "/main/TeacherMobileRequestService/action/get_teacher_profile_picture/picture_id/" + id;
        }
        return profile(r.state(), t);
    }

    /** .../get_teacher_profile_picture/picture_id/{id}: an uploaded profile picture (a public URL). */
    static JsonElement teacherProfilePicture(Request r) throws ApiError {
        byte[] picture = r.state().teacherMode.recordings.get(r.path("picture_id"));
        if (picture == null) {
            throw new ApiError(404, "That picture does not exist.");
        }
        r.rawBody = picture;
        r.rawType = "image/png";
        return com.google.gson.JsonNull.INSTANCE;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
