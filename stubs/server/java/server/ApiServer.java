// API server stand-in (not part of the app): replaces the app's API server for the tests and the
// README start command. JDK HttpServer on 127.0.0.1; data in memory, loaded from /seed.json on the
// class path; POST /api.php/<Controller>/<action> (form or multipart) answers {code, des, data};
// uploaded files are kept in a temp folder and served by GET /uploads/<name> (seed files from the
// class path's uploads/). Lists are kept oldest first, so "newest first" reads them backwards.
package server;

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
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] TASK_FORM = {"title", "desc", "claim", "use_people_num", "address", "telno", "contact",
            "last_sign_time", "task_begin_time", "task_end_time", "commision_one", "pay_methods"};
    private static final String[] TASK_OUT = {"task_id", "title", "desc", "claim", "use_people_num", "address", "telno",
            "contact", "last_sign_time", "task_begin_time", "task_end_time", "deposit", "commision_one", "create_at"};
    private static final Map<String, String> LABELS = new HashMap<>();

    static {
        String[] labels = {"title", "标题", "desc", "任务描述", "claim", "任务要求", "use_people_num", "人数", "address", "地址",
                "telno", "联系电话", "contact", "联系人", "last_sign_time", "报名截止时间", "task_begin_time", "开始时间",
                "task_end_time", "结束时间", "commision_one", "佣金", "pay_methods", "支付方式", "content", "内容", "nickname", "昵称"};
        for (int i = 0; i < labels.length; i += 2) LABELS.put(labels[i], labels[i + 1]);
    }

    /** A broken rule: answered as {code, des, data: null}. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String des) {
            super(des);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final File uploads;
    private JsonObject db;
    private Map<String, Integer> lastIds;
    private int seq;

    private ApiServer(int port) throws IOException {
        uploads = Files.createTempDirectory("api-uploads").toFile();
        uploads.deleteOnExit();
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).root());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String root() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        clearUploads();
        uploads.delete();
    }

    /** Reloads the seed and drops the uploaded files. */
    public synchronized void reset() {
        try (Reader r = new InputStreamReader(ApiServer.class.getResourceAsStream("/seed.json"), UTF_8)) {
            db = new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        lastIds = new HashMap<>();
        clearUploads();
    }

    /** For tests: the live in-memory data (collections as in seed.json). */
    public synchronized JsonObject state() {
        return db;
    }

    private void clearUploads() {
        File[] files = uploads.listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            if (path.startsWith("/uploads/")) {
                String name = path.substring("/uploads/".length());
                byte[] file = uploaded(name);
                if (file != null) {
                    String type = URLConnection.guessContentTypeFromName(name);
                    send(ex, 200, type != null ? type : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", file);
                    return;
                }
            } else if (path.startsWith("/api.php/")) {
                JsonObject reply = api(path.substring("/api.php/".length()), ex.getRequestHeaders().getFirst("Content-Type"), body);
                if (reply != null) {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(UTF_8));
                    return;
                }
            }
            send(ex, 404, "text/plain; charset=utf-8", "404 not found".getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private byte[] uploaded(String name) throws IOException {
        if (name.isEmpty() || name.contains("/") || name.contains("..")) return null;
        File f = new File(uploads, name);
        if (f.isFile()) return Files.readAllBytes(f.toPath());
        InputStream in = ApiServer.class.getResourceAsStream("/uploads/" + name);
        if (in == null) return null;
        try (InputStream i = in) {
            return read(i);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply of an API call, or null when the action is unknown. */
    private synchronized JsonObject api(String action, String contentType, byte[] body) throws IOException {
        Map<String, String> p = new HashMap<>();
        List<Multipart.Part> files = new ArrayList<>();
        if (contentType != null && contentType.startsWith("multipart/")) {
            for (Multipart.Part part : Multipart.parse(body, Multipart.boundary(contentType))) {
                if (part.filename == null) p.put(part.name, new String(part.data, UTF_8));
                else files.add(part);
            }
        } else {
            for (String pair : new String(body, UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject reply = new JsonObject();
        try {
            JsonElement data = call(action, p, files);
            if (data == null) return null;
            reply.addProperty("code", 1);
            reply.addProperty("des", "ok");
            reply.add("data", data);
        } catch (Refusal r) {
            reply.addProperty("code", r.code);
            reply.addProperty("des", r.getMessage());
            reply.add("data", JsonNull.INSTANCE);
        }
        return reply;
    }

    // ---- API ----

    private JsonElement call(String action, Map<String, String> p, List<Multipart.Part> files) throws IOException {
        JsonObject config = db.getAsJsonObject("config");
        switch (action) {
            case "Login/login": {
                JsonObject u = find("users", "telno", arg(p, "telno"));
                if (u == null || !s(u, "password").equals(arg(p, "password"))) throw no("账号或密码错误");
                return signIn(u);
            }
            case "Login/loginOpenId":
                for (JsonObject u : all("users")) {
                    if (u.getAsJsonArray("open_ids").contains(new JsonPrimitive(arg(p, "open_id")))) return signIn(u);
                }
                return JsonNull.INSTANCE;
            case "Personal/editUserInfo": {
                JsonObject u = user(p);
                u.addProperty("nickname", need(p, "nickname"));
                if (!arg(p, "password").isEmpty()) u.addProperty("password", p.get("password"));
                List<String> avatar = store(files, "headimgurl");
                if (!avatar.isEmpty()) u.addProperty("headimgurl", avatar.get(0));
                return userJson(u);
            }
            case "Personal/checkUserPowered": {
                JsonObject u = user(p);
                JsonObject result = new JsonObject();
                result.add("is_oauth", status(authStatus(u) == 1, "已实名认证", "未实名认证"));
                result.add("deposit", status(u.get("deposit").getAsDouble() > 0, "已缴纳押金", "未缴纳押金"));
                return wrap("result", result);
            }
            case "Personal/getUserAuthDetails": {
                int status = authStatus(user(p));
                if (status < 0) throw no("该用户尚未认证");
                return wrap("status", new JsonPrimitive(status));
            }
            case "Deposit/userDeposit":
                return wrap("deposit", user(p).get("deposit"));
            case "Deposit/exitCash": {
                JsonObject u = user(p);
                if (u.get("deposit").getAsDouble() <= 0) throw no("没有可退的押金");
                JsonObject refund = wrap("user_id", u.get("user_id"));
                refund.add("amount", u.get("deposit"));
                refund.addProperty("create_at", now());
                db.getAsJsonArray("refunds").add(refund);
                return wrap("deposit", u.get("deposit"));
            }
            case "Deposit/depositRecharge": {
                JsonObject u = user(p);
                double price = num(p.get("price"));
                if (price <= 0) throw no("金额必须大于0");
                return order(u, "deposit", price, payType(p.get("pay_type")));
            }
            case "Personal/getUserMeal":
                return wrap("overplus", user(p).get("overplus"));
            case "Overall/getAppConfigure":
                return config;
            case "Personal/buySms": {
                JsonObject u = user(p);
                return order(u, "sms", num(s(config, "period")), payType(p.get("method")));
            }
            case "Overall/pageDetails": {
                JsonElement page = db.getAsJsonObject("pages").get(arg(p, "page_id"));
                if (page == null) throw no("页面不存在");
                return wrap("details", page);
            }
            case "Honest/getHonestCommentDetails":
                return commentJson(existing("comments", "comment_id", p, "评论不存在"));
            case "Honest/getHonestComment": {
                JsonObject h = existing("honests", "honest_id", p, "记录不存在");
                JsonArray out = new JsonArray();
                for (JsonObject c : newest("comments", "honest_id", s(h, "honest_id"))) out.add(commentJson(c));
                return out;
            }
            case "Honest/addHonest": {
                JsonObject u = user(p);
                need(p, "title");
                need(p, "address");
                need(p, "content");
                JsonObject h = new JsonObject();
                h.addProperty("honest_id", nextId("honests", "honest_id"));
                for (String k : new String[]{"honest_type", "title", "address", "telno", "idcard_no", "longitude", "latitude"}) {
                    h.addProperty(k, arg(p, k));
                }
                h.add("user_id", u.get("user_id"));
                h.addProperty("create_at", now());
                db.getAsJsonArray("honests").add(h);
                JsonObject c = new JsonObject();
                c.addProperty("comment_id", nextId("comments", "comment_id"));
                c.add("honest_id", h.get("honest_id"));
                c.add("user_id", u.get("user_id"));
                c.addProperty("content", p.get("content"));
                c.addProperty("create_at", now());
                c.add("images", paths(store(files, "images")));
                c.add("videos", paths(store(files, "videos")));
                db.getAsJsonArray("comments").add(c);
                return wrap("honest_id", h.get("honest_id"));
            }
            case "Honest/addDissent": {
                JsonObject u = user(p);
                JsonObject c = existing("comments", "comment_id", p, "评论不存在");
                need(p, "content");
                int payType = payType(p.get("pay_methods"));
                JsonObject d = new JsonObject();
                d.addProperty("dissent_id", nextId("dissents", "dissent_id"));
                d.add("comment_id", c.get("comment_id"));
                d.add("user_id", u.get("user_id"));
                d.addProperty("content", p.get("content"));
                d.add("images", paths(store(files, "images")));
                d.add("videos", paths(store(files, "videos")));
                d.addProperty("create_at", now());
                JsonObject data = order(u, "dissent", num(s(config, "deposit_dissent")), payType);
                d.add("order_id", data.get("order_id"));
                db.getAsJsonArray("dissents").add(d);
                data.add("dissent_id", d.get("dissent_id"));
                data.add("comment_id", d.get("comment_id"));
                return data;
            }
            case "Task/addTask": {
                JsonObject u = user(p);
                for (String k : TASK_FORM) need(p, k);
                int payType = payType(p.get("pay_methods"));
                JsonObject t = new JsonObject();
                t.addProperty("task_id", nextId("tasks", "task_id"));
                for (String k : TASK_FORM) t.addProperty(k, p.get(k));
                t.addProperty("deposit", arg(p, "deposit"));
                t.addProperty("create_at", now());
                t.add("user_id", u.get("user_id"));
                t.add("images", paths(store(files, "images")));
                db.getAsJsonArray("tasks").add(t);
                double price = num(p.get("commision_one")) * num(p.get("use_people_num")) + num(p.get("deposit"));
                JsonObject data = order(u, "task", price, payType);
                data.add("task_id", t.get("task_id"));
                return data;
            }
            case "Index/getAdvs": {
                JsonArray out = new JsonArray();
                for (JsonObject a : all("ads")) {
                    if (s(a, "type").equals(arg(p, "type"))) out.add(pick(a, "adv_id", "adv_type", "adv_pic"));
                }
                return out;
            }
            case "Task/getTaskList": {
                String keyword = arg(p, "keyword").trim();
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject t : newest("tasks", null, null)) {
                    if (s(t, "title").contains(keyword) || s(t, "desc").contains(keyword)) hits.add(pick(t, TASK_OUT));
                }
                return page(hits, p);
            }
            case "Task/getTaskDetails":
                return pick(existing("tasks", "task_id", p, "任务不存在"), TASK_OUT);
            case "Task/getTaskComment": {
                JsonObject t = existing("tasks", "task_id", p, "任务不存在");
                JsonArray out = new JsonArray();
                for (JsonObject c : newest("task_comments", "task_id", s(t, "task_id"))) {
                    JsonObject o = pick(c, "content", "replay", "create_at");
                    o.add("create_by", author(c));
                    out.add(o);
                }
                return out;
            }
            case "Personal/getUserMessage": {
                JsonObject u = user(p);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : newest("messages", "user_id", s(u, "user_id"))) out.add(pick(m, "title", "desc", "create_at"));
                return page(out, p);
            }
            case "Personal/getUserHonest": {
                JsonObject u = user(p);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : newest("comments", "user_id", s(u, "user_id"))) {
                    JsonObject o = pick(c, "comment_id", "content", "create_at");
                    o.add("honest", pick(find("honests", "honest_id", s(c, "honest_id")), "honest_id", "title"));
                    out.add(o);
                }
                return page(out, p);
            }
            case "Personal/deleteHonestComment": {
                JsonObject u = user(p);
                JsonObject c = existing("comments", "comment_id", p, "评论不存在");
                if (!s(c, "user_id").equals(s(u, "user_id"))) throw no("只能删除自己的评论");
                db.getAsJsonArray("comments").remove(c);
                return JsonNull.INSTANCE;
            }
            default:
                return null;
        }
    }

    // ---- helpers ----

    private static Refusal no(String des) {
        return new Refusal(0, des);
    }

    private static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String need(Map<String, String> p, String key) {
        if (arg(p, key).trim().isEmpty()) throw no(LABELS.get(key) + "不能为空");
        return p.get(key);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k));
        return o;
    }

    private static JsonObject status(boolean yes, String yesDesc, String noDesc) {
        JsonObject o = wrap("status", new JsonPrimitive(yes ? 1 : 0));
        o.addProperty("desc", yes ? yesDesc : noDesc);
        return o;
    }

    private static JsonArray paths(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) a.add(s);
        return a;
    }

    private static JsonArray page(List<JsonObject> items, Map<String, String> p) {
        int page = Math.max(1, (int) num(p.get("page")));
        int size = (int) num(p.get("pagesize"));
        if (size <= 0) size = 10;
        JsonArray out = new JsonArray();
        for (long i = (long) (page - 1) * size; i < items.size() && i < (long) page * size; i++) out.add(items.get((int) i));
        return out;
    }

    private List<JsonObject> all(String collection) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(collection)) list.add(e.getAsJsonObject());
        return list;
    }

    /** The items whose key has the value (all when key is null), newest first. */
    private List<JsonObject> newest(String collection, String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all(collection)) if (key == null || s(o, key).equals(value)) list.add(o);
        Collections.reverse(list);
        return list;
    }

    private JsonObject find(String collection, String key, String value) {
        for (JsonObject o : all(collection)) if (s(o, key).equals(value)) return o;
        return null;
    }

    private JsonObject existing(String collection, String key, Map<String, String> p, String missing) {
        JsonObject o = find(collection, key, arg(p, key));
        if (o == null) throw no(missing);
        return o;
    }

    /** Ids go on from the seed's highest and are never given twice (even after a delete). */
    private String nextId(String collection, String key) {
        Integer last = lastIds.get(collection);
        if (last == null) {
            last = 0;
            for (JsonObject o : all(collection)) last = Math.max(last, (int) num(s(o, key)));
        }
        lastIds.put(collection, last + 1);
        return String.valueOf(last + 1);
    }

    private JsonObject user(Map<String, String> p) {
        String token = arg(p, "token");
        for (JsonObject u : all("users")) if (!token.isEmpty() && token.equals(s(u, "token"))) return u;
        throw new Refusal(401, "请重新登录");
    }

    private static int authStatus(JsonObject u) {
        JsonElement auth = u.get("auth");
        return auth == null || auth.isJsonNull() ? -1 : auth.getAsJsonObject().get("status").getAsInt();
    }

    private JsonObject signIn(JsonObject u) {
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return userJson(u);
    }

    private static JsonObject userJson(JsonObject u) {
        JsonObject o = pick(u, "user_id", "token", "telno", "nickname", "headimgurl");
        o.addProperty("is_complete_register", 1);
        return o;
    }

    private JsonObject commentJson(JsonObject c) {
        JsonObject o = pick(c, "comment_id", "honest_id", "content", "create_at");
        o.add("user_info", author(c));
        o.add("images", c.get("images"));
        o.add("videos", c.get("videos"));
        return o;
    }

    /** The nickname and avatar of the user who wrote the item. */
    private JsonObject author(JsonObject item) {
        return pick(find("users", "user_id", s(item, "user_id")), "nickname", "headimgurl");
    }

    /** Saves the file parts of that name; returns their paths relative to the root. */
    private List<String> store(List<Multipart.Part> files, String name) throws IOException {
        List<String> paths = new ArrayList<>();
        for (Multipart.Part f : files) {
            if (!name.equals(f.name)) continue;
            int dot = f.filename.lastIndexOf('.');
            String stored = "f" + (++seq) + (dot >= 0 ? f.filename.substring(dot) : "");
            File file = new File(uploads, stored);
            Files.write(file.toPath(), f.data);
            file.deleteOnExit();
            paths.add("uploads/" + stored);
        }
        return paths;
    }

    private static int payType(String v) {
        if (!"1".equals(v) && !"2".equals(v)) throw no("支付方式错误");
        return Integer.parseInt(v);
    }

    /** Records an unpaid order; returns {order_id, pre_pay_result} for WeChat (1) or Alipay (2). */
    private JsonObject order(JsonObject u, String kind, double price, int payType) {
        String id = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + String.format("%04d", ++seq);
        JsonObject order = wrap("order_id", new JsonPrimitive(id));
        order.add("user_id", u.get("user_id"));
        order.addProperty("kind", kind);
        order.addProperty("price", price);
        order.addProperty("pay_type", payType);
        order.addProperty("paid", false);
        db.getAsJsonArray("orders").add(order);

        JsonObject pay = db.getAsJsonObject("pay");
        JsonElement params;
        if (payType == 1) {
            JsonObject wx = new JsonObject();
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            wx.addProperty("partnerid", s(pay, "partnerid"));
            wx.addProperty("prepayid", "wx" + id);
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The prepayid is built from the order id and no request goes to WeChat Pay. The sign
            // is an MD5 of this object's JSON text, whereas WeChat Pay signs the sorted key=value
            // parameters joined with the merchant key.
            wx.addProperty("sign", md5(wx.toString()));
            params = wx;
        } else {
            String info = "app_id=" + s(pay, "app_id") + "&out_trade_no=" + id
                    + "&total_amount=" + String.format(Locale.US, "%.2f", price) + "&subject=" + kind;
            // The order string is built and signed here with an MD5 of the text, and no request
            // goes to Alipay. Alipay's app payment signs its order string with RSA.
            params = new JsonPrimitive(info + "&sign=" + md5(info));
        }
        JsonObject result = wrap("pre_pay_stautus", new JsonPrimitive("0"));
        result.add("pre_pay_params", params);
        JsonObject data = wrap("order_id", new JsonPrimitive(id));
        data.add("pre_pay_result", result);
        return data;
    }

    private static String md5(String text) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
