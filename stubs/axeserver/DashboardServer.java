/*
 * Stand-in for the accessibility-scan tool's dashboard and its sign-in server (the vendor's web
 * services, which are not rebuilt): a small plain-HTTP server on this machine (127.0.0.1) for the
 * start and the tests. It is not the real service. Its users are seeded from users.json beside this
 * file; a user signs in with username and password (an OpenID Connect password grant that gives a
 * bearer token, refreshable) or with an API key (X-Api-Key). Uploaded scan results are kept in memory
 * under a new key, can be tagged and read back by their owner; anything else is refused.
 *
 * Paths: POST /auth/realms/{realm}/protocol/openid-connect/token, GET /health, GET /attest/user,
 * POST /attest/result/axe, GET /attest/result/axe/{id}, POST /attest/result/tag/{id}.
 * The app reaches it through ConnectionConfig, whose hosts are the settings axe.auth.url and
 * axe.db.url (system properties), both http://localhost:<port>.
 *
 * Run on its own: java -cp <classes>:<gson.jar> axeserver.DashboardServer [port]   (default 8444)
 * In process (tests): DashboardServer s = DashboardServer.start(0); ... s.url() ... s.stop();
 * System property: axe.server.users (seed file).
 */
package axeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Every request passes through dispatch, which runs route under the server's own lock, so one
 * request at a time touches the user, token and result maps, and results() reads them under that
 * same lock. route answers the token path and /health without sign-in. Every other path first
 * finds the caller through user, from an API key or an unexpired access token. A Refused becomes
 * its status with an error body. Any other runtime failure, such as malformed JSON or a seeded
 * user missing a field, becomes 400. Each answer is sent as UTF-8 JSON with its length set. Tokens
 * are not swept when they expire; expiry is checked only when a token is presented.
 */
public class DashboardServer {
    static final int ACCESS_SECONDS = 300;
    static final int REFRESH_SECONDS = 1800;
    private static final Pattern TOKEN = Pattern.compile("/auth/realms/([^/]+)/protocol/openid-connect/token");
    private static final Pattern RESULT = Pattern.compile("/attest/result/axe/([^/]+)");
    private static final Pattern TAG = Pattern.compile("/attest/result/tag/([^/]+)");

    /** A refusal: answered with its HTTP status and {"error": message}. */
    static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A token given at sign-in: whose it is and until when (ms) it holds. */
    private static class Grant {
        final String userId;
        final long expiresAt;

        Grant(String userId, int seconds) {
            this.userId = userId;
            this.expiresAt = System.currentTimeMillis() + seconds * 1000L;
        }
    }

    /** An uploaded result and its owner. */
    private static class Stored {
        final String userId;
        final JsonObject result;

        Stored(String userId, JsonObject result) {
            this.userId = userId;
            this.result = result;
        }
    }

    private final Map<String, JsonObject> usersById = new HashMap<>();
    private final Map<String, Grant> accessTokens = new HashMap<>();
    private final Map<String, Grant> refreshTokens = new HashMap<>();
    private final Map<String, Stored> results = new java.util.LinkedHashMap<>();
    private HttpServer httpServer;
    boolean logRequests;

    DashboardServer(JsonArray users) {
        for (JsonElement user : users) {
            usersById.put(user.getAsJsonObject().get("userId").getAsString(), user.getAsJsonObject());
        }
    }

    public static DashboardServer start(int port) throws IOException {
        String seed = System.getProperty("axe.server.users", "stubs/axeserver/users.json");
        try (Reader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            DashboardServer server = new DashboardServer(JsonParser.parseReader(in).getAsJsonArray());
            server.httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.httpServer.createContext("/", server::dispatch);
            server.httpServer.start();
            return server;
        }
    }

    public String url() {
        return "http://localhost:" + httpServer.getAddress().getPort();
    }

    public void stop() {
        httpServer.stop(0);
    }

    /** Copies of the results uploaded so far, oldest first. */
    public synchronized java.util.List<JsonObject> results() {
        java.util.List<JsonObject> copies = new java.util.ArrayList<>();
        for (Stored stored : results.values()) {
            copies.add(stored.result.deepCopy());
        }
        return copies;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            synchronized (this) {
                body = route(exchange, exchange.getRequestMethod(), exchange.getRequestURI().getPath());
            }
        } catch (Refused e) {
            status = e.status;
            body = error(e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            body = error(e.toString());
        }
        if (logRequests) {
            System.err.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + status);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(HttpExchange exchange, String method, String path) throws IOException, Refused {
        Matcher m;
        if (method.equals("POST") && (m = TOKEN.matcher(path)).matches()) {
            return token(m.group(1), form(readBody(exchange)));
        }
        if (method.equals("GET") && path.equals("/health")) {
            JsonObject health = new JsonObject();
            health.addProperty("status", "UP");
            return health;
        }
        JsonObject user = user(exchange);
        String userId = user.get("userId").getAsString();
        if (method.equals("GET") && path.equals("/attest/user")) {
            JsonObject info = user.deepCopy();
            info.remove("username");
            info.remove("password");
            info.remove("apiKey");
            return info;
        }
        if (method.equals("POST") && path.equals("/attest/result/axe")) {
            JsonObject result = JsonParser.parseString(readBody(exchange)).getAsJsonObject();
            if (!result.has("axeContext") || !result.has("axeRuleResults")) {
                throw new Refused(400, "not a scan result");
            }
            String id = UUID.randomUUID().toString();
            results.put(id, new Stored(userId, result));
            return key(id);
        }
        if (method.equals("GET") && (m = RESULT.matcher(path)).matches()) {
            JsonObject answer = new JsonObject();
            answer.add("axeDevToolsResultKey", key(m.group(1)));
            answer.add("axeResult", owned(m.group(1), userId).result);
            return answer;
        }
        if (method.equals("POST") && (m = TAG.matcher(path)).matches()) {
            JsonObject body = JsonParser.parseString(readBody(exchange)).getAsJsonObject();
            owned(m.group(1), userId).result.add("tags", body.getAsJsonArray("tags"));
            return key(m.group(1));
        }
        throw new Refused(404, "not found");
    }

    /** Password grant or refresh: a new access token and refresh token. */
    private JsonElement token(String realm, Map<String, String> form) throws Refused {
        if (!"axe".equals(realm) || !"mobile".equals(form.get("client_id"))) {
            throw new Refused(400, "invalid_client");
        }
        String userId = null;
        if ("password".equals(form.get("grant_type"))) {
            for (JsonObject user : usersById.values()) {
                if (user.get("username").getAsString().equals(form.get("username"))
                        && user.get("password").getAsString().equals(form.get("password"))) {
                    userId = user.get("userId").getAsString();
                }
            }
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            Grant grant = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
            if (grant != null && grant.expiresAt > System.currentTimeMillis()) {
                userId = grant.userId;
            }
        }
        if (userId == null) {
            throw new Refused(401, "invalid_grant");
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new Grant(userId, ACCESS_SECONDS));
        refreshTokens.put(refresh, new Grant(userId, REFRESH_SECONDS));
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", access);
        answer.addProperty("expires_in", ACCESS_SECONDS);
        answer.addProperty("refresh_expires_in", REFRESH_SECONDS);
        answer.addProperty("refresh_token", refresh);
        answer.addProperty("token_type", "Bearer");
        return answer;
    }

    /** The user an API key or a live bearer token names. */
    private JsonObject user(HttpExchange exchange) throws Refused {
        String apiKey = exchange.getRequestHeaders().getFirst("X-Api-Key");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (apiKey != null) {
            for (JsonObject user : usersById.values()) {
                if (user.get("apiKey").getAsString().equals(apiKey)) {
                    return user;
                }
            }
        } else if (authorization != null && authorization.startsWith("Bearer ")) {
            Grant grant = accessTokens.get(authorization.substring("Bearer ".length()));
            if (grant != null && grant.expiresAt > System.currentTimeMillis()) {
                return usersById.get(grant.userId);
            }
        }
        throw new Refused(401, "not signed in");
    }

    private Stored owned(String id, String userId) throws Refused {
        Stored stored = results.get(id);
        if (stored == null || !stored.userId.equals(userId)) {
            throw new Refused(404, "no such result");
        }
        return stored;
    }

    private static JsonObject key(String id) {
        JsonObject key = new JsonObject();
        key.addProperty("id", id);
        return key;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    /** The request body as text; a gzip body (Content-Encoding: gzip) is unpacked. */
    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    public static void main(String[] args) throws IOException {
        DashboardServer server = start(Integer.parseInt(args.length > 0 ? args[0] : "8444"));
        server.logRequests = true;
        System.out.println("Dashboard stand-in on " + server.url());
    }
}
