/*
 * Stand-in for the company's OA backend (the app's Url endpoints under /v1x): a small HTTP server on
 * 127.0.0.1 that keeps its data in memory, seeded from stubs/server/data.json, and answers each
 * endpoint from that data and the request with {"code":"0","msg":…,"result":{…}} (code "1" on a
 * refusal). Each area's endpoints live in their own class and register themselves in ROUTES.
 * Bodies may be form-encoded or multipart (file parts land in uploads); a page (any path, with a
 * reply of its own type: HTML, a stored file, Qiniu's answers) is served before the endpoints.
 */
package oaserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {

    /** An endpoint: the request's parameters in, the reply out. */
    public interface Endpoint {
        JsonObject handle(Server server, Map<String, String> params) throws Exception;
    }

    /** A path served with a reply of its own (see page). */
    public interface Page {
        Raw handle(Server server, String path, Map<String, String> params) throws Exception;
    }

    /** A reply that is not the JSON envelope: status, content type, headers and bytes. */
    public static class Raw {
        public final int status;
        public final String type;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Raw json(int status, JsonObject body) {
            return new Raw(status, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        public static Raw html(String html) {
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A file: its name, content type and bytes (an uploaded part, or a stored file). */
    public static class Upload {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        public Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static final String PREFIX = "/v1x";
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, Page> pages = new LinkedHashMap<>();
    /** The file parts of the multipart request being handled, by part name (their file names are in the params too). */
    public Map<String, Upload> uploads = new HashMap<>();
    /** Stored files by key (see Files). */
    public final Map<String, Upload> files = new HashMap<>();
    private HttpServer http;
    /** The whole store: one array per kind of thing, as seeded from data.json. */
    public JsonObject db;
    /** SMS codes sent, by phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();

    public Server() {
        reset();
        Accounts.register(this);
        Contacts.register(this);
        Mine.register(this);
        Messages.register(this);
        Forum.register(this);
        Approvals.register(this);
        Videos.register(this);
        Depts.register(this);
        Files.register(this);
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** Serves a full path (with PREFIX if under it) with a page; a path ending in "*" serves every path it begins. */
    public void page(String path, Page page) {
        pages.put(path, page);
    }

    private Page pageFor(String path) {
        for (Map.Entry<String, Page> e : pages.entrySet()) {
            String key = e.getKey();
            if (key.equals(path) || key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))) {
                return e.getValue();
            }
        }
        return null;
    }

    /** Back to the seed data. */
    public synchronized void reset() {
        try (InputStream in = Server.class.getResourceAsStream("/data.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        smsCodes.clear();
        files.clear();
    }

    /** Starts on 127.0.0.1 at the port (0 = any free one) and returns the base address. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return base();
    }

    public void stop() {
        http.stop(0);
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Page page = pageFor(path);
        Endpoint endpoint = page == null && path.startsWith(PREFIX) ? routes.get(path.substring(PREFIX.length())) : null;
        Raw reply;
        if (page == null && endpoint == null) {
            reply = Raw.json(404, fail("no such endpoint: " + path));
        } else {
            try {
                Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
                Map<String, Upload> parts = new HashMap<>();
                byte[] body = readAll(exchange.getRequestBody());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
                if (type != null && type.startsWith("multipart/") && boundary.find()) {
                    parseMultipart(body, boundary.group(1), params, parts);
                } else {
                    params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
                }
                synchronized (this) {
                    uploads = parts;
                    reply = page != null ? page.handle(this, path, params) : Raw.json(200, endpoint.handle(this, params));
                }
            } catch (Exception e) {
                reply = Raw.json(500, fail(String.valueOf(e)));
            }
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** multipart/form-data: text parts into params; file parts into files (and their file names into params). */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(body, delimiter, 0); at >= 0; ) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = headerValue(head, "(?:^|[;\\s])name=\"([^\"]*)\"");
            String filename = headerValue(head, "filename=\"([^\"]*)\"");
            if (name != null && filename != null) {
                files.put(name, new Upload(filename, headerValue(head, "(?i)content-type:\\s*(\\S+)"), content));
                params.put(name, filename);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String headerValue(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    // ---- replies and store helpers shared by the endpoint classes ----

    public static JsonObject ok(JsonObject result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("msg", "成功");
        reply.add("result", result == null ? new JsonObject() : result);
        return reply;
    }

    public static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "1");
        reply.addProperty("msg", msg);
        return reply;
    }

    public static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) keysAndValues[i], (JsonElement) v);
            } else {
                o.addProperty((String) keysAndValues[i], v == null ? null : String.valueOf(v));
            }
        }
        return o;
    }

    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first row of the table whose key has the value, or null. */
    public JsonObject find(String table, String key, String value) {
        for (JsonElement row : table(table)) {
            if (value != null && value.equals(str(row.getAsJsonObject(), key))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    public static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server();
        System.out.println("OA server stand-in at " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8765) + PREFIX);
    }
}
