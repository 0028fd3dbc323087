/*
 * Stand-in for the app's API server (config/ServerConfig hosts, api/ApiUrls endpoints), which
 * can't be had here: a small HTTP server with real state, no canned answers.
 * This file: the coffee house (forum): posts, comments, replies, likes, votes, messages.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.State.num;
import static server.State.obj;
import static server.State.of;
import static server.State.set;
import static server.State.str;
import static server.State.uid;

/**
 * 桩服务器的咖啡馆（论坛）接口（post/pub/*）：帖子、评论、回复、赞、投票、收藏、举报、置顶、
 * 我的帖子和消息。
 */
final class ApiCafe {

    private ApiCafe() {
    }

    static void register(StubServer s) {
        State st = s.state;

        s.route("post/pub/post_list", r -> {
            List<JsonObject> all = sorted(st.posts);
            // 筛选（在线参数 coffeeFilter 的 element_id）：发帖人的 role，没有时全部。
            String role = r.param("filter");
            return postList(st, r, role == null ? all : State.filter(all, p -> role.equals(String.valueOf(num(p, "role")))));
        });
        s.route("post/pub/user_follow_post", r -> {
            JsonObject u = r.userOrNull();
            return postList(st, r, State.filter(sorted(st.posts), p -> u != null && p.has("teacher_id")
                    && set(st.follows, uid(u)).contains(num(p, "teacher_id"))));
        });
        s.route("post/pub/teacher_post", r -> {
            int tid = r.intParam("teacher_id", 0);
            List<JsonObject> list = State.filter(sorted(st.posts), p -> num(p, "teacher_id") == tid);
            list.sort((a, b) -> num(b, "teacher_pub_top") - num(a, "teacher_pub_top"));
            return postList(st, r, list);
        });
        s.route("post/pub/my_post", r -> {
            JsonObject u = r.user();
            return postList(st, r, State.filter(sorted(st.posts), p -> uid(u).equals(str(p, "user_id"))));
        });
        s.route("post/pub/my_collect_post", r -> {
            JsonObject u = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (int id : set(st.postCollects, uid(u))) {
                if (st.post(id) != null) {
                    list.add(0, st.post(id));
                }
            }
            return postList(st, r, list);
        });
        s.route("post/pub/collect_post_ids", r -> obj("post_ids", new ArrayList<>(set(st.postCollects, uid(r.user())))));
        s.route("post/pub/collect", r -> {
            int id = post(st, r).get("post_id").getAsInt();
            if (r.intParam("collect", 1) == 1) {
                set(st.postCollects, uid(r.user())).add(id);
            } else {
                set(st.postCollects, uid(r.user())).remove(id);
            }
            return obj();
        });

        s.route("post/pub/publish", r -> {
            JsonObject u = r.user();
            String text = r.param("text_content", "");
            String image = r.param("image_content");
            String audio = r.param("audio_content");
            if (text.isEmpty() && image == null && audio == null) {
                throw new StubServer.Fail(1, "内容不能为空");
            }
            long time = State.now();
            JsonObject body = obj("text_content", text, "post_time", time, "anonymous", false);
            State.author(body, u);
            if (image != null && !image.isEmpty()) {
                JsonArray images = new JsonArray();
                for (String url : image.split(",")) {
                    images.add(st.image(url));
                }
                body.add("image_content", images);
            }
            if (audio != null && !audio.isEmpty()) {
                body.add("audio_content", obj("url", audio, "audio_length", r.intParam("audio_length", 0)));
            }
            if (r.param("post_id") == null) {
                int id = st.id();
                body.addProperty("post_id", id);
                body.addProperty("user_id", uid(u));
                body.addProperty("normal_post", true);
                body.addProperty("share_url", st.base + "share/post?id=" + id);
                body.add("comments", new JsonArray());
                st.posts.add(body);
                return obj("post", st.postView(body, u), "post_time", time, "user_id", num(u, "user_id"));
            }
            JsonObject p = post(st, r);
            if (r.param("comment_id") == null) {
                int id = st.id();
                body.addProperty("comment_id", id);
                body.addProperty("praise_count", 0);
                body.add("replys", new JsonArray());
                // 楼层记在评论上：比最后一条评论高一层（删掉的评论不让出楼层）
                JsonArray cs = comments(p);
                body.addProperty("stair", cs.size() == 0 ? 1 : num(cs.get(cs.size() - 1).getAsJsonObject(), "stair") + 1);
                cs.add(body);
                notify(st, p, u, obj("msg_type", 1, "post_id", num(p, "post_id"), "comment_id", id,
                        "replied_content", text, "text_content", str(p, "text_content")));
                return obj("comment_id", id, "post_time", time, "user_id", num(u, "user_id"), "stair", num(body, "stair"));
            }
            JsonObject c = comment(p, r.intParam("comment_id", 0));
            int id = st.id();
            JsonObject reply = obj("reply_id", id, "reply_content", text, "user_id", num(u, "user_id"),
                    "user_name", str(u, "user_name"), "role", num(u, "role"), "anonymous", false);
            JsonObject repliedTo = c;
            if (r.param("replied_reply_id") != null) {
                repliedTo = find(c.getAsJsonArray("replys"), "reply_id", r.intParam("replied_reply_id", 0));
                reply.addProperty("replied_user_id", num(repliedTo, "user_id"));
                reply.addProperty("replied_user_name", str(repliedTo, "user_name"));
                reply.addProperty("replied_user_role", num(repliedTo, "role"));
            }
            if (audio != null && !audio.isEmpty()) {
                reply.add("audio_content", body.get("audio_content"));
            }
            c.getAsJsonArray("replys").add(reply);
            JsonObject owner = st.usersById.get(String.valueOf(num(repliedTo, "user_id")));
            if (owner != null && owner != u) {
                JsonObject m = obj("msg_id", st.id(), "msg_type", 2, "post_id", num(p, "post_id"), "comment_id",
                        num(c, "comment_id"), "replied_id", id, "replied_content", text, "text_content",
                        str(repliedTo, repliedTo == c ? "text_content" : "reply_content"),
                        "post_time", State.now(), "post_owner", num(p, "user_id"));
                State.author(m, u);
                of(st.postMsgs, uid(owner)).add(0, m);
            }
            return obj("comment_id", num(c, "comment_id"), "reply_id", id, "post_time", time, "user_id", num(u, "user_id"));
        });

        s.route("post/pub/post", r -> {
            JsonObject u = r.userOrNull();
            JsonObject p = post(st, r);
            if (r.param("comment_id") != null) {
                JsonObject c = comment(p, r.intParam("comment_id", 0));
                List<JsonObject> replys = State.list(c, "replys");
                List<JsonObject> page = r.param("replied_reply_id") != null
                        ? State.filter(replys, x -> num(x, "reply_id") == r.intParam("replied_reply_id", 0))
                        : State.after(replys, "reply_id", r.intParam("last_reply", 0), r.intParam("page_size", 20));
                return obj("comment", commentView(st, c, u), "replys", page, "reply_total", replys.size());
            }
            List<JsonObject> all = State.list(p, "comments");
            List<JsonObject> page = r.param("replied_comment_id") != null
                    ? State.filter(all, x -> num(x, "comment_id") == r.intParam("replied_comment_id", 0))
                    : State.after(all, "comment_id", r.intParam("last_comment", 0), r.intParam("page_size", 20));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject c : page) {
                views.add(commentView(st, c, u));
            }
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject c : all) {
                if (State.countIn(st.commentPraises, num(c, "comment_id")) >= 1) {
                    hot.add(commentView(st, c, u));
                }
            }
            return obj("post", st.postView(p, u), "comments", views, "hot_comments", hot, "total_count", all.size());
        });

        s.route("post/pub/praise", r -> {
            JsonObject u = r.user();
            JsonObject p = post(st, r);
            boolean on = r.intParam("praise", 1) == 1;
            if (r.param("comment_id") != null) {
                int cid = num(comment(p, r.intParam("comment_id", 0)), "comment_id");
                if (on) {
                    set(st.commentPraises, uid(u)).add(cid);
                } else {
                    set(st.commentPraises, uid(u)).remove(cid);
                }
            } else if (on) {
                set(st.postPraises, uid(u)).add(num(p, "post_id"));
            } else {
                set(st.postPraises, uid(u)).remove(num(p, "post_id"));
            }
            return obj();
        });
        s.route("post/pub/vote", r -> {
            JsonObject u = r.user();
            JsonObject p = post(st, r);
            if (!set(st.votes, uid(u)).add(num(p, "post_id"))) {
                throw new StubServer.Fail(43, "已经投过票了");
            }
            if (!p.has("votes")) {
                p.add("votes", new JsonObject());
            }
            JsonObject v = p.getAsJsonObject("votes");
            for (String option : r.need("vote").split(",")) {
                v.addProperty(option, num(v, option) + 1);
            }
            return obj();
        });
        s.route("post/pub/delete", r -> {
            JsonObject u = r.user();
            JsonObject p = post(st, r);
            if (r.param("reply_id") != null) {
                JsonArray replys = comment(p, r.intParam("comment_id", 0)).getAsJsonArray("replys");
                JsonObject x = find(replys, "reply_id", r.intParam("reply_id", 0));
                mine(u, x);
                replys.remove(x);
            } else if (r.param("comment_id") != null) {
                JsonObject c = comment(p, r.intParam("comment_id", 0));
                mine(u, c);
                comments(p).remove(c);
            } else {
                mine(u, p);
                st.posts.remove(p);
            }
            return obj();
        });
        s.route("post/pub/report", r -> {
            JsonObject u = r.user();
            post(st, r);
            st.reports.add(obj("user_id", uid(u), "post_id", r.param("post_id"), "comment_id", r.param("comment_id"),
                    "reply_id", r.param("reply_id")));
            return obj();
        });
        s.route("post/pub/teacher_top", r -> {
            JsonObject u = r.user();
            JsonObject p = post(st, r);
            if (num(u, "teacher_id") == 0 || num(u, "teacher_id") != r.intParam("teacher_id", -1)) {
                throw new StubServer.Fail(42, "只有老师本人可以置顶");
            }
            p.addProperty("teacher_pub_top", num(p, "teacher_pub_top") == 0 ? 1 : 0);
            return obj();
        });
        s.route("post/pub/my_msg", r -> {
            List<JsonObject> msgs = of(st.postMsgs, uid(r.user()));
            return obj("msgs", State.page(msgs, r.intParam("page", 1), r.intParam("page_size", 20)), "total_count", msgs.size());
        });
        s.route("post/pub/msg_clear", r -> {
            int id = r.intParam("msg_id", 0);
            List<JsonObject> msgs = of(st.postMsgs, uid(r.user()));
            if (id == 0) {
                msgs.clear();
            } else {
                msgs.removeIf(m -> num(m, "msg_id") == id);
            }
            return obj();
        });
    }

    static List<JsonObject> sorted(List<JsonObject> in) {
        List<JsonObject> out = new ArrayList<>(in);
        out.sort((a, b) -> Long.compare(b.get("post_time").getAsLong(), a.get("post_time").getAsLong()));
        return out;
    }

    /** PostListData：第 page 页（没有 page 时第 1 页）。 */
    static JsonObject postList(State st, StubServer.Req r, List<JsonObject> in) {
        List<JsonObject> page = State.page(in, r.intParam("page", 1), r.intParam("page_size", 20));
        return obj("posts", st.postViews(page, r.userOrNull()), "total_count", in.size(), "post_total", in.size(),
                "post_rule", st.seed.has("post_rule") ? st.seed.get("post_rule").getAsString() : "");
    }

    static JsonObject post(State st, StubServer.Req r) {
        JsonObject p = st.post(r.intParam("post_id", 0));
        if (p == null) {
            throw new StubServer.Fail(44, "帖子不存在或已删除");
        }
        return p;
    }

    static JsonArray comments(JsonObject p) {
        if (!p.has("comments")) {
            p.add("comments", new JsonArray());
        }
        return p.getAsJsonArray("comments");
    }

    static JsonObject comment(JsonObject p, int id) {
        JsonObject c = find(comments(p), "comment_id", id);
        if (!c.has("replys")) {
            c.add("replys", new JsonArray());
        }
        return c;
    }

    static JsonObject find(JsonArray in, String key, int id) {
        for (JsonElement e : in) {
            if (num(e.getAsJsonObject(), key) == id) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Fail(44, "内容不存在或已删除");
    }

    static JsonObject commentView(State st, JsonObject c, JsonObject user) {
        JsonObject o = c.deepCopy();
        int id = num(c, "comment_id");
        o.addProperty("praised", set(st.commentPraises, uid(user)).contains(id));
        o.addProperty("praise_count", State.countIn(st.commentPraises, id));
        o.addProperty("reply_total", State.list(c, "replys").size());
        o.addProperty("owner", uid(user).equals(String.valueOf(num(c, "user_id"))));
        return o;
    }

    private static void mine(JsonObject u, JsonObject item) {
        if (!uid(u).equals(String.valueOf(num(item, "user_id")))) {
            throw new StubServer.Fail(45, "只能删除自己发的内容");
        }
    }

    /** 别人评论了帖子：给发帖人一条消息。 */
    private static void notify(State st, JsonObject p, JsonObject from, JsonObject msg) {
        JsonObject owner = st.usersById.get(str(p, "user_id"));
        if (owner == null || owner == from) {
            return;
        }
        msg.addProperty("msg_id", st.id());
        msg.addProperty("post_time", State.now());
        msg.addProperty("post_owner", num(p, "user_id"));
        State.author(msg, from);
        of(st.postMsgs, uid(owner)).add(0, msg);
    }
}
