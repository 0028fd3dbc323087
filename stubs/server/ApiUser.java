/*
 * Stand-in for the app's API server (config/ServerConfig hosts, api/ApiUrls endpoints), which
 * can't be had here: a small HTTP server with real state, no canned answers.
 * This file: accounts, profile, album, follows, tasks, study centre, feedback, uploads, start-up.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.State.num;
import static server.State.obj;
import static server.State.of;
import static server.State.set;
import static server.State.str;
import static server.State.uid;

/**
 * 桩服务器的账号、资料、相册、关注、任务、学习中心、反馈、上传和启动时的接口（user/*、task/*、campus/*、
 * resource/upload、version、audit_config……）。
 */
final class ApiUser {

    private ApiUser() {
    }

    static void register(StubServer s) {
        State st = s.state;

        // ---- 启动 ----
        s.route("user/welcome", r -> st.seed("welcome"));
        s.route("audit_config", r -> st.seed("audit_config"));
        s.route("version", r -> st.seed("version"));
        s.route("exit/forward", r -> st.seed("exit_forward"));
        // 没有弹窗要推：不带 data（App 只在有 data 时弹出第一条）。
        s.route("appconf/v1/popup", r -> obj("rpbd", obj("dver", 1)));
        s.route("appconf/v1/authenticate", r -> obj());
        s.route("activity/v1/checkAuth", r -> obj("auth", r.userOrNull() != null));
        s.route("evaluation/v1/isOpenEva", r -> obj("rpbd", obj("io", 0)));
        s.route("user/pushid", r -> obj());
        s.route("log", r -> {
            st.logs++;
            return obj();
        });
        s.route("basis/v1/bury", r -> obj());
        s.route("chat/rongyun_token", r -> obj("token", "rong-" + uid(r.user())));
        s.route("user/renew", r -> obj("session_id", r.param("sid"), "user_id", uid(r.user())));
        s.route("user/role", r -> obj("role", num(r.user(), "role")));
        // 送钻石的通知每个用户告知一次，之后回 null（App 读作没有通知）
        s.route("user/give_diamon", r -> st.diamondTold.add(uid(r.user())) ? st.seed("give_diamond") : null);

        // ---- 注册、登录、密码 ----
        s.route("user/register_v2/telnum", r -> sendCode(st, r.need("telnum"), false));
        // 验证码注册（已注册的号码则用验证码登录），并记下这台设备验证过的手机号（register/pswd 按设备号设密码）
        s.route("user/register_v2/login", r -> {
            String tel = r.need("telnum");
            checkCode(st, tel, r.need("verify_code"));
            JsonObject u = st.usersByTel.get(tel);
            if (u == null) {
                u = st.newUser(tel, r.param("password"));
                if (r.param("inviter") != null) {
                    u.addProperty("inviter", r.param("inviter"));
                }
            }
            st.verified.put(r.need("did"), tel);
            return st.profile(u, st.newSession(u));
        });
        s.route("user/register/pswd", r -> {
            String tel = st.verified.remove(r.need("did"));
            if (tel == null) {
                throw new StubServer.Fail(5, "请先验证手机号");
            }
            JsonObject u = st.usersByTel.get(tel);
            if (u == null) {
                u = st.newUser(tel, r.need("password"));
            }
            u.addProperty("password", r.need("password"));
            return obj("session_id", st.newSession(u));
        });
        s.route("user/login", r -> {
            JsonObject u = st.usersByTel.get(r.need("telnum"));
            if (u == null) {
                throw new StubServer.Fail(13, "该手机号尚未注册");
            }
            if (!r.need("password").equals(str(u, "password"))) {
                throw new StubServer.Fail(3, "密码错误");
            }
            u.addProperty("login_time", State.now());
            return st.profile(u, st.newSession(u));
        });
        s.route("user/third_party/login", r -> {
            // 第三方登录（微信/QQ/微博由桩代替）：同一来源同一 guid 对应同一个账号。
            String key = r.param("account_src", "third") + ":" + r.need("guid");
            JsonObject u = st.usersByTel.get(key);
            if (u == null) {
                u = st.newUser(key, null);
                u.addProperty("mobile", "");
                u.addProperty("account_src", r.param("account_src", "third"));
            }
            return st.profile(u, st.newSession(u));
        });
        s.route("user/logout", r -> {
            st.sessions.remove(r.param("sid"));
            return obj();
        });
        s.route("user/update_pswd", r -> {
            JsonObject u = r.user();
            if (!r.need("old_password").equals(str(u, "password"))) {
                throw new StubServer.Fail(17, "原密码错误");
            }
            u.addProperty("password", r.need("new_password"));
            return obj();
        });
        s.route("user/reset_pswd/telnum", r -> {
            st.verified.put("pending:" + r.need("did"), r.need("telnum"));
            return sendCode(st, r.need("telnum"), true);
        });
        s.route("user/reset_pswd/verify", r -> {
            String tel = st.verified.get("pending:" + r.need("did"));
            checkCode(st, tel, r.need("verify_code"));
            st.verified.put(r.need("did"), tel);
            return obj();
        });
        s.route("user/reset_pswd/pswd", r -> {
            String tel = st.verified.remove(r.need("did"));
            JsonObject u = tel == null ? null : st.usersByTel.get(tel);
            if (u == null) {
                throw new StubServer.Fail(5, "请先验证手机号");
            }
            u.addProperty("password", r.need("password"));
            return obj();
        });
        s.route("user/register_v2/reset_pswd", r -> {
            String tel = r.need("telnum");
            JsonObject u = st.usersByTel.get(tel);
            if (u == null) {
                throw new StubServer.Fail(13, "该手机号尚未注册");
            }
            checkCode(st, tel, r.need("verify_code"));
            u.addProperty("password", r.need("password"));
            return obj();
        });

        // ---- 绑定手机 ----
        s.route("user/bind/telnum", r -> {
            JsonObject u = r.user();
            JsonObject other = st.usersByTel.get(r.need("telnum"));
            if (other != null && other != u) {
                throw new StubServer.Fail(11, "该手机号码已注册");
            }
            return sendCode(st, r.need("telnum"), false);
        });
        s.route("user/bind/verify", r -> {
            JsonObject u = r.user();
            String tel = null;
            for (Map.Entry<String, String> e : st.codes.entrySet()) {
                if (e.getValue().equals(r.need("verify_code"))) {
                    tel = e.getKey();
                }
            }
            checkCode(st, tel, r.need("verify_code"));
            bind(st, u, tel);
            return obj();
        });
        s.route("user/bind/pswd", r -> {
            r.user().addProperty("password", r.need("password"));
            return obj();
        });
        s.route("user/register_v2/bind", r -> {
            JsonObject u = r.user();
            String tel = r.need("telnum");
            checkCode(st, tel, r.need("verify_code"));
            bind(st, u, tel);
            if (r.param("password") != null) {
                u.addProperty("password", r.param("password"));
            }
            return st.profile(u, r.param("sid"));
        });

        // ---- 资料 ----
        s.route("user/profile", r -> st.profile(r.user(), r.param("sid")));
        s.route("user/setprofile", r -> {
            JsonObject u = r.user();
            String name = r.param("name");
            if (name != null) {
                if (name.contains("官方")) {
                    throw new StubServer.Fail(27, "昵称不能包含官方字样");
                }
                for (JsonObject other : st.usersById.values()) {
                    if (other != u && name.equals(str(other, "user_name"))) {
                        JsonObject fail = StubServer.error(79, "昵称已被使用");
                        // 推荐的昵称也守 App 的 2-12 个字符
                        fail.addProperty("suggest_name", name.substring(0, Math.min(name.length(), 12 - uid(u).length())) + uid(u));
                        return fail;
                    }
                }
                u.addProperty("user_name", name);
                u.addProperty("name", name);
                u.addProperty("screen_name", name);
            }
            for (String key : new String[]{"sign", "province", "city", "school", "three_subjects"}) {
                if (r.param(key) != null) {
                    u.addProperty(key, r.param(key));
                }
            }
            if (r.param("user_province") != null) {
                u.addProperty("province", r.param("user_province"));
            }
            for (String key : new String[]{"sex", "grade", "subject", "notify_switch"}) {
                if (r.param(key) != null) {
                    u.addProperty(key, r.intParam(key, 0));
                }
            }
            if (r.param("user_birthday") != null) {
                u.addProperty("user_birthday", Long.parseLong(r.param("user_birthday")));
            }
            JsonElement icon = r.json("user_icon");
            if (icon != null && icon.isJsonObject()) {
                u.add("user_icon", icon);
            } else if (r.param("user_icon") != null) {
                u.add("user_icon", obj("url", r.param("user_icon")));
            }
            return obj();
        });
        s.route("user/upload/usericon", r -> upload(s, r, r.param("type", "png")));
        s.route("user/balance", r -> obj("coin_gold", num(r.user(), "coin_gold")));
        s.route("user/schools", r -> {
            // 所选地方的学校：种子里是校名的样式，{city}、{area} 换成所选的市和区；地方没选全时没有学校
            String city = r.param("city", ""), area = r.param("area", "");
            List<String> schools = new ArrayList<>();
            if (r.param("province") != null && !city.isEmpty() && !area.isEmpty()) {
                for (JsonElement name : st.seed("schools").getAsJsonArray()) {
                    schools.add(name.getAsString().replace("{city}", city).replace("{area}", area));
                }
            }
            return obj("schools", schools);
        });

        // ---- 相册 ----
        s.route("user/album/upload", r -> {
            JsonObject u = r.user();
            List<JsonObject> photos = of(st.album, uid(u));
            int photoId = r.intParam("photo_id", 0);
            JsonObject photo = State.find(photos, "photo_id", photoId);
            if (photo == null) {
                photo = obj("photo_id", st.id(), "praised", 0, "has_praised", false);
                photos.add(0, photo);
            }
            JsonElement img = r.json("photo");
            if (img != null && img.isJsonObject()) {
                photo.add("photo", img);
            }
            if (r.param("note") != null) {
                photo.addProperty("note", r.param("note"));
            }
            return obj("photo_id", num(photo, "photo_id"));
        });
        s.route("user/album/list", r -> {
            List<JsonObject> photos = of(st.album, uid(r.user()));
            return obj("photos", State.page(photos, r.intParam("page", 1), r.intParam("page_size", 20)), "total_size", photos.size());
        });
        s.route("user/album/delete", r -> {
            int id = r.intParam("photo_id", 0);
            of(st.album, uid(r.user())).removeIf(p -> num(p, "photo_id") == id);
            return obj();
        });

        // ---- 关注 ----
        s.route("user/follow", r -> {
            int tid = r.intParam("teacher_id", 0);
            State.must(st.teacher(tid), "老师不存在");
            set(st.follows, uid(r.user())).add(tid);
            return obj();
        });
        s.route("user/unfollow", r -> {
            set(st.follows, uid(r.user())).remove(r.intParam("teacher_id", 0));
            return obj();
        });
        s.route("user/teachers", r -> {
            JsonObject u = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (int tid : set(st.follows, uid(u))) {
                list.add(st.teacherBrief(st.teacher(tid), u));
            }
            List<JsonObject> page = State.after(list, "teacher_id", r.intParam("lasttid", 0), r.intParam("pagesize", 20));
            return obj("teachers", page, "total_count", list.size(), "teacher_total", list.size(), "time", State.now());
        });

        // ---- 上传与反馈 ----
        s.route("resource/upload", r -> upload(s, r, r.param("type", "bin")));
        s.route("activity/v1/uploadFile", r -> {
            JsonObject o = upload(s, r, r.param("ftp", "bin"));
            String url = o.get("url").getAsString();
            o.add("body", obj("puri", url, "ftk", url.substring(url.lastIndexOf('/') + 1)));
            return o;
        });
        s.route("activity/v1/submit", r -> {
            st.feedbacks.add(obj("user_id", uid(r.user()), "kind", "activity", "content", r.param("content"),
                    "images", r.param("images"), "video", r.param("video")));
            return obj("seccuss", true, "body", obj("puri", "", "ftk", ""));
        });
        s.route("user/suggestion_feedback", r -> {
            JsonObject u = r.userOrNull();
            st.feedbacks.add(obj("user_id", uid(u), "kind", "suggestion", "suggest", r.param("suggest"),
                    "contact", r.param("contact"), "images_url", r.param("images_url"), "type", r.param("type")));
            return obj("post_time", State.now());
        });
        s.route("basistype/v1/find", r -> {
            // 客服标签（service_tag），和求助反馈四类（视频、直播、商品、其他）各自的标签（body.basis_type_list）
            JsonArray types = new JsonArray();
            for (JsonElement tags : st.seed("feedback_type_tags").getAsJsonArray()) {
                types.add(obj("tag_list", tags));
            }
            return obj("service_tag", st.seed("feedback_tags"), "body", obj("basis_type_list", types));
        });
        s.route("basis/v1/submit", r -> {
            JsonObject fb = obj("kind", "help", "time", State.now());
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (!e.getKey().equals("sid")) {
                    fb.addProperty(e.getKey(), e.getValue());
                }
            }
            fb.addProperty("user_id", uid(r.userOrNull()));
            st.feedbacks.add(fb);
            return obj();
        });
        s.route("video_quality_claim", r -> {
            st.feedbacks.add(obj("kind", "video_quality", "user_id", uid(r.userOrNull()), "params", State.json(new ArrayList<>(r.params.values()))));
            return obj();
        });

        // ---- 任务与学习中心 ----
        s.route("task/list", r -> obj("tasks", tasks(st, r.user())));
        s.route("task/reward", r -> {
            JsonObject u = r.user();
            int id = r.intParam("taskid", 0);
            for (JsonObject t : tasks(st, u)) {
                if (num(t, "task_id") == id) {
                    if (num(t, "task_progress") < num(t, "task_target")) {
                        throw new StubServer.Fail(50, "任务还没完成");
                    }
                    set(st.rewarded, uid(u)).add(id);
                    u.addProperty("coin_gold", num(u, "coin_gold") + num(t, "task_reward"));
                    return obj("coin_gold", num(u, "coin_gold"));
                }
            }
            throw new StubServer.Fail(51, "任务不存在或已领取");
        });
        s.route("campus/reward", r -> {
            JsonObject u = r.user();
            if ("checkin".equals(r.param("type")) || "1".equals(r.param("type"))) {
                set(st.checkins, uid(u)).add((int) (State.now() / 86400));
            }
            // 看完的课领一次奖励，领过的课算已完成
            if ("video".equals(r.param("type")) && (!completed(st, u).contains(st.video(r.intParam("id", 0))) || !set(st.finishedVideos, uid(u)).add(r.intParam("id", 0)))) {
                throw new StubServer.Fail(52, "课程还没看完或奖励已领过");
            }
            return obj("checkins", checkins(st, u), "user_level", userLevel(st, u), "can_finish_video", true);
        });
        s.route("campus/detailV2", r -> {
            JsonObject u = r.user();
            return obj("user_name", str(u, "user_name"), "user_icon", u.get("user_icon"), "user_level", userLevel(st, u),
                    "checkins", checkins(st, u), "learning_days", set(st.checkins, uid(u)).size(),
                    "learning_time", learned(st, u).size() * 10, "finish_lesson_count", completed(st, u).size(),
                    "business_missions", missions(st, u));
        });
        s.route("campus/outline", r -> {
            JsonObject u = r.user();
            return obj("user_name", str(u, "user_name"), "user_icon", u.get("user_icon"), "user_level", userLevel(st, u),
                    "finish_lesson_count", completed(st, u).size(), "total_lessons", learned(st, u).size(),
                    "learning_days", set(st.checkins, uid(u)).size());
        });
        s.route("campus/my_lessonsV2", r -> {
            JsonObject u = r.user();
            // 买了的课和看过的课，和 video/mylist 一样，领过奖励的除外；推荐的课不含用户已有的
            List<JsonObject> owned = ApiContent.boughtOrWatched(st, u);
            Set<Integer> finished = set(st.finishedVideos, uid(u));
            List<JsonObject> mine = lessons(st, u, State.filter(owned, v -> !finished.contains(num(v, "video_id"))));
            List<JsonObject> others = State.filter(st.videos, v -> !owned.contains(v));
            return obj("my_lessons", State.page(mine, r.intParam("page", 1), r.intParam("page_size", 20)), "total_count", mine.size(),
                    "videos", State.page(mine, r.intParam("page", 1), r.intParam("page_size", 20)), "videos_total_count", mine.size(),
                    "can_finish_video", true, "suggest_lessons", lessons(st, u, others.subList(0, Math.min(3, others.size()))));
        });
        s.route("campus/my_completes", r -> {
            JsonObject u = r.user();
            Set<Integer> finished = set(st.finishedVideos, uid(u));
            List<JsonObject> done = lessons(st, u, State.filter(st.videos, v -> finished.contains(num(v, "video_id"))));
            return obj("videos", State.page(done, r.intParam("page", 1), r.intParam("page_size", 20)), "videos_total_count", done.size());
        });
        s.route("campus/my_ticket_lessons", r -> {
            // 一个学习方案（ticket_id 是方案的商品号）的课，只有买了它的用户看得到
            JsonObject u = r.user();
            JsonObject plan = State.find(plans(st, u), "product_id", r.intParam("ticket_id", 0));
            List<JsonObject> mine = plan == null ? List.of() : lessons(st, u, planVideos(st, plan));
            return obj("videos", State.page(mine, r.intParam("page", 1), r.intParam("page_size", 20)), "total_count", mine.size(),
                    "top_live", new JsonArray());
        });
        s.route("activity/invite", r -> {
            JsonObject o = st.seed("invitation").getAsJsonObject();
            JsonObject u = r.user();
            int invited = 0;
            for (JsonObject other : st.usersById.values()) {
                if (uid(u).equals(str(other, "inviter")) || str(u, "mobile").equals(str(other, "inviter"))) {
                    invited++;
                }
            }
            o.addProperty("invited", invited);
            // 邀请页和分享给同学的链接都带上邀请人，跟着链接注册的同学才算在他名下
            o.addProperty("invite_url", st.base + "invite?inviter=" + uid(u));
            o.addProperty("invite_share_url", st.base + "invite?inviter=" + uid(u));
            return o;
        });

        // ---- 只给测试用：查看发出的验证码和最后一条反馈，给钱包记账，换发布的版本 ----
        s.route("stub/version", r -> {
            JsonObject v = st.seed.getAsJsonObject("version");
            if (r.param("app_version") != null) {
                v.addProperty("app_version", r.param("app_version"));
            }
            if (r.param("force_update") != null) {
                v.addProperty("force_update", Boolean.parseBoolean(r.param("force_update")));
            }
            return v.deepCopy();
        });
        s.route("stub/feedback", r -> st.feedbacks.isEmpty() ? obj() : st.feedbacks.get(st.feedbacks.size() - 1).deepCopy());
        s.route("stub/sms", r -> obj("telnum", r.param("telnum"), "verify_code", st.codes.get(r.need("telnum"))));
        s.route("stub/wallet", r -> {
            JsonObject u = r.user();
            if (r.param("diamond_balance") != null) {
                u.addProperty("diamond_balance", r.intParam("diamond_balance", 0));
            }
            if (r.param("ticket_count") != null) {
                u.addProperty("ticket_count", r.intParam("ticket_count", 0));
            }
            return obj("diamond_balance", num(u, "diamond_balance"), "ticket_count", num(u, "ticket_count"));
        });
    }

    /**
     * 发短信验证码（记下，打印到日志；测试用 stub/sms 取）。App 读的状态：6 手机号不对，13 尚未注册；
     * 绑定手机时号码已属别的账号是 11（见 bind/telnum）。
     */
    static JsonObject sendCode(State st, String tel, boolean mustExist) {
        if (!tel.matches("1\\d{10}")) {
            throw new StubServer.Fail(6, "手机号格式不正确");
        }
        if (mustExist && !st.usersByTel.containsKey(tel)) {
            throw new StubServer.Fail(13, "该手机号尚未注册");
        }
        String code = st.code();
        st.codes.put(tel, code);
        System.out.println("[stub server] 验证码 " + tel + ": " + code);
        return new JsonObject();
    }

    static void checkCode(State st, String tel, String code) {
        // 验证码错误的状态 App 不单独读（6 是手机号不对），显示这里的 error_info
        if (tel == null || !code.equals(st.codes.get(tel))) {
            throw new StubServer.Fail(4, "验证码错误");
        }
        st.codes.remove(tel);
    }

    private static void bind(State st, JsonObject u, String tel) {
        JsonObject other = st.usersByTel.get(tel);
        if (other != null && other != u) {
            throw new StubServer.Fail(11, "该手机号码已注册");
        }
        // 换绑只去掉旧手机号；第三方账号的“来源:guid”仍指向它，下次第三方登录找得到。
        st.usersByTel.remove(str(u, "mobile"), u);
        st.usersByTel.put(tel, u);
        u.addProperty("mobile", tel);
    }

    /** 存上传的文件（multipart 的文件部分或原始请求体），回它的地址。 */
    static JsonObject upload(StubServer s, StubServer.Req r, String ext) {
        r.user();
        byte[] data = r.file();
        if (data.length == 0) {
            throw new StubServer.Fail(8, "没有收到文件");
        }
        String url = s.store(data, ext);
        return obj("url", url, "fileURL", url, "seccuss", true, "thumbnail", s.state.image(url));
    }

    /** 任务：进度由账号的真实状态算出；领过奖励的不再列出。 */
    static List<JsonObject> tasks(State st, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : st.list("tasks")) {
            if (set(st.rewarded, uid(u)).contains(num(t, "task_id"))) {
                continue;
            }
            int done;
            // task_type 是 App 的分组（0 全局、1 每日、2 新手），kind 是进度怎么算
            switch (num(t, "kind")) {
                case 1:
                    done = learned(st, u).size();
                    break;
                case 2:
                    done = State.filter(st.posts, p -> uid(u).equals(str(p, "user_id"))).size();
                    break;
                case 3:
                    done = set(st.follows, uid(u)).size();
                    break;
                default:
                    done = num(st.profile(u, null), "grade") > 0 ? 1 : 0;
            }
            t.addProperty("task_progress", Math.min(done, num(t, "task_target")));
            out.add(t);
        }
        return out;
    }

    static List<JsonObject> learned(State st, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (int vid : st.progress.computeIfAbsent(uid(u), k -> new java.util.HashMap<>()).keySet()) {
            if (st.video(vid) != null) {
                out.add(st.video(vid));
            }
        }
        return out;
    }

    static List<JsonObject> completed(State st, JsonObject u) {
        Map<Integer, Integer> p = st.progress.computeIfAbsent(uid(u), k -> new java.util.HashMap<>());
        return State.filter(learned(st, u), v -> p.get(num(v, "video_id")) >= Math.max(1, num(v, "video_duration")));
    }

    static List<JsonObject> lessons(State st, JsonObject u, List<JsonObject> videos) {
        List<JsonObject> out = new ArrayList<>();
        Map<Integer, Integer> p = st.progress.computeIfAbsent(uid(u), k -> new java.util.HashMap<>());
        for (JsonObject v : videos) {
            JsonObject c = st.course(v, u, false);
            int done = p.getOrDefault(num(v, "video_id"), 0);
            c.addProperty("learn_progress", Math.min(100, done * 100 / Math.max(1, num(v, "video_duration"))));
            c.addProperty("teacher_id", String.valueOf(num(v, "teacher_id")));
            out.add(c);
        }
        return out;
    }

    /** 学习方案：用户付过款的订单里的课程套餐（带 videos 的商品）。 */
    static List<JsonObject> plans(State st, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : of(st.orders, uid(u))) {
            JsonObject p = st.product(num(o.getAsJsonArray("products").get(0).getAsJsonObject(), "product_id"));
            int status = num(o, "order_status");
            if (p != null && p.has("videos") && status != ApiShop.WAITING_PAY && status != ApiShop.CANCELLED && !out.contains(p)) {
                out.add(p);
            }
        }
        return out;
    }

    static List<JsonObject> planVideos(State st, JsonObject plan) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : plan.getAsJsonArray("videos")) {
            if (st.video(e.getAsInt()) != null) {
                out.add(st.video(e.getAsInt()));
            }
        }
        return out;
    }

    /** 学习中心的活动任务（business_type 1）：每个学习方案一条，进度是其中学完的课数，全学完即完成。 */
    static List<JsonObject> missions(State st, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : plans(st, u)) {
            List<JsonObject> videos = planVideos(st, p);
            int done = State.filter(completed(st, u), videos::contains).size();
            out.add(obj("business_id", num(p, "product_id"), "business_type", 1, "business_title", str(p, "product_name"),
                    "total_lessons", videos.size(), "lesson_to_learns", done, "business_status", done == videos.size() ? 2 : 0));
        }
        return out;
    }

    /** 本周七天的签到（1 已签，0 未签），最后一天是今天。 */
    static List<Integer> checkins(State st, JsonObject u) {
        List<Integer> week = new ArrayList<>();
        int today = (int) (State.now() / 86400);
        for (int d = today - 6; d <= today; d++) {
            week.add(set(st.checkins, uid(u)).contains(d) ? 1 : 0);
        }
        return week;
    }

    /** 等级：每学完 3 节课升一级。 */
    static int level(State st, JsonObject u) {
        return 1 + completed(st, u).size() / 3;
    }

    static JsonObject userLevel(State st, JsonObject u) {
        int level = level(st, u);
        return obj("user_current_level", level, "user_next_level", level + 1, "user_current_exp", completed(st, u).size() % 3,
                "need_exp", 3, "current_level_name", "学霸 " + level + " 级", "next_level_name", "学霸 " + (level + 1) + " 级",
                "level_up_coin", 10, "learn_time_beyond", 0);
    }
}
