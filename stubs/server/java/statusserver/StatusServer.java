package statusserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's status server (http://status-api.example/app/newapp/*.php and the upload
 * server https://videostatus.statusserver.example/kannada/newvideoupload.php). It answers from the
 * seed data in stubs/server/seed.json, which it loads at start and changes as counts are updated
 * and videos uploaded; it serves stubs/server/media and the uploaded files. The host names reach
 * it through the hosts file stubs/server/hosts, given to the JVM as jdk.net.hosts.file; TLS uses
 * target/server.jks, which the build makes with keytool.
 */
public final class StatusServer {
    static final int PAGE_SIZE = 10;
    static final String MEDIA = "http://status-api.example/media/";
    private static HttpServer http;
    private static HttpsServer https;
    private static JsonObject seed;
    private static File uploads;
    private static final Gson GSON = new Gson();

    private StatusServer() {
    }

    /** Starts both listeners with a fresh copy of the seed; does nothing if they are running. */
    public static synchronized void start() throws Exception {
        if (http != null) return;
        seed = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        uploads = new File("target/uploads");
        uploads.mkdirs();
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/", StatusServer::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("target/server.jks")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Robolectric puts Conscrypt first among the JVM's security providers, where the JDK's TLS
        // cannot set up its groups; making one engine now sets them up with the JDK's own.
        ssl.createSSLEngine().getSupportedCipherSuites();
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StatusServer::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    /** Stops both listeners, so that calls fail as with the server down. */
    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        http = null;
        https = null;
    }

    /** A stored count of a post: sharecount, likecount or report (for the tests to look at). */
    public static synchronized int count(int id, String key) {
        return post(id).get(key).getAsInt();
    }

    private static synchronized JsonObject post(int id) {
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/media/")) {
                file(exchange, new File("stubs/server/media", path.substring(7)));
            } else if (path.startsWith("/uploads/")) {
                file(exchange, new File(uploads, path.substring(9)));
            } else if (path.endsWith("/newvideoupload.php")) {
                json(exchange, upload(exchange));
            } else if (path.startsWith("/app/newapp/")) {
                JsonElement reply = api(path.substring(12), q);
                if (reply == null) send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
                else json(exchange, reply);
            } else {
                send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static synchronized JsonElement api(String page, Map<String, String> q) {
        int lang = num(q, "lang");
        switch (page) {
            case "status.php":
                return pageOf(q, p -> type(p) == 1 && lang(p) == lang);
            case "images.php":
                return pageOf(q, p -> type(p) == 2 && lang(p) == lang);
            case "videonew.php":
                return pageOf(q, p -> type(p) == 3 && lang(p) == lang);
            case "catstatus.php":
                return pageOf(q, p -> type(p) == num(q, "type") && cat(p) == num(q, "cat") && lang(p) == lang);
            case "catvideo.php":
                int type = q.containsKey("type") ? num(q, "type") : 3;
                return pageOf(q, p -> type(p) == type && cat(p) == num(q, "cat") && lang(p) == lang);
            case "userstatus.php":
                return pageOf(q, p -> p.get("uid").getAsString().equals(q.get("uid")));
            case "allcat.php":
                JsonObject all = new JsonObject();
                all.add("allcat", categories());
                return all;
            case "trendcatstatus.php":
                return trend(p -> type(p) == num(q, "type") && cat(p) == num(q, "cat") && lang(p) == lang);
            case "trendcatvideo.php":
                return trend(p -> type(p) == 3 && cat(p) == num(q, "cat") && lang(p) == lang);
            case "homestatus.php":
                return home(lang);
            case "userdetail.php":
                return user(q.get("uid"));
            case "updatecount.php":
                return updateCount(num(q, "id"), num(q, "what"), num(q, "count"));
            default:
                return null;
        }
    }

    private static JsonObject home(int lang) {
        JsonArray categories = categories();
        int first = categories.get(0).getAsJsonObject().get("id").getAsInt();
        int second = categories.get(1).getAsJsonObject().get("id").getAsInt();
        JsonObject home = new JsonObject();
        home.add("allcat", categories);
        home.add("language", seed.get("languages"));
        JsonArray config = new JsonArray();
        config.add(seed.get("config"));
        home.add("allconfig", config);
        home.add("lateststatus", list(posts(p -> lang(p) == lang), PAGE_SIZE));
        home.add("trendcatone", list(posts(p -> cat(p) == first && lang(p) == lang), PAGE_SIZE));
        home.add("trendcattwo", list(posts(p -> cat(p) == second && lang(p) == lang), PAGE_SIZE));
        home.add("trendvideostatus", list(posts(p -> type(p) == 3 && lang(p) == lang), PAGE_SIZE));
        return home;
    }

    private static JsonArray categories() {
        List<JsonObject> categories = new ArrayList<>();
        seed.getAsJsonArray("categories").forEach(e -> categories.add(e.getAsJsonObject()));
        categories.sort(Comparator.comparingInt(c -> c.get("sort").getAsInt()));
        JsonArray array = new JsonArray();
        categories.forEach(array::add);
        return array;
    }

    /** One page of the matching posts, newest first, with total_pages and total_posts. */
    private static JsonObject pageOf(Map<String, String> q, Predicate<JsonObject> filter) {
        List<JsonObject> posts = posts(filter);
        int page = Math.max(1, num(q, "page"));
        JsonObject reply = new JsonObject();
        reply.add("allstatus", list(posts.subList(Math.min(posts.size(), (page - 1) * PAGE_SIZE), posts.size()), PAGE_SIZE));
        reply.addProperty("total_pages", (posts.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        reply.addProperty("total_posts", posts.size());
        return reply;
    }

    /** The matching posts with the most likes and shares first. */
    private static JsonObject trend(Predicate<JsonObject> filter) {
        List<JsonObject> posts = posts(filter);
        posts.sort(Comparator.comparingInt(p -> -(p.get("likecount").getAsInt() + p.get("sharecount").getAsInt())));
        JsonObject reply = new JsonObject();
        reply.add("allstatus", list(posts, PAGE_SIZE));
        return reply;
    }

    private static List<JsonObject> posts(Predicate<JsonObject> filter) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            if (filter.test(e.getAsJsonObject())) posts.add(e.getAsJsonObject());
        }
        posts.sort(Comparator.comparingLong(p -> -p.get("time").getAsLong()));
        return posts;
    }

    /** Posts as the app reads them: the poster's name, status and image joined in from users. */
    private static JsonArray list(List<JsonObject> posts, int limit) {
        JsonArray array = new JsonArray();
        for (JsonObject post : posts.subList(0, Math.min(limit, posts.size()))) {
            JsonObject out = post.deepCopy();
            out.remove("lang");
            JsonObject user = userById(post.get("uid").getAsString());
            out.addProperty("name", user == null ? "" : user.get("name").getAsString());
            out.addProperty("ustatus", user == null ? "" : user.get("ustatus").getAsString());
            out.addProperty("image", user == null ? "" : user.get("image").getAsString());
            array.add(out);
        }
        return array;
    }

    private static JsonObject userById(String uid) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject user(String uid) {
        JsonObject user = userById(uid);
        List<JsonObject> posts = posts(p -> p.get("uid").getAsString().equals(uid));
        JsonObject reply = new JsonObject();
        reply.addProperty("name", user == null ? "" : user.get("name").getAsString());
        reply.addProperty("ustatus", user == null ? "" : user.get("ustatus").getAsString());
        reply.addProperty("image", user == null ? "" : user.get("image").getAsString());
        reply.addProperty("total_posts", posts.size());
        reply.addProperty("total_like", posts.stream().mapToInt(p -> p.get("likecount").getAsInt()).sum());
        reply.addProperty("total_share", posts.stream().mapToInt(p -> p.get("sharecount").getAsInt()).sum());
        return reply;
    }

    /** what 0 sets the share count, 1 the like count; 2 adds count reports. */
    private static JsonElement updateCount(int id, int what, int count) {
        JsonObject post = post(id);
        if (post == null) throw new IllegalArgumentException("no post " + id);
        if (what == 0) post.addProperty("sharecount", count);
        else if (what == 1) post.addProperty("likecount", count);
        else if (what == 2) post.addProperty("report", post.get("report").getAsInt() + count);
        else throw new IllegalArgumentException("what " + what);
        return GSON.toJsonTree("updated");
    }

    /** Stores the uploaded video and thumbnail and adds a video post for them. */
    private static JsonObject upload(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = multipart(readAll(exchange.getRequestBody()), contentType.substring(contentType.indexOf("boundary=") + 9));
        JsonObject reply = new JsonObject();
        if (!parts.containsKey("postdata") || !parts.containsKey("uploaded_file")) {
            reply.addProperty("success", false);
            reply.addProperty("message", "postdata and uploaded_file are needed");
            return reply;
        }
        JsonObject data = new JsonParser().parse(new String(parts.get("postdata"), StandardCharsets.UTF_8)).getAsJsonObject();
        synchronized (StatusServer.class) {
            JsonArray posts = seed.getAsJsonArray("posts");
            int id = posts.size() == 0 ? 1 : posts.get(posts.size() - 1).getAsJsonObject().get("id").getAsInt() + 1;
            Files.write(new File(uploads, id + ".mp4").toPath(), parts.get("uploaded_file"));
            JsonObject post = new JsonObject();
            post.addProperty("id", id);
            post.addProperty("lang", data.has("option") ? data.get("option").getAsInt() : 3);
            post.addProperty("cat", data.get("cat").getAsInt());
            post.addProperty("type", data.get("type").getAsInt());
            post.addProperty("sharecount", 0);
            post.addProperty("likecount", 0);
            post.addProperty("report", 0);
            post.addProperty("time", System.currentTimeMillis());
            post.addProperty("uid", data.has("username") ? data.get("username").getAsString() : "");
            post.addProperty("status", "Video status");
            post.addProperty("video", "http://status-api.example/uploads/" + id + ".mp4");
            if (parts.containsKey("uploaded_file_thum")) {
                Files.write(new File(uploads, id + "_th.png").toPath(), parts.get("uploaded_file_thum"));
                post.addProperty("vimage", "http://status-api.example/uploads/" + id + "_th.png");
            }
            posts.add(post);
            reply.addProperty("success", true);
            reply.addProperty("message", "Video uploaded as post " + id);
        }
        return reply;
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            int nameAt = headers.indexOf("name=\"") + 6;
            String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            byte[] content = new byte[next - 2 - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            parts.put(name, content);
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static int num(Map<String, String> q, String key) {
        return q.containsKey(key) ? Integer.parseInt(q.get(key)) : 0;
    }

    private static int type(JsonObject p) {
        return p.get("type").getAsInt();
    }

    private static int cat(JsonObject p) {
        return p.get("cat").getAsInt();
    }

    private static int lang(JsonObject p) {
        return p.get("lang").getAsInt();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void file(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getName();
        send(exchange, 200, name.endsWith(".mp4") ? "video/mp4" : "image/png", Files.readAllBytes(file.toPath()));
    }

    private static void json(HttpExchange exchange, JsonElement reply) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server on its own, for trying the endpoints by hand. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("status server stand-in on 127.0.0.1:80 and :443");
    }
}
