/*
 * Stand-in for the app's API server (config/ServerConfig hosts, api/ApiUrls endpoints), which
 * can't be had here: a small HTTP server with real state, no canned answers.
 * This file: home, courses, comments, questions, teachers, lives, chat rooms, search, topics.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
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
 * 桩服务器的内容接口：首页（入口、横幅、科目、课程列表）、课程详情与章节、评价、收藏、进度、弹幕、
 * 习题、点播答疑消息、老师、直播、聊天室、搜索、专题（layout/*、video/*、question/*、message/*、
 * teacher/*、live/*、chat/*、common/v1/getad……）。
 */
final class ApiContent {

    private ApiContent() {
    }

    static void register(StubServer s) {
        State st = s.state;

        // ---- 首页 ----
        s.route("layout/entry", r -> obj("entries", st.seed("entries"), "footer_entries", st.seed("footer_entries"),
                "page_style_item", st.seed("page_style_item")));
        s.route("layout/discover_cards", r -> obj("cards", st.seed("discover_cards")));
        s.route("common/v1/getad", r -> {
            JsonArray frames = new JsonArray();
            for (JsonObject b : st.list("banners")) {
                frames.add(obj("fmid", num(b, "id"), "title", str(b, "title"), "type", 1,
                        "ress", List.of(obj("rsid", num(b, "id"), "ruri", b.getAsJsonObject("cover").get("url"),
                                "furi", str(b, "forward"), "title", str(b, "title")))));
            }
            return obj("body", obj("boxid", r.intParam("boxid", 3), "title", "banner", "frames", frames, "vwtm", 5),
                    "rpco", 200, "msg", "ok");
        });
        s.route("pay/banner", r -> obj("banners", st.seed("banners"), "seccuss", true));
        s.route("video/subjects", r -> obj("subjects", st.seed("subjects")));
        s.route("video/invitation_subjects", r -> obj("subjects", st.seed("subjects")));
        s.route("video/subject/filter", r -> {
            // 栏目更多的筛选：全部（0，App 选中它并标“全部”）在前，代替首页的推荐（100）
            List<JsonObject> subjects = State.filter(subjectList(st), sub -> num(sub, "subject_id") != 100);
            subjects.add(0, obj("subject_id", 0, "subject_name", "全部"));
            return obj("subject_list", subjects);
        });
        s.route("video/filters", r -> obj("subject_list", subjectList(st)));
        s.route("video/query_conditions", r -> st.seed("query_conditions"));
        s.route("video/list", r -> videoList(st, r, bySubject(st, r)));
        s.route("video/invitation_list", r -> videoList(st, r, bySubject(st, r)));
        s.route("video/list_v3", r -> {
            if (r.param("pagesize") == null && r.param("subject_id") != null) {
                return mainContent(st, r, r.intParam("subject_id", 0));
            }
            int subject = r.intParam("point_id", 0);
            List<JsonObject> in = bySubject(st, r);
            JsonObject o = videoList(st, r, subject <= 0 ? in : State.filter(in, v -> num(v, "subject_id") == subject));
            o.add("malls", State.json(malls(st, r.intParam("subject_id", 0), r.intParam("mall_size", 0))));
            return o;
        });
        s.route("video/content_more", r -> {
            // 栏目自己的课程和直播，和首页给出的一样；没有这个栏目时为空
            String module = r.param("module_id", "");
            List<JsonObject> found = State.filter(st.list("modules"), m -> module.equals(str(m, "module_id")));
            List<JsonObject> in = found.isEmpty() ? new ArrayList<>() : moduleContent(st, r, found.get(0), r.intParam("subject_id", 0));
            JsonObject o = obj("videos", pageOf(r, in), "total_count", in.size(), "total", in.size());
            if (r.param("page") != null) {
                List<JsonObject> topics = new ArrayList<>();
                // 筛选的科目：只列有这一科课程的专题（没有或 0 时全部）
                List<JsonObject> courses = bySubject(st, r);
                for (JsonObject t : State.filter(st.topics, tp -> courses.stream().anyMatch(v -> tp.getAsJsonArray("videos").contains(v.get("video_id"))))) {
                    JsonObject c = t.deepCopy();
                    c.remove("videos");
                    c.addProperty("pointId", num(t, "topic_id"));
                    c.addProperty("pointName", str(t, "topic_title"));
                    topics.add(c);
                }
                o.add("special_topics", State.json(State.page(topics, r.intParam("page", 1), r.intParam("page_size", 20))));
                o.addProperty("total", topics.size());
            }
            return o;
        });
        s.route("video/special_topic_detail", r -> {
            JsonObject t = State.must(State.find(st.topics, "topic_id", r.intParam("topic_id", 0)), "专题不存在");
            JsonObject d = t.deepCopy();
            List<JsonObject> vs = new ArrayList<>();
            for (JsonElement e : t.getAsJsonArray("videos")) {
                if (st.video(e.getAsInt()) != null) {
                    vs.add(st.course(st.video(e.getAsInt()), r.userOrNull(), false));
                }
            }
            d.add("videos", State.json(vs));
            return obj("topic_detail", d);
        });
        s.route("video/list_read", r -> obj());
        s.route("sub_video/pull", r -> obj());
        s.route("video/all", r -> {
            List<Integer> ids = new ArrayList<>();
            for (JsonObject v : st.videos) {
                ids.add(num(v, "video_id"));
            }
            return obj("videos", ids);
        });

        // ---- 课程 ----
        s.route("video/detail", r -> {
            JsonObject v = State.must(st.video(r.intParam("vid", 0)), "课程不存在");
            JsonObject c = st.course(v, r.userOrNull(), true);
            c.addProperty("share_url", st.base + "share/video?vid=" + num(v, "video_id"));
            // 弹幕：索引文件列出分片，分片地址 = danmaMetaFileUrl + 后缀 + "/" + 名字 + "_" + 序号 + 后缀
            c.addProperty("danmaIndexFileUrl", st.base + "danmaku/index?vid=" + num(v, "video_id"));
            c.addProperty("danmaMetaFileUrl", st.base + "danmaku/meta?vid=" + num(v, "video_id") + "&f=");
            return c;
        });
        s.route("danmaku/index", r -> obj("header", obj("name", String.valueOf(r.intParam("vid", 0)), "suffix", "", "key", 0),
                "entries", List.of(obj("index", 0))));
        s.route("danmaku/meta", r -> {
            JsonArray items = new JsonArray();
            JsonObject contents = new JsonObject();
            synchronized (st.bullets) {
                for (JsonObject b : st.bullets) {
                    if (num(b, "video_id") == r.intParam("vid", 0)) {
                        items.add(obj("time", num(b, "chat_time"), "contentId", items.size(), "userId", str(b, "user_id"), "role", 0));
                        contents.add(String.valueOf(items.size() - 1), obj("text", str(b, "content")));
                    }
                }
            }
            return obj("index", 0, "items", items, "contents", contents);
        });
        s.route("video/praise", r -> vote(st, r, st.praised, st.criticaled));
        s.route("video/critical", r -> vote(st, r, st.criticaled, st.praised));
        s.route("video/collect", r -> {
            int vid = r.intParam("vid", 0);
            State.must(st.video(vid), "课程不存在");
            String c = r.param("collect", "true");
            if (c.equals("true") || c.equals("1")) {
                set(st.collects, uid(r.user())).add(vid);
            } else {
                set(st.collects, uid(r.user())).remove(vid);
            }
            return obj();
        });
        s.route("video/collect_list", r -> {
            JsonObject u = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (int vid : set(st.collects, uid(u))) {
                list.add(st.video(vid));
            }
            return obj("videos", st.courses(State.after(list, "video_id", r.intParam("lastvid", 0), r.intParam("pagesize", 20)), u),
                    "total_count", list.size());
        });
        StubServer.Route mine = r -> {
            JsonObject u = r.user();
            List<JsonObject> list = boughtOrWatched(st, u);
            return obj("videos", st.courses(State.after(list, "video_id", r.intParam("lastvid", 0), r.intParam("pagesize", 20)), u),
                    "total_count", list.size());
        };
        s.route("video/mylist", mine);
        s.route("video/buy_list", mine);
        s.route("video/buy", r -> {
            JsonObject u = r.user();
            JsonObject v = State.must(st.video(r.intParam("vid", 0)), "课程不存在");
            if (!st.course(v, u, false).get("bought").getAsBoolean()) {
                throw new StubServer.Fail(60, "尚未购买该课程");
            }
            return obj("real_video_id", String.valueOf(num(v, "video_id")));
        });
        s.route("video/progress", r -> {
            JsonObject u = r.userOrNull();
            if (u != null && st.video(r.intParam("vid", 0)) != null) {
                Map<Integer, Integer> p = st.progress.computeIfAbsent(uid(u), k -> new java.util.HashMap<>());
                p.put(r.intParam("vid", 0), Math.max(p.getOrDefault(r.intParam("vid", 0), 0), Math.max(r.intParam("progress", 0), r.intParam("max_progress", 0))));
            }
            return obj();
        });
        s.route("video/shared", r -> obj());
        s.route("video/product_video_list", r -> {
            JsonObject p = st.product(r.intParam("mallId", 0));
            List<JsonObject> list = new ArrayList<>();
            if (p != null && p.has("videos")) {
                for (JsonElement e : p.getAsJsonArray("videos")) {
                    if (st.video(e.getAsInt()) != null) {
                        list.add(st.video(e.getAsInt()));
                    }
                }
            }
            return obj("videos", st.courses(State.after(list, "video_id", r.intParam("lastvid", 0), r.intParam("pagesize", 20)), r.userOrNull()),
                    "total_count", list.size());
        });
        s.route("video/v1/location", r -> {
            // 课程自己的视频（种子里的 videoDownloadUrl）：host 是它的主机和端口，ip 是主机解析到的地址，path 是路径
            JsonObject u = r.userOrNull();
            JsonObject v = State.must(st.video(r.intParam("vid", 0)), "课程不存在");
            if (!st.course(v, u, false).get("bought").getAsBoolean()) {
                throw new StubServer.Fail(20001, "尚未购买该课程");
            }
            java.net.URI media = java.net.URI.create(str(v, "videoDownloadUrl"));
            Integer p = u == null ? null : st.progress.computeIfAbsent(uid(u), k -> new java.util.HashMap<>()).get(num(v, "video_id"));
            return obj("body", obj("host", media.getAuthority(), "ip", media.getHost(), "path", media.getRawPath(),
                    "progress", p == null ? 0 : p, "ttl", 3600));
        });
        s.route("video/v1/auth", r -> {
            JsonObject v = st.video(r.intParam("vid", 0));
            boolean free = v != null && st.course(v, r.userOrNull(), false).get("bought").getAsBoolean();
            return obj("body", obj("free", free, "key", free ? "open" : "", "interval", 60,
                    "generated", String.valueOf(State.now()), "expires", String.valueOf(State.now() + 3600)));
        });
        s.route("video/v1/cdn", r -> obj("body", obj("host", st.base)));
        s.route("videobullet/v1/bullet_screen", r -> {
            JsonObject u = r.user();
            synchronized (st.bullets) {
                st.bullets.add(obj("user_id", uid(u), "video_id", r.intParam("video_id", 0), "content", r.need("content"),
                        "chat_time", r.intParam("chat_time", 0)));
            }
            return obj();
        });

        // ---- 评价 ----
        s.route("video/comment_save", r -> {
            JsonObject u = r.user();
            int vid = r.intParam("vid", 0);
            State.must(st.video(vid), "课程不存在");
            List<JsonObject> list = of(st.videoComments, vid);
            list.removeIf(c -> uid(u).equals(String.valueOf(num(c, "user_id"))));
            // 只有一星的评价 App 才要求写字，其余可以不写
            list.add(0, comment(st, u, r.param("content", ""), r.intParam("grade", 5)));
            return obj();
        });
        s.route("video/reply_save", r -> {
            JsonObject u = r.user();
            JsonObject c = State.must(State.find(of(st.videoComments, r.intParam("vid", 0)), "comment_id", r.intParam("cid", 0)), "评价不存在");
            if (!c.has("replys")) {
                c.add("replys", new JsonArray());
            }
            c.getAsJsonArray("replys").add(obj("reply_id", st.id(), "user_id", num(u, "user_id"), "user_name",
                    str(u, "user_name"), "reply_content", r.need("content"), "reply_time", State.now()));
            return obj();
        });
        s.route("video/comment_list", r -> commentList(r, of(st.videoComments, r.intParam("vid", 0)), r.userOrNull()));

        // ---- 习题 ----
        s.route("question/paper", r -> obj("questions", questions(st, r.intParam("vid", 0), null)));
        s.route("question/last_paper", r -> {
            JsonObject paper = st.papers.get(uid(r.user()) + ":" + r.intParam("vid", 0));
            if (paper == null) {
                throw new StubServer.Fail(41, "还没有提交过答案");
            }
            return obj("questions", questions(st, r.intParam("vid", 0), paper));
        });
        s.route("question/upload", r -> ApiUser.upload(s, r, r.param("type", "png")));
        s.route("question/upload_paper", r -> {
            JsonObject u = r.user();
            String raw = r.need("answers");
            JsonArray answers;
            try {
                answers = com.google.gson.JsonParser.parseString(new String(Base64.getMimeDecoder().decode(raw), StandardCharsets.UTF_8)).getAsJsonArray();
            } catch (Exception e) {
                answers = com.google.gson.JsonParser.parseString(raw).getAsJsonArray();
            }
            JsonObject byId = new JsonObject();
            for (JsonElement a : answers) {
                byId.add(String.valueOf(num(a.getAsJsonObject(), "question_id")), a.getAsJsonObject().get("user_answer"));
            }
            st.papers.put(uid(u) + ":" + r.intParam("vid", 0), byId);
            int right = 0;
            List<JsonObject> qs = questions(st, r.intParam("vid", 0), byId);
            for (JsonObject q : qs) {
                if (q.has("user_answer") && q.get("user_answer").equals(q.get("question_answer"))) {
                    right++;
                }
            }
            return obj("questions", qs, "right_count", right, "total_count", qs.size());
        });

        // ---- 点播答疑消息 ----
        s.route("message/student_send_msg", r -> {
            JsonObject u = r.user();
            int vid = r.intParam("vid", 0);
            JsonObject m = obj("msg_id", st.id(), "create_time", State.now(), "direction", 0,
                    "msg_content_meta", r.param("msg_content_meta", ""));
            if (r.files.containsKey("img_msg_content")) {
                m.addProperty("type", "IMAGE");
                m.addProperty("msg_content", s.store(r.files.get("img_msg_content"), "png"));
            } else if (r.files.containsKey("audio_msg_content")) {
                m.addProperty("type", "VOICE");
                m.addProperty("msg_content", s.store(r.files.get("audio_msg_content"), "amr"));
            } else {
                m.addProperty("type", "TXT");
                m.addProperty("msg_content", r.need("txt_msg_content"));
            }
            of(st.studentMsgs, uid(u) + ":" + vid).add(m);
            return obj("msg_id", num(m, "msg_id"), "msg_content", str(m, "msg_content"), "url", str(m, "msg_content"));
        });
        s.route("message/student_history_msgs", r -> {
            List<JsonObject> all = of(st.studentMsgs, uid(r.user()) + ":" + r.intParam("vid", 0));
            int prev = r.intParam("prev_msg_id", 0);
            List<JsonObject> older = prev <= 0 ? all : State.filter(all, m -> num(m, "msg_id") < prev);
            int size = r.intParam("msg_size", 20);
            return obj("messages", older.subList(Math.max(0, older.size() - size), older.size()));
        });
        s.route("message/unread_chat_list", r -> {
            JsonObject u = r.user();
            List<JsonObject> wrappers = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : st.studentMsgs.entrySet()) {
                if (e.getKey().startsWith(uid(u) + ":") && !e.getValue().isEmpty()) {
                    int vid = Integer.parseInt(e.getKey().substring(e.getKey().indexOf(':') + 1));
                    JsonObject v = st.video(vid);
                    wrappers.add(obj("vid", vid, "title", v == null ? "" : str(v, "video_title"), "msgs", e.getValue(),
                            "first_message", e.getValue().get(e.getValue().size() - 1), "new_messages_count", 0));
                }
            }
            return obj("message_wrappers", wrappers, "size", wrappers.size(), "current_size", wrappers.size(), "total_count", wrappers.size());
        });
        s.route("message/msg_read", r -> obj());

        // ---- 老师 ----
        StubServer.Route teacherList = r -> {
            List<JsonObject> list = new ArrayList<>();
            // subject_id 是名师页学科的 teacher_subject_id：只列这一科的老师（推荐页 5000 列全部）
            String subject = null;
            for (JsonObject ts : st.list("teacher_subjects")) {
                if (num(ts, "teacher_subject_id") == r.intParam("subject_id", 0)) {
                    subject = str(ts, "teacher_subject_name");
                }
            }
            for (JsonObject t : st.teachers) {
                if (subject != null && !subject.equals(str(t, "teacher_subject_name"))) {
                    continue;
                }
                JsonObject o = st.teacherBrief(t, r.userOrNull());
                // 名师卡片列出老师的前两门课
                List<JsonObject> vs = State.filter(st.videos, v -> num(v, "teacher_id") == num(t, "teacher_id"));
                o.add("teacher_course", State.json(st.courses(vs.subList(0, Math.min(2, vs.size())), r.userOrNull())));
                list.add(o);
            }
            return obj("teachers", State.after(list, "teacher_id", r.intParam("lasttid", 0), r.intParam("pagesize", 20)),
                    "total_count", list.size(), "teacher_total", list.size(), "time", State.now());
        };
        s.route("teacher/list", teacherList);
        s.route("teacher/listV2", teacherList);
        s.route("teacher/subject_list", r -> obj("subjects", st.seed("teacher_subjects")));
        s.route("teacher/cards", r -> st.seed("teacher_cards"));
        s.route("teacher/detail", r -> {
            JsonObject t = State.must(st.teacher(r.intParam("teacher_id", 0)), "老师不存在");
            JsonObject u = r.userOrNull();
            JsonObject o = st.teacherBrief(t, u);
            List<JsonObject> vs = st.courses(State.filter(st.videos, v -> num(v, "teacher_id") == num(t, "teacher_id")), u);
            o.add("videos", State.json(vs));
            o.add("teacher_course", State.json(vs));
            List<JsonObject> fans = st.fans(num(t, "teacher_id"));
            o.add("fans", State.json(fans));
            // 相册只给总数：页面见到还没有载入的照片，再从 teacher/album 分页取
            o.addProperty("total_album_size", State.list(t, "album").size());
            return o;
        });
        s.route("teacher/video/list", r -> {
            // condition：1 免费，2 收费，0（或没有）全部
            int tid = r.intParam("teacher_id", 0), condition = r.intParam("condition", 0);
            List<JsonObject> list = State.filter(st.videos, v -> num(v, "teacher_id") == tid
                    && (condition == 0 || (condition == 1) == (num(v, "real_diamond_price") == 0)));
            return obj("videos", st.courses(State.after(list, "video_id", r.intParam("lastvid", 0), r.intParam("pagesize", 20)), r.userOrNull()),
                    "total_count", list.size());
        });
        s.route("teacher/fans/list", r -> {
            List<JsonObject> fans = st.fans(r.intParam("teacher_id", 0));
            return obj("teacher_fans_list", State.after(fans, "user_id", r.intParam("lastuid", 0), r.intParam("pagesize", 20)));
        });
        s.route("teacher/album", r -> {
            JsonObject t = st.teacher(r.intParam("teacher_id", 0));
            JsonObject u = r.userOrNull();
            List<JsonObject> photos = new ArrayList<>();
            for (JsonObject p : State.list(t, "album")) {
                JsonObject c = p.deepCopy();
                c.addProperty("has_praised", u != null && set(st.photoPraises, uid(u)).contains(num(p, "photo_id")));
                photos.add(c);
            }
            return obj("photos", State.page(photos, r.intParam("page", 1), r.intParam("page_size", 20)), "total_size", photos.size());
        });
        s.route("teacher/album/praise", r -> {
            JsonObject u = r.user();
            JsonObject t = State.must(st.teacher(r.intParam("teacher_id", 0)), "老师不存在");
            JsonObject photo = State.must(State.find(State.list(t, "album"), "photo_id", r.intParam("photo_id", 0)), "照片不存在");
            if (!set(st.photoPraises, uid(u)).add(num(photo, "photo_id"))) {
                throw new StubServer.Fail(44, "已经赞过了");
            }
            photo.addProperty("praised", num(photo, "praised") + 1);
            return obj();
        });
        s.route("teacher/detail_client_teacher", r -> {
            JsonObject u = r.user();
            JsonObject t = st.teacher(num(u, "teacher_id"));
            if (t == null) {
                throw new StubServer.Fail(42, "当前账号不是老师");
            }
            List<JsonObject> fans = st.fans(num(t, "teacher_id"));
            return obj("teacher_id", String.valueOf(num(t, "teacher_id")), "teacher_name", str(t, "teacher_name"),
                    "fans", fans, "display_fans_count", fans.size(), "videos",
                    st.courses(State.filter(st.videos, v -> num(v, "teacher_id") == num(t, "teacher_id")), u),
                    "photo_total", of(st.album, uid(u)).size());
        });

        // ---- 直播 ----
        s.route("live/list", r -> {
            // The list's filter: subject_id and status, 0 (or none) meaning all.
            int subject = r.intParam("subject_id", 0), status = r.intParam("status", 0);
            List<JsonObject> ls = st.liveViews(State.filter(st.lives, l -> (subject == 0 || num(l, "live_subject_id") == subject)
                    && (status == 0 || num(l, "live_status") == status)), r.userOrNull());
            return obj("lives", State.page(ls, r.intParam("page", 1), r.intParam("page_size", 20)), "total_count", ls.size());
        });
        s.route("live/filter", r -> st.seed("live_filter"));
        s.route("live/detail", r -> {
            JsonObject l = State.must(st.live(r.intParam("live_id", 0)), "直播不存在");
            return st.liveView(l, r.userOrNull());
        });
        s.route("live/login", r -> {
            JsonObject u = r.user();
            JsonObject l = State.must(st.live(r.intParam("live_id", 0)), "直播不存在");
            if (!st.liveView(l, u).get("has_bought").getAsBoolean()) {
                throw new StubServer.Fail(60, "尚未报名该直播");
            }
            int room = num(l, "live_chat_room");
            st.roomUsers.computeIfAbsent(room, k -> new java.util.LinkedHashSet<>()).add(uid(u));
            JsonObject t = st.teacher(num(l, "teacher_id"));
            return obj("chat_room_id", room, "chat_host", "127.0.0.1", "chat_port", s.port(), "chat_password", "room" + room,
                    "chat_role", 0, "chat_teacher_id", num(l, "teacher_id"), "chat_teacher_name", str(t, "teacher_name"),
                    "chat_sys_tip", "欢迎来到直播间", "live_urls", List.of(obj("title", "标清", "url", str(l, "live_url"), "selected", true)));
        });
        s.route("live/progress", r -> obj());
        s.route("live/gift_rank", r -> {
            int key = r.param("live_id") != null ? r.intParam("live_id", 0) : -r.intParam("vid", 0);
            List<JsonObject> users = new ArrayList<>();
            st.giftRank.getOrDefault(key, Map.of()).entrySet().stream()
                    .sorted((a, b) -> b.getValue() - a.getValue())
                    .forEach(e -> {
                        JsonObject p = st.profile(st.usersById.get(e.getKey()), null);
                        p.addProperty("contribute", e.getValue());
                        users.add(p);
                    });
            return obj("users", users);
        });

        // ---- 聊天室 ----
        s.route("chat/list_v2", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject room : st.rooms) {
                JsonObject o = room.deepCopy();
                o.remove("password");
                o.addProperty("online", st.roomUsers.getOrDefault(num(room, "room_id"), java.util.Set.of()).size());
                list.add(o);
            }
            return obj("rooms", list, "room_size", list.size());
        });
        s.route("chat/password", r -> {
            JsonObject u = r.user();
            int rid = r.intParam("rid", 0);
            JsonObject room = State.must(State.find(st.rooms, "room_id", rid), "聊天室不存在");
            st.roomUsers.computeIfAbsent(rid, k -> new java.util.LinkedHashSet<>()).add(uid(u));
            JsonObject t = st.teacher(num(room, "teacher_id"));
            List<JsonObject> ts = t == null ? List.of() : List.of(st.teacherBrief(t, u));
            return obj("seccuss", true, "host", "127.0.0.1", "port", s.port(), "password", str(room, "password"),
                    "role", num(u, "teacher_id") == num(room, "teacher_id") ? 1 : 0,
                    "teacher_id", String.valueOf(num(room, "teacher_id")), "teacher_name", str(t, "teacher_name"),
                    "teachers", ts, "sys_tip", str(room, "trailer"), "history", new JsonArray());
        });
        s.route("chat/logout", r -> {
            st.roomUsers.getOrDefault(r.intParam("rid", 0), new java.util.HashSet<>()).remove(uid(r.user()));
            return obj();
        });
        s.route("chat/online_users", r -> {
            List<JsonObject> users = new ArrayList<>();
            for (String id : st.roomUsers.getOrDefault(r.intParam("rid", 0), java.util.Set.of())) {
                users.add(st.profile(st.usersById.get(id), null));
            }
            return obj("result", users, "total_count", users.size());
        });
        s.route("chat/history", r -> {
            JsonObject room = State.find(st.rooms, "room_id", r.intParam("rid", 0));
            List<JsonObject> msgs = State.list(room, "history");
            return obj("result", msgs, "total_count", msgs.size());
        });
        s.route("chat/catch_v2", r -> {
            JsonObject room = State.find(st.rooms, "room_id", r.intParam("rid", 0));
            JsonObject t = room == null ? null : st.teacher(num(room, "teacher_id"));
            return obj("teacher_name", t == null ? "" : str(t, "teacher_name"));
        });

        // ---- 志愿填报：按分数估算各院校的录取风险；院校在考生所在省（简称）时按它的本地分数线 ----
        s.route("college/suggest_summary", r -> {
            int score = r.intParam("score", 0);
            String province = r.param("province", "");
            int[] count = new int[3];
            int[] chance = new int[3];
            for (JsonObject c : st.list("colleges")) {
                if (num(c, "subject") != r.intParam("subject", num(c, "subject"))) {
                    continue;
                }
                int diff = score - num(c, province.equals(str(c, "province")) ? "local_min_score" : "min_score");
                int risk = diff < 0 ? 0 : diff < 20 ? 1 : 2;
                count[risk]++;
                chance[risk] += Math.max(5, Math.min(99, 50 + diff * 5 / 2));
            }
            String[] names = {"high", "mid", "low"};
            JsonObject o = new JsonObject();
            for (int i = 0; i < 3; i++) {
                o.addProperty(names[i] + "_risk_count", count[i]);
                o.addProperty(names[i] + "_risk_possibility", count[i] == 0 ? "0%" : chance[i] / count[i] + "%");
            }
            return o;
        });
        s.route("ad/dataReport", r -> obj());

        // ---- 搜索 ----
        s.route("video/hotSearchs", r -> {
            List<JsonObject> hot = new ArrayList<>();
            for (JsonElement e : st.seed.getAsJsonArray("hot_searches")) {
                hot.add(obj("name", e.getAsString()));
            }
            return obj("hotSearchs", hot);
        });
        s.route("video/search", r -> {
            String k = r.param("keyword", "").trim();
            JsonObject u = r.userOrNull();
            // 课程和直播：标题、简介、科目，或讲课老师的名字里有关键词
            List<JsonObject> vs = st.courses(State.filter(st.videos, v -> has(v, k, "video_title", "video_description", "video_subject_name")
                    || has(st.teacher(num(v, "teacher_id")), k, "teacher_name")), u);
            // 锚点：课程里的知识点时间标记
            List<JsonObject> ts = new ArrayList<>();
            for (JsonObject v : st.videos) {
                for (JsonObject a : State.list(v, "anchors")) {
                    if (has(a, k, "anchor_title")) {
                        JsonObject c = st.course(v, u, false);
                        c.add("anchor_title", a.get("anchor_title"));
                        c.add("anchor_time", a.get("anchor_time"));
                        ts.add(c);
                    }
                }
            }
            List<JsonObject> ls = st.liveViews(State.filter(st.lives, l -> has(l, k, "live_name", "video_title")
                    || has(st.teacher(num(l, "teacher_id")), k, "teacher_name")), u);
            return obj("videos", vs, "anchors", ts, "lives", ls, "current_size", vs.size() + ts.size() + ls.size());
        });
    }

    static boolean has(JsonObject o, String keyword, String... keys) {
        if (keyword.isEmpty()) {
            return false;
        }
        for (String k : keys) {
            String v = str(o, k);
            if (v != null && v.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    static List<JsonObject> subjectList(State st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sub : st.list("subjects")) {
            out.add(obj("subject_id", num(sub, "subject_id"), "subject_name", str(sub, "subject_name")));
        }
        return out;
    }

    /** 科目页头上的商品（Malls）：这个科目（mallTypeSubject）的前 size 件。 */
    static List<JsonObject> malls(State st, int subject, int size) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : State.filter(st.products, p -> String.valueOf(subject).equals(str(p, "mallTypeSubject")))) {
            out.add(mall(st, p));
        }
        return out.subList(0, Math.min(size, out.size()));
    }

    /** 列表里的一件商品（Malls）：带科目名、老师、课次和销量。 */
    static JsonObject mall(State st, JsonObject p) {
        String name = "";
        for (JsonObject sub : st.list("subjects")) {
            if (String.valueOf(num(sub, "subject_id")).equals(str(p, "mallTypeSubject"))) {
                name = str(sub, "subject_name");
            }
        }
        JsonObject m = ApiShop.goodsView(st, p);
        List<JsonObject> teachers = new ArrayList<>();
        for (JsonObject t : ApiShop.teachers(st, p, null)) {
            teachers.add(obj("teacher_id", String.valueOf(num(t, "teacher_id")), "teacher_name", str(t, "teacher_name"),
                    "teacher_icon", str(t.getAsJsonObject("teacher_icon"), "url")));
        }
        m.add("teachers", State.json(teachers));
        m.addProperty("mallTypeSubjectName", name);
        m.addProperty("curriculumCount", String.valueOf(p.has("videos") ? p.getAsJsonArray("videos").size() : 1));
        return m;
    }

    /** VideoListData：按 lastvid 分页的课程，另带热门/最新/推荐三组。 */
    /** 按 subject_id 过滤课程；没有、0 或 100（首页推荐）取全部。 */
    static List<JsonObject> bySubject(State st, StubServer.Req r) {
        int subject = r.intParam("subject_id", 0);
        return subject <= 0 || subject == 100 ? st.videos : State.filter(st.videos, v -> num(v, "subject_id") == subject);
    }

    /** 用户买了的课和看过的课（我的课程）。 */
    static List<JsonObject> boughtOrWatched(State st, JsonObject u) {
        return State.filter(st.videos, v -> set(st.boughtVideos, uid(u)).contains(num(v, "video_id"))
                || st.progress.getOrDefault(uid(u), Map.of()).containsKey(num(v, "video_id")));
    }

    /** 一页课程：有 page 时按页数取，否则取 lastvid 之后的；每页 pagesize（或 page_size）条。 */
    static List<JsonObject> pageOf(StubServer.Req r, List<JsonObject> in) {
        int size = r.intParam("pagesize", r.intParam("page_size", 20));
        return r.param("page") != null ? State.page(in, r.intParam("page", 1), size) : State.after(in, "video_id", r.intParam("lastvid", 0), size);
    }

    static JsonObject videoList(State st, StubServer.Req r, List<JsonObject> in) {
        JsonObject u = r.userOrNull();
        List<JsonObject> page = pageOf(r, in);
        List<JsonObject> hot = new ArrayList<>(in);
        hot.sort((a, b) -> num(b, "watcher_count") - num(a, "watcher_count"));
        List<JsonObject> fresh = new ArrayList<>(in);
        fresh.sort((a, b) -> num(b, "update_time") - num(a, "update_time"));
        hot = hot.subList(0, Math.min(4, hot.size()));
        fresh = fresh.subList(0, Math.min(4, fresh.size()));
        return obj("videos", st.courses(page, u), "total_count", in.size(), "total", in.size(), "time", State.now(),
                "hot_courses", st.courses(hot, u), "hot_course_size", hot.size(),
                "new_courses", st.courses(fresh, u), "new_course_size", fresh.size(),
                "suggest_courses", st.courses(hot, u), "suggest_course_size", hot.size());
    }

    /**
     * MainContentList：一个科目的首页各栏目（按课程的 module_id 分组，另加栏目自己列出的 video_ids，
     * 和 live_ids 的直播，直播以 is_live 的课程卡给出）；科目 100 是首页（推荐），取全部科目的课。
     */
    static JsonObject mainContent(State st, StubServer.Req r, int subject) {
        List<JsonObject> modules = new ArrayList<>();
        for (JsonObject m : st.list("modules")) {
            List<JsonObject> content = moduleContent(st, r, m, subject);
            if (!content.isEmpty()) {
                m.add("content_list", State.json(content));
                modules.add(m);
            }
        }
        return obj("videos", modules);
    }

    /** 一个栏目的课卡：module_id 是它的课程，加上它列出的 video_ids，和 live_ids 的直播。 */
    static List<JsonObject> moduleContent(State st, StubServer.Req r, JsonObject m, int subject) {
        String id = str(m, "module_id");
        JsonArray listed = m.has("video_ids") ? m.getAsJsonArray("video_ids") : new JsonArray();
        List<JsonObject> in = State.filter(st.videos, v -> (id.equals(str(v, "module_id")) || listed.contains(v.get("video_id")))
                && (subject <= 0 || subject == 100 || num(v, "subject_id") == subject));
        List<JsonObject> content = st.courses(in, r.userOrNull());
        for (JsonElement e : m.has("live_ids") ? m.getAsJsonArray("live_ids") : new JsonArray()) {
            JsonObject l = st.live(e.getAsInt());
            if (subject <= 0 || subject == 100 || num(l, "live_subject_id") == subject) {
                JsonObject c = st.liveView(l, r.userOrNull());
                c.addProperty("is_live", true);
                c.addProperty("video_id", num(l, "live_id"));
                c.add("video_cover", l.get("live_cover"));
                c.add("video_subject_name", l.get("live_subject_name"));
                c.add("real_diamond_price", l.get("real_price"));
                c.add("bought", c.get("has_bought"));
                // 课卡的时间（列表里的直播卡读它）：开播时刻
                c.addProperty("update_time", java.time.LocalDateTime.parse(str(l, "live_start_full").replace(' ', 'T'))
                        .toEpochSecond(java.time.ZoneOffset.ofHours(8)));
                content.add(c);
            }
        }
        return content;
    }

    /** 赞/踩一门课：两者互斥。 */
    private static JsonObject vote(State st, StubServer.Req r, Map<String, Set<Integer>> on, Map<String, Set<Integer>> off) {
        int vid = r.intParam("vid", 0);
        State.must(st.video(vid), "课程不存在");
        String uid = uid(r.user());
        set(off, uid).remove(vid);
        set(on, uid).add(vid);
        return obj();
    }

    static JsonObject comment(State st, JsonObject u, String content, int grade) {
        return obj("comment_id", st.id(), "user_id", num(u, "user_id"), "user_name", str(u, "user_name"),
                "user_icon", u.get("user_icon"), "user_gender", num(u, "sex"), "comment_content", content,
                "grade", grade, "comment_time", State.now(), "replys", new JsonArray());
    }

    /** CommentInfoData：type 为 a 全部、g 好评（4-5 星）、m 中评（2-3 星）、b 差评（1 星），与 App 给一条评价的标签一致。 */
    static JsonObject commentList(StubServer.Req r, List<JsonObject> all, JsonObject user) {
        List<JsonObject> good = State.filter(all, c -> num(c, "grade") >= 4);
        List<JsonObject> mid = State.filter(all, c -> num(c, "grade") == 2 || num(c, "grade") == 3);
        List<JsonObject> bad = State.filter(all, c -> num(c, "grade") <= 1);
        String type = r.param("type", "a");
        List<JsonObject> shown = type.equals("g") ? good : type.equals("m") ? mid : type.equals("b") ? bad : all;
        boolean mine = user != null && !State.filter(all, c -> uid(user).equals(String.valueOf(num(c, "user_id")))).isEmpty();
        return obj("comments", State.page(shown, r.intParam("page", 1), r.intParam("page_size", 10)), "total_count", shown.size(),
                "allCount", all.size(), "goodCount", good.size(), "midCount", mid.size(), "badCount", bad.size(),
                "comment_rate", all.isEmpty() ? 1.0 : (double) good.size() / all.size(), "comment_display", 1,
                "commented", mine ? 1 : 0);
    }

    /** 一门课的习题；给了答卷就把用户的答案填进去。 */
    static List<JsonObject> questions(State st, int vid, JsonObject answers) {
        JsonObject v = st.video(vid);
        List<JsonObject> qs = State.list(v, "questions");
        if (answers != null) {
            for (JsonObject q : qs) {
                JsonElement a = answers.get(String.valueOf(num(q, "question_id")));
                if (a != null && a.isJsonArray()) {
                    q.add("user_answer", a);
                } else if (a != null && a.isJsonObject()) {
                    q.add("user_answer_image", a);
                }
            }
        }
        return qs;
    }
}
