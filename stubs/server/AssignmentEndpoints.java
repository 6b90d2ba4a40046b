/*
 * The stand-in server's endpoints for a student's assignments (see StubServer): the assignment
 * lists of a product ("My Assignment") and each assignment's book list, seeded from the
 * "assignments" of stubs/server/data/library.json. A vocabulary assignment's list carries its word
 * list. What is left to do counts the assignment's books whose activities are not all done.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.StubServer.ApiError;
import server.StubServer.Request;
import server.StubState.Book;
import server.StubState.Student;

final class AssignmentEndpoints {
    private AssignmentEndpoints() {}

    /**
     * GET .../get_assignments/product/{product} (and the assignments/student/{id} form): the
     * assignments, each opening its book list; targeted_assignments/student/{id}: the vocabulary
     * ones alone.
     */
    static JsonElement assignments(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        String product = r.path("product") == null ? "reading" : r.path("product");
        JsonArray list = new JsonArray();
        for (JsonElement e : r.state().assignments) {
            JsonObject a = e.getAsJsonObject();
            if (r.route.endsWith("targeted_assignments") && !a.has("words")) {
                continue;
            }
            String next = "/main/MobileRequestService/action/get_custom_assignment/product/" + product + "/student_assignment_id/" + a.get("id").getAsString();
            JsonObject delivery = new JsonObject();
            delivery.addProperty("name", a.get("name").getAsString());
            delivery.addProperty("next_request", next);
            delivery.addProperty("completion_status", left(r, s, a) == 0 ? "passed" : "");
            JsonObject o = new JsonObject();
            o.addProperty("id", a.get("id").getAsString());
            o.addProperty("assignment_name", a.get("name").getAsString());
            o.addProperty("resources_left", left(r, s, a));
            o.addProperty("due_days", a.get("due_days").getAsString());
            o.addProperty("next_view_type", "book_list");
            o.addProperty("next_request", next);
            o.add("delivery", StubState.wrap("read", delivery));
            list.add(o);
        }
        JsonObject answer = StubState.wrap("book_list", list);
        answer.addProperty("book_list_id", "assignments");
        answer.addProperty("has_more", false);
        return answer;
    }

    /**
     * GET .../get_custom_assignment/product/{p}/student_assignment_id/{id} (and the
     * custom_assignments/student/{s}/student_assignment_id/{id} form): the assignment's books with
     * their activities, its message, due days and what is left; a vocabulary one's words.
     */
    static JsonElement assignment(Request r) throws ApiError {
        Student s = StudentLoginEndpoints.signedIn(r);
        JsonObject a = null;
        for (JsonElement e : r.state().assignments) {
            if (e.getAsJsonObject().get("id").getAsString().equals(r.path("student_assignment_id"))) {
                a = e.getAsJsonObject();
            }
        }
        if (a == null) {
            throw new ApiError("There is no assignment \"" + r.path("student_assignment_id") + "\".");
        }
        JsonArray books = new JsonArray();
        for (JsonElement id : a.getAsJsonArray("books")) {
            Book b = r.state().book(id.getAsString());
            JsonObject book = ReadingEndpoints.withDelivery(r, s, r.state().book(b));
            book.addProperty("student_assignment_id", a.get("id").getAsString());
            books.add(book);
        }
        JsonArray words = new JsonArray();
        if (a.has("words")) {
            for (JsonElement w : a.getAsJsonArray("words")) {
                JsonObject word = new JsonObject();
                word.addProperty("word", w.getAsString());
                word.addProperty("audio_url", "/content/vocab/" + w.getAsString() + ".mp3");
                words.add(word);
            }
        }
        JsonObject answer = StubState.wrap("book_list", books);
        answer.addProperty("book_list_id", "assignment_" + a.get("id").getAsString());
        answer.addProperty("student_assignment_id", a.get("id").getAsString());
        answer.addProperty("teacher_assignment_message", a.get("message").getAsString());
        answer.addProperty("due_days", a.get("due_days").getAsString());
        answer.addProperty("resources_left", String.valueOf(left(r, s, a)));
        answer.add("word_list", words);
        answer.addProperty("has_more", false);
        return answer;
    }

    /** The assignment's books with an activity the student has not done. */
    private static int left(Request r, Student s, JsonObject a) {
        int left = 0;
        for (JsonElement id : a.getAsJsonArray("books")) {
            JsonObject delivery = ReadingEndpoints.withDelivery(r, s, r.state().book(r.state().book(id.getAsString()))).getAsJsonObject("delivery");
            if (delivery != null && delivery.entrySet().stream().anyMatch(d -> !"passed".equals(d.getValue().getAsJsonObject().get("completion_status").getAsString()))) {
                left++;
            }
        }
        return left;
    }
}
