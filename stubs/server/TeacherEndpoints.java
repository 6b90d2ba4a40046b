/*
 * The stand-in server's teacher-mode endpoints (see StubServer).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import server.StubServer.ApiError;
import server.StubServer.Request;
import server.StubServer.Session;
import server.StubState.Student;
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
        o.add("classroom_list", StubState.classroomList(teacher));
        JsonArray roster = new JsonArray();
        for (Student s : state.studentsOf(teacher, "")) {
            roster.add(state.teacherStudentInfo(teacher, s));
        }
        o.add("student_list", roster);
        JsonArray menu = new JsonArray();
        for (String item : teacher.menuItems) {
            menu.add(StubState.wrap("name", new JsonPrimitive(item)));
        }
        o.add("menu_items", menu);
        o.add("shared_teacher_list", new JsonArray());
        JsonArray groups = new JsonArray();
        teacher.groups.forEach(g -> groups.add(StubState.group(g)));
        o.add("teacher_group_list", groups);
        o.addProperty("classroom_full", false);
        o.addProperty("add_student_enabled", true);
        return o;
    }
}
