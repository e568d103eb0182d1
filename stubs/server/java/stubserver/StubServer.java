// Stand-in for the app's backend server, which can't be had: answers the app's requests from the state it keeps.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stubserver.State.*;

/**
 * Stand-in for the app's backend server: answers the paths the app calls from
 * the seed data in stubs/server/data and from what the app sent before, on 127.0.0.1 only.
 * Start: main (port from -Dstubserver.port, default 18080; data folder from -Dstubserver.data),
 * or in-process with start(port) / stop() / lastSmsCode(phone) / carEnters(plate, parkID, minutesAgo) / withdrawNews().
 */
public class StubServer {
    private static StubServer running;

    final State st;
    final String base;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Api.H> routes = new HashMap<>();

    private StubServer(int port) throws IOException {
        st = new State(new File(System.getProperty("stubserver.data", "stubs/server/data")));
        base = "http://127.0.0.1:" + port;
        UserApi.routes(routes);
        PayApi.routes(routes);
        SpaceApi.routes(routes);
        MiscApi.routes(routes);
        MiscApi.makeFiles(st);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        log("listening on " + base);
    }

    /** Starts the server once; later calls return the running instance. */
    public static synchronized StubServer start(int port) throws IOException {
        if (running == null) running = new StubServer(port);
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdown();
            for (File f : running.st.files.listFiles()) f.delete();
            running.st.files.delete();
            running = null;
        }
    }

    /** The last SMS code the running server sent to a phone, or null. */
    public static String lastSmsCode(String phone) {
        StubServer s = running;
        if (s == null) return null;
        synchronized (s.st) {
            return s.st.codes.get(phone);
        }
    }

    /** A car drives into a park (as the park's gate reports it), minutesAgo minutes before now. */
    public static void carEnters(String plate, int parkID, int minutesAgo) {
        StubServer s = running;
        synchronized (s.st) {
            s.st.presences.add(o("recordID", s.st.next(), "plate", plate, "parkID", parkID,
                    "inTime", fmt(System.currentTimeMillis() - minutesAgo * 60000L), "parkingSpaceCode", ""));
        }
    }

    /** The parking news are all taken down (as the backend's editors would). */
    public static void withdrawNews() {
        StubServer s = running;
        synchronized (s.st) {
            s.st.world.remove("news");
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("stubserver.port", 18080));
    }

    static void log(String s) { System.out.println("[stubserver] " + s); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            Api.Req r = new Api.Req(st, base, path);
            parse(ex.getRequestURI().getRawQuery(), r.p);
            readBody(ex, r);
            if (path.startsWith("/files/")) {
                File f = new File(st.files, path.substring(7).replace("/", ""));
                if (!f.isFile()) { send(ex, 404, "text/plain", new byte[0]); return; }
                send(ex, 200, path.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream", Files.readAllBytes(f.toPath()));
                return;
            }
            Api.H h = routes.get(path);
            if (h == null) {
                send(ex, 404, envelope(false, true, "接口不存在: " + path, new JsonObject()));
                return;
            }
            Object out;
            synchronized (st) {
                r.u = auth(r.p);
                if (path.contains("/home/") && r.u == null) {
                    send(ex, 401, envelope(false, false, "用户验证失败!", new JsonObject()));
                    return;
                }
                try {
                    out = h.run(r);
                } catch (Api.Fail f) {
                    log(path + " -> " + f.getMessage());
                    send(ex, 200, envelope(false, true, f.getMessage(), f.data));
                    return;
                }
            }
            if (out instanceof Api.Raw) send(ex, 200, ((Api.Raw) out).type, ((Api.Raw) out).body);
            else send(ex, 200, envelope(true, true, r.message, out == null ? new JsonObject() : (JsonObject) out));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, envelope(false, true, "服务器错误: " + e, new JsonObject()));
        }
    }

    /** The user of a request: appToken, or userID + pwd when no token is sent. */
    private JsonObject auth(Map<String, String> p) {
        String token = p.get("appToken");
        if (token != null && !token.isEmpty()) return find(st.users, u -> S(u, "appToken").equals(token));
        String pwd = p.get("pwd"), id = p.get("userID");
        if (pwd == null || pwd.isEmpty() || id == null) return null;
        return find(st.users, u -> String.valueOf(I(u, "userID")).equals(id) && S(u, "password").equals(pwd) && has(u, "appToken"));
    }

    static String envelope(boolean success, boolean login, String message, JsonObject data) {
        return GSON.toJson(o("success", success, "login", login, "authorized", login, "message", message == null ? "" : message, "data", data));
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            into.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    /** Form body (whatever its Content-Type says) or multipart/form-data with text and file parts. */
    private static void readBody(HttpExchange ex, Api.Req r) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(bo);
        }
        byte[] b = bo.toByteArray();
        if (b.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.toLowerCase().startsWith("multipart/")) {
            parse(new String(b, StandardCharsets.UTF_8).trim(), r.p);
            return;
        }
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2, end = indexOf(b, sep, start);
            if (end < 0 || start >= b.length) break;
            int head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(b, start, head - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(b, head + 4, end - 2);
            String name = attr(headers, "name"), file = attr(headers, "filename");
            if (file != null) r.files.put(name, content);
            else if (name != null) r.p.put(name, new String(content, StandardCharsets.UTF_8));
            pos = end;
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return headers.substring(s, headers.indexOf('"', s));
    }

    private static int indexOf(byte[] b, byte[] s, int from) {
        outer:
        for (int i = from; i <= b.length - s.length; i++) {
            for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
            return i;
        }
        return -1;
    }
}
