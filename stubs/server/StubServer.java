/*
 * Stand-in for the app's web service, for the start and the tests. It is not the real service: a
 * small HTTPS server on this machine (127.0.0.1) with the self-signed certificate kept beside this
 * file (stub-server.p12, CN=localhost, SAN localhost and 127.0.0.1; the app trusts the same
 * certificate through res/raw/dev_content). Its state lives in memory, seeded from the JSON files
 * in stubs/server/data; it checks passwords, keeps sessions in a cookie and answers from that state.
 *
 * Paths follow the app's url_* strings (res/values/urls.xml) and the old code's
 * /main/MobileRequestService/action/<name>/<key>/<value>/... form. Every endpoint is one handler,
 * registered in routes() below; an unknown path answers 404 with {"error":"invalid action"}, and a
 * refused request answers {"error":"<message>"}, the form the app's JSON parsers read.
 * A book's page pictures are drawn from the seed at /content/books/<id>/page-<n>.png, a badge's at
 * /content/badges/<id>.png.
 *
 * Run on its own: java -cp <classes>:<gson.jar> server.StubServer [port]   (default 8443, 0 = free port)
 * In process (tests): StubServer s = StubServer.start(0); ... s.port() ... s.stop();
 * System properties: stub.server.port, stub.server.data (seed folder), stub.server.keystore.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    /** The keystore's password (store and key); the keystore holds nothing but this stand-in's key. */
    static final String KEYSTORE_PASSWORD = "stubpass";
    static final String SESSION_COOKIE = "stub_session";

    /** One endpoint: reads the request, returns the JSON answer or throws {@link ApiError}. */
    public interface Handler {
        JsonElement handle(Request request) throws ApiError;
    }

    /** One endpoint that serves a file (a segment package) instead of JSON. */
    public interface FileHandler {
        byte[] handle(Request request) throws ApiError;
    }

    /** A refusal the app shows: answered as {"error": message}. */
    public static class ApiError extends Exception {
        final int status;

        public ApiError(String message) {
            this(200, message);
        }

        public ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** What one client holds between requests, found by the session cookie. */
    public static class Session {
        final String id;
        /** Class chart the student sign-in started from (teacher username, chosen classroom or ""). */
        String chartTeacher;
        String chartClassroomId = "";
        /** Student who picked a seat and still owes a password. */
        String pendingStudentId;
        /** Signed-in student. */
        String studentId;
        /** Teacher signed in to teacher mode. */
        String teacherModeTeacher;
        /** Signed-in parent (email) of parent mode. */
        String parentEmail;

        Session(String id) {
            this.id = id;
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, FileHandler> files = new HashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final StubState state;
    private HttpsServer httpsServer;
    private ExecutorService executor;
    boolean logRequests;

    StubServer(StubState state) {
        this.state = state;
        routes();
    }

    /** Every endpoint, one line each: service (as in the path), action name, handler. */
    private void routes() {
        // first screen and student sign-in
        add("MobileRequestService", "get_forgot_credentials_urls", StudentLoginEndpoints::forgotCredentialsUrls);
        add("MobileRequestService", "get_class_chart", StudentLoginEndpoints::classChart);
        add("MobileRequestService", "student_login", StudentLoginEndpoints::studentLogin);
        add("MobileRequestService", "student_login_with_password", StudentLoginEndpoints::studentLoginWithPassword);
        add("MobileRequestService", "get_popular_books_for_student", StudentLoginEndpoints::popularBooks);
        add("MobileRequestService", "get_samples", StudentLoginEndpoints::samples);
        // services: push tokens, sign-in links, crash reports
        add("MobileRequestService", "capture_push_registration_tokens", ServiceEndpoints::capturePushTokens);
        add("MobileRequestService", "external_login", ServiceEndpoints::externalLogin);
        add("MobileRequestService", "crash_reports", ServiceEndpoints::crashReport);
        // student home
        add("MobileRequestService", "get_gallery_view", HomeEndpoints::galleryView);
        add("MobileRequestService", "get_intermediate_stats", HomeEndpoints::intermediateStats);
        add("MobileRequestService", "get_student_dashboard", HomeEndpoints::studentDashboard);
        add("MobileRequestService", "update_background", HomeEndpoints::updateBackground);
        add("MobileRequestService", "purchase_background", HomeEndpoints::purchaseBackground);
        add("MobileRequestService", "get_book_list", HomeEndpoints::bookList);
        add("MobileRequestService", "get_gallery_book_list", HomeEndpoints::bookList);
        add("MobileRequestService", "book_collections", HomeEndpoints::bookCollections);
        add("MobileRequestService", "gallery_slider_content_collections", HomeEndpoints::sliderCollections);
        add("MobileRequestService", "get_assignments", AssignmentEndpoints::assignments);
        add("MobileRequestService", "assignments", AssignmentEndpoints::assignments);
        add("MobileRequestService", "targeted_assignments", AssignmentEndpoints::assignments);
        add("MobileRequestService", "get_custom_assignment", AssignmentEndpoints::assignment);
        add("MobileRequestService", "custom_assignments", AssignmentEndpoints::assignment);
        add("MobileRequestService", "get_avatar_data", HomeEndpoints::avatarData);
        add("MobileRequestService", "buy_avatar_items", HomeEndpoints::buyAvatarItems);
        add("MobileRequestService", "get_donation_data", HomeEndpoints::donationData);
        addFile("MobileRequestService", "download_book_zip", HomeEndpoints::bookZip);
        addFile("MobileRequestService", "download_listen_zip", HomeEndpoints::listenZip);
        addFile("MobileRequestService", "download_quiz_zip", HomeEndpoints::quizZip);
        add("MobileRequestService", "purchase_donation", HomeEndpoints::purchaseDonation);
        add("MobileRequestService", "get_messages", MessagesEndpoints::messages);
        add("MobileRequestService", "mark_messages_as_viewed", MessagesEndpoints::markViewed);
        // book activities: read, listen, quiz, watch, worksheet, assessments
        add("MobileRequestService", "track_download", ReadingEndpoints::trackDownload);
        add("MobileRequestService", "get_book_word_data", ReadingEndpoints::bookWordData);
        addFile("MobileRequestService", "get_video_subtitles", ReadingEndpoints::videoSubtitles);
        add("MobileRequestService", "get_book_note_by_page_number", ReadingEndpoints::getNote);
        add("MobileRequestService", "save_book_note_by_page_number", ReadingEndpoints::saveNote);
        add("MobileRequestService", "save_book_drawing_by_page_number", ReadingEndpoints::saveDrawing);
        add("MobileRequestService", "bookmark_incomplete_non_quiz_activity", ReadingEndpoints::setBookmark);
        add("MobileRequestService", "bookmark_incomplete_worksheet", ReadingEndpoints::setBookmark);
        add("MobileRequestService", "bookmark_incomplete_quiz_by_resource_deployment_id", ReadingEndpoints::setQuizBookmark);
        add("MobileRequestService", "clear_non_quiz_bookmark_by_resource_deployment_id", ReadingEndpoints::clearBookmark);
        add("MobileRequestService", "clear_quiz_bookmark_by_resource_deployment_id", ReadingEndpoints::clearBookmark);
        add("MobileRequestService", "get_quiz", ReadingEndpoints::quiz);
        add("MobileRequestService", "get_assessment", ReadingEndpoints::assessment);
        add("MobileRequestService", "track_read_completion", ReadingEndpoints::readComplete);
        add("MobileRequestService", "track_listen_completion", ReadingEndpoints::listenComplete);
        add("MobileRequestService", "track_video_completion", ReadingEndpoints::videoComplete);
        add("MobileRequestService", "track_activity_completion", ReadingEndpoints::activityComplete);
        add("MobileRequestService", "track_quiz_completion", ReadingEndpoints::quizComplete);
        add("MobileRequestService", "track_quiz_completion_by_resource_deployment_id", ReadingEndpoints::quizCompleteByResourceDeployment);
        add("MobileRequestService", "worksheet_request", ReadingEndpoints::worksheetRequest);
        add("MobileRequestService", "get_sre_worksheet_question", ReadingEndpoints::sreQuestion);
        add("MobileRequestService", "save_sre_worksheet_answer", ReadingEndpoints::sreAnswer);
        add("MobileRequestService", "upload_sre_sound_log", ReadingEndpoints::sreSoundLog);
        add("MobileRequestService", "log_sre_calibration_result", ReadingEndpoints::sreLog);
        add("MobileRequestService", "log_sre_calibration_error", ReadingEndpoints::sreLog);
        add("MobileRequestService", "log_sre_capture_error", ReadingEndpoints::sreLog);
        add("MobileRequestService", "record_time_on_task", ReadingEndpoints::timeOnTask);
        add("MobileRequestService", "get_journal_word_list", ReadingEndpoints::wordJournalList);
        add("MobileRequestService", "add_journal_word", ReadingEndpoints::saveJournalWord);
        add("MobileRequestService", "update_journal_word", ReadingEndpoints::saveJournalWord);
        add("MobileRequestService", "delete_journal_word", ReadingEndpoints::deleteJournalWord);
        add("MobileRequestService", "favorite_book", ReadingEndpoints::favorite);
        add("MobileRequestService", "unfavorite_book", ReadingEndpoints::unfavorite);
        add("MobileRequestService", "get_ebook_vocab_data_by_book_word_info_id", ReadingEndpoints::vocabWord);
        add("MobileRequestService", "upload_practice_recording", ReadingEndpoints::uploadRecording);
        add("MobileRequestService", "recordingupload", ReadingEndpoints::uploadRecording);
        // foundations: the Explore Zone and Headsprout episodes
        add("MobileRequestService", "get_explore_zone", ExploreZoneEndpoints::exploreZone);
        add("MobileRequestService", "complete_self_paced_reward", ExploreZoneEndpoints::completeSelfPacedReward);
        add("MobileRequestService", "progress_to_next_mission", ExploreZoneEndpoints::progressToNextMission);
        add("MobileRequestService", "get_grammar_quest_map", ExploreZoneEndpoints::grammarQuestMap);
        add("MobileRequestService", "get_main_quest_map", MainQuestMapEndpoints::mainQuestMap);
        add("MobileRequestService", "get_headsprout_assignment", HeadsproutEndpoints::assignment);
        addFile("MobileRequestService", "get_segment_package", HeadsproutEndpoints::segmentPackage);
        add("MobileRequestService", "track_hs_segment_completion", HeadsproutEndpoints::segmentCompletion);
        // writing, science and vocab activities, the rocket room
        add("MobileRequestService", "track_walt_completion", WritingEndpoints::waltComplete);
        add("MobileRequestService", "get_writing_space", WritingEndpoints::writingSpace);
        add("MobileRequestService", "track_interactive_lesson_completion", WritingEndpoints::interactiveLessonComplete);
        add("MobileRequestService", "track_vocab_game_completion", WritingEndpoints::vocabGameComplete);
        add("MobileRequestService", "get_rocket_for_android", WritingEndpoints::rocketRoom);
        add("MobileRequestService", "end_rocket_visit", WritingEndpoints::endRocketVisit);
        add("MobileRequestService", "get_reading_level_placement_test", WritingEndpoints::readingLevelPlacement);
        // teacher mode
        add("TeacherMobileRequestService", "teacher_login", TeacherEndpoints::teacherLogin);
        // parent mode
        add("MobileRequestService", "parent_login", ParentEndpoints::parentLogin);
        add("MobileRequestService", "parent_get_all_home_data", ParentEndpoints::homeData);
        add("MobileRequestService", "parent_get_avatar_data_for_rendering", ParentEndpoints::avatarData);
        add("MobileRequestService", "parent_get_recent_activity", ParentEndpoints::recentActivity);
        add("MobileRequestService", "parent_get_reports", ParentEndpoints::reports);
        add("MobileRequestService", "parent_send_message", ParentEndpoints::sendMessage);
        add("TeacherMobileRequestService", "get_student_info", TeacherEndpoints::studentInfo);
        add("TeacherMobileRequestService", "award_stars", TeacherEndpoints::awardStars);
        add("TeacherMobileRequestService", "delete_student", TeacherEndpoints::deleteStudent);
        add("TeacherMobileRequestService", "get_matching_students", TeacherEndpoints::matchingStudents);
        add("TeacherMobileRequestService", "add_student", TeacherEndpoints::addStudent);
        add("TeacherMobileRequestService", "share_in_student", TeacherEndpoints::shareInStudent);
        add("TeacherMobileRequestService", "restore_student", TeacherEndpoints::restoreStudent);
        add("TeacherMobileRequestService", "transfer_student", TeacherEndpoints::transferStudent);
        add("TeacherMobileRequestService", "update_student_password", TeacherEndpoints::updateStudentPassword);
        add("TeacherMobileRequestService", "update_student_classroom", TeacherEndpoints::updateStudentClassroom);
        add("TeacherMobileRequestService", "add_group", TeacherEndpoints::addGroup);
        add("TeacherMobileRequestService", "add_student_to_group", TeacherEndpoints::addStudentToGroup);
        add("TeacherMobileRequestService", "remove_student_from_group", TeacherEndpoints::removeStudentFromGroup);
        add("TeacherMobileRequestService", "edit_student_group", TeacherEndpoints::editStudentGroup);
        add("TeacherMobileRequestService", "remove_student_group", TeacherEndpoints::removeStudentGroup);
        add("TeacherMobileRequestService", "get_messages_for_student", TeacherEndpoints::messagesForStudent);
        add("TeacherMobileRequestService", "send_message", TeacherEndpoints::sendMessage);
        add("TeacherMobileRequestService", "delete_message", TeacherEndpoints::deleteMessage);
        add("TeacherMobileRequestService", "get_guardians_for_student", TeacherEndpoints::guardiansForStudent);
        add("TeacherMobileRequestService", "add_guardian_for_student", TeacherEndpoints::addGuardian);
        add("TeacherMobileRequestService", "toggle_guardian_for_student", TeacherEndpoints::toggleGuardian);
        add("TeacherMobileRequestService", "delete_guardian_for_student", TeacherEndpoints::deleteGuardian);
        add("TeacherMobileRequestService", "get_student_interface_data", TeacherEndpoints::studentInterfaceData);
        add("TeacherMobileRequestService", "update_student_interface", TeacherEndpoints::updateStudentInterface);
        add("TeacherMobileRequestService", "update_gui_configuration_for_student", TeacherEndpoints::updateGuiConfiguration);
        add("TeacherMobileRequestService", "update_student_incentives", TeacherEndpoints::updateStudentIncentives);
        add("TeacherMobileRequestService", "get_student_self_pace_assignment_info", TeacherEndpoints::selfPaceAssignmentInfo);
        add("TeacherMobileRequestService", "assign_reading_level", TeacherEndpoints::assignReadingLevel);
        add("TeacherMobileRequestService", "self_pace_assignment_on", TeacherEndpoints::selfPaceAssignmentOn);
        add("TeacherMobileRequestService", "self_pace_assignment_off", TeacherEndpoints::selfPaceAssignmentOff);
        add("TeacherMobileRequestService", "get_running_record_list", TeacherEndpoints::runningRecordList);
        add("TeacherMobileRequestService", "get_benchmark_data", TeacherEndpoints::benchmark);
        add("TeacherMobileRequestService", "upload_running_record_result", TeacherEndpoints::uploadRunningRecord);
        add("TeacherMobileRequestService", "get_student_benchmark_assessment_list", TeacherEndpoints::benchmarkAssessmentList);
        add("TeacherMobileRequestService", "get_student_benchmark_assessment", TeacherEndpoints::benchmarkAssessment);
        add("TeacherMobileRequestService", "get_teacher_profile_info", TeacherEndpoints::teacherProfileInfo);
        add("TeacherMobileRequestService", "update_teacher_profile_info", TeacherEndpoints::updateTeacherProfileInfo);
        add("TeacherMobileRequestService", "get_student_headsprout_assignment_info", TeacherEndpoints::headsproutAssignmentInfo);
        add("TeacherMobileRequestService", "assign_headsprout_episode", TeacherEndpoints::assignHeadsproutEpisode);
        add("TeacherMobileRequestService", "headsprout_assignment_on", TeacherEndpoints::headsproutAssignmentOn);
        add("TeacherMobileRequestService", "headsprout_assignment_off", TeacherEndpoints::headsproutAssignmentOff);
        add("TeacherMobileRequestService", "foundations_assignment_on", TeacherEndpoints::foundationsAssignmentOn);
        add("TeacherMobileRequestService", "foundations_assignment_off", TeacherEndpoints::foundationsAssignmentOff);
        add("TeacherMobileRequestService", "update_foundations_assignment", TeacherEndpoints::updateFoundationsAssignment);
        add("TeacherMobileRequestService", "update_grammar_pack_assignment", TeacherEndpoints::updateGrammarPackAssignment);
        routes.put("mobile/students/grammarpacks/auto-assignments", TeacherEndpoints::grammarPackAssignment);
        add("TeacherMobileRequestService", "get_student_science_assignment_info", TeacherEndpoints::scienceAssignmentInfo);
        add("TeacherMobileRequestService", "update_student_science_level", TeacherEndpoints::updateStudentScienceLevel);
        add("TeacherMobileRequestService", "science_assignment_on", TeacherEndpoints::scienceAssignmentOn);
        add("TeacherMobileRequestService", "science_assignment_off", TeacherEndpoints::scienceAssignmentOff);
        add("TeacherMobileRequestService", "update_science_assignment", TeacherEndpoints::updateScienceAssignment);
        add("TeacherMobileRequestService", "get_reading_room_languages_for_student", TeacherEndpoints::readingRoomLanguages);
        add("TeacherMobileRequestService", "get_teacher_reading_room_configuration_for_student", TeacherEndpoints::readingRoomConfiguration);
        add("TeacherMobileRequestService", "update_reading_room_language_configuration_for_student", TeacherEndpoints::updateReadingRoomLanguages);
        add("TeacherMobileRequestService", "update_reading_room_configuration_for_student", TeacherEndpoints::updateReadingRoomConfiguration);
        add("MobileRequestService", "get_audio_message", TeacherEndpoints::audioMessage);
        add("TeacherMobileRequestService", "get_teacher_profile_picture", TeacherEndpoints::teacherProfilePicture);
        add("TeacherMobileRequestService", "get_headsprout_preview_info", TeacherEndpoints::headsproutPreviewInfo);
        add("TeacherMobileRequestService", "get_active_student_logins", r -> TeacherEndpoints.activeStudentLogins(r, sessions.values()));
    }

    /** Registers a handler; the service name is matched without regard to case, as the old code spells it both ways. */
    public void add(String service, String action, Handler handler) {
        routes.put(service.toLowerCase() + "/" + action, handler);
    }

    public void addFile(String service, String action, FileHandler handler) {
        files.put(service.toLowerCase() + "/" + action, handler);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(StubState.load(System.getProperty("stub.server.data", "stubs/server/data")));
        server.listen(port);
        return server;
    }

    void listen(int port) throws IOException {
        httpsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        httpsServer.createContext("/", this::dispatch);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        httpsServer.setExecutor(executor);
        httpsServer.start();
    }

    public int port() {
        return httpsServer.getAddress().getPort();
    }

    /** The push tokens ("fcm", "adm") held for a student, for the tests. */
    public Map<String, String> pushTokens(String studentId) {
        synchronized (state) {
            return new HashMap<>(state.pushTokens.getOrDefault(studentId, Map.of()));
        }
    }

    /** The crash reports received, each as its fields, for the tests. */
    public List<Map<String, String>> crashReports() {
        synchronized (state) {
            return List.copyOf(state.crashReports);
        }
    }

    public void stop() {
        httpsServer.stop(0);
        executor.shutdownNow();
    }

    private static SSLContext sslContext() throws IOException {
        String keystore = System.getProperty("stub.server.keystore", "stubs/server/stub-server.p12");
        char[] password = KEYSTORE_PASSWORD.toCharArray();
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            // The JDK's own provider, so a host that installs another one (Robolectric) serves the same way.
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("keystore " + keystore + ": " + e, e);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        Request request = null;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/content/books/") || path.startsWith("/content/badges/")) {
                byte[] bytes;
                synchronized (state) {
                    bytes = path.startsWith("/content/badges/") ? HomeEndpoints.badgePicture(path) : ReadingEndpoints.pagePicture(state, path);
                }
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
                return;
            }
            request = new Request(this, exchange);
            FileHandler file = files.get(request.route);
            if (file != null) {
                byte[] bytes;
                synchronized (state) {
                    bytes = file.handle(request);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/zip");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
                return;
            }
            Handler handler = routes.get(request.route);
            if (handler == null) {
                throw new ApiError(404, "invalid action");
            }
            synchronized (state) {
                body = handler.handle(request);
            }
        } catch (ApiError e) {
            status = e.status;
            body = error(e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = error(e.toString());
        }
        if (logRequests) {
            System.err.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + " -> " + status);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (status == 200 && request != null && request.rawBody != null) {
            bytes = request.rawBody;
            exchange.getResponseHeaders().set("Content-Type", request.rawType);
        }
        if (request != null && request.newSessionId != null) {
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + request.newSessionId + "; Path=/; Secure; HttpOnly");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    /**
     * One request: the route (service/action), the key/value pairs of the path after the action
     * name, the query and form fields, and the session named by the cookie.
     */
    public static class Request {
        final String route;
        final String method;
        /** Path pairs such as teacher_id/msrivera; a value left empty by the app is "". */
        final Map<String, String> pathParams = new LinkedHashMap<>();
        /** Query string, x-www-form-urlencoded body fields and multipart text parts. */
        final Map<String, String> fields = new LinkedHashMap<>();
        /** Multipart file parts by part name. */
        final Map<String, byte[]> files = new LinkedHashMap<>();
        private final StubServer server;
        private Session session;
        String newSessionId;
        /** host:port the client asked for, to make absolute URLs. */
        final String host;
        /** A file answered instead of JSON: set by a handler that serves one. */
        byte[] rawBody;
        String rawType;

        Request(StubServer server, HttpExchange exchange) throws IOException, ApiError {
            this.server = server;
            this.method = exchange.getRequestMethod();
            this.host = exchange.getRequestHeaders().getFirst("Host");
            String[] parts = exchange.getRequestURI().getRawPath().split("/", -1);
            if (parts.length > 2 && "mobile".equals(parts[1])) {
                // "", "mobile", name, id, name, ...: an id is the value of the name before it
                StringBuilder rest = new StringBuilder("mobile");
                for (int i = 2; i < parts.length; i++) {
                    if (parts[i].matches("\\d+") && i > 2) {
                        pathParams.put(parts[i - 1], parts[i]);
                    } else {
                        rest.append('/').append(parts[i]);
                    }
                }
                route = rest.toString();
            } else {
                // "", "main", service, "action", name, key, value, ...
                if (parts.length < 5 || !"main".equals(parts[1]) || !"action".equals(parts[3])) {
                    throw new ApiError(404, "invalid action");
                }
                route = parts[2].toLowerCase() + "/" + parts[4];
                for (int i = 5; i + 1 < parts.length; i += 2) {
                    // a '+' in a path is itself, not a space
                    pathParams.put(decode(parts[i]), decode(parts[i + 1].replace("+", "%2B")));
                }
            }
            parseForm(exchange.getRequestURI().getRawQuery());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9), readAll(exchange.getRequestBody()));
            } else if (contentType != null && contentType.startsWith("application/json")) {
                // A JSON object body: its top-level members as fields (objects and arrays as JSON text).
                JsonElement json = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            }
            String id = cookie(exchange.getRequestHeaders().get("Cookie"));
            session = id == null ? null : server.sessions.get(id);
        }

        public String path(String key) {
            return pathParams.get(key);
        }

        public String field(String key) {
            return fields.get(key);
        }

        /** The session, or the error the app answers by going back to sign-in. */
        public Session session() throws ApiError {
            if (session == null) {
                throw new ApiError("new_session_required");
            }
            return session;
        }

        /** A new session, replacing the one the client held; its cookie goes out with the answer. */
        public Session newSession() {
            if (session != null) {
                server.sessions.remove(session.id);
            }
            session = new Session(UUID.randomUUID().toString());
            server.sessions.put(session.id, session);
            newSessionId = session.id;
            return session;
        }

        public StubState state() {
            return server.state;
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }

        /** Text parts go to fields, parts with a filename to files; part names quoted or not. */
        private void parseMultipart(String boundary, byte[] body) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("(?:^|[;\\s])name=\"?([^\";\r\n]+)\"?").matcher(head);
                if (!name.find()) {
                    continue;
                }
                if (head.contains("filename=")) {
                    files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String cookie(List<String> headers) {
            if (headers != null) {
                for (String header : headers) {
                    for (String part : header.split(";")) {
                        String[] kv = part.trim().split("=", 2);
                        if (kv.length == 2 && SESSION_COOKIE.equals(kv[0])) {
                            return kv[1];
                        }
                    }
                }
            }
            return null;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.server.port", "8443"));
        StubServer server = start(port);
        server.logRequests = true;
        System.out.println("Stand-in server on https://localhost:" + server.port());
    }
}
