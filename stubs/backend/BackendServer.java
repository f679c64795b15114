/*
 * Stand-in for the app's own servers (dy-user, dy-content, dy-push, dy-ad, dy-im), which can't be had here:
 * a small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) with in-memory data. Each area of the
 * app registers its endpoints in its own *Routes class; every endpoint really stores what a POST gives it
 * and answers a GET from what is stored, in the JSON shapes the app's response beans read.
 * NetUtil sends every service to it when the system property KEY_ENVIRONMENT holds its url (see shared()).
 */
package backend;

import com.alibaba.fastjson.JSON;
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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    /** One endpoint: answers a request with a JSON value (a Map, a List or a bean) or a plain String. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** What a request carries: the query or form parameters, the raw body and the headers. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, String body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.body = body;
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            } else if (body.startsWith("{")) {
                for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet()) {
                    params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                }
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (Exception e) {
                    params.put(key, value);
                }
            }
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }
    }

    private static BackendServer shared;

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** Paths asked for that no area has registered, for whoever looks into a run. */
    public final List<String> unknown = Collections.synchronizedList(new ArrayList<String>());

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        // each answer on a thread of its own, as a real server's: one held back holds no other
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        register();
        server.start();
    }

    /**
     * The one server of this Robolectric sandbox; the first call starts it and points NetUtil's hosts at it (the
     * hosts are read once, when NetUtil loads, so this runs before the app is created: see the tests'
     * TestMyApplication). A test class with a sandbox of its own (another @Config or @GraphicsMode) starts its own
     * server and sets the property to it, so every call points the property back here for NetUtil.host's later reads
     * (OkGo requests, Urls).
     */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = new BackendServer();
        }
        System.setProperty("KEY_ENVIRONMENT", shared.url());
        return shared;
    }

    /** Each area of the app adds its endpoints here. */
    private void register() {
        StartRoutes.register(this);
        FeedRoutes.register(this);
        DetailsRoutes.register(this);
        AccountRoutes.register(this);
        ProfileRoutes.register(this);
        TaskRoutes.register(this);
        FoundRoutes.register(this);
        ClubRoutes.register(this);
        MessageRoutes.register(this);
        PublishRoutes.register(this);
        LiveRoutes.register(this);
        AdRoutes.register(this);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** An endpoint that reads or answers raw bytes (uploads, stored files) gets the exchange itself. */
    public void context(String path, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(path, handler);
    }

    /** Serves a small placeholder picture for every path under this prefix (banners, head images). */
    void pictures(String prefix) {
        context(prefix, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, DetailsRoutes.PIXEL_PNG.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(DetailsRoutes.PIXEL_PNG);
            }
        });
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        Request request = new Request(exchange, body);
        Handler handler = routes.get(request.path);
        // a path carrying values in its last segments (.../onlineLiveList/{page}/{userId}) goes to the route
        // registered for its longest prefix ending in "/"
        for (String p = request.path; handler == null && p.lastIndexOf('/') > 0; ) {
            p = p.substring(0, p.lastIndexOf('/'));
            handler = routes.get(p + "/");
        }
        int status = 200;
        String answer;
        if (handler == null) {
            unknown.add(request.path);
            status = 404;
            answer = JSON.toJSONString(fail("404", "no such endpoint"));
        } else {
            try {
                Object result = handler.handle(request);
                answer = result instanceof String ? (String) result : JSON.toJSONString(result);
            } catch (Exception e) {
                status = 500;
                answer = JSON.toJSONString(fail("500", String.valueOf(e)));
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                answer.startsWith("<!DOCTYPE html>") ? "text/html;charset=utf-8" : "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The success envelope the app reads: respCode "0" (and code 200 for the newer endpoints). */
    public static Map<String, Object> ok() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", 200);
        map.put("respCode", "0");
        map.put("respMessage", "成功");
        return map;
    }

    public static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> map = ok();
        map.put(key, value);
        return map;
    }

    public static Map<String, Object> fail(String respCode, String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("respCode", respCode);
        map.put("respMessage", message);
        return map;
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
