/*
 * The stand-in server's endpoints for the first screen and the student sign-in (see StubServer):
 * teacher username -> class chart -> seat -> password -> the signed-in student.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.StubServer.ApiError;
import server.StubServer.Request;
import server.StubServer.Session;
import server.StubState.Student;
import server.StubState.Teacher;

final class StudentLoginEndpoints {
    private StudentLoginEndpoints() {}

    /** GET .../get_forgot_credentials_urls: the pages the sign-in screens link to (accounts domain). */
    static JsonElement forgotCredentialsUrls(Request r) {
        return r.state().forgotCredentials.deepCopy();
    }

    /**
     * GET .../get_class_chart/teacher_id/{username}/classroom_id/{id or empty}: starts a sign-in
     * session on that teacher's chart. A teacher with several classrooms and no classroom chosen
     * gets the classroom list and no seats.
     */
    static JsonElement classChart(Request r) throws ApiError {
        StubState state = r.state();
        String username = r.path("teacher_id");
        Teacher teacher = state.teacher(username);
        if (teacher == null) {
            throw new ApiError("We couldn't find a teacher with the username \"" + (username == null ? "" : username) + "\".");
        }
        String classroomId = r.path("classroom_id") == null ? "" : r.path("classroom_id");
        if (classroomId.isEmpty() && teacher.classrooms.size() == 1) {
            classroomId = teacher.classrooms.get(0).id;
        }
        if (!classroomId.isEmpty() && teacher.classroom(classroomId) == null) {
            throw new ApiError("That classroom isn't one of " + teacher.username + "'s.");
        }
        Session session = r.newSession();
        session.chartTeacher = teacher.username;
        session.chartClassroomId = classroomId;
        return chart(state, teacher, classroomId);
    }

    /** A teacher's class chart as ClassChartBean reads it; the seats are the chosen classroom's (none with none chosen). */
    static JsonObject chart(StubState state, Teacher teacher, String classroomId) {
        JsonObject chart = new JsonObject();
        chart.add("teacher_info", StubState.teacherInfo(teacher));
        chart.add("classroom_list", StubState.classroomList(state, teacher));
        chart.addProperty("classroom_id", classroomId);
        boolean chosen = !classroomId.isEmpty();
        chart.add("student_list", chosen ? StubState.chartSeats(state.studentsOf(teacher, classroomId)) : new JsonArray());
        chart.addProperty("offline_mode_enabled", teacher.offlineModeEnabled);
        chart.addProperty("espanol_translation_enabled", false);
        return chart;
    }

    /**
     * GET .../student_login/student_id/{id}: a student of the session's chart picks a seat. One
     * with a password gets {"require_password": "text"|"one"|"two"} and must send it next; one
     * without (or one already signed in on this session) is signed in and gets the student info.
     */
    static JsonElement studentLogin(Request r) throws ApiError {
        Session session = r.session();
        Student student = chartStudent(r, session, r.path("student_id"));
        session.pendingStudentId = null;
        if (student.id.equals(session.studentId) || !student.hasPassword()) {
            session.studentId = student.id;
            return r.state().studentInfo(student);
        }
        session.studentId = null;
        session.pendingStudentId = student.id;
        JsonObject answer = new JsonObject();
        answer.addProperty("require_password", student.passwordOption);
        return answer;
    }

    /** GET .../student_login_with_password/password/{text, or picture numbers joined by "_"}. */
    static JsonElement studentLoginWithPassword(Request r) throws ApiError {
        Session session = r.session();
        if (session.pendingStudentId == null) {
            throw new ApiError("Pick your name on the class chart first.");
        }
        Student student = chartStudent(r, session, session.pendingStudentId);
        if (!student.passwordMatches(r.path("password"))) {
            throw new ApiError("That password isn't right. Try again.");
        }
        session.pendingStudentId = null;
        session.studentId = student.id;
        return r.state().studentInfo(student);
    }

    /** GET .../get_popular_books_for_student: the signed-in student's level, most read first, with their activities. */
    static JsonElement popularBooks(Request r) throws ApiError {
        StubState state = r.state();
        Student student = signedIn(r);
        List<StubState.Book> books = new ArrayList<>();
        for (StubState.Book b : state.books) {
            if (b.level.equals(student.level) && b.language.equals("english")) {
                books.add(b);
            }
        }
        books.sort((a, b) -> Integer.compare(b.timesRead, a.timesRead));
        JsonArray list = new JsonArray();
        books.forEach(b -> list.add(ReadingEndpoints.withDelivery(r, student, state.book(b))));
        return StubState.wrap("book_list", list);
    }

    /** The books a guest may look at before signing in (get_samples): the library's samples, with their activities. */
    static JsonElement samples(Request r) {
        StubState state = r.state();
        JsonArray list = new JsonArray();
        state.books.stream().filter(b -> b.sample).forEach(b -> list.add(ReadingEndpoints.withDelivery(r, null, state.book(b))));
        JsonObject answer = StubState.wrap("book_list", list);
        answer.addProperty("book_list_id", "samples");
        return answer;
    }

    /** The signed-in student of the session; for the endpoints a student calls after sign-in. */
    static Student signedIn(Request r) throws ApiError {
        Session session = r.session();
        Student student = session.studentId == null ? null : r.state().students.get(session.studentId);
        if (student == null) {
            throw new ApiError("new_session_required");
        }
        return student;
    }

    private static Student chartStudent(Request r, Session session, String studentId) throws ApiError {
        Student student = studentId == null ? null : r.state().students.get(studentId);
        if (session.chartTeacher == null || student == null || !student.teacher.equalsIgnoreCase(session.chartTeacher)
                || (!session.chartClassroomId.isEmpty() && !student.classroomId.equals(session.chartClassroomId))) {
            throw new ApiError("That student isn't on this class chart.");
        }
        return student;
    }
}
