// Stand-in for the Parse server, a sign-in service that can't be had here: a small in-memory server
// on this machine's loopback address that answers the requests the Parse SDK sends for this app.
// It records analytics events and creates users, and refuses what a Parse server refuses: a
// request without the app's keys, an email that is not an address. The manifest's
// com.parse.SERVER_URL points the app at it; it must listen before the app is created.
package parsestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class ParseServer implements HttpHandler {

    private static final String RUNNING = "parsestub.ParseServer.running";

    private final String m_applicationId;
    private final String m_clientKey;
    private final HttpServer m_server;
    private final List<String> m_events = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, JSONObject> m_users = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());

    /**
     * Starts a server at http://localhost:port/parse/ that accepts requests carrying these keys.
     * One started earlier in this JVM (another test's) is stopped first.
     */
    public static ParseServer start(String applicationId, String clientKey, int port) throws IOException {
        HttpServer earlier = (HttpServer) System.getProperties().remove(RUNNING);
        if (earlier != null) {
            earlier.stop(0);
        }
        ParseServer server = new ParseServer(applicationId, clientKey, port);
        System.getProperties().put(RUNNING, server.m_server);
        return server;
    }

    private ParseServer(String applicationId, String clientKey, int port) throws IOException {
        m_applicationId = applicationId;
        m_clientKey = clientKey;
        m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        m_server.createContext("/parse/", this);
        m_server.start();
    }

    /** The names of the analytics events received, in order. */
    public List<String> events() {
        return new ArrayList<String>(m_events);
    }

    /** The users created, by objectId. */
    public Map<String, JSONObject> users() {
        return new LinkedHashMap<String, JSONObject>(m_users);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/parse/".length());
            String method = exchange.getRequestMethod();
            if (!m_applicationId.equals(exchange.getRequestHeaders().getFirst("X-Parse-Application-Id"))
                    || !m_clientKey.equals(exchange.getRequestHeaders().getFirst("X-Parse-Client-Key"))) {
                reply(exchange, 403, new JSONObject().put("error", "unauthorized"));
            } else if (method.equals("POST") && path.startsWith("events/")) {
                m_events.add(path.substring("events/".length()));
                reply(exchange, 200, new JSONObject());
            } else if (method.equals("POST") && path.equals("users")) {
                createUser(exchange, new JSONObject(read(exchange.getRequestBody())));
            } else {
                reply(exchange, 404, error(101, "no such route: " + method + " " + path));
            }
        } catch (JSONException e) {
            reply(exchange, 400, error(107, "invalid JSON"));
        }
    }

    private void createUser(HttpExchange exchange, JSONObject user) throws IOException, JSONException {
        String email = user.optString("email", null);
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+")) {
            reply(exchange, 400, error(125, "invalid email address"));
            return;
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        user.put("objectId", objectId).put("createdAt", iso.format(new Date())).put("sessionToken", "r:" + UUID.randomUUID());
        m_users.put(objectId, user);
        reply(exchange, 201, new JSONObject().put("objectId", objectId).put("createdAt", user.get("createdAt"))
                .put("sessionToken", user.get("sessionToken")));
    }

    private static JSONObject error(int code, String message) throws IOException {
        try {
            return new JSONObject().put("code", code).put("error", message);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
