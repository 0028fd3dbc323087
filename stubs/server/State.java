/*
 * Stand-in for the app's API server (config/ServerConfig hosts, api/ApiUrls endpoints), which
 * can't be had here: a small HTTP server with real state, no canned answers.
 * This file: the data it keeps in memory, seeded from stubs/server/seed.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

/**
 * 桩服务器的数据：种子（老师、课程与章节视频、直播、帖子、专题、商品、科目、横幅、入口……）加上运行中
 * 产生的状态（账号、会话、验证码、关注、收藏、评论、订单、地址、钱包、相册、消息……），都在内存里。
 * 对象直接用 App 模型类读取的字段名（Gson 字段名）保存。
 */
class State {

    final StubServer server;
    String base;
    JsonObject seed = new JsonObject();
    private int nextId = 1000;
    private final Random random = new Random();

    final Map<String, JsonObject> usersByTel = new HashMap<>();
    final Map<String, JsonObject> usersById = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    /** 发出的短信验证码：手机号 -> 验证码 */
    final Map<String, String> codes = new HashMap<>();
    /** 注册/找回密码中，设备号 -> 已通过验证的手机号 */
    final Map<String, String> verified = new HashMap<>();

    final List<JsonObject> teachers = new ArrayList<>();
    final List<JsonObject> videos = new ArrayList<>();
    final List<JsonObject> lives = new ArrayList<>();
    final List<JsonObject> posts = new ArrayList<>();
    final List<JsonObject> topics = new ArrayList<>();
    final List<JsonObject> products = new ArrayList<>();
    final List<JsonObject> rooms = new ArrayList<>();

    /** 以下都按用户 id 存。 */
    final Map<String, Set<Integer>> follows = new HashMap<>();
    final Map<String, Set<Integer>> collects = new HashMap<>();
    final Map<String, Set<Integer>> praised = new HashMap<>();
    final Map<String, Set<Integer>> criticaled = new HashMap<>();
    final Map<String, Set<Integer>> boughtVideos = new HashMap<>();
    final Map<String, Set<Integer>> boughtLives = new HashMap<>();
    final Map<String, Set<Integer>> postCollects = new HashMap<>();
    final Map<String, Set<Integer>> postPraises = new HashMap<>();
    final Map<String, Set<Integer>> commentPraises = new HashMap<>();
    final Map<String, Set<Integer>> photoPraises = new HashMap<>();
    final Map<String, Set<Integer>> votes = new HashMap<>();
    final Map<String, Set<Integer>> rewarded = new HashMap<>();
    /** 领过奖励（我的课程里已完成）的课。 */
    final Map<String, Set<Integer>> finishedVideos = new HashMap<>();
    final Map<String, Map<Integer, Integer>> progress = new HashMap<>();
    final Map<String, List<JsonObject>> orders = new HashMap<>();
    final Map<String, List<JsonObject>> addresses = new HashMap<>();
    final Map<String, List<JsonObject>> recharges = new HashMap<>();
    /** 每个用户的代金券：第一次用到时从种子的 vouchers 各领一张。 */
    final Map<String, List<JsonObject>> vouchers = new HashMap<>();
    final Map<String, List<JsonObject>> album = new HashMap<>();
    final Map<String, List<JsonObject>> postMsgs = new HashMap<>();
    final Map<String, List<JsonObject>> studentMsgs = new HashMap<>();
    final Map<String, JsonObject> papers = new HashMap<>();
    final Map<String, Set<Integer>> checkins = new HashMap<>();
    /** 已告知过送钻石通知的用户 id。 */
    final Set<String> diamondTold = new LinkedHashSet<>();
    final Map<Integer, List<JsonObject>> videoComments = new HashMap<>();
    final Map<Integer, List<JsonObject>> productComments = new HashMap<>();
    final Map<Integer, Set<String>> roomUsers = new HashMap<>();
    final Map<Integer, Map<String, Integer>> giftRank = new HashMap<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> bullets = new ArrayList<>();
    int logs;

    State(StubServer server) {
        this.server = server;
    }

    /** 读种子文件；其中的 {base} 换成本服务器地址。 */
    void load(String base) throws java.io.IOException {
        this.base = base;
        String path = System.getProperty("courser.server.seed", "stubs/server/seed.json");
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8).replace("{base}", base);
        seed = JsonParser.parseString(text).getAsJsonObject();
        teachers.addAll(list("teachers"));
        videos.addAll(list("videos"));
        lives.addAll(list("lives"));
        posts.addAll(list("posts"));
        topics.addAll(list("topics"));
        products.addAll(list("products"));
        rooms.addAll(list("chat_rooms"));
        // 老师的账号：和学员一样用手机号和短信验证码登录，角色 1，名字、头像、签名是所教的那位老师的
        for (JsonObject a : list("teacher_accounts")) {
            JsonObject t = teacher(num(a, "teacher_id"));
            JsonObject u = newUser(str(a, "mobile"), null);
            for (String key : new String[]{"user_name", "name", "screen_name", "teacher_name"}) {
                u.addProperty(key, str(t, "teacher_name"));
            }
            u.addProperty("role", 1);
            u.addProperty("teacher_id", num(t, "teacher_id"));
            u.addProperty("sign", str(t, "sign"));
            u.add("user_icon", t.get("teacher_icon"));
        }
        for (JsonObject v : videos) {
            videoComments.put(v.get("video_id").getAsInt(), list(v, "comments"));
            v.remove("comments");
        }
    }

    synchronized int id() {
        return ++nextId;
    }

    String code() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- 种子与 JSON 小工具 ----

    List<JsonObject> list(String key) {
        return list(seed, key);
    }

    static List<JsonObject> list(JsonObject from, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (from != null && from.has(key) && from.get(key).isJsonArray()) {
            for (JsonElement e : from.getAsJsonArray(key)) {
                out.add(e.getAsJsonObject().deepCopy());
            }
        }
        return out;
    }

    JsonElement seed(String key) {
        JsonElement e = seed.get(key);
        return e == null ? new JsonObject() : e.deepCopy();
    }

    /** 按键值对造一个 JSON 对象。 */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return com.google.gson.JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) v) {
                a.add(json(o));
            }
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (Exception ex) {
            return 0;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonObject find(List<JsonObject> in, String key, int id) {
        for (JsonObject o : in) {
            if (num(o, key) == id) {
                return o;
            }
        }
        return null;
    }

    static List<JsonObject> filter(List<JsonObject> in, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) {
            if (keep.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** 第 page 页（从 1 起）。 */
    static <T> List<T> page(List<T> in, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * Math.max(size, 1));
        return new ArrayList<>(in.subList(Math.min(from, in.size()), Math.min(in.size(), from + Math.max(size, 1))));
    }

    /** id 为 last 的那一条之后的 size 条（last 小于等于 0 时从头起）。 */
    static List<JsonObject> after(List<JsonObject> in, String key, int last, int size) {
        int from = 0;
        if (last > 0) {
            for (int i = 0; i < in.size(); i++) {
                if (num(in.get(i), key) == last) {
                    from = i + 1;
                }
            }
        }
        return page(in.subList(from, in.size()), 1, size <= 0 ? 20 : size);
    }

    /** 找不到时回 status 40。 */
    static JsonObject must(JsonObject o, String msg) {
        if (o == null) {
            throw new StubServer.Fail(40, msg);
        }
        return o;
    }

    static <K, V> List<V> of(Map<K, List<V>> map, K key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    static <K> Set<Integer> set(Map<K, Set<Integer>> map, K key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    /** 一张图片（ImageInfo）：地址和上传来的图片本身的宽高。 */
    JsonObject image(String url) {
        int[] size = server.imageSize(url);
        return size == null ? obj("url", url) : obj("url", url, "width", size[0], "height", size[1]);
    }

    // ---- 用户 ----

    JsonObject userBySid(String sid) {
        String uid = sid == null ? null : sessions.get(sid);
        return uid == null ? null : usersById.get(uid);
    }

    static String uid(JsonObject u) {
        return u == null ? "" : str(u, "user_id");
    }

    JsonObject newUser(String telnum, String password) {
        String id = String.valueOf(id());
        JsonObject u = obj("user_id", id, "display_uid", id, "mobile", telnum == null ? "" : telnum,
                "user_name", "学员" + id, "name", "学员" + id, "chat_name", id, "screen_name", "学员" + id,
                "password", password, "sex", 2, "grade", 0, "subject", 0, "role", 0, "notify_switch", 1,
                "diamond_balance", 0, "coin_gold", 0, "ticket_count", 0, "score", 0, "contribute", 0,
                "province", "", "city", "", "school", "", "sign", "", "account_src", "telnum");
        if (telnum != null) {
            usersByTel.put(telnum, u);
        }
        usersById.put(id, u);
        return u;
    }

    String newSession(JsonObject u) {
        String sid = "s" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        sessions.put(sid, uid(u));
        return sid;
    }

    /** 给 App 看的用户资料（UserProfile），不含密码。 */
    JsonObject profile(JsonObject u, String sid) {
        JsonObject p = u.deepCopy();
        p.remove("password");
        p.addProperty("photo_total", of(album, uid(u)).size());
        p.addProperty("all_profile", num(u, "grade") > 0 && str(u, "province") != null && !str(u, "province").isEmpty());
        if (sid != null) {
            p.addProperty("session_id", sid);
        }
        return p;
    }

    // ---- 老师、课程、直播 ----

    JsonObject teacher(int id) {
        return find(teachers, "teacher_id", id);
    }

    JsonObject video(int id) {
        return find(videos, "video_id", id);
    }

    JsonObject live(int id) {
        return find(lives, "live_id", id);
    }

    JsonObject product(int id) {
        return find(products, "product_id", id);
    }

    List<JsonObject> fans(int teacherId) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Set<Integer>> e : follows.entrySet()) {
            if (e.getValue().contains(teacherId) && usersById.containsKey(e.getKey())) {
                JsonObject p = profile(usersById.get(e.getKey()), null);
                p.remove("mobile");
                out.add(p);
            }
        }
        return out;
    }

    /** 老师的摘要（列表、课程里用）。 */
    JsonObject teacherBrief(JsonObject t, JsonObject user) {
        JsonObject o = t.deepCopy();
        o.remove("album");
        int id = num(t, "teacher_id");
        o.addProperty("followed", user != null && set(follows, uid(user)).contains(id));
        int fans = fans(id).size();
        o.addProperty("fans_count", fans);
        o.addProperty("display_fans_count", fans);
        o.addProperty("video_count", filter(videos, v -> num(v, "teacher_id") == id).size());
        return o;
    }

    /** 课程（Course），带上当前用户的购买、收藏、赞、进度。 */
    JsonObject course(JsonObject v, JsonObject user, boolean full) {
        JsonObject c = v.deepCopy();
        int vid = num(v, "video_id");
        String uid = uid(user);
        c.remove("questions");
        c.remove("chapters");
        boolean free = num(v, "real_diamond_price") == 0;
        c.addProperty("bought", free || set(boughtVideos, uid).contains(vid));
        c.addProperty("collect", set(collects, uid).contains(vid));
        c.addProperty("praised", set(praised, uid).contains(vid));
        c.addProperty("criticaled", set(criticaled, uid).contains(vid));
        c.addProperty("user_praise", countIn(praised, vid) + num(v, "user_praise"));
        c.addProperty("user_critical", countIn(criticaled, vid) + num(v, "user_critical"));
        Integer p = progress.computeIfAbsent(uid, k -> new HashMap<>()).get(vid);
        c.addProperty("watch_progress", p == null ? 0 : p);
        // 交上来的卷子当场批改（question/upload_paper 回对了几题），所以交过就既是 tested 也是 marked
        c.addProperty("tested", papers.containsKey(uid + ":" + vid));
        c.addProperty("marked", papers.containsKey(uid + ":" + vid));
        c.addProperty("real_video_id", String.valueOf(vid));
        if (v.has("videoDownloadUrl")) {
            c.add("videoDownloads", json(List.of(obj("url", str(v, "videoDownloadUrl"), "quality", "标清"))));
        }
        JsonObject t = teacher(num(v, "teacher_id"));
        if (t != null) {
            c.addProperty("teacher_name", str(t, "teacher_name"));
            c.add("teacher_icon", t.get("teacher_icon"));
            if (full) {
                c.add("teacher", teacherBrief(t, user));
            }
        }
        if (full && v.has("chapters")) {
            List<JsonObject> series = new ArrayList<>();
            for (JsonElement e : v.getAsJsonArray("chapters")) {
                JsonObject s = video(e.getAsInt());
                if (s != null) {
                    series.add(course(s, user, false));
                }
            }
            c.add("series_videos", json(series));
        }
        return c;
    }

    List<JsonObject> courses(List<JsonObject> in, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : in) {
            out.add(course(v, user, false));
        }
        return out;
    }

    static int countIn(Map<String, Set<Integer>> map, int id) {
        int n = 0;
        for (Set<Integer> s : map.values()) {
            if (s.contains(id)) {
                n++;
            }
        }
        return n;
    }

    /** 直播（LiveCourse/LiveDetailData），带上是否已报名。 */
    JsonObject liveView(JsonObject l, JsonObject user) {
        JsonObject o = l.deepCopy();
        int id = num(l, "live_id");
        boolean bought = num(l, "real_price") == 0 || set(boughtLives, uid(user)).contains(id);
        o.addProperty("has_bought", bought);
        int taken = countIn(boughtLives, id);
        o.addProperty("left_head", Math.max(0, num(l, "total_head") - taken));
        // 距开播的秒数（报名阶段的倒计时，到点后详情页重新加载）
        java.time.LocalDateTime start = java.time.LocalDateTime.parse(str(l, "live_start_full").replace(' ', 'T'));
        o.addProperty("live_time_left", Math.max(0, start.toEpochSecond(java.time.ZoneOffset.ofHours(8)) - now()));
        if (!o.has("share_url")) {
            o.addProperty("share_url", base + "share/live?live_id=" + id);
        }
        JsonObject t = teacher(num(l, "teacher_id"));
        if (t != null) {
            o.addProperty("teacher_name", str(t, "teacher_name"));
            o.addProperty("teacherName", str(t, "teacher_name"));
            o.add("teacher_icon", t.get("teacher_icon"));
            o.add("teacher", teacherBrief(t, user));
        }
        return o;
    }

    List<JsonObject> liveViews(List<JsonObject> in, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : in) {
            out.add(liveView(l, user));
        }
        return out;
    }

    // ---- 帖子 ----

    JsonObject post(int id) {
        return find(posts, "post_id", id);
    }

    /** 帖子（Post），不带评论，带上当前用户的赞、收藏、投票。 */
    JsonObject postView(JsonObject p, JsonObject user) {
        JsonObject o = p.deepCopy();
        o.remove("comments");
        o.remove("votes");
        int id = num(p, "post_id");
        String uid = uid(user);
        o.addProperty("praised", set(postPraises, uid).contains(id));
        o.addProperty("praise_count", countIn(postPraises, id));
        o.addProperty("collect", set(postCollects, uid).contains(id));
        o.addProperty("owner", uid.equals(str(p, "user_id")));
        o.addProperty("commented", list(p, "comments").size());
        o.addProperty("voted", set(votes, uid).contains(id));
        if (!o.has("image_content")) {
            o.add("image_content", new JsonArray());
        }
        if (p.has("teacher_id")) {
            o.addProperty("followed", user != null && set(follows, uid).contains(num(p, "teacher_id")));
        }
        if (p.has("options")) {
            JsonArray counts = new JsonArray();
            JsonObject byOption = p.has("votes") ? p.getAsJsonObject("votes") : new JsonObject();
            for (JsonElement opt : p.getAsJsonArray("options")) {
                counts.add(num(byOption, String.valueOf(num(opt.getAsJsonObject(), "option_id"))));
            }
            o.add("vote_result", counts);
        }
        return o;
    }

    List<JsonObject> postViews(List<JsonObject> in, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : in) {
            out.add(postView(p, user));
        }
        return out;
    }

    /** 发帖人/评论人/回复人的字段。 */
    static void author(JsonObject into, JsonObject user) {
        into.addProperty("user_id", num(user, "user_id"));
        into.addProperty("user_name", str(user, "user_name"));
        into.addProperty("sex", num(user, "sex"));
        into.addProperty("role", num(user, "role"));
        if (user.has("user_icon")) {
            into.add("user_icon", user.get("user_icon"));
        }
    }
}
