package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the school's API server, which cannot be had: plain Java on the JDK's HTTP server,
 * listening on 127.0.0.1. Each call is a POST to /NAME (the Retrofit method's name) with a JSON body
 * and the user's token in the "Token" header; an unknown token gets 401. Answers are computed from
 * an in-memory store loaded from school.json beside this file, and calls that change data change
 * the store. Files (attachments, uploads, reports) are served back by GET under /files/, or under
 * their own path (e.g. /IssueItemImages/CODE/NAME). Uploads the app sends without a token are
 * registered with {@link #onOpen}.
 * Run: java ... schoolserver.SchoolServer [PORT]   (0 or none = a free port)
 */
public class SchoolServer {
    /** One endpoint: the parsed request in, a JsonElement (sent as JSON) or a String (plain text) out. */
    public interface Endpoint {
        Object handle(Request request) throws IOException;
    }

    /** A call as the endpoint sees it. */
    public static class Request {
        public final JsonObject body;
        public final JsonObject user;
        public final byte[] raw;
        public final String contentType;

        Request(JsonObject body, JsonObject user, byte[] raw, String contentType) {
            this.body = body;
            this.user = user;
            this.raw = raw;
            this.contentType = contentType;
        }

        /** The parts of a multipart/form-data body, by name. */
        public Map<String, Part> parts() {
            Map<String, Part> parts = new HashMap<>();
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            for (String p : all.split(java.util.regex.Pattern.quote(boundary))) {
                int end = p.indexOf("\r\n\r\n");
                if (end < 0) continue;
                java.util.regex.Matcher name = java.util.regex.Pattern.compile(" name=\"([^\"]*)\"").matcher(p.substring(0, end));
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(p.substring(0, end));
                if (!name.find()) continue;
                byte[] data = p.substring(end + 4, p.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                parts.put(name.group(1), new Part(file.find() ? file.group(1) : null, data));
            }
            return parts;
        }

        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public int integer(String key) {
            String s = str(key);
            return s.isEmpty() ? 0 : Integer.parseInt(s);
        }
    }

    /** One part of a multipart body: a file's name (null for a text part) and its bytes. */
    public static class Part {
        public final String filename;
        public final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public static final Path DATA = Paths.get("stubs/server/schoolserver/school.json");

    public final JsonObject store;
    public final Path files;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final java.util.Set<String> open = new java.util.HashSet<>();
    private final HttpServer http;

    public SchoolServer(int port) throws IOException {
        store = JsonParser.parseString(Files.readString(DATA)).getAsJsonObject();
        files = Files.createTempDirectory("school-files");
        FreeTeachersApi.register(this);
        FeesApi.register(this);
        WorkDetailsApi.register(this);
        CommentsApi.register(this);
        TimetablesApi.register(this);
        InventoryApi.register(this);
        DocumentsApi.register(this);
        StudentsApi.register(this);
        TripApi.register(this);
        NotificationsApi.register(this);
        NoticesApi.register(this);
        HomeworkApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        SchoolServer server = new SchoolServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("School server at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers the named call with endpoint; returns the endpoint it replaces. */
    public Endpoint on(String name, Endpoint endpoint) {
        return endpoints.put(name, endpoint);
    }

    /** An endpoint the app calls with no token (its uploads). */
    public void onOpen(String name, Endpoint endpoint) {
        open.add(name);
        on(name, endpoint);
    }

    public JsonArray table(String name) {
        return store.getAsJsonArray(name);
    }

    /** The first user of a kind ("admin", "teacher", "parent") in the data file. */
    public JsonObject user(String kind) {
        for (JsonElement u : table("users")) {
            if (u.getAsJsonObject().get("Kind").getAsString().equals(kind)) return u.getAsJsonObject();
        }
        throw new IllegalArgumentException("no " + kind + " in the data file");
    }

    /** The answer the app reads on every call: Status plus Message. */
    public static JsonObject status(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", success ? "Success" : "Failure");
        o.addProperty("Message", message);
        return o;
    }

    /** A failure answer when the call names another school's database, else null. */
    public JsonObject checkDbCon(Request r) {
        return r.str("DbCon").equals(store.get("DbCon").getAsString()) ? null : status(false, "Invalid database connection.");
    }

    private JsonObject userByToken(String token) {
        if (token == null) return null;
        for (JsonElement u : table("users")) {
            if (u.getAsJsonObject().get("Token").getAsString().equals(token)) return u.getAsJsonObject();
        }
        return null;
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(1);
            if (ex.getRequestMethod().equals("GET")) {
                Path f = files.resolve(path.startsWith("files/") ? path.substring("files/".length()) : path).normalize();
                if (f.startsWith(files) && Files.isRegularFile(f)) {
                    send(ex, 200, Files.readAllBytes(f), "application/octet-stream");
                } else {
                    send(ex, 404, "Not Found".getBytes(StandardCharsets.UTF_8), "text/plain");
                }
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(ex, 404, "Not Found".getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            JsonObject user = userByToken(ex.getRequestHeaders().getFirst("Token"));
            if (user == null && !open.contains(path)) {
                send(ex, 401, "Unauthorized".getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject body = type != null && type.startsWith("application/json") && raw.length > 0
                    ? JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
            Object answer = endpoint.handle(new Request(body, user, raw, type));
            if (answer instanceof String) {
                send(ex, 200, ((String) answer).getBytes(StandardCharsets.UTF_8), "text/plain");
            } else {
                send(ex, 200, new Gson().toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8), "application/json");
            }
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange ex, int code, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
