/*
 * Stand-in for the app's backend (api, upload and H5 hosts): a small local HTTP server on 127.0.0.1,
 * run by the tests and by the start, never packed with the app. It keeps its state in memory and loads
 * the data that only the platform or its customers create from a JSON file (example-data.json).
 *
 * Requests: POST /api/cooker_v1000/<Module>/<action> with the form fields of the app's util.AES
 * (data = Base64 of the AES/CBC/PKCS5Padding cipher text of the JSON, iv = Base64 of the IV);
 * POST /up.php (multipart: file parts + the same fields); GET /files/<name>; GET /wap_page?type=<t>;
 * GET /operator/<name>?k=v (operator actions; query parameters as the JSON).
 */
package replacement;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.OkHttpUtil;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Server {

    /** An endpoint: gets the JSON object the app built, returns re_result (JSONObject, JSONArray or String). */
    public interface Handler {
        Object handle(JSONObject req) throws Exception;
    }

    /** Thrown by a handler to refuse: answered as re_code "1" with the message. */
    public static class Refusal extends Exception {
        public Refusal(String msg) {
            super(msg);
        }
    }

    static final String API_PATH = "/api/cooker_v1000/";
    static final String UPLOAD_PATH = "/up.php";
    static final File FILES = new File("stubs/server/files");
    static final String EXAMPLE_DATA = "stubs/server/example-data.json";
    /** The same key and scheme as the app's util.AES. */
    private static final byte[] KEY = "c00k3r-v1000-k3y".getBytes(StandardCharsets.UTF_8);

    /** The seed data file. */
    public final JSONObject data;
    /** Cooks by id; each a JSONObject with the fields of API.md §12. */
    public final Map<String, JSONObject> cooks = new LinkedHashMap<>();
    /** session token -> cook id */
    public final Map<String, String> sessions = new LinkedHashMap<>();
    /** Every customer order (pool and taken); "cooker_id" is "" while in the pool. */
    public final List<JSONObject> orders = new ArrayList<>();
    final Map<String, Handler> routes = new LinkedHashMap<>();
    /** mobi -> last SMS code sent */
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** uploaded files: name -> bytes */
    final Map<String, byte[]> uploads = new LinkedHashMap<>();

    private final AtomicLong ids = new AtomicLong(1000);
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastActivity;
    private HttpServer http;
    private ExecutorService executor;
    private String base = "http://127.0.0.1/";

    public Server(JSONObject data) {
        this.data = data;
        JSONArray seedOrders = data.optJSONArray("orders");
        for (int i = 0; seedOrders != null && i < seedOrders.length(); i++) {
            JSONObject order = seedOrders.optJSONObject(i);
            if (!order.has("cooker_id")) {
                try {
                    order.put("cooker_id", "");
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            orders.add(order);
        }
        SignIn.register(this);
        Account.register(this);
        Pool.register(this);
        Orders.register(this);
        Audit.register(this);
        Money.register(this);
        Content.register(this);
    }

    /** path like "Cooker/info" (API calls) or "operator/pass_audit" (operator requests, query parameters as the JSON). */
    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** The signed-in cook for req's "session"; refuses when there is none. */
    public JSONObject cook(JSONObject req) throws Refusal {
        String id = sessions.get(req.optString("session"));
        if (id == null || !cooks.containsKey(id)) {
            throw new Refusal("登录已失效，请重新登录");
        }
        return cooks.get(id);
    }

    /** A new id (decimal string, from 1001 on; seed ids should stay below 1000). */
    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Unix seconds as a decimal string. */
    public static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Absolute URL on this server for a path like "files/x.png" (an absolute URL is returned as it is). */
    public String url(String path) {
        return path.startsWith("http") ? path : base + path;
    }

    /** The page of all that req's offset/rows ask for (rows default 10); [] past the end. */
    public static JSONArray page(JSONArray all, JSONObject req) {
        int offset = req.optInt("offset", 0);
        int rows = req.optInt("rows", 10);
        JSONArray page = new JSONArray();
        for (int i = Math.max(offset, 0); i < all.length() && i < offset + rows; i++) {
            page.put(all.opt(i));
        }
        return page;
    }

    /** The record in list whose "id" is id (null if none). */
    static JSONObject find(JSONArray list, String id) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals(id)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** Records are kept in the order made; lists answer them newest first. */
    static JSONArray newestFirst(JSONArray list) {
        JSONArray r = new JSONArray();
        for (int i = list.length() - 1; i >= 0; i--) {
            r.put(list.opt(i));
        }
        return r;
    }

    /** Starts a server with the example data on a free loopback port and points APPUrl at it. */
    public static Server startLocal() throws Exception {
        Server s = new Server(load(EXAMPLE_DATA));
        s.start(0);
        APPUrl.URL = s.url("api/cooker_v1000/");
        APPUrl.H5_URL = s.url("wap_page?type=");
        APPUrl.UPLOAD_URL = s.url("up.php");
        return s;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /**
     * For Robolectric tests: idles the main looper until no request is in flight (neither in the app's
     * OkHttpUtil client nor here) and none arrived or was answered for 200 ms (at most 15 s).
     */
    public void settle() throws InterruptedException {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < 15000) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            long quiet = System.currentTimeMillis() - Math.max(lastActivity, start);
            if (inFlight.get() == 0 && appCalls() == 0 && quiet > 200) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(20);
        }
        System.out.println("[server] settle: still busy after 15 s");
    }

    /** Calls queued or running in the app's OkHttpUtil client (its callbacks are posted before a call ends). */
    private static int appCalls() {
        try {
            Field client = OkHttpUtil.class.getDeclaredField("client");
            client.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
            return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last SMS code sent to mobi (null if none). */
    public String smsCode(String mobi) {
        return smsCodes.get(mobi);
    }

    /** Signs mobi in through Common/send_sms and Common/login and stores the prefs LoginActivity stores; returns the cook. */
    public JSONObject loginAs(Context ctx, String mobi) throws Exception {
        call("Common/send_sms", new JSONObject().put("mobi", mobi).put("type", 10));
        String deviceId = UUID.randomUUID().toString();
        JSONObject r = (JSONObject) call("Common/login", new JSONObject().put("mobi", mobi).put("code", smsCode(mobi))
                .put("device_id", deviceId).put("registration_id", "12345678902"));
        DefaultShared.putStringValue(ctx, "uuid", deviceId);
        DefaultShared.putStringValue(ctx, "userId", r.getString("id"));
        DefaultShared.putStringValue(ctx, "userIcon", r.getString("icon"));
        DefaultShared.putStringValue(ctx, "userName", r.getString("name"));
        DefaultShared.putStringValue(ctx, "userMobi", r.getString("mobi"));
        DefaultShared.putStringValue(ctx, "userSession", r.getString("session"));
        DefaultShared.putStringValue(ctx, "tencentImIdentifier", r.getJSONObject("TencentIM").getString("identifier"));
        DefaultShared.putStringValue(ctx, "tencentImUsersig", r.getJSONObject("TencentIM").getString("usersig"));
        return cooks.get(r.getString("id"));
    }

    /** Standalone: java replacement.Server [data file] [port] */
    public static void main(String[] args) throws Exception {
        String file = args.length > 0 ? args[0] : EXAMPLE_DATA;
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        Server s = new Server(load(file));
        s.start(port);
        System.out.println("[server] data " + file + ", listening on " + s.base);
        System.out.println("[server] APPUrl.URL        = " + s.url("api/cooker_v1000/"));
        System.out.println("[server] APPUrl.H5_URL     = " + s.url("wap_page?type="));
        System.out.println("[server] APPUrl.UPLOAD_URL = " + s.url("up.php"));
        List<String> operator = new ArrayList<>();
        for (String route : s.routes.keySet()) {
            if (route.startsWith("operator/")) {
                operator.add(route);
            }
        }
        System.out.println("[server] " + (s.routes.size() - operator.size()) + " API routes; operator requests: curl '"
                + s.url("operator/<name>?key=value") + "' for " + operator);
        System.out.println("[server] SMS codes and every request are printed here; Ctrl-C stops.");
    }

    static JSONObject load(String file) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
    }

    void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Runs an endpoint directly (same path as an HTTP request). */
    Object call(String path, JSONObject req) throws Exception {
        Handler h = routes.get(path);
        if (h == null) {
            throw new Refusal("未知接口：" + path);
        }
        Object result = h.handle(req);
        return result == null ? "" : result;
    }

    private void exchange(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        lastActivity = System.currentTimeMillis();
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(API_PATH)) {
                Map<String, String> form = parseQuery(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                answer(ex, path.substring(API_PATH.length()), form);
            } else if (path.equals(UPLOAD_PATH)) {
                upload(ex);
            } else if (path.startsWith("/operator/")) {
                Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
                JSONObject req = new JSONObject();
                for (Map.Entry<String, String> e : query.entrySet()) {
                    req.put(e.getKey(), e.getValue());
                }
                send(ex, 200, "application/json; charset=utf-8", envelope(path.substring(1), req).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                file(ex, path.substring("/files/".length()));
            } else if (path.equals("/wap_page")) {
                wapPage(ex, parseQuery(ex.getRequestURI().getRawQuery()).get("type"));
            } else {
                System.out.println("[server] 404 " + ex.getRequestMethod() + " " + ex.getRequestURI());
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            lastActivity = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex, String route, Map<String, String> form) throws IOException {
        String text;
        try {
            text = envelope(route, decode(form));
        } catch (Exception e) {
            text = refusal("请求格式错误");
            System.out.println("[server] " + route + " undecodable request: " + e);
        }
        send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the route and wraps its result (or refusal) in the answer envelope. */
    private String envelope(String route, JSONObject req) {
        try {
            Object result = call(route, req);
            String text = answerText("0", null, result);
            System.out.println("[server] " + route + " " + req + " -> " + shorten(text));
            return text;
        } catch (Refusal r) {
            System.out.println("[server] " + route + " " + req + " -> refused: " + r.getMessage());
            return refusal(r.getMessage());
        } catch (Exception e) {
            System.out.println("[server] " + route + " " + req + " -> error:");
            e.printStackTrace(System.out);
            return refusal("服务器错误");
        }
    }

    private static String refusal(String msg) {
        return answerText("1", msg, "");
    }

    private static String answerText(String code, String msg, Object result) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("re_code", code);
        if (msg != null) {
            answer.put("re_msg", msg);
        }
        answer.put("re_result", result);
        return new JSONObject(answer).toString();
    }

    private static String shorten(String text) {
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }

    /** The JSON object the app built, from AES's fields data and iv. */
    static JSONObject decode(Map<String, String> form) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"),
                new IvParameterSpec(Base64.getDecoder().decode(form.get("iv"))));
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(form.get("data")));
        return new JSONObject(new String(plain, StandardCharsets.UTF_8));
    }

    /** Multipart upload: stores each file part and answers the address of the (last) stored file. */
    private void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> fields = new LinkedHashMap<>();
        String result = null;
        if (type != null && type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            int at = raw.indexOf(boundary);
            while (at >= 0) {
                int headStart = at + boundary.length() + 2;
                int headEnd = raw.indexOf("\r\n\r\n", headStart);
                int next = raw.indexOf("\r\n" + boundary, headEnd + 4);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = raw.substring(headStart, headEnd);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
                String name = headerParam(head, "name");
                String filename = headerParam(head, "filename");
                if (filename != null) {
                    int dot = filename.lastIndexOf('.');
                    String stored = newId() + (dot >= 0 ? filename.substring(dot).toLowerCase() : ".png");
                    uploads.put(stored, content);
                    result = url("files/" + stored);
                } else if (name != null) {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
                at = next + 2;
            }
        }
        String text;
        if (result == null) {
            text = refusal("没有收到文件");
        } else {
            text = answerText("0", null, result);
        }
        String req;
        try {
            req = decode(fields).toString();
        } catch (Exception e) {
            req = fields.toString();
        }
        System.out.println("[server] upload " + req + " -> " + text);
        send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String headerParam(String head, String param) {
        String key = "; " + param + "=\"";
        int i = head.indexOf(key);
        if (i < 0) {
            return null;
        }
        int start = i + key.length();
        return head.substring(start, head.indexOf('"', start));
    }

    private void file(HttpExchange ex, String name) throws IOException {
        byte[] bytes = uploads.get(name);
        File f = new File(FILES, name);
        if (bytes == null && !name.contains("..") && f.isFile()) {
            bytes = Files.readAllBytes(f.toPath());
        }
        if (bytes == null) {
            System.out.println("[server] 404 /files/" + name);
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") ? "image/jpeg"
                : lower.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    private void wapPage(HttpExchange ex, String type) throws IOException {
        JSONObject pages = data.optJSONObject("pages");
        String text = pages == null || type == null ? null : pages.optString(type, null);
        if (text == null) {
            System.out.println("[server] 404 wap_page " + type);
            send(ex, 404, "text/html; charset=utf-8", "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + type + "</title></head><body>");
        for (String line : text.split("\n")) {
            html.append("<p>").append(line.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</p>");
        }
        html.append("</body></html>");
        send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
