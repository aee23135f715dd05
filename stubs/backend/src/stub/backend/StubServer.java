/*
 * Stand-in for the company's server, which can't be had here: a small HTTP server on this machine's loopback.
 * The app reaches it through the gurupay.server setting (app.AppConstants.resolveUrl), which turns
 * https://<host>/<path> into <this server>/<host>/<path>. Each answer is computed from the request and the
 * store (Store), seeded from stubs/backend/seed.json; what a request changes stays changed.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One endpoint: computes the answer to a request. */
    public interface Route {
        Reply handle(Req req) throws Exception;
    }

    /** An answer: status code, content type and body. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A request as the routes see it: method, host and path of the original address, parameters, headers, body. */
    public static final class Req {
        public String method;
        public String host;
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public String body = "";
        public JsonObject json = new JsonObject();

        /** A value named name from the JSON body, the form or the query, in that order. */
        public String param(String name) {
            if (json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            if (form.containsKey(name)) return form.get(name);
            return query.get(name);
        }

        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return null;
        }

        /** The bearer token of the Authorization header, or null. */
        public String token() {
            String auth = header("Authorization");
            if (auth == null) return null;
            return auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim();
        }

        /** The last path segment (callers append ids and numbers to some addresses). */
        public String tail() {
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }

    public final Store store;
    private final HttpServer http;
    private final Map<String, Route> exact = new LinkedHashMap<>();
    private final Map<String, Route> prefixed = new LinkedHashMap<>();

    private StubServer(Store store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        Routes.registerAll(this);
    }

    /** Starts a server with a fresh store from the seed file; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(Store.seeded(), port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address to put in the gurupay.server setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Registers a route for one address, e.g. "payments.example/api/account/login". */
    public void on(String hostAndPath, Route route) {
        exact.put("/" + hostAndPath, route);
    }

    /** Registers a route for every address that starts with hostAndPath (addresses with an appended value). */
    public void onPrefix(String hostAndPath, Route route) {
        prefixed.put("/" + hostAndPath, route);
    }

    private Route find(String path) {
        Route r = exact.get(path);
        if (r != null) return r;
        String best = null;
        for (String p : prefixed.keySet()) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : prefixed.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = read(ex);
            Route route = find(ex.getRequestURI().getRawPath());
            if (route == null) {
                reply = Reply.json(404, Json.error(404, "No such service: " + req.host + req.path));
            } else {
                // One request at a time changes the store (the routes read and change several of its objects).
                synchronized (store) {
                    reply = route.handle(req);
                }
            }
            System.out.println("[stub-backend] " + req.method + " " + req.host + req.path + " -> " + reply.status);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, Json.error(500, "Server error: " + e));
        }
        ex.getResponseHeaders().add("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        String raw = ex.getRequestURI().getRawPath();
        int slash = raw.indexOf('/', 1);
        req.host = slash < 0 ? raw.substring(1) : raw.substring(1, slash);
        req.path = slash < 0 ? "/" : URLDecoder.decode(raw.substring(slash), "UTF-8");
        parseForm(ex.getRequestURI().getRawQuery(), req.query);
        for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) req.headers.put(h.getKey(), h.getValue().get(0));
        }
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            req.body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        }
        String type = req.header("Content-Type");
        String trimmed = req.body.trim();
        if (trimmed.startsWith("{")) {
            try {
                req.json = JsonParser.parseString(trimmed).getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON after all: left to the route
            }
        } else if (type != null && type.contains("application/x-www-form-urlencoded")) {
            parseForm(req.body, req.form);
        }
        return req;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Runs the server until killed: java stub.backend.StubServer [port]. */
    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[stub-backend] listening on " + s.baseUrl());
    }
}
