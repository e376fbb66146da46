/*
 * Serves the app's /api/v1/ endpoints from memory over the JDK HttpServer. The constructor
 * registers GET and POST routes as regex patterns with handlers. start binds the socket before
 * loading the seed, so the seed's "{base}" can become this server's own root. For each request,
 * the query and, for POST, the form body are merged into one parameter map, with body values
 * winning. The decoded path is matched against the routes in registration order inside a
 * synchronized dispatch, and the handler's JSON is wrapped in the code/message/data envelope. An
 * ApiError supplies the code and message; the HTTP status stays 200 except 404 for an unmatched
 * route, and a RuntimeException gives a plain-text 500.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's content server (NOT the real one): a small JDK HttpServer that answers
 * every endpoint of the app's API interfaces under /api/v1/ with the envelope
 * {"code":0,"message":"ok","data":...}. It computes each answer from the request and from its
 * in-memory state, which is seeded from seed.json ("{base}" in the seed becomes this server's own
 * root). Users are found or created per login code, orders and study logs are stored and listed.
 * Redeem codes are a licence and are always refused; checkout returns prepay fields but never marks
 * an order paid. Media URLs point at /media/ on this server, which answers 404.
 */
public class StubServer {

    private static final String API = "/api/v1/";

    /** A failed call: answered with code != 0 and a readable message. */
    static class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        JsonElement handle(Matcher path, Map<String, String> params) throws ApiError;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(pattern);
            this.handler = handler;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private String root;

    // catalogue, from the seed
    private JsonObject seed;
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> albums = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> videos = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> audioAlbums = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> audios = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> courses = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> nodes = new HashMap<>();
    private JsonObject lessonBody;
    private JsonArray levels;

    // state
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> userKeys = new HashMap<>();
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    private final List<JsonObject> studyLogs = new ArrayList<>();
    private final Map<String, Integer> studyProgress = new HashMap<>();
    private final JsonArray playRecords = new JsonArray();
    private final JsonArray stayDurations = new JsonArray();
    private final JsonArray privilegeReceipts = new JsonArray();

    public StubServer() {
        get("configs", (m, p) -> config(need(p, "group")));
        get("products", (m, p) -> list(products.values()));
        get("products/([^/]+)", (m, p) -> find(products, m.group(1), "商品不存在"));
        get("albums/(\\d+)", (m, p) -> find(albums, id(m), "专辑不存在"));
        get("albums/(\\d+)/videos", (m, p) -> {
            find(albums, id(m), "专辑不存在");
            return page(filter(videos, "album_id", id(m)), p);
        });
        get("album_categories", (m, p) -> page(publicCopies(seed.getAsJsonArray("album_categories")), p));
        get("album_categories/(\\d+)/albums", (m, p) -> page(categoryAlbums(id(m)), p));
        get("audio_albums", (m, p) -> p.containsKey("category_id")
                ? list(filter(audioAlbums, "_category", num(p, "category_id"))) : list(audioAlbums.values()));
        get("audio_albums/(\\d+)", (m, p) -> find(audioAlbums, id(m), "专辑不存在"));
        get("audio_albums/(\\d+)/audios", (m, p) -> {
            find(audioAlbums, id(m), "专辑不存在");
            return page(filter(audios, "album_id", id(m)), p);
        });
        get("search/keywords", (m, p) -> object("keywords", seed.get("search_keywords")));
        get("search/albums", (m, p) -> page(search(albums, need(p, "keyword")), p));
        get("search/videos", (m, p) -> page(search(videos, need(p, "keyword")), p));
        get("shubao_courses/(\\d+)", (m, p) -> find(courses, id(m), "课程不存在"));
        get("shubao_courses/(\\d+)/lessons", (m, p) -> lessons(id(m)));
        get("shubao_nodes/(\\d+)", (m, p) -> find(nodes, id(m), "课程节点不存在"));
        post("users/login/wechat", (m, p) -> user("wechat:" + need(p, "code"), null));
        get("wechat/access_token", (m, p) -> accessToken(need(p, "appid"), need(p, "code")));
        post("users/login/third_party", (m, p) -> user("third_party:" + num(p, "type") + ":" + need(p, "open_id"),
                p.get("user_info")));
        post("users/(\\d+)/activations", (m, p) -> {
            user(id(m));
            throw new ApiError(1, need(p, "key").trim().isEmpty() ? "请输入兑换码" : "兑换码无效");
        });
        get("users/(\\d+)/bought_products", (m, p) -> boughtProducts(id(m)));
        get("users/(\\d+)/orders", (m, p) -> {
            user(id(m));
            return list(filter(orders, "_user_id", id(m)));
        });
        post("orders", (m, p) -> createOrder(need(p, "product_id"), user(num(p, "user_id"))));
        post("orders/(\\d+)/checkout", (m, p) -> checkout(order(id(m), num(p, "user_id"))));
        post("orders/(\\d+)/address", (m, p) -> address(order(id(m), num(p, "user_id")), p));
        get("users/(\\d+)/study_logs", (m, p) -> studyLogs(id(m), p));
        post("users/(\\d+)/study_logs", (m, p) -> addStudyLog(id(m), p));
        post("devices/([^/]+)/study_progress", (m, p) -> {
            studyProgress.put(m.group(1), num(p, "count"));
            return JsonNull.INSTANCE;
        });
        post("play_records", (m, p) -> {
            playRecords.addAll(jsonArray(p, "data"));
            return JsonNull.INSTANCE;
        });
        post("stats/stay_durations", (m, p) -> {
            JsonObject upload = object("device_id", new JsonPrimitive(need(p, "device_id")));
            upload.addProperty("channel", p.get("channel"));
            upload.add("data", jsonArray(p, "data"));
            stayDurations.add(upload);
            return JsonNull.INSTANCE;
        });
        post("privileges/receive", (m, p) -> {
            JsonObject receipt = object("type", new JsonPrimitive(num(p, "type")));
            receipt.addProperty("time", System.currentTimeMillis());
            privilegeReceipts.add(receipt);
            return JsonNull.INSTANCE;
        });
    }

    /** Binds 127.0.0.1:port (0 = any free port), loads the seed and starts answering. */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        load(readSeed().replace("{base}", root));
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's Retrofit adapters take, e.g. http://127.0.0.1:PORT/api/v1/. */
    public String baseUrl() {
        return root + API.substring(1);
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** Runs the server on the port given as the first argument (default 8080) until killed. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    // ---- seed ----

    private String readSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            return new String(Files.readAllBytes(Paths.get("stubs/server/resources/seed.json")), StandardCharsets.UTF_8);
        }
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private void load(String text) {
        seed = new JsonParser().parse(text).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            products.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        index(seed.getAsJsonArray("albums"), albums);
        index(seed.getAsJsonArray("videos"), videos);
        index(seed.getAsJsonArray("audio_albums"), audioAlbums);
        index(seed.getAsJsonArray("audios"), audios);
        index(seed.getAsJsonArray("shubao_courses"), courses);
        for (JsonObject video : videos.values()) {
            defaultProperty(video, "image_url", root + "media/v" + video.get("id") + ".jpg");
            defaultProperty(video, "url", root + "media/v" + video.get("id") + ".mp4");
        }
        for (JsonObject audio : audios.values()) {
            defaultProperty(audio, "url", root + "media/au" + audio.get("id") + ".mp3");
        }
        for (JsonObject album : albums.values()) {
            album.addProperty("video_count", filter(videos, "album_id", album.get("id").getAsInt()).size());
        }
        for (JsonObject album : audioAlbums.values()) {
            album.addProperty("audio_count", filter(audios, "album_id", album.get("id").getAsInt()).size());
        }
        for (JsonObject course : courses.values()) {
            for (JsonElement lesson : course.getAsJsonArray("_lessons")) {
                index(lesson.getAsJsonObject().getAsJsonArray("nodes"), nodes);
            }
        }
        JsonObject feed = seed.getAsJsonObject("home_feed");
        for (JsonElement item : feed.getAsJsonArray("items")) {
            JsonObject o = item.getAsJsonObject();
            o.add("video", videos.get(o.get("video").getAsInt()));
        }
        JsonObject banner = seed.getAsJsonObject("course_banner");
        banner.add("product", products.get(banner.get("product").getAsString()));
        buildShizi(seed.getAsJsonObject("shizi"));
    }

    /**
     * Builds the literacy catalogue: lessons in groups of five, four teaching lessons (type 0, one
     * character each, the seed's characters cycled) and one exam (type 1) over those four, whose
     * steps alternate "pick the character for a picture" (2) and "pick the picture" (3). The
     * levels are windows of level_length lessons each.
     */
    private void buildShizi(JsonObject shizi) {
        String chars = shizi.get("chars").getAsString();
        JsonArray words = shizi.getAsJsonArray("words");
        int count = shizi.get("lessons").getAsInt();
        JsonArray lessons = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonArray steps = new JsonArray();
            boolean exam = i % 5 == 4;
            if (!exam) {
                steps.add(step(1, charAt(chars, i - i / 5), null));
            }
            for (int k = i - 4; exam && k < i; k++) {
                int c = k - k / 5;
                String text = charAt(chars, c);
                int other = c + 1;
                while (words.get(other % words.size()).getAsString().contains(text)) {
                    other++;
                }
                String word = words.get(c % words.size()).getAsString();
                String otherWord = words.get(other % words.size()).getAsString();
                JsonObject step = k % 2 == 0 ? step(2, text, word) : step(3, text, null);
                step.add("choices", strings(k % 2 == 0 ? text : word, k % 2 == 0 ? charAt(chars, other) : otherWord));
                steps.add(step);
            }
            JsonObject lesson = new JsonObject();
            lesson.addProperty("title", exam ? "测验" : charAt(chars, i - i / 5));
            lesson.addProperty("isVip", false);
            lesson.addProperty("type", exam ? 1 : 0);
            lesson.addProperty("isFinish", false);
            lesson.addProperty("isLock", false);
            lesson.add("steps", steps);
            lessons.add(lesson);
        }
        lessonBody = object("data", lessons);

        int length = shizi.get("level_length").getAsInt();
        JsonArray names = shizi.getAsJsonArray("levels");
        levels = new JsonArray();
        for (int k = 0; k < names.size(); k++) {
            JsonObject level = new JsonObject();
            level.addProperty("name", names.get(k).getAsString());
            level.addProperty("level", "L" + (k + 1));
            level.addProperty("type", shizi.getAsJsonArray("simple_levels").contains(new JsonPrimitive(k + 1)) ? 2 : 1);
            level.addProperty("desc", "学会" + (length - length / 5) + "个汉字");
            level.addProperty("sub_name", "第" + (k * length + 1) + "-" + (k + 1) * length + "课");
            level.addProperty("offset", k * length);
            level.addProperty("length", length);
            levels.add(level);
        }
    }

    private static JsonObject step(int type, String text, String image) {
        JsonObject step = new JsonObject();
        step.addProperty("type", type);
        step.addProperty("text", text);
        if (image != null) {
            step.addProperty("image", image);
        }
        return step;
    }

    private static String charAt(String chars, int i) {
        return String.valueOf(chars.charAt(i % chars.length()));
    }

    // ---- endpoints ----

    private JsonElement config(String group) throws ApiError {
        switch (group) {
            case "home_channel_v1":
                return lessonBody.deepCopy();
            case "shizi_level":
                return levels.deepCopy();
            case "course_banner":
                return seed.get("course_banner").deepCopy();
            case "home_feed":
                return seed.get("home_feed").deepCopy();
            default:
                throw new ApiError(404, "配置不存在: " + group);
        }
    }

    private JsonArray categoryAlbums(int categoryId) throws ApiError {
        for (JsonElement e : seed.getAsJsonArray("album_categories")) {
            if (e.getAsJsonObject().get("id").getAsInt() == categoryId) {
                JsonArray result = new JsonArray();
                for (JsonElement albumId : e.getAsJsonObject().getAsJsonArray("_albums")) {
                    result.add(publicCopy(albums.get(albumId.getAsInt())));
                }
                return result;
            }
        }
        throw new ApiError(404, "分类不存在");
    }

    /** The course's lessons in week order, each node without its sub-nodes. */
    private JsonArray lessons(int courseId) throws ApiError {
        find(courses, courseId, "课程不存在");
        JsonArray result = publicCopies(courses.get(courseId).getAsJsonArray("_lessons"));
        for (JsonElement lesson : result) {
            for (JsonElement node : lesson.getAsJsonObject().getAsJsonArray("nodes")) {
                node.getAsJsonObject().remove("nodes");
            }
        }
        return result;
    }

    /** Finds or creates the user for a login key; a user_info JSON gives nickname and avatar. */
    private JsonObject user(String key, String userInfo) throws ApiError {
        Integer id = userKeys.get(key);
        JsonObject user;
        if (id == null) {
            id = users.size() + 1;
            user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("nickname", "用户" + id);
            user.addProperty("avatar_url", root + "media/avatar.png");
            user.addProperty("token", hash(key + random.nextLong()));
            users.put(id, user);
            userKeys.put(key, id);
        }
        user = users.get(id);
        if (userInfo != null && !userInfo.isEmpty()) {
            JsonObject info;
            try {
                info = new JsonParser().parse(userInfo).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, "用户信息格式错误");
            }
            copyFirst(info, user, "nickname", "nickname");
            copyFirst(info, user, "avatar_url", "headimgurl", "figureurl", "avatar_url");
        }
        return user.deepCopy();
    }

    private JsonObject user(int id) throws ApiError {
        JsonObject user = users.get(id);
        if (user == null) {
            throw new ApiError(404, "用户不存在");
        }
        return user;
    }

    /** Stand-in for the WeChat code exchange: token and openid are derived from the code. */
    private JsonObject accessToken(String appId, String code) {
        // Every appid and code gets a token with errcode 0 here, and the same code sent again gets
        // the same values; WeChat's own code exchange refuses a code it did not issue or one
        // already used and answers with a nonzero errcode.
        JsonObject token = new JsonObject();
        token.addProperty("access_token", hash("token:" + appId + ":" + code));
        token.addProperty("expires_in", 7200);
        token.addProperty("refresh_token", hash("refresh:" + appId + ":" + code));
        token.addProperty("openid", "o" + hash("openid:" + appId + ":" + code).substring(0, 27));
        token.addProperty("scope", "snsapi_userinfo");
        token.addProperty("unionid", "u" + hash("unionid:" + code).substring(0, 27));
        token.addProperty("errcode", 0);
        return token;
    }

    private JsonObject createOrder(String productId, JsonObject user) throws ApiError {
        JsonObject product = find(products, productId, "商品不存在");
        JsonObject order = new JsonObject();
        order.addProperty("id", orders.size() + 1);
        order.add("product", product);
        order.addProperty("address_available", 0);
        order.addProperty("status", 0);
        order.add("price", product.get("price"));
        order.addProperty("create_time", System.currentTimeMillis() / 1000);
        order.add("_user_id", user.get("id"));
        orders.put(order.get("id").getAsInt(), order);
        return publicCopy(order);
    }

    /** The products of the user's paid orders (status 1); checkout here never pays one. */
    private JsonArray boughtProducts(int userId) throws ApiError {
        user(userId);
        JsonArray result = new JsonArray();
        for (JsonObject order : filter(orders, "_user_id", userId)) {
            if (order.get("status").getAsInt() == 1) {
                JsonObject bought = object("id", order.get("id"));
                bought.addProperty("product_id", order.getAsJsonObject("product").get("id").getAsInt());
                bought.add("product", order.get("product").deepCopy());
                result.add(bought);
            }
        }
        return result;
    }

    private JsonObject order(int orderId, int userId) throws ApiError {
        JsonObject order = orders.get(orderId);
        if (order == null || order.get("_user_id").getAsInt() != userId) {
            throw new ApiError(404, "订单不存在");
        }
        return order;
    }

    /** Prepay fields for a WeChat app payment; the order stays unpaid and nothing is bought. */
    private JsonObject checkout(JsonObject order) {
        JsonObject pay = seed.getAsJsonObject("pay");
        Map<String, String> args = new LinkedHashMap<>();
        args.put("appid", pay.get("appid").getAsString());
        args.put("noncestr", hash(String.valueOf(random.nextLong())).substring(0, 32));
        args.put("package", "Sign=WXPay");
        args.put("partnerid", pay.get("partnerid").getAsString());
        args.put("prepayid", "wx" + hash("prepay:" + order.get("id") + ":" + random.nextLong()).substring(0, 30));
        args.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        JsonObject extra = new JsonObject();
        for (Entry<String, String> e : args.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            extra.addProperty(e.getKey(), e.getValue());
        }
        // The sign here is the first 32 hex digits of SHA-256 over the joined fields, upper-cased,
        // with no merchant key; WeChat Pay signs the fields sorted by name with the merchant's API
        // key appended, using MD5 or HMAC-SHA256.
        extra.addProperty("sign", hash(signed.toString()).substring(0, 32).toUpperCase());
        return object("extra_args", extra);
    }

    private JsonObject address(JsonObject order, Map<String, String> p) throws ApiError {
        JsonObject address = new JsonObject();
        for (String field : new String[]{"name", "phone", "province", "city", "district", "detail"}) {
            if (!present(p, field)) {
                throw new ApiError(400, "请填写完整地址后再提交");
            }
            address.addProperty(field, p.get(field));
        }
        address.addProperty("is_default", p.get("is_default"));
        order.add("_address", address);
        order.addProperty("address_available", 1);
        return publicCopy(order);
    }

    private static final String[] LOG_FIELDS =
            {"shubao_course_id", "shubao_lesson_id", "shubao_node_id", "shubao_subnode_id"};

    private JsonArray studyLogs(int userId, Map<String, String> p) throws ApiError {
        user(userId);
        JsonArray result = new JsonArray();
        for (JsonObject log : studyLogs) {
            boolean match = log.get("_user_id").getAsInt() == userId
                    && (!present(p, "action") || log.get("action").getAsString().equals(p.get("action")));
            for (String field : LOG_FIELDS) {
                match &= !present(p, field) || log.get(field).getAsInt() == num(p, field);
            }
            if (match) {
                result.add(publicCopy(log));
            }
        }
        return result;
    }

    private JsonElement addStudyLog(int userId, Map<String, String> p) throws ApiError {
        user(userId);
        JsonObject log = new JsonObject();
        for (String field : LOG_FIELDS) {
            log.addProperty(field, num(p, field));
        }
        log.addProperty("action", need(p, "action"));
        log.addProperty("_user_id", userId);
        studyLogs.add(log);
        return JsonNull.INSTANCE;
    }

    // ---- HTTP ----

    private void get(String path, Handler handler) {
        routes.add(new Route("GET", path, handler));
    }

    private void post(String path, Handler handler) {
        routes.add(new Route("POST", path, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (!path.startsWith(API)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            String relative = decode(path.substring(API.length()));
            JsonObject envelope = new JsonObject();
            int status = 200;
            try {
                JsonElement data = dispatch(exchange.getRequestMethod(), relative, params);
                if (data == null) {
                    status = 404;
                    throw new ApiError(404, "接口不存在: " + exchange.getRequestMethod() + " " + relative);
                }
                envelope.addProperty("code", 0);
                envelope.addProperty("message", "ok");
                envelope.add("data", data);
            } catch (ApiError e) {
                envelope.addProperty("code", e.code);
                envelope.addProperty("message", e.getMessage());
                envelope.add("data", JsonNull.INSTANCE);
            }
            send(exchange, status, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The matching route's answer (JsonNull for void endpoints), or null when no route matches. */
    private synchronized JsonElement dispatch(String method, String path, Map<String, String> params) throws ApiError {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (route.method.equals(method) && m.matches()) {
                return route.handler.handle(m, params);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- helpers ----

    private static boolean present(Map<String, String> p, String name) {
        return p.get(name) != null && !p.get(name).isEmpty();
    }

    private static String need(Map<String, String> p, String name) throws ApiError {
        if (!p.containsKey(name)) {
            throw new ApiError(400, "缺少参数: " + name);
        }
        return p.get(name);
    }

    private static int num(Map<String, String> p, String name) throws ApiError {
        try {
            return Integer.parseInt(need(p, name).trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数错误: " + name);
        }
    }

    private static int id(Matcher m) {
        return Integer.parseInt(m.group(1));
    }

    private static <K> JsonObject find(Map<K, JsonObject> map, K key, String missing) throws ApiError {
        JsonObject o = map.get(key);
        if (o == null) {
            throw new ApiError(404, missing);
        }
        return publicCopy(o);
    }

    private static List<JsonObject> filter(Map<Integer, JsonObject> map, String field, int value) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject o : map.values()) {
            if (o.has(field) && o.get(field).getAsInt() == value) {
                result.add(o);
            }
        }
        return result;
    }

    private static List<JsonObject> search(Map<Integer, JsonObject> map, String keyword) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject o : map.values()) {
            if (!keyword.trim().isEmpty() && o.get("name").getAsString().toLowerCase().contains(keyword.trim().toLowerCase())) {
                result.add(o);
            }
        }
        return result;
    }

    private static JsonArray list(Iterable<JsonObject> items) {
        JsonArray result = new JsonArray();
        for (JsonObject o : items) {
            result.add(publicCopy(o));
        }
        return result;
    }

    /** Items [offset, offset + limit) of the list; no limit means to the end. */
    private static JsonArray page(Iterable<? extends JsonElement> items, Map<String, String> p) throws ApiError {
        int offset = present(p, "offset") ? Math.max(0, num(p, "offset")) : 0;
        int limit = present(p, "limit") ? Math.max(0, num(p, "limit")) : Integer.MAX_VALUE;
        JsonArray result = new JsonArray();
        int i = 0;
        for (JsonElement o : items) {
            if (i >= offset && i - offset < limit) {
                result.add(publicCopy(o.getAsJsonObject()));
            }
            i++;
        }
        return result;
    }

    private static JsonArray publicCopies(JsonArray items) {
        JsonArray result = new JsonArray();
        for (JsonElement o : items) {
            result.add(publicCopy(o.getAsJsonObject()));
        }
        return result;
    }

    /** A deep copy without the server's own keys (those starting with "_"). */
    private static JsonObject publicCopy(JsonObject o) {
        JsonObject copy = o.deepCopy();
        for (String key : new ArrayList<>(copy.keySet())) {
            if (key.startsWith("_")) {
                copy.remove(key);
            }
        }
        return copy;
    }

    private static void index(JsonArray items, Map<Integer, JsonObject> map) {
        for (JsonElement e : items) {
            map.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
    }

    private static void defaultProperty(JsonObject o, String name, String value) {
        if (!o.has(name)) {
            o.addProperty(name, value);
        }
    }

    private static void copyFirst(JsonObject from, JsonObject to, String target, String... names) {
        for (String name : names) {
            if (from.has(name) && from.get(name).isJsonPrimitive() && !from.get(name).getAsString().isEmpty()) {
                to.add(target, from.get(name));
                return;
            }
        }
    }

    private static JsonObject object(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value);
        return o;
    }

    private static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String v : values) {
            array.add(v);
        }
        return array;
    }

    private static JsonArray jsonArray(Map<String, String> p, String name) throws ApiError {
        try {
            return new JsonParser().parse(need(p, name)).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(400, "数据格式错误: " + name);
        }
    }

    private static String hash(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
