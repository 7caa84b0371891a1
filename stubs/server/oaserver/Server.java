/*
 * Stand-in for the company's OA backend (the app's Url endpoints under /v1x): a small HTTP server on
 * 127.0.0.1 that keeps its data in memory, seeded from stubs/server/data.json, and answers each
 * endpoint from that data and the request with {"code":"0","msg":…,"result":{…}} (code "1" on a
 * refusal). Each area's endpoints live in their own class and register themselves in ROUTES.
 * Bodies may be form-encoded or multipart (file parts in uploads). Pages (HTML under /v1x) and raw
 * paths (any path, a reply of its own type: stored files, Qiniu's answers) are served too.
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Server {

    /** An endpoint: the request's parameters in, the reply out. */
    public interface Endpoint {
        JsonObject handle(Server server, Map<String, String> params) throws Exception;
    }

    /** A web page that the app opens in a WebView: the request's parameters in, HTML out. */
    public interface Page {
        String html(Server server, Map<String, String> params) throws Exception;
    }

    /** A full path answered with a reply of its own (see raw). */
    public interface RawPage {
        Raw handle(Server server, String path, Map<String, String> params) throws Exception;
    }

    /** A reply that is not the JSON envelope: status, content type, headers and bytes. */
    public static class Raw {
        public final int status;
        public final String type;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** Bytes a second that the body goes out at (0: at once), as over a slow network. */
        public int pace;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        /** The part that a "bytes=from-[to]" range asks for, as a 206 reply (this whole reply for any other range). */
        Raw part(String range) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
            if (!m.matches() || Long.parseLong(m.group(1)) >= body.length) {
                return this;
            }
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? body.length - 1 : (int) Math.min(body.length - 1, Long.parseLong(m.group(2)));
            Raw part = new Raw(206, type, java.util.Arrays.copyOfRange(body, from, to + 1));
            part.headers.putAll(headers);
            part.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            part.pace = pace;
            return part;
        }

        public static Raw json(int status, JsonObject body) {
            return new Raw(status, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static final String PREFIX = "/v1x";
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final Map<String, RawPage> raws = new LinkedHashMap<>();
    /** Stored files by key (see Files). */
    public final Map<String, Files.Stored> files = new HashMap<>();
    private HttpServer http;
    /** The whole store: one array per kind of thing, as seeded from data.json. */
    public JsonObject db;
    /** Bytes a second that stored videos go out at (0: at once); the start command's OA_PACE sets it. */
    public int pace = Integer.getInteger("oa.pace", 0);
    /** SMS codes sent, by phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** The file parts of the multipart request being served, by part name. */
    public final Map<String, byte[]> uploads = new HashMap<>();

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

    public void page(String path, Page page) {
        pages.put(path, page);
    }

    /** Answers a full path (not under PREFIX) with a raw reply; a path ending in "*" answers every path it begins. */
    public void raw(String path, RawPage page) {
        raws.put(path, page);
    }

    private RawPage rawFor(String path) {
        for (Map.Entry<String, RawPage> e : raws.entrySet()) {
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
        http.setExecutor(Executors.newCachedThreadPool());   // a paced send holds its thread; others get their own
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
        RawPage raw = rawFor(path);
        if (raw != null) {
            Raw reply;
            try {
                byte[] body = readAll(exchange.getRequestBody());
                synchronized (this) {
                    reply = raw.handle(this, path, params(exchange, body));
                }
            } catch (Exception e) {
                reply = Raw.json(500, fail(String.valueOf(e)));
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && reply.status == 200) {
                reply = reply.part(range);
            }
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                exchange.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            send(exchange, reply.status, reply.type, reply.body, reply.pace);
            return;
        }
        Page page = path.startsWith(PREFIX) ? pages.get(path.substring(PREFIX.length())) : null;
        if (page != null) {
            String html;
            int status = 200;
            synchronized (this) {
                try {
                    html = page.html(this, parseQuery(exchange.getRequestURI().getRawQuery()));
                } catch (Exception e) {
                    status = 500;
                    html = "<html><body>" + e + "</body></html>";
                }
            }
            send(exchange, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), 0);
            return;
        }
        Endpoint endpoint = path.startsWith(PREFIX) ? routes.get(path.substring(PREFIX.length())) : null;
        JsonObject reply;
        int status = 200;
        if (endpoint == null) {
            status = 404;
            reply = fail("no such endpoint: " + path);
        } else {
            try {
                byte[] body = readAll(exchange.getRequestBody());
                synchronized (this) {
                    reply = endpoint.handle(this, params(exchange, body));
                }
            } catch (Exception e) {
                status = 500;
                reply = fail(String.valueOf(e));
            }
        }
        send(exchange, status, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8), 0);
    }

    /** The query's and the body's parameters (form or multipart: file parts into uploads); called holding the lock. */
    private Map<String, String> params(HttpExchange exchange, byte[] body) {
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        uploads.clear();
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type, body, params);
        } else {
            params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        return params;
    }

    /** Sends the body at pace bytes a second (a tenth of it every tenth of a second), or at once for 0. */
    private static void send(HttpExchange exchange, int status, String type, byte[] body, int pace) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        int chunk = pace > 0 ? Math.max(1, pace / 10) : Math.max(1, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int at = 0; at < body.length; at += chunk) {
                out.write(body, at, Math.min(chunk, body.length - at));
                if (pace > 0) {
                    out.flush();
                    Thread.sleep(100);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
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

    /**
     * The parts of a multipart/form-data body: each text part's value under its name; a file
     * part gives its file name under its name, and its bytes in uploads under the same name.
     */
    void parseMultipart(String contentType, byte[] body, Map<String, String> params) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                uploads.put(name.group(1), bytes);
                params.put(name.group(1), file.group(1));
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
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
