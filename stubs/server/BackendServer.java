// Stand-in for the app's backend (the paths of ApiUrls): a plain HTTP server on 127.0.0.1 and a
// free port, its state in memory (State), each path answered by a Route with the JSON the app's
// response beans read. Later issues add their paths with route(ApiUrls.X, handler).
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** Answers one path: a bean (sent as JSON, see Reply) or a String sent as it is. */
    public interface Route {
        Object answer(Request request);
    }

    /** What the app sent: the path, its form (body and query), its headers and its body (as text and bytes). */
    public static class Request {
        public final String path;
        public final Map<String, String> form;
        public final Map<String, String> headers;
        public final String body;
        /** The body as it came (a multipart upload's file is read from here). */
        public final byte[] bytes;

        Request(String path, Map<String, String> form, Map<String, String> headers, String body, byte[] bytes) {
            this.path = path;
            this.form = form;
            this.headers = headers;
            this.body = body;
            this.bytes = bytes;
        }

        public String get(String name) {
            return form.get(name);
        }
    }

    /** The envelope every bean of the app reads (BaseResponse): result 1 on success, msg, data. */
    public static class Reply {
        public final int result;
        public final String msg;
        public final Object data;

        Reply(int result, String msg, Object data) {
            this.result = result;
            this.msg = msg;
            this.data = data;
        }

        public static Reply ok(Object data) {
            return new Reply(1, "ok", data);
        }

        public static Reply fail(String msg) {
            return new Reply(0, msg, null);
        }
    }

    private static final Gson gson = new Gson();

    public final State state = new State();
    final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /** Starts a server with core's paths (CoreRoutes). */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        CoreRoutes.install(server);
        BackgroundRoutes.install(server);
        StoreRoutes.install(server);
        ProfileRoutes.install(server);
        FeedRoutes.install(server);
        PayRoutes.install(server);
        ImRoutes.install(server);
        AvchatRoutes.install(server);
        BeautyRoutes.install(server);
        LoginRoutes.install(server);
        HomeRoutes.install(server);
        // after LoginRoutes: its SEND_CODE hands other code types on to login's route
        SettingsRoutes.install(server);
        server.http.start();
        return server;
    }

    /** A path ending in "/*" answers every path under it that has no route of its own. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** "http://127.0.0.1:PORT", the domain to save as the app's custom one. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            headers.put(entry.getKey().toLowerCase(), entry.getValue().get(0));
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = headers.getOrDefault("content-type", "");
        int status = 200;
        Object answer;
        Route route = routes.get(path);
        for (String under = path; route == null && under.lastIndexOf('/') > 0; ) {
            under = under.substring(0, under.lastIndexOf('/'));
            route = routes.get(under + "/*");
        }
        if (type.startsWith("application/x-stream")) {
            // encryption type 1: the body is AES with keys the app keeps hidden
            status = 400;
            answer = Reply.fail("encrypted request: its key is not known here");
        } else if (route == null) {
            status = 404;
            answer = Reply.fail("no such path: " + path);
        } else {
            Map<String, String> form = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), form);
            String text = new String(body, StandardCharsets.UTF_8);
            if (!type.startsWith("application/json") && !type.startsWith("multipart/")) {
                parseForm(text, form);
            }
            try {
                answer = route.answer(new Request(path, form, headers, text, body));
            } catch (RuntimeException e) {
                status = 500;
                answer = Reply.fail(path + ": " + e);
            }
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
