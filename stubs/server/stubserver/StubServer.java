/*
 * Stand-in for the app's own server, which can't be had: a small HTTP server on this machine that
 * answers the endpoints the built app calls, in the envelopes the app parses, working from the
 * request and from stubs/server/data.json. Tests and the start command run it; they point the
 * app's server URLs at it (AppServerSetting).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class StubServer implements AutoCloseable {

    /** One request as the handlers see it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;

        Call(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** A parameter from the query string, the JSON body or the form body (first found). */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            JSONObject json = json();
            if (json != null) {
                for (String key : json.keySet()) {
                    if (key.equalsIgnoreCase(name)) return json.getString(key);
                }
            }
            Map<String, String> form = parseQuery(body);
            return form.get(name);
        }

        public JSONObject json() {
            if (body == null || !body.trim().startsWith("{")) return null;
            try {
                return JSON.parseObject(body);
            } catch (RuntimeException e) {
                return null;
            }
        }

        public String header(String name) {
            String value = headers.get(name.toLowerCase());
            return value == null ? "" : value;
        }
    }

    /** The answer: status, content type and body. */
    public static final class Reply {
        final int status;
        final String contentType;
        final String body;
        final byte[] bytes;

        public Reply(int status, String contentType, String body) {
            this(status, contentType, body, null);
        }

        private Reply(int status, String contentType, String body, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.bytes = bytes;
        }

        public static Reply file(String contentType, byte[] bytes) {
            return new Reply(200, contentType, null, bytes);
        }

        public static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8", value instanceof String ? (String) value : JSON.toJSONString(value));
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html);
        }
    }

    private final HttpServer server;
    private final Map<String, Function<Call, Reply>> routes = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();
    public final Store store;

    public StubServer(Store store) throws IOException {
        this(store, 0);
    }

    /** A server on the given port (0: any free one). */
    public StubServer(Store store, int port) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        Api.registerAll(this);
        StudyCenterApi.register(this);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Registers a handler for a path (case-insensitive; a trailing * matches a prefix). */
    public void route(String path, Function<Call, Reply> handler) {
        routes.put(path.toLowerCase(), handler);
    }

    /** The handler a path has so far (an area that shares a path hands other callers on to it). */
    public Function<Call, Reply> routeOf(String path) {
        return find(path.toLowerCase());
    }

    /** The paths asked for so far, in order, as "METHOD /path". */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            Call call = new Call(exchange.getRequestMethod(), path, parseQuery(exchange.getRequestURI().getRawQuery()),
                    headers, readAll(exchange.getRequestBody()));
            synchronized (this) {
                log.add(call.method + " " + path);
            }
            Reply reply = find(path.toLowerCase()).apply(call);
            // "{base}" in the data stands for this server's address
            byte[] bytes = reply.bytes != null ? reply.bytes
                    : reply.body.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] bytes = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private Function<Call, Reply> find(String path) {
        Function<Call, Reply> exact = routes.get(path);
        if (exact != null) return exact;
        String best = null;
        for (String route : routes.keySet()) {
            if (route.endsWith("*") && path.startsWith(route.substring(0, route.length() - 1))
                    && (best == null || route.length() > best.length())) {
                best = route;
            }
        }
        return best != null ? routes.get(best) : call -> new Reply(404, "text/plain", "no such endpoint: " + call.path);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty() || raw.trim().startsWith("{") || raw.trim().startsWith("[")) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.merge(key, value, (a, b) -> a + "&" + b);
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
