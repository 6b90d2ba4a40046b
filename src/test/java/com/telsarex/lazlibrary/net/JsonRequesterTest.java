/*
 * Tests JsonRequester.makeJsonRequest end to end against an HTTPS server started on the loopback
 * address for each test. The server presents the certificate from a PKCS12 keystore file. Its
 * handlers echo each request back as JSON, or return an error tag, a 503 or a redirect. Before
 * each test, the "local" service instance is pointed at the server's port, so relative paths go
 * there. The tests check path tokens, query strings, form and multipart bodies, the exceptions
 * raised for errors and maintenance, and the saving of a redirect host.
 */
package com.telsarex.lazlibrary.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.data.LazJsonBean;
import com.telsarex.lazlibrary.setting.AppSettingsBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The request path of JsonRequester and HttpRequester against an HTTPS server on this machine that
 * holds the dev certificate (the stand-in server's keystore), reached through the "local" instance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LazApplication.class)
public class JsonRequesterTest {
    /** Fills itself with the answer's JSON. */
    public static class EchoBean implements LazJsonBean {
        /**
         * Set by populateFromJson: the parsed answer and the extra arguments that were handed to
         * makeJsonRequest.
         */
        JSONObject json;
        Object[] args;

        @Override
        public void populateFromJson(JSONObject jsonObject, Object... args) {
            this.json = jsonObject;
            this.args = args;
        }
    }

    /**
     * The server is created fresh before each test and stopped after it.
     */
    private HttpsServer server;
    /**
     * Picked by the OS when the server binds; the /moved handler reads it when a request arrives,
     * by which time startServer has set it.
     */
    private int port;

    @Before
    public void startServer() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // The path is relative to the working directory, so the tests must run from the directory
        // that holds stubs/.
        try (InputStream in = new FileInputStream("stubs/server/stub-server.p12")) {
            keyStore.load(in, "stubpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "stubpass".toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Only key managers are set, so the server presents the keystore's certificate. The null
        // trust managers and null random source take the JSSE defaults.
        sslContext.init(kmf.getKeyManagers(), null, null);

        // Port 0 lets the OS choose a free port, and a backlog of 0 uses the system default.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        // Each handler answers one path prefix. /echo and /rk_redirect return the request itself
        // as JSON, so the tests can check what the client sent.
        server.createContext("/echo", exchange -> answer(exchange, 200, echo(exchange).toString()));
        // A 200 answer whose JSON holds only an error key.
        server.createContext("/error", exchange -> answer(exchange, 200, "{\"error\":\"Session unavailable.\"}"));
        server.createContext("/maintenance", exchange -> answer(exchange, 503, "down"));
        server.createContext("/moved", exchange -> {
            // The Location names "localhost", while requests go to 127.0.0.1. That difference lets
            // redirectHostIsSaved see the redirected host being recorded.
            exchange.getResponseHeaders().add("Location", "https://localhost:" + port + "/rk_redirect/echo");
            answer(exchange, 302, "");
        });
        server.createContext("/rk_redirect", exchange -> answer(exchange, 200, echo(exchange).toString()));
        server.start();
        port = server.getAddress().getPort();

        Context context = LazApplication.getAppContext();
        // Writes host:port under the local service domain key in the app's default preferences
        // file, then selects the "local" instance.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString(AppSettingsBase.PREF_LOCAL_SERVICE_DOMAIN, "127.0.0.1:" + port).commit();
        AppSettingsBase.getInstance().setServiceInstance("local");
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Builds the echo: method, path, raw query, Content-Type and the body decoded as UTF-8. Any
     * failure becomes an unchecked exception, because handler lambdas can only throw IOException.
     */
    private static JSONObject echo(HttpExchange exchange) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            JSONObject json = new JSONObject();
            json.put("method", exchange.getRequestMethod());
            json.put("path", exchange.getRequestURI().getPath());
            json.put("query", exchange.getRequestURI().getQuery());
            json.put("contentType", exchange.getRequestHeaders().getFirst("Content-Type"));
            json.put("body", body.toString(StandardCharsets.UTF_8.name()));
            return json;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // An empty body, such as the 302, is sent with length -1, which means no body follows. A
        // length of 0 would instead mean a chunked body.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void getFillsTokensInOrderOverTheDevCertificate() throws Exception {
        // Each _TOKEN_ is filled by the next token in order, s1 then 42. The map becomes the query
        // string, and the Object array reaches populateFromJson as its args.
        EchoBean bean = JsonRequester.makeJsonRequest(null, "/echo/student/_TOKEN_/book/_TOKEN_", EchoBean.class,
                new Object[] {"extra"}, false, true, Collections.singletonMap("page", "2"), null, null, null, 0,
                JsonRequester.createTokensArray("s1", 42));
        assertEquals("GET", bean.json.getString("method"));
        assertEquals("/echo/student/s1/book/42", bean.json.getString("path"));
        assertEquals("page=2", bean.json.getString("query"));
        assertEquals("extra", bean.args[0]);
    }

    @Test
    public void formDataIsPosted() throws Exception {
        // A LinkedHashMap keeps insertion order, so the encoded body can be compared as one
        // string: teacher_password=secret&os=15.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("teacher_password", "secret");
        form.put("os", "15");
        EchoBean bean = JsonRequester.makeJsonRequest(null, "/echo/login", EchoBean.class, null, false, false, null, form, null, null, 0, null);
        assertEquals("POST", bean.json.getString("method"));
        assertEquals("application/x-www-form-urlencoded", bean.json.getString("contentType"));
        assertEquals("teacher_password=secret&os=15", bean.json.getString("body"));
    }

    @Test
    public void filesAreUploadedAsMultipart() throws Exception {
        // The temporary file holds plain text, so the file's part of the echoed body can be
        // matched as text.
        File file = File.createTempFile("upload", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("PNGDATA".getBytes(StandardCharsets.UTF_8));
        }
        ArrayList<JsonRequester.FileUpload> files = new ArrayList<>();
        // From the expected body: the form field name, the file name sent, the local path read,
        // and the part's Content-Type.
        files.add(new JsonRequester.FileUpload("profile_pic", "t1.png", file.getPath(), "image/png"));
        EchoBean bean = JsonRequester.makeJsonRequest(null, "/echo/upload", EchoBean.class, null, false, false,
                null, Collections.singletonMap("teacher_id", "t1"), null, files, 0, null);
        String body = bean.json.getString("body");
        assertTrue(bean.json.getString("contentType").startsWith("multipart/form-data; boundary="));
        // The form field and the file each get their own part, with CRLF line ends and names
        // written without quotes.
        assertTrue(body.contains("name=teacher_id\r\n\r\nt1"));
        assertTrue(body.contains("name=profile_pic; filename=t1.png\r\nContent-Type: image/png\r\n\r\nPNGDATA"));
    }

    @Test
    public void errorTagAndMaintenanceBecomeExceptions() {
        try {
            // The answer is a 200, yet its error key must raise LazJsonException, with the message
            // as the title and mFromErrorTag set. Catching the maintenance type as well turns a
            // wrong exception type into a test failure.
            JsonRequester.makeJsonRequest(null, "/error", EchoBean.class, null, false, true, null, null, null, null, 0, null);
            fail("no exception");
        } catch (LazException.LazJsonException e) {
            assertEquals("Session unavailable.", e.getTitle());
            assertTrue(e.mFromErrorTag);
        } catch (LazException.LazMaintenanceException e) {
            fail("maintenance");
        }
        try {
            // A 503 must raise LazMaintenanceException, not a JSON exception.
            JsonRequester.makeJsonRequest(null, "/maintenance", EchoBean.class, null, false, true, null, null, null, null, 0, null);
            fail("no exception");
        } catch (LazException.LazMaintenanceException expected) {
            // a 503 is a maintenance page
        } catch (LazException.LazJsonException e) {
            fail("json");
        }
    }

    @Test
    public void redirectHostIsSaved() throws Exception {
        // The client follows the 302 to /rk_redirect/echo and records the Location's host,
        // "localhost", as the redirected domain.
        EchoBean bean = JsonRequester.makeJsonRequest(null, "/moved", EchoBean.class, null, false, true, null, null, null, null, 0, null);
        assertEquals("/rk_redirect/echo", bean.json.getString("path"));
        assertEquals("localhost", AppSettingsBase.getInstance().getRedirectedDomain());
        assertNotNull(HttpUtil.getDevContentCertificate());
    }
}
