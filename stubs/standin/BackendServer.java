/*
 * A stand-in for the Cloud Piano app's backend server, for tests and the start.
 * One small program on the JDK's HTTP server, listening on 127.0.0.1. It answers the app's paths (the loopj paths of
 * NetConstant and the Retrofit paths of MyRetrofitServer alike: plain paths on the same server) with the envelope
 * {"replyCode":"0","replyMsg":"操作成功","resultData":...}, from seed.json beside it, and keeps in memory what the app
 * posts so the next read shows it. Routes live in small classes by area (AccountRoutes, ...), each registering its
 * paths with on(path, route); every request received is recorded for tests.
 * Run: java standin.BackendServer <port>   (0 = any free port)
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {

    /** Answers one path: returns the reply (a String is sent as is, a byte[] as a file, anything else as JSON). */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    /** Stands in seed data for this server's address (baseUrl()), which JSON replies carry in its place. */
    public static final String BASE = "{base}";

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Request> received = new CopyOnWriteArrayList<>();
    private final JsonObject state = load("seed.json");
    private HttpServer server;

    public BackendServer() {
        AccountRoutes.register(this);
        RewardRoutes.register(this);
        MessageRoutes.register(this);
        HomeRoutes.register(this);
        ProfileRoutes.register(this);
        PianoRoutes.register(this);
        MusicRoutes.register(this);
        WorksRoutes.register(this);
        CompetitionRoutes.register(this);
        RoomRoutes.register(this);
    }

    /** Registers a path, with or without its leading "/" ("user-api/..." and "wk/..." alike). */
    public BackendServer on(String path, Route route) {
        routes.put(strip(path), route);
        return this;
    }

    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address to save as the app's cache_custom_url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request received so far, oldest first. */
    public List<Request> received() {
        return received;
    }

    /** The last request received on a path, or null. */
    public Request last(String path) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).path.equals(strip(path))) return received.get(i);
        }
        return null;
    }

    /** The in-memory data (seed.json at start); a named array in it, made empty if absent. */
    public synchronized JsonArray table(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    /** Adds the rows of another seed file beside this class (an area's own data, e.g. "music.json") to its tables. */
    public synchronized BackendServer seed(String resource) {
        JsonObject more = load(resource);
        for (String name : more.keySet()) table(name).addAll(more.getAsJsonArray(name));
        return this;
    }

    // ---- replies ----

    public static JsonObject ok(Object resultData) {
        JsonObject reply = refuse("0", "操作成功");
        if (resultData != null) reply.add("resultData", GSON.toJsonTree(resultData));
        return reply;
    }

    public static JsonObject refuse(String replyCode, String replyMsg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("replyCode", replyCode);
        reply.addProperty("replyMsg", replyMsg);
        return reply;
    }

    /** One page of a list, as resultData.{list,total}, by the request's page.pageNo/pageSize. */
    public static JsonObject page(Request request, JsonArray all) {
        int size = request.pageSize();
        int from = Math.max(0, (request.pageNo() - 1) * size);
        JsonArray list = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) list.add(all.get(i));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", all.size());
        return ok(data);
    }

    // ---- serving ----

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        byte[] file = null;
        try {
            Request request = new Request(exchange);
            received.add(request);
            Route route = routes.get(request.path);
            if (route == null) {
                status = 404;
                body = GSON.toJson(refuse("404", "no such path: " + request.path));
            } else {
                Object reply;
                synchronized (this) {
                    reply = route.handle(request);
                }
                if (reply instanceof byte[]) file = (byte[]) reply;
                body = reply instanceof String ? (String) reply : GSON.toJson(reply).replace(BASE, baseUrl());
            }
        } catch (Exception e) {
            status = 500;
            body = GSON.toJson(refuse("500", String.valueOf(e)));
        }
        byte[] bytes = file != null ? file : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? "application/octet-stream" : "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String strip(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private static JsonObject load(String resource) {
        InputStream in = BackendServer.class.getResourceAsStream(resource);
        if (in == null) return new JsonObject();
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** What arrived: path (no leading "/"), query and form parameters, the JSON body, headers. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final String body;
        /** The body parsed as JSON, or null when it isn't JSON. */
        public final JsonElement json;
        public final Map<String, List<String>> headers;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = strip(exchange.getRequestURI().getPath());
            query = decode(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
            }
            body = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            form = type.contains("x-www-form-urlencoded") ? decode(body) : new LinkedHashMap<>();
            JsonElement parsed = null;
            String trimmed = body.trim();
            if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                try {
                    parsed = JsonParser.parseString(trimmed);
                } catch (RuntimeException notJson) {
                    // left as the raw body
                }
            }
            json = parsed;
            headers = new LinkedHashMap<>(exchange.getRequestHeaders());
        }

        /** A parameter by name: query first, then form, then a top-level field of the JSON body. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            if (json != null && json.isJsonObject() && json.getAsJsonObject().has(name)) {
                JsonElement value = json.getAsJsonObject().get(name);
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
            return null;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }

        public int pageNo() {
            return pageField("pageNo", 1);
        }

        public int pageSize() {
            return pageField("pageSize", 10);
        }

        private int pageField(String name, int def) {
            if (json != null && json.isJsonObject() && json.getAsJsonObject().has("page")) {
                JsonElement page = json.getAsJsonObject().get("page");
                if (page.isJsonObject() && page.getAsJsonObject().has(name)) return page.getAsJsonObject().get(name).getAsInt();
            }
            String value = param(name);
            return value == null || value.isEmpty() ? def : Integer.parseInt(value);
        }

        private static Map<String, String> decode(String raw) {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) return map;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return map;
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in on " + backend.baseUrl());
    }
}
