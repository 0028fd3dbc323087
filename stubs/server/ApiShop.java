/*
 * Stand-in for the app's API server (config/ServerConfig hosts, api/ApiUrls endpoints), which
 * can't be had here: a small HTTP server with real state, no canned answers.
 * This file: shop, orders, addresses, wallet, tickets and pay steps (always unpaid outside the balance).
 */
package server;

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
 * 桩服务器的商城与支付接口（pay/*）：商品、下单、订单、地址、钱包、门票、充值。
 * 外部支付（微信、QQ、支付宝充值）一律回答未支付；只有余额（钻石，礼物也可用乐学币）或门票够时才能付款成功，
 * 钱包开始是空的，只有测试自己调用 stub/wallet 才有余额。
 */
final class ApiShop {

    /** 订单状态：1 待付款，2 待发货，4 已完成，5 已取消 */
    static final int WAITING_PAY = 1, WAITING_SENT = 2, COMPLETED = 4, CANCELLED = 5;
    /**
     * 充值记录的状态：1 未支付，2 已取消，3 失败。RechargeHistoryItemView 只把 0 当作成功，0 是付了款才有的
     * 状态，外部支付在这里永远付不成，所以不会出现。
     */
    static final int RECHARGE_UNPAID = 1, RECHARGE_CANCELLED = 2, RECHARGE_FAILED = 3;
    /** 礼物的 price_type：1 用钻石、经支付页购买，2 免费，其余用乐学币；后两种由 App 直接下单（带 live_id） */
    static final int GIFT_DIAMOND = 1, GIFT_FREE = 2;

    private ApiShop() {
    }

    static void register(StubServer s) {
        State st = s.state;

        // ---- 商品 ----
        s.route("pay/product_list", r -> {
            int type = r.intParam("type", 4);
            List<JsonObject> goods = new ArrayList<>();
            List<JsonObject> gifts = new ArrayList<>();
            for (JsonObject p : st.products) {
                if ("gift".equals(str(p, "kind"))) {
                    gifts.add(obj("product_id", num(p, "product_id"), "gift_name", str(p, "product_name"),
                            "gift_icon", p.get("product_cover"), "real_gift_price", num(p, "product_real_price"),
                            "price_type", num(p, "price_type"), "max_buy_count", num(p, "max_buy_count"), "gift_count", 1));
                } else if ("goods".equals(str(p, "kind"))) {
                    goods.add(goodsView(st, p));
                }
            }
            List<JsonObject> shown = type == 3 ? gifts : goods;
            // 聊天室送礼物：礼物送给这个聊天室的老师
            List<JsonObject> teachers = new ArrayList<>();
            JsonObject room = State.find(st.rooms, "room_id", r.intParam("chat_room_id", 0));
            JsonObject teacher = room == null ? null : st.teacher(num(room, "teacher_id"));
            if (teacher != null) {
                teachers.add(st.teacherBrief(teacher, r.userOrNull()));
            }
            return obj("goods", type == 3 ? List.of() : State.page(goods, r.intParam("page", 1), r.intParam("page_size", 20)),
                    "gifts", gifts, "total_count", shown.size(), "coins", List.of(), "tickets", List.of(), "teachers", teachers);
        });
        s.route("pay/query_ticket", r -> {
            List<JsonObject> malls = new ArrayList<>();
            String subject = r.param("mall_type_subject", "0");
            for (JsonObject p : State.filter(st.products, p -> !"gift".equals(str(p, "kind"))
                    && ("0".equals(subject) || subject.equals(str(p, "mallTypeSubject"))))) {
                malls.add(ApiContent.mall(st, p));
            }
            List<JsonObject> page = State.after(malls, "product_id", r.intParam("last_pid", 0), r.intParam("page_size", 20));
            return obj("malls", page, "total", malls.size(), "current_size", page.size());
        });
        s.route("pay/product_detail", r -> {
            JsonObject p = product(st, r.intParam("product_id", 0));
            List<JsonObject> comments = of(st.productComments, num(p, "product_id"));
            JsonObject d = p.deepCopy();
            d.remove("videos");
            d.remove("teachers");
            d.add("product_detail_images", State.json(List.of(p.get("product_cover"))));
            d.add("product_images", State.json(List.of(p.get("product_cover"))));
            d.add("express", obj("company", "", "express_out_id", "", "express_price", expressPrice(p)));
            d.addProperty("display_sales_volume_or_stock", num(p, "displaySalesVolumeOrStock"));
            d.addProperty("display_comment", 0);
            d.addProperty("display_teacher", 0);
            d.addProperty("sales_volume", sold(st, num(p, "product_id")));
            d.addProperty("stock", num(p, "stock") - sold(st, num(p, "product_id")));
            return obj("product_detail", d, "comments", State.page(comments, 1, 3), "all_count", comments.size(),
                    "comment_rate", rate(comments), "teachers", teachers(st, p, r.userOrNull()),
                    "share_url", st.base + "share/product?id=" + num(p, "product_id"), "share_desc", str(p, "product_name"));
        });
        s.route("pay/teacher_list", r -> {
            List<JsonObject> ts = teachers(st, product(st, r.intParam("product_id", 0)), r.userOrNull());
            return obj("teachers", State.after(ts, "teacher_id", r.intParam("lasttid", 0), r.intParam("pagesize", 20)),
                    "total_count", ts.size(), "teacher_total", ts.size());
        });
        s.route("pay/comment_list", r -> ApiContent.commentList(r, of(st.productComments, r.intParam("product_id", 0)), r.userOrNull()));
        s.route("pay/comment_save", r -> {
            JsonObject u = r.user();
            int pid = r.intParam("product_id", 0);
            JsonObject bought = null;
            for (JsonObject o : of(st.orders, uid(u))) {
                for (JsonElement m : o.getAsJsonArray("products")) {
                    if (num(m.getAsJsonObject(), "product_id") == pid && num(o, "order_status") != WAITING_PAY
                            && num(o, "order_status") != CANCELLED) {
                        bought = m.getAsJsonObject();
                    }
                }
            }
            if (bought == null) {
                throw new StubServer.Fail(64, "购买后才能评价");
            }
            bought.addProperty("commented", 2);
            // 只有一星的评价 App 才要求写字，其余可以不写
            of(st.productComments, pid).add(0, ApiContent.comment(st, u, r.param("content", ""), r.intParam("grade", 5)));
            return obj();
        });
        s.route("pay/available_agency_card", r -> {
            // 订单确认页按一件商品的价格问：能用的面值最大的一张
            JsonObject v = voucher(st, r.user(), num(product(st, r.intParam("product_id", 0)), "product_real_price"));
            if (v == null) {
                return obj("voucher_value", 0, "voucher_title", "", "voucher_desc", "没有可用的代金券");
            }
            return obj("voucher_id", num(v, "voucher_id"), "voucher_value", num(v, "voucher_value"),
                    "voucher_title", str(v, "voucher_title"), "voucher_desc", str(v, "voucher_desc"));
        });
        s.route("pay/has_bought", r -> {
            int pid = r.intParam("product_id", 0);
            for (JsonObject o : of(st.orders, uid(r.user()))) {
                if (num(o, "order_status") == WAITING_PAY && num(o.getAsJsonArray("products").get(0).getAsJsonObject(), "product_id") == pid) {
                    return obj("exist_order_id", str(o, "order_id"));
                }
            }
            return obj("exist_order_id", "");
        });

        // ---- 下单与付款 ----
        s.route("pay/buy", r -> {
            JsonObject u = r.user();
            JsonObject order;
            if (r.param("server_trade_no") != null) {
                order = order(st, u, r.param("server_trade_no"));
            } else {
                JsonObject p = product(st, r.intParam("product_id", 0));
                int n = Math.max(1, r.intParam("num", 1));
                if (n > num(p, "stock") - sold(st, num(p, "product_id"))) {
                    throw new StubServer.Fail(71, "库存不足");
                }
                if (num(p, "price_type") == GIFT_FREE && "gift".equals(str(p, "kind"))) {
                    // 免费礼物：给同一位老师 60 秒内只能送一次
                    for (JsonObject o : of(st.orders, uid(u))) {
                        if (num(o.getAsJsonArray("products").get(0).getAsJsonObject(), "product_id") == num(p, "product_id")
                                && num(o, "teacher_id") == r.intParam("teacher_id", 0) && State.now() - num(o, "create_time") < 60) {
                            throw new StubServer.Fail(76, "送免费礼物需间隔60秒哦");
                        }
                    }
                }
                String id = "O" + st.id();
                int price = num(p, "product_real_price");
                int express = expressPrice(p);
                // 代金券在下单时挑好、记在订单上，付款时 App 再带上它的 voucher_id；跟订单确认页问到的
                // （pay/available_agency_card，按一件的价格）同一个规则挑，收的就是确认页显示的合计
                JsonObject voucher = voucher(st, u, price);
                int off = voucher == null ? 0 : Math.min(num(voucher, "voucher_value"), price * n + express);
                order = obj("order_id", id, "server_trade_no", id, "order_status", WAITING_PAY, "order_price", price * n,
                        "total_price", price * n + express - off, "orig_price", num(p, "product_orig_price") * n, "time_left", 1800,
                        "pay_time", 0, "create_time", State.now(), "user_note", r.param("user_note", ""),
                        "accept_live_ticket", num(p, "accept_live_ticket"), "live_ticket_price", num(p, "live_ticket_price"),
                        "live_ticket_name", "直播门票", "teacher_id", r.intParam("teacher_id", 0), "live_id", r.intParam("live_id", 0),
                        "products", List.of(obj("product_id", num(p, "product_id"), "product_name", str(p, "product_name"),
                                "product_cover", p.get("product_cover"), "orig_price", num(p, "product_orig_price"),
                                "real_price", price, "count", n, "entity_type", num(p, "entity_type"),
                                "need_address", num(p, "need_address"), "commented", 0)));
                if (num(p, "need_address") == 1) {
                    order.add("express", obj("company", "", "express_out_id", "", "express_price", express));
                }
                if (voucher != null) {
                    order.addProperty("voucher_id", num(voucher, "voucher_id"));
                    order.addProperty("voucher_value", off);
                    order.addProperty("voucher_title", str(voucher, "voucher_title"));
                    order.addProperty("voucher_desc", str(voucher, "voucher_desc"));
                }
                JsonObject address = State.find(of(st.addresses, uid(u)), "address_id", r.intParam("address_id", -1));
                if (address != null) {
                    order.add("address", address.deepCopy());
                }
                of(st.orders, uid(u)).add(0, order);
            }
            int balance = num(u, "diamond_balance");
            int total = num(order, "total_price");
            boolean coins = purse(st, order).equals("coin_gold");
            if (coins && total > num(u, "coin_gold")) {
                // 用乐学币的礼物：App 看 lack_cny 和 coin_gold，提示去做任务
                JsonObject lack = StubServer.error(61, "乐学币不足");
                lack.addProperty("lack_cny", true);
                lack.addProperty("coin_gold", num(u, "coin_gold"));
                return lack;
            }
            // 钻石余额不够（乐学币付的不看钻石）：不算成功（status 61），带 lack_cny 和差额 need_more，App 用余额之外的差额去充值平台付
            int need = coins ? 0 : Math.max(0, total - balance);
            JsonObject out = need > 0 ? StubServer.error(61, "余额不足") : new JsonObject();
            return merge(out, obj("server_trade_no", str(order, "server_trade_no"), "exist_order_id", str(order, "order_id"),
                    "total_price", total, "diamond_balance", balance, "my_balance", balance,
                    "need_more", need, "lack_cny", need > 0,
                    "coin_gold", num(u, "coin_gold"), "live_ticket", num(u, "ticket_count"), "voucher_id", num(order, "voucher_id"),
                    "voucher_title", str(order, "voucher_title"), "voucher_desc", str(order, "voucher_desc"),
                    "pay_plats", st.seed("pay_entry").getAsJsonObject().get("pay_plats"), "description", ""));
        });
        s.route("pay/finish", r -> {
            JsonObject u = r.user();
            JsonObject order = order(st, u, r.need("server_trade_no"));
            if (num(order, "order_status") != WAITING_PAY) {
                throw new StubServer.Fail(70, "订单无效");
            }
            if (num(order, "voucher_id") != 0 && r.intParam("voucher_id", 0) != num(order, "voucher_id")) {
                // 付款时没带上订单的代金券：按券前的价格收，券还给用户
                order.addProperty("total_price", num(order, "total_price") + num(order, "voucher_value"));
                for (String k : new String[]{"voucher_id", "voucher_value", "voucher_title", "voucher_desc"}) {
                    order.remove(k);
                }
            }
            if ("1".equals(r.param("pay_by_live_ticket"))) {
                int need = num(order, "live_ticket_price");
                if (num(order, "accept_live_ticket") == 0 || num(u, "ticket_count") < Math.max(1, need)) {
                    throw new StubServer.Fail(62, "门票不足");
                }
                u.addProperty("ticket_count", num(u, "ticket_count") - Math.max(1, need));
            } else {
                String purse = purse(st, order);
                int total = num(order, "total_price");
                if (num(u, purse) < total) {
                    throw new StubServer.Fail(61, purse.equals("coin_gold") ? "乐学币不足" : "余额不足，请先充值");
                }
                u.addProperty(purse, num(u, purse) - total);
            }
            JsonObject item = order.getAsJsonArray("products").get(0).getAsJsonObject();
            JsonObject p = st.product(num(item, "product_id"));
            order.addProperty("order_status", num(item, "need_address") == 1 ? WAITING_SENT : COMPLETED);
            item.addProperty("commented", 1);
            order.addProperty("pay_time", State.now());
            order.addProperty("time_left", 0);
            String realVideo = "";
            if (p != null && p.has("video_id")) {
                set(st.boughtVideos, uid(u)).add(num(p, "video_id"));
                realVideo = String.valueOf(num(p, "video_id"));
            }
            if (p != null && p.has("videos")) {
                for (JsonElement e : p.getAsJsonArray("videos")) {
                    set(st.boughtVideos, uid(u)).add(e.getAsInt());
                }
            }
            if (p != null && p.has("live_id")) {
                set(st.boughtLives, uid(u)).add(num(p, "live_id"));
            }
            if (p != null && "gift".equals(str(p, "kind"))) {
                int key = num(order, "live_id") != 0 ? num(order, "live_id") : r.param("vid") != null ? -r.intParam("vid", 0)
                        : onAir(st, num(order, "teacher_id"));
                st.giftRank.computeIfAbsent(key, k -> new java.util.HashMap<>()).merge(uid(u), num(order, "total_price"), Integer::sum);
                u.addProperty("contribute", num(u, "contribute") + num(order, "total_price"));
            }
            if (p != null && "ticket".equals(str(p, "kind"))) {
                u.addProperty("ticket_count", num(u, "ticket_count") + num(item, "count"));
            }
            return obj("diamond_balance", num(u, "diamond_balance"), "real_video_id", realVideo);
        });
        s.route("pay/result", r -> {
            // 直接购买后只带 product_id：看这件商品最近的订单
            JsonObject order = null;
            if (r.param("order_id") != null) {
                order = order(st, r.user(), r.param("order_id"));
            } else {
                for (JsonObject o : of(st.orders, uid(r.user()))) {
                    if (order == null && num(o.getAsJsonArray("products").get(0).getAsJsonObject(), "product_id") == r.intParam("product_id", 0)) {
                        order = o;
                    }
                }
                if (order == null) {
                    throw new StubServer.Fail(70, "订单无效");
                }
            }
            if (num(order, "order_status") == WAITING_PAY || num(order, "order_status") == CANCELLED) {
                throw new StubServer.Fail(63, "订单未支付");
            }
            // 结果页：倒数 timeout 秒后去买到的东西那里（直播的详情、课程的我的课程，其余我的订单），按钮去我的订单
            JsonObject p = st.product(num(order.getAsJsonArray("products").get(0).getAsJsonObject(), "product_id"));
            String to = "lexuegaokao://myOrderList";
            String place = "我的订单";
            if (p != null && p.has("live_id")) {
                to = "lexuegaokao://live/" + num(p, "live_id");
                place = "直播详情";
            } else if (p != null && (p.has("videos") || p.has("video_id"))) {
                to = "lexuegaokao://myCourses";
                place = "我的课程";
            }
            return obj("result", obj("redirect_description", "秒后前往" + place + "（支付成功）", "button_text", "查看订单",
                    "redirect_url", "lexuegaokao://myOrderList", "auto_redirect_url", to, "timeout", 3));
        });
        s.route("pay/order_cancel", r -> {
            JsonObject order = order(st, r.user(), r.need("order_id"));
            if (num(order, "order_status") != WAITING_PAY) {
                throw new StubServer.Fail(70, "只能取消待付款的订单");
            }
            order.addProperty("order_status", CANCELLED);
            return obj();
        });
        s.route("pay/order_list", r -> {
            List<JsonObject> list = of(st.orders, uid(r.user()));
            return obj("orders", State.page(list, r.intParam("page", 1), r.intParam("page_size", 20)), "total_count", list.size());
        });
        s.route("pay/order_detail", r -> obj("order_detail", order(st, r.user(), r.need("oid"))));

        // ---- 充值（外部支付，永远未支付） ----
        s.route("pay/entry", r -> {
            r.user();
            return st.seed("pay_entry");
        });
        s.route("pay/prepare", r -> {
            JsonObject u = r.user();
            String no = "R" + st.id();
            int price = (int) Math.round(Double.parseDouble(r.param("price", "0")));
            // 赠送按充值档位（pay_entry 的 previews）算；为订单补差价的充值（带 buy_trade_no）不送
            int gift = 0;
            for (JsonObject tier : State.list(st.seed("pay_entry").getAsJsonObject(), "previews")) {
                if (num(tier, "recharge_num") == r.intParam("recharge_num", price) && r.param("buy_trade_no") == null) {
                    gift = num(tier, "gift_num");
                }
            }
            of(st.recharges, uid(u)).add(0, obj("server_trade_no", no, "price", price,
                    "gift_num", gift, "recharge_status", RECHARGE_UNPAID, "timestamp", State.now(),
                    "type", r.param("type", "")));
            return obj("server_trade_no", no, "prepay_id", "", "subject", "钻石充值", "body", "钻石充值",
                    "notify_url", st.base + "pay/notify", "params", "", "trade_sign", "");
        });
        s.route("pay/confirm", r -> {
            JsonObject u = r.user();
            JsonObject rec = null;
            for (JsonObject o : of(st.recharges, uid(u))) {
                if (str(o, "server_trade_no").equals(r.param("server_trade_no"))) {
                    rec = o;
                }
            }
            if (rec != null) {
                rec.addProperty("recharge_status", RECHARGE_FAILED);
            }
            JsonObject fail = StubServer.error(63, "支付未完成");
            fail.addProperty("diamond_balance", num(u, "diamond_balance"));
            return fail;
        });
        s.route("pay/cancel", r -> recharge(st, r, RECHARGE_CANCELLED));
        s.route("pay/failed", r -> recharge(st, r, RECHARGE_FAILED));
        s.route("pay/balance", r -> obj("diamond_balance", num(r.user(), "diamond_balance")));
        s.route("pay/recharge_history", r -> {
            List<JsonObject> list = of(st.recharges, uid(r.user()));
            return obj("history_records", State.page(list, r.intParam("page", 1), r.intParam("page_size", 20)), "total_count", list.size());
        });
        s.route("pay/recharge_tip", r -> obj("recharge_tip", "1 元 = 1 钻石"));
        s.route("pay/ticket_balance", r -> {
            JsonObject u = r.user();
            List<JsonObject> tickets = new ArrayList<>();
            if (num(u, "ticket_count") > 0) {
                tickets.add(obj("ticket_type", 1, "ticket_name", "直播门票", "ticket_balance", num(u, "ticket_count"),
                        "ticket_description", "可用于报名直播课"));
            }
            return obj("tickets", tickets);
        });

        // ---- 收货地址 ----
        s.route("pay/order_address_list", r -> obj("addresses", of(st.addresses, uid(r.user()))));
        s.route("pay/order_add_address", r -> {
            List<JsonObject> list = of(st.addresses, uid(r.user()));
            JsonObject a = State.find(list, "address_id", r.intParam("aid", -1));
            if (a == null) {
                a = obj("address_id", st.id());
                list.add(a);
            }
            for (String k : new String[]{"name", "mobile", "parent_mobile", "province", "city", "area", "post_code", "address"}) {
                if (r.param(k) != null) {
                    a.addProperty(k, r.param(k));
                }
            }
            if ("1".equals(r.param("set_default")) || list.size() == 1) {
                for (JsonObject o : list) {
                    o.addProperty("is_default", 0);
                }
                a.addProperty("is_default", 1);
            } else if (!a.has("is_default")) {
                a.addProperty("is_default", 0);
            }
            return a.deepCopy();
        });
        s.route("pay/order_address_del", r -> {
            int aid = r.intParam("aid", -1);
            if (!of(st.addresses, uid(r.user())).removeIf(a -> num(a, "address_id") == aid)) {
                throw new StubServer.Fail(40, "地址不存在");
            }
            return obj("address_id", aid);
        });
    }

    /** 把 from 的字段加进 into，回 into。 */
    private static JsonObject merge(JsonObject into, JsonObject from) {
        for (String k : from.keySet()) {
            into.add(k, from.get(k));
        }
        return into;
    }

    /** 老师正在直播（live_status 2）的直播 id；没有时为 0。 */
    static int onAir(State st, int teacherId) {
        JsonObject l = State.filter(st.lives, x -> num(x, "teacher_id") == teacherId && num(x, "live_status") == 2)
                .stream().findFirst().orElse(null);
        return l == null ? 0 : num(l, "live_id");
    }

    /** 商城列表里的一件商品（GoodsData），带已售件数。 */
    static JsonObject goodsView(State st, JsonObject p) {
        JsonObject g = p.deepCopy();
        g.remove("videos");
        g.remove("teachers");
        g.addProperty("salesVolume", sold(st, num(p, "product_id")));
        return g;
    }

    /** 要寄送的商品收 10 钻石运费。 */
    static int expressPrice(JsonObject p) {
        return num(p, "need_address") == 1 ? 10 : 0;
    }

    /** 订单从哪里扣款：用乐学币和免费的礼物扣 coin_gold，其余扣钻石。 */
    static String purse(State st, JsonObject order) {
        JsonObject p = st.product(num(order.getAsJsonArray("products").get(0).getAsJsonObject(), "product_id"));
        return "gift".equals(str(p, "kind")) && num(p, "price_type") != GIFT_DIAMOND ? "coin_gold" : "diamond_balance";
    }

    /** 用户的代金券，第一次用到时从种子领。 */
    static List<JsonObject> vouchers(State st, JsonObject u) {
        return st.vouchers.computeIfAbsent(uid(u), k -> {
            List<JsonObject> list = st.list("vouchers");
            for (JsonObject v : list) {
                v.addProperty("voucher_id", st.id());
            }
            return list;
        });
    }

    /** 金额够门槛、没被别的（未取消的）订单用上的代金券里面值最大的一张；没有时为 null。 */
    static JsonObject voucher(State st, JsonObject u, int price) {
        JsonObject best = null;
        for (JsonObject v : vouchers(st, u)) {
            boolean taken = !State.filter(of(st.orders, uid(u)), o -> num(o, "voucher_id") == num(v, "voucher_id")
                    && num(o, "order_status") != CANCELLED).isEmpty();
            if (!taken && price >= num(v, "min_price") && (best == null || num(v, "voucher_value") > num(best, "voucher_value"))) {
                best = v;
            }
        }
        return best;
    }

    static JsonObject product(State st, int id) {
        JsonObject p = st.product(id);
        if (p == null) {
            throw new StubServer.Fail(73, "商品已下架");
        }
        return p;
    }

    static JsonObject order(State st, JsonObject u, String id) {
        for (JsonObject o : of(st.orders, uid(u))) {
            if (id.equals(str(o, "order_id")) || id.equals(str(o, "server_trade_no"))) {
                return o;
            }
        }
        throw new StubServer.Fail(70, "订单无效");
    }

    /** 已售出（付过款的订单里）的件数。 */
    static int sold(State st, int productId) {
        int n = 0;
        for (List<JsonObject> list : st.orders.values()) {
            for (JsonObject o : list) {
                JsonObject item = o.getAsJsonArray("products").get(0).getAsJsonObject();
                if (num(item, "product_id") == productId && num(o, "order_status") != WAITING_PAY && num(o, "order_status") != CANCELLED) {
                    n += num(item, "count");
                }
            }
        }
        return n;
    }

    static int rate(List<JsonObject> comments) {
        return comments.isEmpty() ? 100 : State.filter(comments, c -> num(c, "grade") >= 4).size() * 100 / comments.size();
    }

    static List<JsonObject> teachers(State st, JsonObject p, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        if (p.has("teachers")) {
            for (JsonElement e : p.getAsJsonArray("teachers")) {
                JsonObject t = st.teacher(e.getAsInt());
                if (t != null) {
                    out.add(st.teacherBrief(t, user));
                }
            }
        }
        return out;
    }

    private static JsonObject recharge(State st, StubServer.Req r, int status) {
        for (JsonObject o : of(st.recharges, uid(r.user()))) {
            if (str(o, "server_trade_no").equals(r.param("server_trade_no")) && num(o, "recharge_status") == RECHARGE_UNPAID) {
                o.addProperty("recharge_status", status);
            }
        }
        return obj("server_trade_no", r.param("server_trade_no"));
    }
}
