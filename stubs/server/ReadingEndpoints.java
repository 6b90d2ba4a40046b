/*
 * The stand-in server's endpoints for the book activities (see StubServer): a book's word data,
 * bookmarks, notes and drawings per page, the quiz, downloads, favourites, vocabulary words,
 * recording uploads and the completions of read, listen, quiz, watch, worksheet and alpha match.
 * A completion answers with the reward computed from what was done: stars for a first or a repeat
 * completion, none for a book read faster than the seed's seconds_per_page_min allows, and a quiz
 * scored from the posted answers against the key in data/reading.json, and the seed's badges
 * that it earns. The student's assessment is the first of the seed's not yet completed.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import server.StubServer.ApiError;
import server.StubServer.Request;
import server.StubState.Book;
import server.StubState.Student;

import javax.imageio.ImageIO;

final class ReadingEndpoints {
    private ReadingEndpoints() {}

    /** What the students did with the books: bookmarks, notes, drawings, completions, favourites. */
    static class ReadingState {
        final JsonObject seed;
        /** student id -> "rd/page" -> note text */
        final Map<String, Map<String, String>> notes = new HashMap<>();
        /** student id -> "rd/page" -> drawings of that page */
        final Map<String, Map<String, JsonArray>> drawings = new HashMap<>();
        /** student id -> resource deployment id -> bookmark point (quiz: the posted answers too) */
        final Map<String, Map<String, String>> bookmarks = new HashMap<>();
        /** student id -> resource deployment ids completed at least once */
        final Map<String, Set<String>> completed = new HashMap<>();
        final Map<String, Set<String>> favorites = new HashMap<>();
        /** student id -> activity type -> completions (and recordings); badge ids earned */
        final Map<String, Map<String, Integer>> activityCounts = new HashMap<>();
        final Map<String, Set<String>> badges = new HashMap<>();
        /** student id -> word journal id -> the word's fields */
        final Map<String, Map<String, JsonObject>> wordJournal = new HashMap<>();
        final Map<String, Integer> downloads = new HashMap<>();
        /** activity session -> time-on-task events */
        final Map<String, JsonArray> timeOnTask = new HashMap<>();
        /** student id -> "worksheet/question index" -> attempts and whether one passed (speech-recognition questions) */
        final Map<String, Map<String, JsonObject>> sreAnswers = new HashMap<>();
        /** student id -> uploaded sound log file names */
        final Map<String, Map<String, Integer>> sreSoundLogs = new HashMap<>();
        /** speech-recognition logs (calibration results and errors, capture errors) */
        final JsonArray sreLogs = new JsonArray();
        int nextActivityId = 1;

        ReadingState(JsonObject seed) {
            this.seed = seed;
        }

        <T> Map<String, T> of(Map<String, Map<String, T>> map, Student s) {
            return map.computeIfAbsent(s.id, k -> new LinkedHashMap<>());
        }

        Set<String> setOf(Map<String, Set<String>> map, Student s) {
            return map.computeIfAbsent(s.id, k -> new HashSet<>());
        }
    }

    private static Student student(Request r) throws ApiError {
        String id = r.session().studentId;
        Student s = id == null ? null : r.state().students.get(id);
        if (s == null) {
            throw new ApiError("new_session_required");
        }
        return s;
    }

    private static ReadingState reading(Request r) {
        return r.state().reading;
    }

    private static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    /** The book and activity type that a resource deployment or license delivery id names. */
    private static String[] activityOf(Request r, String key, String id) throws ApiError {
        JsonObject activities = reading(r).seed.getAsJsonObject("activities");
        for (Map.Entry<String, JsonElement> book : activities.entrySet()) {
            for (Map.Entry<String, JsonElement> a : book.getValue().getAsJsonObject().entrySet()) {
                if (a.getValue().getAsJsonObject().get(key).getAsString().equals(id)) {
                    return new String[] {book.getKey(), a.getKey(), a.getValue().getAsJsonObject().get("resource_deployment_id").getAsString()};
                }
            }
        }
        throw new ApiError("No activity " + key + " " + id + ".");
    }

    private static Book book(Request r, String kidsBookId) throws ApiError {
        for (Book b : r.state().books) {
            if (b.id.equals(kidsBookId)) {
                return b;
            }
        }
        throw new ApiError("No book " + kidsBookId + ".");
    }

    /**
     * A listed book's activities (its "delivery"), as the student stands with them: open, done,
     * bookmarked, the stars they can earn; the video's file and subtitles. A guest (no student) has
     * done and bookmarked nothing.
     */
    static JsonObject withDelivery(Request r, Student s, JsonObject book) {
        // the pages' size and paths, as the word data gives them (every book has a cover, with or without activities)
        String id = book.get("kids_book_id").getAsString();
        JsonObject large = new JsonObject();
        large.addProperty("width", 1024);
        large.addProperty("height", 768);
        large.addProperty("first_page_path", "/content/books/" + id + "/page-1.png");
        JsonObject thumbnail = new JsonObject();
        thumbnail.addProperty("width", 200);
        thumbnail.addProperty("height", 150);
        thumbnail.addProperty("path", "/content/books/" + id + "/cover.png");
        JsonObject options = new JsonObject();
        options.add("large", large);
        options.add("cover_thumbnail", thumbnail);
        book.add("book_image_options", options);
        ReadingState reading = reading(r);
        JsonObject activities = reading.seed.getAsJsonObject("activities").getAsJsonObject(id);
        if (activities == null) {
            return book;
        }
        JsonObject delivery = new JsonObject();
        for (Map.Entry<String, JsonElement> e : activities.entrySet()) {
            JsonObject a = e.getValue().getAsJsonObject().deepCopy();
            String rd = a.get("resource_deployment_id").getAsString();
            String bookmark = s == null ? null : reading.of(reading.bookmarks, s).get(rd);
            a.addProperty("completion_status", s != null && reading.setOf(reading.completed, s).contains(rd) ? "passed" : "false");
            a.addProperty("active", true);
            a.addProperty("has_bookmark", bookmark != null);
            if (bookmark != null && bookmark.matches("\\d+")) {
                a.addProperty("start_at", Integer.parseInt(bookmark));
            }
            JsonElement stars = reading.seed.getAsJsonObject("stars").get(e.getKey().equals("quiz") ? "quiz_per_correct" : e.getKey());
            a.addProperty("star_potential", stars == null ? "" : String.valueOf(stars.getAsInt()));
            JsonObject video = reading.seed.getAsJsonObject("videos").getAsJsonObject(id);
            if (e.getKey().equals("worksheet")) {
                a.addProperty("content_location", "/content/worksheets/" + rd + ".html");
            }
            if (e.getKey().equals("watch") && video != null) {
                a.addProperty("content_location", video.get("content_location").getAsString());
                a.addProperty("video_subtitles_location", "/main/MobileRequestService/action/get_video_subtitles/resource_deployment_id/" + rd);
            }
            delivery.add(e.getKey(), a);
        }
        book.add("delivery", delivery);
        return book;
    }

    /** GET get_video_subtitles/resource_deployment_id/{rd}: the video's subtitles (WebVTT). */
    static byte[] videoSubtitles(Request r) throws ApiError {
        student(r);
        String[] a = activityOf(r, "resource_deployment_id", r.path("resource_deployment_id"));
        JsonObject video = reading(r).seed.getAsJsonObject("videos").getAsJsonObject(a[0]);
        if (video == null) {
            throw new ApiError(404, "No video subtitles.");
        }
        return video.get("subtitles").getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    // ---- downloads, word data, notes, drawings, bookmarks ----

    /** GET track_download/type/{read|listen|quiz|watch}/kids_book_id/{id}/student_assignment_id/{aid}. */
    static JsonElement trackDownload(Request r) throws ApiError {
        student(r);
        book(r, r.path("kids_book_id"));
        reading(r).downloads.merge(r.path("type") + "/" + r.path("kids_book_id"), 1, Integer::sum);
        return status("success");
    }

    /**
     * GET get_book_word_data/resource_deployment_id/{rd}: the pages of the book, each word placed
     * on its line with its audio cue, the pages that hold notes and the drawings. A sample book's
     * pages are open to a guest too (no notes or drawings).
     */
    static JsonElement bookWordData(Request r) throws ApiError {
        String rd = r.path("resource_deployment_id");
        String[] activity = activityOf(r, "resource_deployment_id", rd);
        Book b = book(r, activity[0]);
        Student s = null;
        try {
            s = student(r);
        } catch (ApiError e) {
            if (!b.sample) {
                throw e;
            }
        }
        JsonObject vocab = reading(r).seed.getAsJsonObject("vocab");
        JsonArray pages = new JsonArray();
        int wordId = 1;
        for (int p = 0; p < b.pages.size(); p++) {
            JsonArray words = new JsonArray();
            int left = 20;
            int cue = 0;
            for (String text : b.pages.get(p).split(" ")) {
                String bare = text.replaceAll("[^A-Za-z]", "").toLowerCase();
                JsonObject w = new JsonObject();
                w.addProperty("book_word_id", wordId);
                w.addProperty("book_word_info_id", vocab.has(bare) ? 1000 + bare.hashCode() % 1000 : 0);
                w.addProperty("vocab_word_id", vocab.has(bare) ? Math.abs(bare.hashCode()) : 0);
                w.addProperty("word", text);
                w.addProperty("left", left);
                w.addProperty("top", 600);
                w.addProperty("width", 24 * text.length());
                w.addProperty("height", 48);
                w.addProperty("cue_start_ms", cue);
                w.addProperty("audio_url", "/content/audio/" + b.id + "/word" + wordId + ".mp3");
                w.addProperty("highlighted", false);
                words.add(w);
                left += 24 * text.length() + 16;
                cue += 400;
                wordId++;
            }
            JsonObject phrase = new JsonObject();
            phrase.add("words", words);
            JsonArray phrases = new JsonArray();
            phrases.add(phrase);
            JsonObject section = new JsonObject();
            section.addProperty("section_audio", "/content/audio/" + b.id + "/page" + (p + 1) + ".mp3");
            section.add("phrases", phrases);
            JsonArray sections = new JsonArray();
            sections.add(section);
            JsonObject page = new JsonObject();
            page.addProperty("book_page_id", b.id + "-" + (p + 1));
            page.addProperty("page_number", p + 1);
            page.addProperty("url", "/content/books/" + b.id + "/page-" + (p + 1) + ".png");
            page.addProperty("width", 1024);
            page.addProperty("height", 768);
            page.addProperty("audio_url", "/content/audio/" + b.id + "/page" + (p + 1) + ".mp3");
            page.add("sections", sections);
            pages.add(page);
        }
        JsonObject o = new JsonObject();
        o.add("book_listen_data", pages);
        JsonArray notePages = new JsonArray();
        JsonArray drawingData = new JsonArray();
        for (int p = 1; s != null && p <= b.pages.size(); p++) {
            String note = reading(r).of(reading(r).notes, s).get(rd + "/" + p);
            if (note != null && !note.isEmpty()) {
                notePages.add(p);
            }
            JsonArray d = reading(r).of(reading(r).drawings, s).get(rd + "/" + p);
            if (d != null) {
                for (JsonElement drawing : d) {
                    JsonObject pageDrawing = drawing.getAsJsonObject().deepCopy();
                    pageDrawing.addProperty("book_page_number", p);
                    drawingData.add(pageDrawing);
                }
            }
        }
        o.add("book_notes_data", notePages);
        o.add("book_drawing_data", drawingData);
        JsonArray codes = new JsonArray();
        // drawing types as BookPaintPath numbers them: 1 pen, 2 highlighter
        String[][] colors = {{"1", "1", "#000000", "Black"}, {"2", "1", "#D32F2F", "Red"}, {"3", "2", "#FFEB3B", "Yellow"}, {"4", "2", "#80DEEA", "Blue"}};
        for (String[] c : colors) {
            JsonObject code = new JsonObject();
            code.addProperty("drawing_type_color_id", c[0]);
            code.addProperty("drawing_type", c[1]);
            code.addProperty("color_code", c[2]);
            code.addProperty("color_name", c[3]);
            codes.add(code);
        }
        o.add("drawing_codes", codes);
        o.addProperty("show_recorder", true);
        return o;
    }

    /**
     * GET /content/books/{id}/page-{n}.png: the page's picture, its words printed where the word
     * data places them (a white page of the word data's size); .../cover.png: its cover.
     */
    static byte[] pagePicture(StubState state, String path) throws ApiError {
        String[] parts = path.split("/|page-|\\.png");
        for (Book b : state.books) {
            if (parts.length == 5 && b.id.equals(parts[3]) && parts[4].equals("cover")) {
                return png(cover(state, b));
            }
            int n = parts.length < 6 || !b.id.equals(parts[3]) ? 0 : parseInt(parts[5]);
            if (n >= 1 && n <= b.pages.size()) {
                BufferedImage picture = new BufferedImage(1024, 768, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = picture.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, 1024, 768);
                g.setColor(Color.BLACK);
                g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 40));
                int left = 20;
                for (String text : b.pages.get(n - 1).split(" ")) {
                    g.drawString(text, left, 640);
                    left += 24 * text.length() + 16;
                }
                return png(picture);
            }
        }
        throw new ApiError(404, "No page " + path + ".");
    }

    /** A book's cover: its title in large letters on its level's colours, a portrait picture that reads at a thumbnail's size. */
    private static BufferedImage cover(StubState state, Book b) {
        JsonObject level = state.levels.get(b.level);
        JsonObject colors = level == null ? null : level.getAsJsonObject("colors");
        BufferedImage picture = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(colors == null ? Color.GRAY : Color.decode(colors.get("border").getAsString()));
        g.fillRect(0, 0, 300, 400);
        g.setColor(colors == null ? Color.WHITE : Color.decode(colors.get("bg").getAsString()));
        g.fillRect(16, 16, 268, 368);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 56));
        int top = 110;
        for (String word : b.title.split(" ")) {
            g.drawString(word, (300 - g.getFontMetrics().stringWidth(word)) / 2, top);
            top += 64;
        }
        return picture;
    }

    /** A picture the stand-in draws, as the PNG file it serves. */
    static byte[] png(BufferedImage picture) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** GET get_book_note_by_page_number/book_page_number/{p}/resource_deployment_id/{rd}. */
    static JsonElement getNote(Request r) throws ApiError {
        Student s = student(r);
        String note = reading(r).of(reading(r).notes, s).get(r.path("resource_deployment_id") + "/" + r.path("book_page_number"));
        JsonObject o = new JsonObject();
        o.addProperty("book_note_text", note == null ? "" : note);
        return o;
    }

    /** POST save_book_note_by_page_number/book_page_number/{p}/resource_deployment_id/{rd}, field note. */
    static JsonElement saveNote(Request r) throws ApiError {
        Student s = student(r);
        activityOf(r, "resource_deployment_id", r.path("resource_deployment_id"));
        String note = r.field("note");
        reading(r).of(reading(r).notes, s).put(r.path("resource_deployment_id") + "/" + r.path("book_page_number"), note == null ? "" : note);
        return status("success");
    }

    /** POST save_book_drawing_by_page_number, field json_data {resource_deployment_id, book_page_number, drawings[]}. */
    static JsonElement saveDrawing(Request r) throws ApiError {
        Student s = student(r);
        String json = r.field("json_data");
        if (json == null) {
            throw new ApiError("json_data missing");
        }
        JsonObject data = JsonParser.parseString(json).getAsJsonObject();
        String key = data.get("resource_deployment_id").getAsString() + "/" + data.get("book_page_number").getAsString();
        reading(r).of(reading(r).drawings, s).put(key, data.getAsJsonArray("drawings"));
        return status("success");
    }

    /** GET bookmark_incomplete_non_quiz_activity/resource_deployment_id/{rd}/bookmark_point/{p}/... and the worksheet one. */
    static JsonElement setBookmark(Request r) throws ApiError {
        Student s = student(r);
        String rd = r.path("resource_deployment_id");
        activityOf(r, "resource_deployment_id", rd);
        reading(r).of(reading(r).bookmarks, s).put(rd, r.path("bookmark_point"));
        return status("success");
    }

    /** POST bookmark_incomplete_quiz_by_resource_deployment_id: fields resource_deployment_id, bookmark_point and the answers. */
    static JsonElement setQuizBookmark(Request r) throws ApiError {
        Student s = student(r);
        String rd = r.field("resource_deployment_id");
        activityOf(r, "resource_deployment_id", rd);
        reading(r).of(reading(r).bookmarks, s).put(rd, r.field("bookmark_point"));
        return status("success");
    }

    /** GET clear_non_quiz_bookmark_by_resource_deployment_id/... and clear_quiz_bookmark_by_resource_deployment_id/... */
    static JsonElement clearBookmark(Request r) throws ApiError {
        Student s = student(r);
        reading(r).of(reading(r).bookmarks, s).remove(r.path("resource_deployment_id"));
        return status("success");
    }

    // ---- quiz ----

    /**
     * GET get_quiz/kids_book_id/{id}/mode/{m}/student_assignment_id/{aid}: the questions with their
     * key (correct_answer_id, is_correct), which the app's quiz reads to mark the answers to change.
     */
    static JsonElement quiz(Request r) throws ApiError {
        student(r);
        Book b = book(r, r.path("kids_book_id"));
        JsonArray key = reading(r).seed.getAsJsonObject("quizzes").getAsJsonArray(b.id);
        if (key == null) {
            throw new ApiError("This book has no quiz.");
        }
        JsonArray questions = new JsonArray();
        for (JsonElement e : key) {
            JsonObject q = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("question_id", q.get("question_id").getAsString());
            out.addProperty("question", q.get("question").getAsString());
            out.addProperty("user_answer_id", "");
            out.addProperty("correct_answer_id", q.get("answer").getAsString());
            out.addProperty("question_audio", "");
            out.addProperty("question_format_id", "1");
            JsonArray choices = new JsonArray();
            for (JsonElement c : q.getAsJsonArray("choices")) {
                JsonObject choice = c.getAsJsonObject().deepCopy();
                choice.addProperty("is_correct", choice.get("answer_id").equals(q.get("answer")));
                choice.addProperty("answer_audio", "");
                choices.add(choice);
            }
            out.add("choices", choices);
            questions.add(out);
        }
        return StubState.wrap("a", questions);
    }

    /**
     * GET get_assessment/product/{product}: the student's assessment, the first of the seed's
     * assessments that the student has not completed (the last once all are): its type; for
     * matching, the alphabet match's questions without their key (scored by
     * track_quiz_completion_by_resource_deployment_id); for a running record, the book to read.
     */
    static JsonElement assessment(Request r) throws ApiError {
        Student s = student(r);
        JsonObject next = null;
        for (JsonElement e : reading(r).seed.getAsJsonArray("assessments")) {
            next = e.getAsJsonObject();
            if (!reading(r).setOf(reading(r).completed, s).contains(next.get("completed_by").getAsString())) {
                break;
            }
        }
        JsonArray key = reading(r).seed.getAsJsonObject("quizzes").getAsJsonArray("assessment");
        JsonArray questions = new JsonArray();
        for (JsonElement e : key) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            q.remove("answer");
            q.getAsJsonArray("choices").forEach(c -> c.getAsJsonObject().addProperty("answer_audio", ""));
            questions.add(q);
        }
        JsonObject o = new JsonObject();
        o.addProperty("assessment_type", next.get("assessment_type").getAsString());
        o.addProperty("resource_deployment_id_quiz", next.get("resource_deployment_id").getAsString());
        if (next.has("kids_book_id")) {
            o.add("book", withDelivery(r, s, r.state().book(book(r, next.get("kids_book_id").getAsString()))));
        }
        o.addProperty("student_assignment_id", "");
        o.addProperty("assignment_added_at", "");
        o.addProperty("application_area", "assessment");
        o.add("alpha_match_questions", questions);
        return o;
    }

    // ---- completions ----

    /** The reward of one completion: stars for a first or a repeat time, added to the student's. */
    private static JsonObject reward(Request r, Student s, String type, String rd, int firstStars, boolean earned) {
        ReadingState reading = reading(r);
        // a book read too fast is not done: its next completion is still the first
        boolean first = earned ? reading.setOf(reading.completed, s).add(rd) : !reading.setOf(reading.completed, s).contains(rd);
        int stars = !earned ? 0 : first ? firstStars : reading.seed.getAsJsonObject("stars").get("repeat").getAsInt();
        s.availableStars += stars;
        s.totalStarsEarned += stars;
        if (first && type.matches("read|listen")) {
            s.booksRead++;
        }
        reading.of(reading.bookmarks, s).remove(rd);
        JsonObject o = new JsonObject();
        o.addProperty("activity_id", earned ? reading.nextActivityId++ : 0);
        o.addProperty("activity_type", type);
        o.addProperty("stars_earned", stars);
        o.addProperty("assignment_completion_stars", 0);
        o.addProperty("double_star_bonus", 0);
        o.addProperty("star_potential", firstStars);
        o.addProperty("assignment_completed", false);
        o.addProperty("enable_quiz", type.matches("read|listen"));
        o.addProperty("is_favorite_relavent", true);
        o.addProperty("image", "tier" + Math.max(1, Math.min(5, (stars + 1) / 2)) + (first ? "1" : "2"));
        o.addProperty("banner_image", earned ? "rewardSuccess1" : "rewardFail1");
        o.addProperty("top_banner_message", earned ? "Great job!" : "Try again!");
        // the robot speaks instead of the reward only when something went wrong
        o.addProperty("robot_instruction", earned ? "" : "You read too fast. Read every page.");
        o.addProperty("action_message", "");
        o.addProperty("next_view_type", "");
        o.addProperty("return_action_message", "Back to books");
        o.addProperty("audio", earned ? "raz_robo_end_pass_morestars_01" : "raz_robo_end_toofast_01");
        o.add("badges_earned", badgesEarned(r, s, type));
        o.add("book_list", new JsonArray());
        o.addProperty("application_area", "");
        o.addProperty("locale", "en-US");
        return o;
    }

    /**
     * The seed's badges that this completion of an activity type earns the student: each badge
     * counts the student's completions of its activity and is earned once, at its count.
     */
    private static JsonArray badgesEarned(Request r, Student s, String type) {
        ReadingState reading = reading(r);
        int done = reading.of(reading.activityCounts, s).merge(type, 1, Integer::sum);
        JsonArray earned = new JsonArray();
        for (JsonElement e : reading.seed.getAsJsonArray("badges")) {
            JsonObject badge = e.getAsJsonObject();
            if (badge.get("activity").getAsString().equals(type) && badge.get("count").getAsInt() <= done
                    && reading.setOf(reading.badges, s).add(badge.get("id").getAsString())) {
                JsonObject o = new JsonObject();
                o.addProperty("id", badge.get("id").getAsString());
                o.addProperty("title", badge.get("title").getAsString());
                o.addProperty("image", badge.get("image").getAsString());
                earned.add(o);
            }
        }
        return earned;
    }

    private static int stars(Request r, String type) {
        return reading(r).seed.getAsJsonObject("stars").get(type).getAsInt();
    }

    /** GET track_read_completion/license_delivery_id/{ld}/.../duration/{ms}/pages/{n}: too fast earns nothing. */
    static JsonElement readComplete(Request r) throws ApiError {
        Student s = student(r);
        String[] a = activityOf(r, "license_delivery_id", r.path("license_delivery_id"));
        Book b = book(r, a[0]);
        int duration = parseInt(r.path("duration"));
        int pages = Math.max(parseInt(r.path("pages")), b.pages.size());
        // the app times the reading in milliseconds
        boolean inTime = duration >= pages * reading(r).seed.get("seconds_per_page_min").getAsInt() * 1000;
        return reward(r, s, "read", a[2], stars(r, "read"), inTime);
    }

    /** GET track_listen_completion/license_delivery_id/{ld}/... */
    static JsonElement listenComplete(Request r) throws ApiError {
        Student s = student(r);
        String[] a = activityOf(r, "license_delivery_id", r.path("license_delivery_id"));
        return reward(r, s, "listen", a[2], stars(r, "listen"), true);
    }

    /** GET track_video_completion/license_delivery_id/{ld}/... */
    static JsonElement videoComplete(Request r) throws ApiError {
        Student s = student(r);
        String[] a = activityOf(r, "license_delivery_id", r.path("license_delivery_id"));
        return reward(r, s, "watch", a[2], stars(r, "watch"), true);
    }

    /** GET track_activity_completion/resource_deployment_id/{rd}/student_assignment_id/{aid}/application_area/{area}: a worksheet. */
    static JsonElement activityComplete(Request r) throws ApiError {
        Student s = student(r);
        String[] a = activityOf(r, "resource_deployment_id", r.path("resource_deployment_id"));
        return reward(r, s, a[1], a[2], stars(r, "worksheet"), true);
    }

    /**
     * POST track_quiz_completion: license_delivery_id and choice_answers[question id] = answer id.
     * Scored against the key: two stars a right answer on a first pass; passed from 80%.
     */
    static JsonElement quizComplete(Request r) throws ApiError {
        Student s = student(r);
        String[] a = activityOf(r, "license_delivery_id", r.field("license_delivery_id"));
        return scoredReward(r, s, "quiz", a[0], a[2], stars(r, "quiz_per_correct"));
    }

    /** POST track_quiz_completion_by_resource_deployment_id: an assessment quiz or alpha match, scored the same way. */
    static JsonElement quizCompleteByResourceDeployment(Request r) throws ApiError {
        Student s = student(r);
        String rd = r.field("resource_deployment_id");
        String[] a = activityOf(r, "resource_deployment_id", rd);
        return scoredReward(r, s, "quiz", a[0], a[2], stars(r, "alpha_match_per_correct"));
    }

    private static JsonObject scoredReward(Request r, Student s, String type, String bookId, String rd, int starsPerCorrect) throws ApiError {
        JsonArray key = reading(r).seed.getAsJsonObject("quizzes").getAsJsonArray(bookId);
        if (key == null) {
            throw new ApiError("This book has no quiz.");
        }
        int correct = 0;
        for (JsonElement e : key) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("answer").getAsString().equals(r.field("choice_answers[" + q.get("question_id").getAsString() + "]"))) {
                correct++;
            }
        }
        int total = key.size();
        boolean passed = correct * 5 >= total * 4;
        boolean perfect = correct == total;
        JsonObject o = reward(r, s, type, rd, correct * starsPerCorrect, true);
        o.addProperty("number_of_questions", total);
        o.addProperty("number_of_correct_answers", correct);
        o.addProperty("is_passed", passed);
        o.addProperty("is_perfect", perfect);
        o.addProperty("was_passed", passed);
        o.addProperty("was_perfect", perfect);
        o.addProperty("quiz_type", "comprehension");
        o.addProperty("robot_instruction", passed ? "" : "You got " + correct + " of " + total + " right. Read the book again, then try the quiz.");
        o.addProperty("banner_image", passed ? "rewardSuccess1" : "rewardFail1");
        return o;
    }

    // ---- worksheets ----

    /**
     * POST worksheet_request, field request: the worksheet page's calls. mobileWorksheet and
     * mobileWorksheetQuestion give the worksheet or one question without its answer;
     * evaluateStudentAnswers checks the posted studentAnswers against the question's answer;
     * recordWorksheetComplete answers with the reward. The worksheet is the one worksheetId (its
     * resource deployment id) names, else id.
     */
    static JsonElement worksheetRequest(Request r) throws ApiError {
        Student s = student(r);
        JsonObject worksheets = reading(r).seed.getAsJsonObject("worksheets");
        String rd = r.field("worksheetId") != null ? r.field("worksheetId") : r.field("id");
        JsonObject worksheet = worksheets.getAsJsonObject(rd == null ? "" : rd);
        if (worksheet == null) {
            throw new ApiError("No worksheet " + rd + ".");
        }
        JsonArray questions = worksheet.getAsJsonArray("questions");
        int index = Math.max(0, Math.min(questions.size() - 1, parseInt(r.field("questionIndex"))));
        String request = r.field("request") == null ? "" : r.field("request");
        switch (request) {
            case "mobileWorksheet": {
                JsonObject o = new JsonObject();
                o.addProperty("worksheet_id", rd);
                o.addProperty("title", worksheet.get("title").getAsString());
                o.addProperty("question_count", questions.size());
                o.addProperty("question_index", index);
                return o;
            }
            case "mobileWorksheetQuestion": {
                JsonObject o = new JsonObject();
                o.addProperty("question_index", index);
                o.addProperty("question", questions.get(index).getAsJsonObject().get("question").getAsString());
                return o;
            }
            case "evaluateStudentAnswers": {
                String given = r.field("studentAnswers") == null ? "" : r.field("studentAnswers").replaceFirst("^answer=", "");
                JsonObject o = new JsonObject();
                o.addProperty("question_index", index);
                o.addProperty("correct", questions.get(index).getAsJsonObject().get("answer").getAsString().equalsIgnoreCase(given.trim()));
                return o;
            }
            case "recordWorksheetComplete": {
                String[] a = activityOf(r, "resource_deployment_id", rd);
                return reward(r, s, "worksheet", a[2], stars(r, "worksheet"), true);
            }
            default:
                throw new ApiError("Unknown worksheet request " + request + ".");
        }
    }

    /**
     * GET get_sre_worksheet_question/student/{s}/study_db_id/{worksheet}/question_index/{i}: the
     * worksheet's speech-recognition step at that index (seed sre_questions: a calibration or a
     * question with its messages), with the student's attempt number and whether it passed.
     */
    static JsonElement sreQuestion(Request r) throws ApiError {
        Student s = student(r);
        String worksheetId = r.path("study_db_id");
        JsonObject worksheet = reading(r).seed.getAsJsonObject("worksheets").getAsJsonObject(worksheetId == null ? "" : worksheetId);
        String index = String.valueOf(parseInt(r.path("question_index")));
        JsonObject step = worksheet == null || !worksheet.has("sre_questions") ? null
                : worksheet.getAsJsonObject("sre_questions").getAsJsonObject(index);
        if (step == null) {
            throw new ApiError("No speech question " + index + " in worksheet " + worksheetId + ".");
        }
        JsonObject answer = reading(r).of(reading(r).sreAnswers, s).get(worksheetId + "/" + index);
        JsonObject o = step.deepCopy();
        o.addProperty("sre_test_question_recording_id", worksheetId + "-" + index + "-" + s.id);
        o.addProperty("question_number", parseInt(index) + 1);
        o.addProperty("total_questions", worksheet.getAsJsonArray("questions").size());
        o.addProperty("attempt_num", (answer == null ? 0 : answer.get("attempts").getAsInt()) + 1);
        o.addProperty("is_perfect_score", answer != null && answer.get("passed").getAsBoolean());
        return o;
    }

    /**
     * POST save_sre_worksheet_answer/student/{s}/worksheet_id/{worksheet}/question_index/{i}, JSON
     * body with passed: counts the attempt and keeps whether any attempt passed.
     */
    static JsonElement sreAnswer(Request r) throws ApiError {
        Student s = student(r);
        String key = r.path("worksheet_id") + "/" + parseInt(r.path("question_index"));
        JsonObject answer = reading(r).of(reading(r).sreAnswers, s).computeIfAbsent(key, k -> {
            JsonObject o = new JsonObject();
            o.addProperty("attempts", 0);
            o.addProperty("passed", false);
            return o;
        });
        answer.addProperty("attempts", answer.get("attempts").getAsInt() + 1);
        answer.addProperty("passed", answer.get("passed").getAsBoolean() || "true".equals(r.field("passed")));
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    /** POST upload_sre_sound_log, multipart: keeps each uploaded log's name and size. */
    static JsonElement sreSoundLog(Request r) throws ApiError {
        Student s = student(r);
        if (r.files.isEmpty()) {
            throw new ApiError("No sound log.");
        }
        for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
            reading(r).of(reading(r).sreSoundLogs, s).put(file.getKey() + "/" + reading(r).nextActivityId++, file.getValue().length);
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    /** POST log_sre_calibration_result, log_sre_calibration_error, log_sre_capture_error: JSON body kept. */
    static JsonElement sreLog(Request r) throws ApiError {
        student(r);
        JsonObject log = new JsonObject();
        log.addProperty("route", r.route);
        for (Map.Entry<String, String> f : r.fields.entrySet()) {
            log.addProperty(f.getKey(), f.getValue());
        }
        reading(r).sreLogs.add(log);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    /** POST record_time_on_task, fields session_uuid and events (a JSON array): kept by session. */
    static JsonElement timeOnTask(Request r) throws ApiError {
        student(r);
        JsonArray events = JsonParser.parseString(r.field("events") == null ? "[]" : r.field("events")).getAsJsonArray();
        reading(r).timeOnTask.computeIfAbsent(String.valueOf(r.field("session_uuid")), k -> new JsonArray()).addAll(events);
        return status("success");
    }

    // ---- favourites, vocabulary, uploads ----

    /** GET favorite_book/kids_book_id/{id} and unfavorite_book/kids_book_id/{id}. */
    static JsonElement favorite(Request r) throws ApiError {
        Student s = student(r);
        book(r, r.path("kids_book_id"));
        reading(r).setOf(reading(r).favorites, s).add(r.path("kids_book_id"));
        JsonObject o = status("success");
        o.add("badges_earned", new JsonArray());
        return o;
    }

    static JsonElement unfavorite(Request r) throws ApiError {
        Student s = student(r);
        reading(r).setOf(reading(r).favorites, s).remove(r.path("kids_book_id"));
        JsonObject o = status("success");
        o.add("badges_earned", new JsonArray());
        return o;
    }

    /** GET get_ebook_vocab_data_by_book_word_info_id/book_word_info_id/{id}: the word of the seed's vocabulary with that id. */
    static JsonElement vocabWord(Request r) throws ApiError {
        student(r);
        String id = r.path("book_word_info_id");
        for (Map.Entry<String, JsonElement> e : reading(r).seed.getAsJsonObject("vocab").entrySet()) {
            if (String.valueOf(1000 + e.getKey().hashCode() % 1000).equals(id)) {
                JsonObject v = e.getValue().getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("word", e.getKey());
                o.addProperty("part_of_speech", v.get("part_of_speech").getAsString());
                o.addProperty("definition", v.get("definition").getAsString());
                o.addProperty("sentence", v.get("sentence").getAsString());
                o.addProperty("image_credits", "");
                o.addProperty("audio_url", "/content/vocab/" + e.getKey() + ".mp3");
                o.addProperty("image_url", "/content/vocab/" + e.getKey() + ".png");
                return o;
            }
        }
        throw new ApiError("No vocabulary word " + id + ".");
    }

    /** POST upload_practice_recording/... and recordingupload/...: stars for a recording, once per activity. */
    static JsonElement uploadRecording(Request r) throws ApiError {
        Student s = student(r);
        String ld = r.path("license_delivery_id");
        String id = ld != null ? ld : r.path("resourceId") + (r.path("recordingType") == null ? "" : "/" + r.path("recordingType"));
        boolean first = reading(r).setOf(reading(r).completed, s).add("recording/" + id);
        int stars = first ? stars(r, "recording") : 0;
        s.availableStars += stars;
        s.totalStarsEarned += stars;
        JsonObject o = status("success");
        o.addProperty("recording_id", String.valueOf(reading(r).nextActivityId++));
        o.addProperty("stars_earned", stars);
        o.add("badges_earned", badgesEarned(r, s, "recording"));
        return o;
    }

    // ---- word journal ----

    /** GET get_journal_word_list: the student's words, oldest first. */
    static JsonElement wordJournalList(Request r) throws ApiError {
        Student s = student(r);
        JsonArray words = new JsonArray();
        reading(r).of(reading(r).wordJournal, s).values().forEach(w -> words.add(w.deepCopy()));
        return StubState.wrap("words", words);
    }

    /** POST add_journal_word/word/{w} and update_journal_word/word_journal_id/{id}/word/{w}, fields part_of_speech_name, definition, sentence, synonym, antonym. */
    static JsonElement saveJournalWord(Request r) throws ApiError {
        Student s = student(r);
        String word = r.path("word");
        if (word == null || word.trim().isEmpty()) {
            throw new ApiError("Please type a word.");
        }
        Map<String, JsonObject> journal = reading(r).of(reading(r).wordJournal, s);
        String id = r.path("word_journal_id") != null ? r.path("word_journal_id") : String.valueOf(reading(r).nextActivityId++);
        if (r.path("word_journal_id") != null && !journal.containsKey(id)) {
            throw new ApiError("No word " + id + " in the journal.");
        }
        JsonObject w = new JsonObject();
        w.addProperty("word_journal_id", id);
        w.addProperty("word", word);
        for (String field : new String[] {"part_of_speech_name", "definition", "sentence", "synonym", "antonym"}) {
            w.addProperty(field, r.field(field) == null ? "" : r.field(field));
        }
        journal.put(id, w);
        JsonObject o = status("success");
        o.addProperty("word_journal_id", id);
        return o;
    }

    /** GET delete_journal_word/word_journal_id/{id}. */
    static JsonElement deleteJournalWord(Request r) throws ApiError {
        Student s = student(r);
        return status(reading(r).of(reading(r).wordJournal, s).remove(r.path("word_journal_id")) != null ? "success" : "not_found");
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
