// Stand-in for the app's server: the v2 paths of v2.api.ApiClient (host api.app.example), form fields in, {status, message} out.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static server.ApiServer.fail;
import static server.ApiServer.ok;
import static server.V1.copy;
import static server.V1.fmt;
import static server.V1.like;
import static server.V1.nowSec;
import static server.V1.page;
import static server.V1.pub;
import static server.V1.reverse;
import static server.V1.sec;
import static server.V1.strings;

class V2 {
    static final String WEB = "https://api.app.example/webapp/";

    static boolean faved(Store st, String uid, String model, String id) {
        return uid != null && st.get("favorites", "uid", uid, "model", model, "post_id", id) != null;
    }

    static JSONObject act(Store st, JSONObject a, String uid) {
        JSONObject c = copy(a, "maker_ids", "chat", "organizer_id", "now_city", "city", "address", "description", "begin_time", "end_time");
        long end = sec(a.get("end_time"));
        c.put("begin_time_format", fmt(a.get("begin_time"), "yyyy-MM-dd HH:mm"));
        c.put("isOver", end < nowSec() ? "1" : "0");
        c.put("past", end < nowSec());
        c.put("current", sec(a.get("begin_time")) <= nowSec() && end >= nowSec());
        c.put("future", sec(a.get("begin_time")) > nowSec());
        c.put("isFavorite", faved(st, uid, "activity", a.getString("id")) ? "1" : "0");
        c.put("sign_count", String.valueOf(st.where("user_tickets", "activity_id", a.getString("id")).size()));
        c.put("sign", uid != null && st.get("user_tickets", "uid", uid, "activity_id", a.getString("id")) != null ? "1" : "0");
        c.put("citys", a.getString("city"));
        c.put("url", WEB + "activity/detail/_v021300?pagetag=02-2&id=" + a.getString("id"));
        c.put("live_support", st.get("lives", "activity_id", a.getString("id")) != null ? "1" : "0");
        return c;
    }

    static JSONObject live(Store st, JSONObject l, String uid) {
        JSONObject c = copy(l, "state", "status", "end_time", "activity_id", "video_id", "price");
        c.put("begin_time_format", fmt(l.get("begin_time"), "yyyy-MM-dd HH:mm"));
        c.put("is_being", "living".equals(l.getString("state")) ? "1" : "0");
        c.put("min_price", l.getString("price"));
        c.put("subscribe", uid != null && st.get("live_subscribes", "uid", uid, "live_id", l.getString("id")) != null ? "1" : "0");
        c.put("isFavorite", faved(st, uid, "live", l.getString("id")) ? "1" : "0");
        c.put("duration_hour", String.valueOf(Math.max(1, (sec(l.get("end_time")) - sec(l.get("begin_time"))) / 3600)));
        c.put("video_count", l.containsKey("video_id") ? "1" : "0");
        c.put("url", WEB + "live/detail/_v021300?pagetag=04-9&id=" + l.getString("id"));
        return c;
    }

    static JSONObject video(Store st, JSONObject v, String uid) {
        JSONObject c = copy(v, "industry_id", "video_url", "count");
        boolean f = faved(st, uid, "video", v.getString("id"));
        c.put("isFavorite", f ? "1" : "0");
        c.put("is_favorite", f ? "1" : "0");
        c.put("video_type", v.getString("type"));
        c.put("favorite_count", String.valueOf(st.where("favorites", "model", "video", "post_id", v.getString("id")).size()));
        c.put("count_comment", String.valueOf(st.where("comments", "type", "Video", "target_id", v.getString("id")).size()));
        c.put("url", WEB + "vod/detail/_v021300?pagetag=05-4&id=" + v.getString("id"));
        return c;
    }

    static JSONObject brand(Store st, JSONObject b, String uid) {
        JSONObject c = copy(b, "brand_type", "created_at");
        c.put("category_name", category(st, b.getString("categorys2"), b.getString("categorys1")));
        c.put("isFavorite", faved(st, uid, "brand", b.getString("id")) ? "1" : "0");
        JSONObject f = uid == null ? null : st.get("favorites", "uid", uid, "model", "brand", "post_id", b.getString("id"));
        c.put("collect_time", f == null ? "" : f.getString("created_at"));
        c.put("url", "https://api.brandhub.example/webapp/brand/detail/_v021300?pagetag=08-9&id=" + b.getString("id"));
        return c;
    }

    static JSONObject news(Store st, JSONObject n) {
        JSONObject c = copy(n, "brand_id", "created_at");
        c.put("created_at_format", n.getString("created_at"));
        JSONObject b = st.byId("brands", n.getString("brand_id"));
        if (b != null) {
            c.put("brand", brand(st, b, null));
        }
        c.put("url", WEB + "headline/detail/_v021300?pagetag=02-4&id=" + n.getString("id"));
        return c;
    }

    static String category(Store st, String... ids) {
        for (String id : ids) {
            JSONObject c = st.byId("brand_categories", id);
            if (c != null) {
                return c.getString("name");
            }
        }
        return "";
    }

    static JSONObject agent(JSONObject a) {
        JSONObject c = copy(a, "customers", "brand_id", "role", "tags");
        if (!"1".equals(a.getString("isPub"))) {
            c.remove("username");
        }
        return c;
    }

    static JSONObject signUpTicket(Store st, JSONObject t) {
        JSONObject c = copy(t);
        JSONObject a = st.byId("activities", t.getString("activity_id"));
        if (a != null) {
            c.put("begin_time", fmt(a.get("begin_time"), "yyyy-MM-dd HH:mm"));
            c.put("address", a.getString("address"));
            c.put("is_over", sec(a.get("end_time")) < nowSec() ? "1" : "0");
            c.put("maker_id", a.getString("maker_id"));
            JSONObject m = st.byId("makers", a.getString("maker_id"));
            c.put("maker_subject", m == null ? "" : m.getString("subject"));
        }
        c.put("remark", t.getString("intro"));
        c.put("is_recommend", "1".equals(t.getString("type")) ? "1" : "0");
        return c;
    }

    static JSONObject ticket(Store st, JSONObject t) {
        JSONObject r = V1.ticketRow(st, t);
        JSONObject c = new JSONObject(true);
        for (String k : new String[]{"activity_id", "live_id", "maker_id", "subject", "maker_subject", "price", "order_status", "address", "order_no", "is_check", "order_lefttime", "is_over", "begin_time"}) {
            c.put(k, r.getString(k));
        }
        c.put("ticket_id", t.getString("id"));
        c.put("activity_ticket_id", t.getString("ticket_id"));
        boolean live = "直播票".equals(t.getString("type"));
        c.put("ticket_type", live ? "直播票" : "现场票");
        c.put("ticket_name", t.getString("type"));
        JSONObject o = st.get("orders", "order_no", t.getString("order_no"));
        c.put("pay_way", o == null ? "" : o.getString("pay_way"));
        String status = r.getString("order_status");
        JSONObject src = st.byId(live && t.getString("live_id") != null ? "lives" : "activities", live && t.getString("live_id") != null ? t.getString("live_id") : t.getString("activity_id"));
        long begin = src == null ? 0 : sec(src.get("begin_time")), end = src == null ? 0 : sec(src.get("end_time"));
        c.put("group", "0".equals(status) ? "need_pay" : "-1".equals(status) ? "expire"
                : end > 0 && end < V1.nowSec() ? "end" : begin <= V1.nowSec() ? "starting" : "no_start");
        c.put("ticket_status", "0".equals(status) ? "待支付" : "-1".equals(status) ? "已过期" : "1".equals(t.getString("is_check")) ? "已签到" : "未签到");
        c.put("surplus_time", r.getString("order_lefttime"));
        c.put("score_price", o == null || o.getString("score_price") == null ? "0" : o.getString("score_price"));
        JSONObject a = st.byId("activities", t.getString("activity_id"));
        JSONArray city = new JSONArray();
        if (a != null) {
            city.add(a.getString("city"));
        }
        c.put("city", city);
        c.put("ticket_url", WEB + (a != null ? "activity" : "live") + "/detail/_v021300?id=" + (a != null ? t.getString("activity_id") : t.getString("live_id")));
        return c;
    }

    /** The agent a user's brand questions go to: the first one serving the brand. */
    static JSONObject agentOfBrand(Store st, String brandId) {
        return st.get("agents", "brand_id", brandId);
    }

    static JSONObject scoreSignUp(Store st, JSONObject u, JSONObject ticket, JSONObject a, ApiServer.Req r) {
        int price = ticket.getIntValue("score_price");
        if (u.getIntValue("score") < price) {
            return fail("积分不足");
        }
        JSONObject o = V1.newOrder(st, u.getString("uid"), "activity", "0", r.s("product", a.getString("subject")), r.s("body", V1.ticketTypeName(ticket)));
        o.put("activity_id", a.getString("id"));
        o.put("ticket_id", ticket.getString("id"));
        o.put("ticket_type", V1.ticketTypeName(ticket));
        o.put("maker_id", r.s("maker_id", a.getString("maker_id")));
        o.put("company", r.s("company"));
        o.put("job", r.s("job"));
        o.put("pay_way", "score");
        o.put("score_price", String.valueOf(price));
        o.put("status", "1");
        ticket.put("left", String.valueOf(ticket.getIntValue("left") - 1));
        if (price > 0) {
            V1.addScore(st, u, -price, "报名" + a.getString("subject"));
        }
        V1.issueTicket(st, o);
        return ok(o.getString("order_no"));
    }

    static JSONObject signUpCheck(Store st, JSONObject u, JSONObject a, JSONObject ticket, String tel) {
        if (u == null || a == null || ticket == null) {
            return fail("参数错误");
        }
        V1.expireOrders(st);
        for (JSONObject t : st.where("user_tickets", "uid", u.getString("uid"), "activity_id", a.getString("id"))) {
            JSONObject o = st.get("orders", "order_no", t.getString("order_no"));
            if (o == null || !"-1".equals(o.getString("status"))) {
                return fail("该手机号已报名");
            }
        }
        if (ticket.getIntValue("left") <= 0) {
            return fail("票已售完");
        }
        return null;
    }

    static JSONObject payInfo(Store st, JSONObject o, String way) {
        o.put("pay_way", way);
        if ("ali".equals(way)) {
            return ok("out_trade_no=\"" + o.getString("order_no") + "\"&subject=\"" + o.getString("product") + "\"&total_fee=\"" + o.getString("cost") + "\"");
        }
        JSONObject p = new JSONObject(true);
        p.put("appid", "wjsq");
        p.put("partnerid", "wjsq");
        p.put("prepayid", "wx" + o.getString("order_no"));
        p.put("noncestr", Long.toHexString(V1.random.nextLong()));
        p.put("timestamp", String.valueOf(nowSec()));
        p.put("packageValue", "Sign=WXPay");
        p.put("sign", "");
        p.put("body", o.getString("body"));
        return ok(p);
    }

    /** A goods order paid through Alipay ("ali") or WeChat ("weixin"): its number and the pay string. */
    static JSONObject goodsPay(Store st, ApiServer.Req r, String way) {
        JSONObject o = goodsOrder(st, r);
        if (o == null) {
            return fail("参数错误");
        }
        JSONObject info = new JSONObject(true);
        info.put("order_no", o.getString("order_no"));
        info.put("str", payInfo(st, o, way).get("message"));
        return ok(info);
    }

    static JSONObject goodsOrder(Store st, ApiServer.Req r) {
        JSONObject u = r.user();
        if (u == null) {
            return null;
        }
        JSONArray items = r.s("items") == null ? new JSONArray() : JSONArray.parseArray(r.s("items"));
        double amount = 0;
        int scores = 0;
        String product = "";
        for (int i = 0; i < items.size(); i++) {
            JSONObject it = items.getJSONObject(i);
            JSONObject g = "score".equals(it.getString("type")) ? st.get("recharge_goods", "product_id", it.getString("product_id")) : st.byId("goods", it.getString("product_id"));
            if (g == null) {
                return null;
            }
            int n = Math.max(1, it.getIntValue("num"));
            amount += g.getDoubleValue("price") * n;
            scores += g.getIntValue("score") * n;
            product = g.getString(g.containsKey("goods_title") ? "goods_title" : "name");
        }
        if (items.isEmpty()) {
            return null;
        }
        JSONObject o = V1.newOrder(st, u.getString("uid"), scores > 0 ? "score" : "goods", money(amount), product, product);
        o.put("items", items);
        o.put("score", String.valueOf(scores));
        o.put("brand_id", items.getJSONObject(0).getString("brand_id"));
        JSONObject first = st.byId("goods", items.getJSONObject(0).getString("product_id"));
        if (first != null) {
            o.put("brand_id", first.getString("brand_id"));
        }
        for (String k : new String[]{"mobile", "realname", "zone_id", "address"}) {
            o.put(k, r.s(k));
        }
        return o;
    }

    /** A red packet under the keys and type codes the app reads (1 common, 2 brand, 4 reward). */
    static JSONObject redPackage(JSONObject p) {
        JSONObject c = new JSONObject(true);
        for (String[] k : new String[][]{{"id", "id"}, {"name", "name"}, {"num", "num"}, {"description", "description"},
                {"begin_time", "beginTime"}, {"expire_at", "expireAt"}, {"min_consume", "fullValue"}, {"agent_id", "agentId"},
                {"brand_id", "brandId"}, {"brand_name", "brandName"}}) {
            c.put(k[0], p.getString(k[1]));
        }
        c.put("type", "brand".equals(p.getString("type")) ? "2" : "reward".equals(p.getString("type")) ? "4" : "1");
        return c;
    }

    static JSONObject orderItem(Store st, JSONObject o) {
        JSONObject c = new JSONObject(true);
        c.put("order_no", o.getString("order_no"));
        c.put("order_status", "1".equals(o.getString("status")) ? "finished" : "-1".equals(o.getString("status")) ? "closed" : "undone");
        c.put("order_type", o.getString("kind"));
        c.put("type", o.getString("kind"));
        c.put("order_name", o.getString("product"));
        c.put("title", o.getString("product"));
        c.put("create_at", fmt(o.get("created_at"), "yyyy-MM-dd HH:mm"));
        c.put("pay_at", o.getString("pay_at"));
        c.put("pay_way", o.getString("pay_way"));
        c.put("total_pay", o.getString("cost"));
        c.put("should_pay", o.getString("cost"));
        c.put("actual_pay", "1".equals(o.getString("status")) ? o.getString("cost") : "0");
        JSONObject b = st.byId("brands", o.getString("brand_id"));
        c.put("brand_name", b == null ? "" : b.getString("name"));
        return c;
    }

    static void routes(ApiServer s) {
        Store st = s.store;

        // ---- log in (SMS code, QQ/WeChat id), profile, push id
        s.on("/api/sms/send-code", r -> {
            String phone = r.s("phone");
            if (phone == null || !phone.matches("^\\d{5,15}$")) {
                return fail("手机号格式不正确");
            }
            V1.newCode(phone, r.s("type", "sms_login"));
            return ok("验证码已发送");
        });
        s.on("/api/sms/check-code", r -> V1.checkCode(r.s("phone"), r.s("type", "sms_login"), r.s("code")) ? ok("验证成功") : fail("验证码错误"));
        s.on("/api/login/sms", r -> {
            String phone = r.s("phone");
            if (!V1.checkCode(phone, r.s("type", "sms_login"), r.s("code"))) {
                return fail("验证码错误");
            }
            JSONObject u = st.get("users", "username", phone);
            if (u == null) {
                u = V1.newUser(st, phone, "", null);
            }
            r.startSession(u.getString("uid"));
            return ok(self(st, u));
        });
        s.on("/api/login/auth", r -> {
            JSONObject u = V1.userByOuth(st, r.s("type"), r.s("outh_id"));
            if (u == null) {
                return ok(null);
            }
            r.startSession(u.getString("uid"));
            return ok(self(st, u));
        });
        s.on("/api/login/auth-bind", r -> {
            String phone = r.s("phone");
            if (!V1.verified.remove(r.s("type") + ":" + phone) && !V1.verified.remove("bind:" + phone) && !V1.verified.remove("outh_register:" + phone)
                    && !anyVerified(phone)) {
                return fail("请先验证手机号");
            }
            JSONObject u = st.get("users", "username", phone);
            if (u == null) {
                u = V1.newUser(st, phone, "", null);
            }
            JSONArray ids = u.getJSONArray("outh_ids");
            if (ids == null) {
                u.put("outh_ids", ids = new JSONArray());
            }
            ids.add(r.s("type") + ";" + r.s("outh_id"));
            r.startSession(u.getString("uid"));
            return ok(self(st, u));
        });
        s.on("/api/user/profile-update", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail("用户不存在");
            }
            for (String k : new String[]{"avatar", "nickname", "gender"}) {
                if (r.p.containsKey(k)) {
                    u.put(k, r.s(k));
                }
            }
            return ok("修改成功");
        });
        s.on("/api/push/bind-client", r -> {
            st.remove("client_ids", "uid", r.uid());
            JSONObject c = new JSONObject(true);
            c.put("uid", r.uid());
            c.put("platform", r.s("platform"));
            c.put("client_id", r.s("client_id"));
            st.add("client_ids", c);
            return ok("绑定成功");
        });
        s.on("/api/zone/cities", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : st.all("zones")) {
                JSONArray cities = p.getJSONArray("cityList");
                for (int i = 0; i < cities.size(); i++) {
                    out.add(cities.getJSONObject(i));
                }
            }
            return ok(out);
        });

        // ---- events, sign-up, tickets
        s.on("/api/activity/acting", r -> ok(V1.map(st.filter("activities", a -> sec(a.get("end_time")) >= nowSec()), a -> act(st, a, r.uid()))));
        s.on("/api/activity/page", r -> {
            List<JSONObject> rows = st.all("activities");
            rows.sort((a, b) -> {
                boolean pa = sec(a.get("end_time")) < nowSec(), pb = sec(b.get("end_time")) < nowSec();
                return pa != pb ? (pa ? 1 : -1) : Long.compare(sec(a.get("begin_time")), sec(b.get("begin_time"))) * (pa ? -1 : 1);
            });
            return ok(V1.map(page(rows, r.i("page", 1), r.i("page_size", 10)), a -> act(st, a, r.uid())));
        });
        s.on("/api/activity/info", r -> {
            JSONObject a = st.byId("activities", r.s("id"));
            return a == null ? fail("活动不存在") : ok(act(st, a, r.uid()));
        });
        s.on("/api/activity/ticket-types", r -> ok(V1.map(st.where("tickets", "activity_id", r.s("activity_id")), t -> signUpTicket(st, t))));
        s.on("/api/activity/sign-up-info", r -> {
            JSONObject a = st.byId("activities", r.s("activity_id"));
            if (a == null) {
                return fail("活动不存在");
            }
            JSONObject out = new JSONObject(true);
            out.put("activity", act(st, a, r.uid()));
            JSONObject u = r.user();
            if (u != null) {
                out.put("user", pub(st, u));
            }
            JSONObject ag = st.byId("agents", r.s("agent_id"));
            if (ag != null) {
                out.put("agent", agent(ag));
            }
            JSONObject l = st.get("lives", "activity_id", a.getString("id"));
            if (l != null) {
                out.put("live", live(st, l, r.uid()));
            }
            out.put("ticket", V1.map(st.where("tickets", "activity_id", a.getString("id")), t -> signUpTicket(st, t)));
            out.put("makers", V1.map(st.filter("makers", m -> strings(a.get("maker_ids")).contains(m.getString("id"))), m -> V1.makerRow(st, m, r.uid())));
            return ok(out);
        });
        s.on("/api/activity/sign-up", r -> {
            JSONObject u = r.user();
            JSONObject a = st.byId("activities", r.s("activity_id"));
            JSONObject ticket = a == null ? null : st.get("tickets", "id", r.s("ticket_id"), "activity_id", a.getString("id"));
            JSONObject refused = signUpCheck(st, u, a, ticket, r.s("tel"));
            if (refused != null) {
                return refused;
            }
            V1.expireOrders(st);
            if (r.has("score_num") && r.i("score_num", 0) > 0) {
                return scoreSignUp(st, u, ticket, a, r);
            }
            ticket.put("left", String.valueOf(ticket.getIntValue("left") - 1));
            JSONObject o = V1.newOrder(st, u.getString("uid"), "activity", ticket.getString("price"), r.s("product", a.getString("subject")), r.s("body", V1.ticketTypeName(ticket)));
            o.put("activity_id", a.getString("id"));
            o.put("ticket_id", ticket.getString("id"));
            o.put("ticket_type", V1.ticketTypeName(ticket));
            o.put("maker_id", r.s("maker_id", a.getString("maker_id")));
            o.put("company", r.s("company"));
            o.put("job", r.s("job"));
            o.put("name", r.s("name"));
            o.put("tel", r.s("tel"));
            o.put("pay_way", r.s("pay_way"));
            if (ticket.getDoubleValue("price") <= 0) {
                o.put("status", "1");
                o.put("pay_way", "free");
            }
            V1.issueTicket(st, o);
            return ok(o.getString("order_no"));
        });
        s.on("/api/activity/sign-up-score", r -> {
            JSONObject u = r.user();
            JSONObject a = st.byId("activities", r.s("activity_id"));
            JSONObject ticket = a == null ? null : st.get("tickets", "id", r.s("ticket_id"), "activity_id", a.getString("id"));
            JSONObject refused = signUpCheck(st, u, a, ticket, r.s("tel"));
            return refused != null ? refused : scoreSignUp(st, u, ticket, a, r);
        });
        s.on("/api/user/tickets", r -> {
            V1.expireOrders(st);
            boolean undone = "undone".equals(r.s("status"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : reverse(st.where("user_tickets", "uid", r.uid()))) {
                JSONObject c = ticket(st, t);
                if (undone != "1".equals(c.getString("order_status"))) {
                    out.add(c);
                }
            }
            return ok(page(out, r.i("page", 1), r.i("page_size", 10)));
        });
        s.on("/api/order/pay-alipay", r -> pay(st, r, "ali"));
        s.on("/api/order/pay-weixin", r -> pay(st, r, "weixin"));

        // ---- live
        s.on("/api/live/hall", r -> {
            boolean living = !"finished".equals(r.s("status"));
            List<JSONObject> rows = st.filter("lives", l -> living != "over".equals(l.getString("state")));
            rows.sort((a, b) -> Long.compare(sec(a.get("begin_time")), sec(b.get("begin_time"))) * (living ? 1 : -1));
            return ok(V1.map(page(rows, r.i("page", 1), r.i("page_size", 10)), l -> live(st, l, r.uid())));
        });
        s.on("/api/live/info", r -> {
            JSONObject l = st.byId("lives", r.s("id"));
            return l == null ? fail("直播不存在") : ok(live(st, l, r.uid()));
        });
        s.on("/api/live/subscription", r -> {
            String uid = r.uid();
            if (uid == null || st.byId("lives", r.s("live_id")) == null) {
                return fail("参数错误");
            }
            st.remove("live_subscribes", "uid", uid, "live_id", r.s("live_id"));
            if (r.i("state", 0) == 1) {
                JSONObject sub = new JSONObject(true);
                sub.put("uid", uid);
                sub.put("live_id", r.s("live_id"));
                st.add("live_subscribes", sub);
                return ok("订阅成功");
            }
            return ok("取消订阅成功");
        });
        s.on("/api/live/publish", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (!r.has("content") && r.list("pics").isEmpty()) {
                return fail("请输入内容");
            }
            JSONObject p = new JSONObject(true);
            p.put("uid", u.getString("uid"));
            p.put("content_type", r.s("content_type"));
            p.put("target_id", r.s("target_id"));
            p.put("content", r.s("content"));
            p.put("pics", new JSONArray(new ArrayList<>(r.list("pics"))));
            p.put("type", r.s("type"));
            p.put("created_at", ApiServer.now());
            st.add("publications", p);
            return ok("发布成功");
        });

        // ---- comments
        s.on("/api/comment/list", r -> {
            List<JSONObject> rows = reverse(st.where("comments", "type", r.s("type"), "target_id", r.s("target_id")));
            String maxId = r.s("max_id");
            // order=new (the live's bullet comments): the comments after max_id, and the newest id seen ("0": none new)
            boolean newer = "new".equals(r.s("order"));
            List<JSONObject> after = new ArrayList<>();
            for (JSONObject c : rows) {
                if (maxId == null || maxId.isEmpty() || "0".equals(maxId) || (newer ? sec(c.get("id")) > sec(maxId) : sec(c.get("id")) < sec(maxId))) {
                    after.add(c);
                }
            }
            List<JSONObject> data = page(after, 1, 10);
            JSONObject out = new JSONObject(true);
            out.put("all_count", rows.size());
            out.put("data", V1.map(data, c -> copy(c, "target_id")));
            out.put("max_id", data.isEmpty() ? (newer ? "0" : "") : data.get(newer ? 0 : data.size() - 1).getString("id"));
            out.put("min_id", data.isEmpty() ? "" : data.get(0).getString("id"));
            return ok(out);
        });
        s.on("/api/comment/add", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (!r.has("content")) {
                return fail("请输入评论内容");
            }
            JSONObject c = new JSONObject(true);
            c.put("type", r.s("type"));
            c.put("target_id", r.s("target_id"));
            c.put("c_uid", u.getString("uid"));
            c.put("c_nickname", u.getString("nickname"));
            c.put("avatar", u.getString("avatar"));
            c.put("content", r.s("content"));
            c.put("form", r.s("form", ""));
            c.put("likes", "0");
            c.put("is_zhan", "0");
            c.put("created_at", ApiServer.now());
            st.add("comments", c);
            JSONObject out = new JSONObject(true);
            out.put("flowerCount", String.valueOf(st.where("comments", "type", r.s("type"), "target_id", r.s("target_id"), "form", "flower").size()));
            return ok(out);
        });

        // ---- videos and specials
        s.on("/api/video/types", r -> ok(st.all("video_types")));
        s.on("/api/video/page", r -> {
            String type = r.s("type_id");
            String sel = r.s("selection");
            List<JSONObject> rows = st.filter("videos", v -> (type == null || type.isEmpty() || "0".equals(type) || type.equals(v.getString("type")))
                    && (sel == null || sel.isEmpty() || "1".equals(v.getString(sel.startsWith("is_") ? sel : "is_recommend"))));
            if ("view".equals(r.s("order")) || "hot".equals(r.s("order"))) {
                rows.sort((a, b) -> Integer.compare(b.getIntValue("view"), a.getIntValue("view")));
            } else {
                rows.sort((a, b) -> String.valueOf(b.getString("created_at")).compareTo(String.valueOf(a.getString("created_at"))));
            }
            return ok(V1.map(page(rows, r.i("page", 1), r.i("page_size", 10)), v -> video(st, v, r.uid())));
        });
        s.on("/api/video/info", r -> {
            JSONObject v = st.byId("videos", r.s("id"));
            if (v == null) {
                return fail("视频不存在");
            }
            v.put("view", String.valueOf(v.getIntValue("view") + 1));
            return ok(video(st, v, r.uid()));
        });
        s.on("/api/video/specials", r -> ok(V1.map(page(st.all("specials"), r.i("page", 1), r.i("page_size", 10)), x -> special(st, x, false))));
        s.on("/api/video/special", r -> {
            JSONObject x = st.byId("specials", r.s("id"));
            return x == null ? fail("专题不存在") : ok(special(st, x, true));
        });

        // ---- favourites
        s.on("/api/user/favorite-update", r -> {
            String uid = r.uid();
            if (uid == null) {
                return fail("请先登录");
            }
            String model = r.s("model");
            st.remove("favorites", "uid", uid, "model", model, "post_id", r.s("id"));
            if (r.i("state", 0) == 1) {
                JSONObject f = new JSONObject(true);
                f.put("uid", uid);
                f.put("model", model);
                f.put("post_id", r.s("id"));
                f.put("created_at", ApiServer.now());
                st.add("favorites", f);
                return ok("收藏成功");
            }
            return ok("取消收藏成功");
        });
        s.on("/api/brand/collect", r -> {
            String uid = r.uid();
            if (uid == null || st.byId("brands", r.s("id")) == null) {
                return fail("参数错误");
            }
            st.remove("favorites", "uid", uid, "model", "brand", "post_id", r.s("id"));
            if (!"undo".equals(r.s("action"))) {
                JSONObject f = new JSONObject(true);
                f.put("uid", uid);
                f.put("model", "brand");
                f.put("post_id", r.s("id"));
                f.put("created_at", ApiServer.now());
                st.add("favorites", f);
                return ok("收藏成功");
            }
            return ok("取消收藏成功");
        });
        s.on("/api/user/favorites", r -> {
            String uid = r.uid();
            String model = r.s("model", "activity");
            String type = r.s("type");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : reverse(st.where("favorites", "uid", uid, "model", model))) {
                String id = f.getString("post_id");
                JSONObject row = null;
                if ("activity".equals(model)) {
                    JSONObject a = st.byId("activities", id);
                    row = a == null || !like(a, r.s("keyword"), "subject") ? null : act(st, a, uid);
                } else if ("video".equals(model)) {
                    JSONObject v = st.byId("videos", id);
                    row = v == null || !like(v, r.s("keyword"), "subject") ? null : video(st, v, uid);
                } else if ("brand".equals(model)) {
                    JSONObject b = st.byId("brands", id);
                    row = b == null || !like(b, r.s("keyword"), "name") || type != null && !type.isEmpty() && !type.equals(b.getString("brand_type")) ? null : brand(st, b, uid);
                } else if ("live".equals(model)) {
                    JSONObject l = st.byId("lives", id);
                    row = l == null ? null : live(st, l, uid);
                }
                if (row != null) {
                    out.add(row);
                }
            }
            return ok(page(out, r.i("page", 1), r.i("page_size", 10)));
        });

        // ---- brands, goods, news, customer service
        s.on("/api/brand/categories", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : st.where("brand_categories", "parent_id", "0")) {
                JSONObject top = copy(c, "parent_id");
                top.put("children", V1.map(st.where("brand_categories", "parent_id", c.getString("id")), x -> copy(x, "parent_id")));
                out.add(top);
            }
            return ok(out);
        });
        s.on("/api/brand/list", r -> {
            String bt = r.s("brand_type");
            String c1 = r.s("categorys1_id", r.s("categoryId"));
            String c2 = r.s("categorys2_id", r.s("categoryId2"));
            double min = num(r.s("first_stock_price_min", r.s("firstStockPriceMin")), -1);
            double max = num(r.s("first_stock_price_max", r.s("firstStockPriceMax")), -1);
            List<JSONObject> rows = st.filter("brands", b -> like(b, r.s("keyword"), "name", "slogan")
                    && "trench".equals(bt) == "trench".equals(b.getString("brand_type"))
                    && (c1 == null || c1.isEmpty() || "0".equals(c1) || c1.equals(b.getString("categorys1")))
                    && (c2 == null || c2.isEmpty() || "0".equals(c2) || c2.equals(b.getString("categorys2")))
                    && (min < 0 || b.getDoubleValue("investment_max") >= min) && (max <= 0 || b.getDoubleValue("investment_min") <= max));
            String order = r.s("orderby", r.s("orderBy"));
            if ("view".equals(order) || "hot".equals(order)) {
                rows.sort((a, b) -> Integer.compare(b.getIntValue("view"), a.getIntValue("view")));
            } else if ("price".equals(order)) {
                rows.sort((a, b) -> Double.compare(a.getDoubleValue("investment_min"), b.getDoubleValue("investment_min")));
            }
            return ok(V1.map(page(rows, r.i("page", 1), r.i("page_size", r.i("pageSize", 10))), b -> brand(st, b, r.uid())));
        });
        s.on("/api/brand/recommend", r -> ok(V1.map(st.filter("brands", b -> "1".equals(b.getString("is_recommend"))
                && (!r.has("brand_type") || r.s("brand_type").equals(b.getString("brand_type")))), b -> brand(st, b, r.uid()))));
        s.on("/api/brand/detail", r -> {
            JSONObject b = st.byId("brands", r.s("id"));
            if (b == null) {
                return fail("品牌不存在");
            }
            b.put("view", String.valueOf(b.getIntValue("view") + 1));
            if (r.uid() != null) {
                st.remove("brand_views", "uid", r.uid(), "brand_id", b.getString("id"));
                JSONObject v = new JSONObject(true);
                v.put("uid", r.uid());
                v.put("brand_id", b.getString("id"));
                v.put("created_at", ApiServer.now());
                st.add("brand_views", v);
            }
            return ok(brand(st, b, r.uid()));
        });
        s.on("/api/user/brands", r -> {
            String uid = r.uid();
            List<JSONObject> out = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            if ("record".equals(r.s("type"))) {
                for (JSONObject v : reverse(st.where("brand_views", "uid", uid))) {
                    ids.add(v.getString("brand_id"));
                }
            } else {
                for (JSONObject o : reverse(st.where("orders", "uid", uid, "kind", "goods"))) {
                    if (!ids.contains(o.getString("brand_id"))) {
                        ids.add(o.getString("brand_id"));
                    }
                }
            }
            for (String id : ids) {
                JSONObject b = st.byId("brands", id);
                if (b != null && (!r.has("brand_type") || r.s("brand_type").equals(b.getString("brand_type")))) {
                    out.add(brand(st, b, uid));
                }
            }
            return ok(page(out, r.i("page", 1), r.i("page_size", 10)));
        });
        s.on("/api/brand/wall", r -> {
            JSONObject out = new JSONObject(true);
            List<JSONObject> all = V1.map(st.all("brands"), b -> wallBrand(st, b));
            out.put("showBrands", page(all, r.i("page", 1), r.i("page_size", 10)));
            out.put("recBrands", V1.map(st.where("brands", "is_recommend", "1"), b -> wallBrand(st, b)));
            return ok(out);
        });
        s.on("/api/brand/wall-detail", r -> {
            JSONObject b = st.byId("brands", r.s("id"));
            if (b == null) {
                return fail("品牌不存在");
            }
            JSONObject w = wallBrand(st, b);
            JSONObject out = new JSONObject(true);
            out.put("infos", w);
            out.put("videos", w.get("video"));
            return ok(out);
        });
        s.on("/api/brand/enter", r -> {
            if (!r.has("brand_name") || !r.has("phone") || !r.has("name")) {
                return fail("请填写完整信息");
            }
            JSONObject e = copy(r.p);
            e.put("created_at", ApiServer.now());
            e.put("state", "0");
            st.add("brand_entries", e);
            return ok("提交成功，我们将尽快与您联系");
        });
        s.on("/api/brand/customer-service", r -> {
            String type = r.s("type", "keyword");
            List<JSONObject> qs = st.where("customer_questions", "brand_id", r.s("source_id"));
            if ("first".equals(type)) {
                StringBuilder b = new StringBuilder("您好，请问有什么可以帮您？");
                for (JSONObject q : qs) {
                    b.append("\n").append(q.getString("id")).append(". ").append(q.getString("question"));
                }
                return ok(b.toString());
            }
            String content = r.s("content", "");
            for (JSONObject q : qs) {
                if ("precise".equals(type) ? q.getString("id").equals(content) : content.contains(q.getString("question").replace("？", "")) || q.getString("question").contains(content) && !content.isEmpty()) {
                    return ok(q.getString("answer"));
                }
            }
            return ok("暂时没有找到答案，请联系品牌经纪人。");
        });
        s.on("/api/brand/wait-accept", r -> {
            JSONObject u = r.user();
            JSONObject b = st.byId("brands", r.s("brand_id"));
            if (u == null || b == null) {
                return fail("参数错误");
            }
            JSONObject w = st.get("wait_requests", "uid", u.getString("uid"), "brand_id", b.getString("id"), "state", "wait");
            if (w == null) {
                w = new JSONObject(true);
                w.put("uid", u.getString("uid"));
                w.put("brand_id", b.getString("id"));
                w.put("state", "wait");
                w.put("agent_id", "");
                w.put("created_at", ApiServer.now());
                st.add("wait_requests", w);
            }
            JSONObject out = new JSONObject(true);
            out.put("send_investor_id", w.getString("id"));
            out.put("title", b.getString("name"));
            out.put("logo", b.getString("logo"));
            List<JSONObject> agents = st.where("agents", "brand_id", b.getString("id"));
            out.put("count", String.valueOf(agents.size()));
            out.put("agents", V1.map(agents, V2::agent));
            out.put("in_protect", 0);
            out.put("agent_name", "");
            out.put("agent_id", w.getString("agent_id"));
            return ok(out);
        });
        s.on("/api/brand/wait-cancel", r -> {
            JSONObject w = st.byId("wait_requests", r.s("send_investor_id"));
            if (w == null) {
                return fail("请求不存在");
            }
            w.put("state", "cancel");
            return ok("已取消");
        });
        s.on("/api/brand/wait-state", r -> {
            for (JSONObject w : reverse(st.where("wait_requests", "uid", r.uid(), "state", "wait"))) {
                return ok(w.getString("agent_id"));
            }
            return ok("");
        });
        s.on("/api/ad/position-list", r -> ok(st.where("ads", "position", r.s("position"))));
        s.on("/api/news/list", r -> ok(V1.map(page(reverse(r.has("brand_id") ? st.where("news", "brand_id", r.s("brand_id")) : st.all("news")), r.i("page", 1), r.i("page_size", 10)), n -> news(st, n))));
        s.on("/api/news/info", r -> {
            JSONObject n = st.byId("news", r.s("id"));
            if (n == null) {
                return fail("资讯不存在");
            }
            n.put("view", String.valueOf(n.getIntValue("view") + 1));
            return ok(news(st, n));
        });
        s.on("/api/goods/detail", r -> {
            JSONObject g = st.byId("goods", r.s("id"));
            if (g == null) {
                g = st.get("goods", "brand_id", r.s("id"));
            }
            return g == null ? fail("商品不存在") : ok(copy(g));
        });
        s.on("/api/goods/recharge-score", r -> {
            JSONObject out = new JSONObject(true);
            out.put("goods", st.all("recharge_goods"));
            return ok(out);
        });
        s.on("/api/goods/order-alipay", r -> goodsPay(st, r, "ali"));
        s.on("/api/goods/order-weixin", r -> goodsPay(st, r, "weixin"));
        s.on("/api/goods/order-score", r -> {
            JSONObject u = r.user();
            JSONObject o = goodsOrder(st, r);
            if (u == null || o == null) {
                return fail("参数错误");
            }
            int need = r.i("score_num", 0);
            if (u.getIntValue("score") < need) {
                o.put("status", "-1");
                return fail("积分不足");
            }
            V1.addScore(st, u, -need, "兑换" + o.getString("product"));
            o.put("status", "1");
            o.put("pay_way", "score");
            o.put("pay_at", ApiServer.now());
            return ok(o.getString("order_no"));
        });
        s.on("/api/goods/order-verify", r -> {
            JSONObject o = st.get("orders", "order_no", r.s("order_no"), "uid", r.uid());
            if (o == null) {
                return fail("订单不存在");
            }
            boolean paid = "1".equals(o.getString("status"));
            JSONObject out = new JSONObject(true);
            out.put("result", paid ? "1" : "0");
            out.put("err", paid ? "" : "订单未支付");
            JSONArray entities = new JSONArray();
            JSONArray items = o.getJSONArray("items");
            for (int i = 0; items != null && i < items.size(); i++) {
                JSONObject g = st.byId("goods", items.getJSONObject(i).getString("product_id"));
                if (g != null) {
                    JSONObject e = new JSONObject(true);
                    e.put("name", g.getString("name"));
                    e.put("type", "brand");
                    e.put("goods", copy(g));
                    JSONObject ord = new JSONObject(true);
                    ord.put("order_no", o.getString("order_no"));
                    ord.put("order_status", o.getString("status"));
                    e.put("order", ord);
                    entities.add(e);
                }
            }
            out.put("entities", entities);
            return ok(out);
        });

        // ---- orders
        s.on("/api/order/groups", r -> {
            V1.expireOrders(st);
            boolean finished = "finished".equals(r.s("status"));
            List<JSONObject> rows = reverse(st.filter("orders", o -> o.getString("uid").equals(r.uid()) && finished == "1".equals(o.getString("status"))
                    && (finished || "0".equals(o.getString("status")))));
            JSONObject out = new JSONObject(true);
            out.put("total", String.valueOf(rows.size()));
            out.put("list", V1.map(page(rows, r.i("page", 1), r.i("page_size", 10)), o -> orderItem(st, o)));
            return ok(out);
        });
        s.on("/api/order/info", r -> {
            V1.expireOrders(st);
            JSONObject o = st.get("orders", "order_no", r.s("order_no"), "uid", r.uid());
            if (o == null) {
                return fail("订单不存在");
            }
            JSONObject out = new JSONObject(true);
            JSONObject info = new JSONObject(true);
            info.put("order_no", o.getString("order_no"));
            info.put("status", o.getString("status"));
            info.put("amount", o.getString("cost"));
            info.put("price", o.getString("cost"));
            info.put("type", o.getString("kind"));
            info.put("pay_way", o.getString("pay_way"));
            info.put("pay_at", o.getString("pay_at"));
            info.put("created_at", fmt(o.get("created_at"), "yyyy-MM-dd HH:mm"));
            info.put("canPay", "0".equals(o.getString("status")));
            info.put("overtime", "-1".equals(o.getString("status")));
            info.put("ticket_id", o.getString("ticket_id"));
            info.put("ticket_type", o.getString("ticket_type"));
            info.put("live_id", o.getString("live_id"));
            info.put("brand_id", o.getString("brand_id"));
            info.put("agent_id", o.getString("agent_id"));
            info.put("contract_id", o.getString("contract_id"));
            for (JSONObject a : st.where("agents", "brand_id", o.getString("brand_id"))) {
                if (o.getString("agent_id") == null && a.getJSONArray("customers").contains(r.uid())) {
                    info.put("agent_id", a.getString("id"));
                }
            }
            info.put("orderIsComment", st.get("agent_comments", "customer_id", r.uid(), "brand_id", o.getString("brand_id")) != null ? 1 : 0);
            JSONObject a = st.byId("activities", o.getString("activity_id"));
            JSONObject b = st.byId("brands", o.getString("brand_id"));
            if (a != null) {
                out.put("name", a.getString("subject"));
                out.put("list_img", a.getString("list_img"));
                out.put("begin_time_format", fmt(a.get("begin_time"), "yyyy-MM-dd HH:mm"));
                out.put("id", a.getString("id"));
            } else if (b != null) {
                out.put("name", b.getString("name"));
                out.put("logo", b.getString("logo"));
                out.put("id", b.getString("id"));
                info.put("brand_title", b.getString("name"));
                info.put("brand_logo", b.getString("logo"));
                info.put("brand_slogan", b.getString("slogan"));
            } else {
                out.put("name", o.getString("product"));
            }
            out.put("status", o.getString("status"));
            out.put("orderInfo", info);
            return ok(out);
        });

        // ---- Me: points, balance, withdrawals, red packets, invitations, counters
        s.on("/api/user/ex", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            String uid = u.getString("uid");
            JSONObject out = new JSONObject(true);
            out.put("score", u.getString("score"));
            out.put("currency", u.getString("balance"));
            double extracted = 0;
            for (JSONObject w : st.where("withdrawals", "uid", uid)) {
                extracted += w.getDoubleValue("money");
            }
            out.put("extracted", money(extracted));
            out.put("currency_total", money(u.getDoubleValue("balance") + extracted));
            out.put("invite_count", String.valueOf(st.where("users", "invited_by", uid).size()));
            out.put("is_done_invitecode", u.getString("invited_by") != null && !u.getString("invited_by").isEmpty() ? "1" : "0");
            out.put("share_count", String.valueOf(st.where("distributions", "uid", uid, "type", "share").size()));
            out.put("read_count", String.valueOf(st.where("distributions", "uid", uid, "type", "read").size()));
            out.put("intend_count", String.valueOf(st.where("distributions", "uid", uid, "type", "intent").size()));
            JSONObject today = st.get("sign_ins", "uid", uid, "day", ApiServer.format("yyyy-MM-dd", new Date()));
            out.put("is_sign", today != null ? "1" : "0");
            out.put("serial_sign", String.valueOf(serial(st, uid)));
            out.put("sign_score", String.valueOf(signScore(serial(st, uid) + (today != null ? 0 : 1))));
            out.put("user_fond_cate", new JSONArray());
            return ok(out);
        });
        s.on("/api/user/sign-in", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            String day = ApiServer.format("yyyy-MM-dd", new Date());
            if (st.get("sign_ins", "uid", u.getString("uid"), "day", day) != null) {
                return fail("今天已签到");
            }
            int n = serial(st, u.getString("uid")) + 1;
            int score = signScore(n);
            JSONObject si = new JSONObject(true);
            si.put("uid", u.getString("uid"));
            si.put("day", day);
            si.put("score", String.valueOf(score));
            st.add("sign_ins", si);
            V1.addScore(st, u, score, "签到");
            JSONObject out = new JSONObject(true);
            out.put("serial_sign", String.valueOf(n));
            out.put("today_score", String.valueOf(score));
            out.put("tomorrow_score", String.valueOf(signScore(n + 1)));
            JSONArray lists = new JSONArray();
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
            c.add(Calendar.DAY_OF_MONTH, -3);
            for (int i = 0; i < 7; i++) {
                JSONObject d = new JSONObject(true);
                d.put("day", ApiServer.format("MM.dd", c.getTime()));
                d.put("score", String.valueOf(signScore(n - 3 + i)));
                boolean signed = st.get("sign_ins", "uid", u.getString("uid"), "day", ApiServer.format("yyyy-MM-dd", c.getTime())) != null;
                d.put("color", signed ? "#ff6633" : "#999999");
                d.put("todayPosition", 3);
                lists.add(d);
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            out.put("lists", lists);
            return ok(out);
        });
        s.on("/api/user/score-url", r -> r.user() == null ? fail("请先登录") : ok("https://api.app.example/webapp/score/detail/_v021300?uid=" + r.uid()));
        s.on("/api/user/duiba-url", r -> r.user() == null ? fail("请先登录") : ok("https://api.app.example/webapp/duiba/login/_v021300?uid=" + r.uid()));
        s.on("/api/user/score-balance", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            JSONObject out = new JSONObject(true);
            out.put("score", u.getString("score"));
            out.put("rate", "10");
            return ok(out);
        });
        s.on("/api/user/score-log", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            List<JSONObject> logs = page(reverse(st.where("score_logs", "uid", u.getString("uid"))), r.i("page", 1), r.i("page_size", 10));
            if (logs.isEmpty() && r.i("page", 1) > 1) {
                return fail("没有数据了");
            }
            int income = 0, pay = 0;
            Map<String, JSONObject> months = new LinkedHashMap<>();
            for (JSONObject l : st.where("score_logs", "uid", u.getString("uid"))) {
                int n = l.getIntValue("score");
                income += Math.max(n, 0);
                pay += Math.max(-n, 0);
            }
            for (JSONObject l : logs) {
                String m = String.valueOf(l.getString("created_at")).substring(0, 7);
                JSONObject g = months.computeIfAbsent(m, k -> {
                    JSONObject x = new JSONObject(true);
                    x.put("month_name", k.replace("-", "年") + "月");
                    x.put("income", "0");
                    x.put("pay", "0");
                    x.put("list", new JSONArray());
                    return x;
                });
                int n = l.getIntValue("score");
                g.put(n >= 0 ? "income" : "pay", String.valueOf(g.getIntValue(n >= 0 ? "income" : "pay") + Math.abs(n)));
                JSONObject e = new JSONObject(true);
                e.put("title", l.getString("remark"));
                e.put("summary", l.getString("remark"));
                e.put("score_num", String.valueOf(Math.abs(n)));
                e.put("operation", n >= 0 ? "+" : "-");
                e.put("created_at_formart", l.getString("created_at"));
                g.getJSONArray("list").add(e);
            }
            JSONObject out = new JSONObject(true);
            out.put("now_score", u.getString("score"));
            out.put("total_income", String.valueOf(income));
            out.put("total_pay", String.valueOf(pay));
            out.put("score_list", new ArrayList<>(months.values()));
            return ok(out);
        });
        s.on("/api/user/unread-count", r -> ok(String.valueOf(unread(st, r.uid()))));
        s.on("/api/message/unread-count", r -> ok(String.valueOf(unread(st, r.uid()))));
        s.on("/api/user/invite-code", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (u.getString("invited_by") != null && !u.getString("invited_by").isEmpty()) {
                return fail("您已填写过邀请码");
            }
            JSONObject inviter = st.get("users", "invite_code", r.s("code", "").trim().toUpperCase());
            if (inviter == null || inviter.getString("uid").equals(u.getString("uid"))) {
                return fail("邀请码不存在");
            }
            u.put("invited_by", inviter.getString("uid"));
            V1.addScore(st, u, 50, "填写邀请码");
            V1.addScore(st, inviter, 50, "邀请好友");
            return ok("填写成功");
        });
        s.on("/api/user/balance", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            JSONObject out = new JSONObject(true);
            // the withdrawal screen reads whole yuan
            out.put("currency", String.valueOf((long) u.getDoubleValue("balance")));
            return ok(out);
        });
        s.on("/api/withdrawal/submit", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail("请先登录");
            }
            double amount = num(r.s("amount"), 0);
            if (amount < 500) {
                return fail("提现金额不能少于500元");
            }
            if (amount > u.getDoubleValue("balance")) {
                return fail("余额不足");
            }
            if (!r.has("realname") && !r.has("bank_name") || !r.has("account")) {
                return fail("请填写完整的收款信息");
            }
            u.put("balance", money(u.getDoubleValue("balance") - amount));
            JSONObject w = new JSONObject(true);
            w.put("uid", u.getString("uid"));
            w.put("money", money(amount));
            w.put("source_num", money(amount));
            w.put("type", r.s("type"));
            w.put("account", r.s("account"));
            w.put("realname", r.s("realname"));
            w.put("bank_name", r.s("bank_name"));
            w.put("status_en", "pending");
            w.put("status_cn", "审核中");
            w.put("created_at", ApiServer.now());
            w.put("updated_at", ApiServer.now());
            st.add("withdrawals", w);
            return ok(withdrawal(w));
        });
        s.on("/api/withdrawal/list", r -> {
            JSONObject out = new JSONObject(true);
            List<JSONObject> all = reverse(st.where("withdrawals", "uid", r.uid()));
            List<JSONObject> pending = new ArrayList<>(), success = new ArrayList<>();
            for (JSONObject w : page(all, r.i("page", 1), r.i("page_size", 10))) {
                ("success".equals(w.getString("status_en")) ? success : pending).add(withdrawal(w));
            }
            out.put("pending", pending);
            out.put("success", success);
            return ok(out);
        });
        s.on("/api/withdrawal/detail", r -> {
            JSONObject w = st.get("withdrawals", "id", r.s("id"), "uid", r.uid());
            return w == null ? fail("记录不存在") : ok(withdrawal(w));
        });
        s.on("/api/user/red-packages", r -> {
            int status = r.i("status", 0);
            JSONObject out = new JSONObject(true);
            for (String type : new String[]{"brand", "common", "reward"}) {
                out.put(type, V1.map(page(st.where("red_packets", "uid", r.uid(), "type", type, "status", String.valueOf(status)), r.i("page", 1), r.i("page_size", 10)),
                        V2::redPackage));
            }
            return ok(out);
        });
        s.on("/api/user/red-package-exchange", r -> {
            String uid = r.uid();
            JSONObject p = st.get("red_packets", "cdk", r.s("cdk", "").trim().toUpperCase(), "uid", "");
            if (uid == null) {
                return fail("请先登录");
            }
            if (p == null || r.s("cdk", "").trim().isEmpty()) {
                return fail("兑换码无效");
            }
            if (st.get("red_packets", "uid", uid, "from_cdk", p.getString("cdk")) != null) {
                return fail("您已兑换过该红包");
            }
            JSONObject mine = copy(p, "id", "cdk");
            mine.put("uid", uid);
            mine.put("from_cdk", p.getString("cdk"));
            mine.put("status", "0");
            st.add("red_packets", mine);
            return ok("兑换成功");
        });

        // ---- messages, agents, contracts, invitations
        s.on("/api/message/counts", r -> {
            String uid = r.uid();
            List<JSONObject> out = new ArrayList<>();
            String[] kinds = {"official", "activity", "live", "comment"};
            for (int i = 0; i < kinds.length; i++) {
                List<JSONObject> msgs = V1.messages(st, uid, kinds[i]);
                int n = 0;
                for (JSONObject m : msgs) {
                    if (!strings(m.get("read_by")).contains(uid)) {
                        n++;
                    }
                }
                JSONObject c = new JSONObject(true);
                c.put("type", String.valueOf(i + 1));
                c.put("count", String.valueOf(n));
                c.put("content", msgs.isEmpty() ? "" : msgs.get(0).getString(msgs.get(0).containsKey("title") ? "title" : "content"));
                out.add(c);
            }
            return ok(out);
        });
        s.on("/api/message/mark-read", r -> {
            String uid = r.uid();
            String[] kinds = {"official", "activity", "live", "comment"};
            for (int i = 0; i < kinds.length; i++) {
                if (!r.has("type") || r.s("type").equals(String.valueOf(i + 1))) {
                    for (JSONObject m : V1.messages(st, uid, kinds[i])) {
                        JSONArray read = m.getJSONArray("read_by");
                        if (read == null) {
                            m.put("read_by", read = new JSONArray());
                        }
                        if (!read.contains(uid)) {
                            read.add(uid);
                        }
                    }
                }
            }
            return ok("已读");
        });
        s.on("/api/agent/list", r -> ok(V1.map(st.filter("agents", a -> strings(a.get("customers")).contains(r.uid())), V2::agent)));
        s.on("/api/agent/mine", r -> {
            String uid = r.uid();
            List<JSONObject> mine = st.filter("agents", a -> strings(a.get("customers")).contains(uid));
            Map<String, JSONObject> letters = new LinkedHashMap<>();
            mine.sort((a, b) -> String.valueOf(a.getString("pinyin")).compareTo(String.valueOf(b.getString("pinyin"))));
            for (JSONObject a : mine) {
                String letter = String.valueOf(a.getString("pinyin")).substring(0, 1).toUpperCase();
                letters.computeIfAbsent(letter, k -> {
                    JSONObject g = new JSONObject(true);
                    g.put("letter", k);
                    g.put("list", new JSONArray());
                    return g;
                }).getJSONArray("list").add(agent(a));
            }
            JSONObject out = new JSONObject(true);
            out.put("inviters", String.valueOf(st.where("users", "uid", String.valueOf(r.user() == null ? "" : r.user().getString("invited_by"))).size()));
            out.put("follow_brands", String.valueOf(st.where("favorites", "uid", uid, "model", "brand").size()));
            out.put("service_agents", String.valueOf(mine.size()));
            out.put("success_brands", String.valueOf(st.filter("contracts", c -> uid != null && uid.equals(c.getString("uid")) && "complete".equals(c.getString("status"))).size()));
            out.put("agent_list", new ArrayList<>(letters.values()));
            return ok(out);
        });
        s.on("/api/agent/inviter", r -> {
            JSONObject u = r.user();
            JSONObject inv = u == null ? null : st.get("users", "uid", u.getString("invited_by"));
            if (inv == null) {
                return fail("暂无邀请人");
            }
            JSONObject out = new JSONObject(true);
            out.put("id", inv.getString("uid"));
            out.put("nickname", inv.getString("nickname"));
            out.put("realname", inv.getString("realname"));
            out.put("avatar", inv.getString("avatar"));
            out.put("gender", inv.getString("gender"));
            JSONObject z = V1.zone(st, inv.getString("zone_id"));
            out.put("city", z == null ? "" : z.getString("name"));
            out.put("phone", inv.getString("username"));
            out.put("role", "user");
            out.put("is_public_realname", "1");
            out.put("tags", new JSONArray());
            return ok(out);
        });
        s.on("/api/agent/public-phone", r -> {
            JSONObject a = st.byId("agents", r.s("agent_id"));
            if (a == null || !strings(a.get("customers")).contains(r.uid())) {
                return fail("经纪人不存在");
            }
            a.put("isPub", "1");
            return ok(a.getString("username"));
        });
        s.on("/api/agent/detail", r -> {
            JSONObject a = st.byId("agents", r.s("agent_id"));
            if (a == null) {
                return fail("经纪人不存在");
            }
            JSONObject b = st.byId("brands", r.s("brand_id", a.getString("brand_id")));
            JSONObject out = new JSONObject(true);
            out.put("agent_id", a.getString("id"));
            out.put("agent_avatar", a.getString("avatar"));
            out.put("agent_city", a.getString("city"));
            out.put("agent_gender", a.getString("gender"));
            out.put("agent_level", a.getString("level_title"));
            out.put("agent_level_id", a.getString("level"));
            out.put("agent_nickname", a.getString("nickname"));
            out.put("agent_realname", a.getString("realname"));
            out.put("is_public_realname", a.getString("is_public_realname"));
            if (b != null) {
                out.put("brand_id", b.getString("id"));
                out.put("brand_logo", b.getString("logo"));
                out.put("brand_title", b.getString("name"));
            }
            out.put("is_comment", st.get("agent_comments", "agent_id", a.getString("id"), "customer_id", r.uid()) != null ? "1" : "0");
            return ok(out);
        });
        s.on("/api/agent/comment-detail", r -> {
            JSONObject c = st.get("agent_comments", "agent_id", r.s("agent_id"), "customer_id", r.s("customer_id"));
            if (c == null) {
                return fail("暂无评价");
            }
            JSONObject out = copy(c, "id", "cash_back");
            JSONObject a = st.byId("agents", c.getString("agent_id"));
            JSONObject b = st.byId("brands", c.getString("brand_id"));
            if (a != null) {
                out.put("agent_avatar", a.getString("avatar"));
                out.put("agent_city", a.getString("city"));
                out.put("agent_gender", a.getString("gender"));
                out.put("agent_level", a.getString("level_title"));
                out.put("agent_nickname", a.getString("nickname"));
            }
            if (b != null) {
                out.put("brand_logo", b.getString("logo"));
                out.put("brand_title", b.getString("name"));
            }
            return ok(out);
        });
        s.on("/api/agent/comment-submit", r -> {
            String uid = r.s("customer_id", r.uid());
            if (uid == null || st.byId("agents", r.s("agent_id")) == null) {
                return fail("参数错误");
            }
            if (st.get("agent_comments", "agent_id", r.s("agent_id"), "customer_id", uid) != null) {
                return fail("您已评价过");
            }
            JSONObject c = new JSONObject(true);
            for (String k : new String[]{"agent_id", "brand_id", "contract_id", "content", "brand_comment_content", "is_anonymous"}) {
                c.put(k, r.s(k));
            }
            for (String k : new String[]{"level", "ability_score", "service_score", "timely_score"}) {
                c.put(k, r.i(k, 5));
            }
            c.put("customer_id", uid);
            c.put("images", new JSONArray(new ArrayList<>(r.list("images"))));
            c.put("brand_created_at", ApiServer.now());
            c.put("cash_back", "0");
            st.add("agent_comments", c);
            return ok(c.getString("id"));
        });
        s.on("/api/agent/comment-cash-back", r -> {
            JSONObject c = st.get("agent_comments", "id", r.s("comment_id"), "customer_id", r.uid());
            if (c == null) {
                return fail("评价不存在");
            }
            if ("1".equals(c.getString("cash_back"))) {
                return fail("已领取");
            }
            c.put("cash_back", "1");
            V1.addScore(st, r.user(), 100, "评价返现");
            return ok("领取成功");
        });
        s.on("/api/contract/count", r -> {
            JSONObject out = new JSONObject(true);
            for (String[] k : new String[][]{{"waits", "wait"}, {"completes", "complete"}, {"cancels", "cancel"}}) {
                out.put(k[0], String.valueOf(st.where("contracts", "uid", r.uid(), "status", k[1]).size()));
            }
            return ok(out);
        });
        s.on("/api/contract/detail", r -> {
            JSONObject c = st.get("contracts", "id", r.s("id"), "uid", r.uid());
            return c == null ? fail("合同不存在") : ok(copy(c, "uid"));
        });
        s.on("/api/contract/order", r -> {
            JSONObject c = st.get("contracts", "id", r.s("id"), "uid", r.uid());
            return c == null ? fail("合同不存在") : ok(c.getString("order_no"));
        });
        s.on("/api/contract/red-packages", r -> ok(V1.map(st.filter("red_packets", p -> String.valueOf(r.uid()).equals(p.getString("uid"))
                && "brand".equals(p.getString("type"))), p -> copy(p, "uid", "status", "cdk"))));
        s.on("/api/message/action", r -> {
            String type = r.s("action_type");
            String table = "3".equals(type) ? "contracts" : "2".equals(type) ? "inspects" : "activity_invitations";
            JSONObject x = st.get(table, "id", r.s("action_id"), "uid", r.uid());
            if (x == null) {
                return fail("记录不存在");
            }
            if (!"wait".equals(x.getString("status"))) {
                return fail("已处理");
            }
            x.put("status", "consent".equals(r.s("action")) ? ("3".equals(type) ? "complete" : "accept") : "cancel");
            x.put("remark", r.s("remark"));
            return ok("提交成功");
        });
        s.on("/api/inspect/detail", r -> {
            JSONObject i = st.get("inspects", "id", r.s("id"), "uid", r.uid());
            if (i == null) {
                return fail("邀请函不存在");
            }
            JSONObject out = new JSONObject(true);
            JSONObject a = st.byId("agents", i.getString("agent_id"));
            if (a != null) {
                out.put("agent", agent(a));
            }
            JSONObject in = copy(i, "uid", "agent_id", "brand_id", "status");
            in.put("payWay", 0);
            out.put("inspect", in);
            return ok(out);
        });
        s.on("/api/inspect/accept", r -> {
            JSONObject i = st.get("inspects", "id", r.s("id"), "uid", r.uid());
            if (i == null) {
                return fail("邀请函不存在");
            }
            JSONObject o = st.get("orders", "inspect_id", i.getString("id"));
            if (o == null) {
                o = V1.newOrder(st, r.uid(), "inspect", i.getString("default_money"), i.getString("brand_name") + "考察订金", "考察订金");
                o.put("inspect_id", i.getString("id"));
                o.put("brand_id", i.getString("brand_id"));
            }
            Map<String, String> out = new LinkedHashMap<>();
            out.put("order_no", o.getString("order_no"));
            out.put("amount", o.getString("cost"));
            return ok(out);
        });

        // ---- sharing and distribution
        s.on("/api/share/url", r -> ok(shareUrl(r)));
        s.on("/api/share/timeline-url", r -> ok(shareUrl(r)));
        s.on("/api/share/items", r -> {
            List<JSONObject> out = new ArrayList<>();
            String uid = r.uid();
            for (JSONObject a : st.filter("activities", a -> sec(a.get("end_time")) >= nowSec())) {
                out.add(typed(act(st, a, uid), "activity"));
            }
            for (JSONObject b : st.where("brands", "is_distribution", "1")) {
                out.add(typed(brand(st, b, uid), "brand"));
            }
            for (JSONObject l : st.filter("lives", l -> !"over".equals(l.getString("state")))) {
                out.add(typed(live(st, l, uid), "live"));
            }
            for (JSONObject v : st.where("videos", "is_recommend", "1")) {
                out.add(typed(video(st, v, uid), "video"));
            }
            return ok(page(out, r.i("page", 1), r.i("page_size", 10)));
        });
        s.on("/api/share/profit", r -> {
            JSONObject out = new JSONObject(true);
            double brands = 0, lives = 0, makers = 0;
            for (JSONObject d : st.where("distributions", "uid", r.uid())) {
                double v = d.getDoubleValue("currency");
                if ("brand".equals(d.getString("content"))) {
                    brands += v;
                } else if ("live".equals(d.getString("content"))) {
                    lives += v;
                } else {
                    makers += v;
                }
            }
            double payed = 0;
            for (JSONObject w : st.where("withdrawals", "uid", r.uid())) {
                payed += w.getDoubleValue("money");
            }
            out.put("brands", money(brands));
            out.put("live", money(lives));
            out.put("maker", money(makers));
            out.put("payed", money(payed));
            out.put("total", money(brands + lives + makers));
            return ok(out);
        });
        s.on("/api/distribution/records", r -> ok(page(V1.map(reverse(st.where("distributions", "uid", r.uid())), d -> copy(d, "uid", "child_uid")), r.i("page", 1), r.i("page_size", 10))));
        s.on("/api/distribution/record-children", r -> {
            JSONObject d = st.get("distributions", "id", r.s("id"), "uid", r.uid());
            if (d == null) {
                return fail("记录不存在");
            }
            List<JSONObject> rows = st.where("distributions", "uid", r.uid(), "content", d.getString("content"), "content_id", d.getString("content_id"));
            return ok(page(V1.map(rows, x -> copy(x, "uid", "child_uid")), r.i("page", 1), r.i("page_size", 10)));
        });
        s.on("/api/distribution/record-detail", r -> {
            JSONObject d = st.get("distributions", "id", r.s("id"), "uid", r.uid());
            return d == null ? fail("记录不存在") : ok(distributionDetail(st, r.uid(), d.getString("content"), d.getString("content_id")));
        });
        s.on("/api/distribution/detail", r -> ok(distributionDetail(st, r.uid(), r.s("content"), r.s("content_id"))));

        // ---- search
        s.on("/api/search/hot", r -> {
            List<String> out = new ArrayList<>();
            for (JSONObject h : st.all("hot_searches")) {
                out.add(h.getString("contents"));
            }
            return ok(out);
        });
        s.on("/api/search/all", r -> {
            String k = r.s("keyword");
            String uid = r.uid();
            JSONObject out = new JSONObject(true);
            out.put("activity", V1.map(page(st.filter("activities", a -> like(a, k, "subject", "description")), 1, 3), a -> act(st, a, uid)));
            out.put("brand", V1.map(page(st.filter("brands", b -> !"trench".equals(b.getString("brand_type")) && like(b, k, "name", "slogan")), 1, 3), b -> brand(st, b, uid)));
            out.put("trench", V1.map(page(st.filter("brands", b -> "trench".equals(b.getString("brand_type")) && like(b, k, "name", "slogan")), 1, 3), b -> brand(st, b, uid)));
            out.put("news", V1.map(page(st.filter("news", n -> like(n, k, "title", "summary")), 1, 3), n -> news(st, n)));
            out.put("video", V1.map(page(st.filter("videos", v -> like(v, k, "subject", "description")), 1, 3), v -> video(st, v, uid)));
            return ok(out);
        });
        s.on("/api/search/activities", r -> ok(V1.map(page(st.filter("activities", a -> like(a, r.s("keyword"), "subject", "description")), r.i("page", 1), r.i("page_size", 10)), a -> act(st, a, r.uid()))));
        s.on("/api/search/brands", r -> {
            String bt = r.s("brand_type", "brand");
            return ok(V1.map(page(st.filter("brands", b -> bt.equals(b.getString("brand_type")) && like(b, r.s("keyword"), "name", "slogan")), r.i("page", 1), r.i("page_size", 10)), b -> brand(st, b, r.uid())));
        });
        s.on("/api/search/news", r -> ok(V1.map(page(st.filter("news", n -> like(n, r.s("keyword"), "title", "summary")), r.i("page", 1), r.i("page_size", 10)), n -> news(st, n))));
        s.on("/api/search/videos", r -> ok(V1.map(page(st.filter("videos", v -> like(v, r.s("keyword"), "subject", "description")), r.i("page", 1), r.i("page_size", 10)), v -> video(st, v, r.uid()))));
    }

    static boolean anyVerified(String phone) {
        for (String k : V1.verified) {
            if (k.endsWith(":" + phone)) {
                V1.verified.remove(k);
                return true;
            }
        }
        return false;
    }

    static JSONObject self(Store st, JSONObject u) {
        JSONObject c = V1.self(st, u);
        c.put("token", "rc-" + u.getString("uid"));
        return c;
    }

    static JSONObject pay(Store st, ApiServer.Req r, String way) {
        V1.expireOrders(st);
        JSONObject o = st.get("orders", "order_no", r.s("order_no"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (!"0".equals(o.getString("status"))) {
            return fail("1".equals(o.getString("status")) ? "订单已支付" : "订单已过期");
        }
        return payInfo(st, o, way);
    }

    static JSONObject special(Store st, JSONObject x, boolean full) {
        JSONObject c = copy(x, "video_ids", "news_ids", "brand_ids", "guests");
        if (full) {
            c.put("videos", V1.map(st.filter("videos", v -> strings(x.get("video_ids")).contains(v.getString("id"))), v -> video(st, v, null)));
            c.put("news", V1.map(st.filter("news", n -> strings(x.get("news_ids")).contains(n.getString("id"))), n -> news(st, n)));
            c.put("brands", V1.map(st.filter("brands", b -> strings(x.get("brand_ids")).contains(b.getString("id"))), b -> brand(st, b, null)));
            c.put("guests", x.get("guests"));
        }
        return c;
    }

    static JSONObject wallBrand(Store st, JSONObject b) {
        JSONObject w = new JSONObject(true);
        w.put("id", b.getString("id"));
        w.put("name", b.getString("name"));
        w.put("logo", b.getString("logo"));
        w.put("slogan", b.getString("slogan"));
        w.put("category_name", category(st, b.getString("categorys2"), b.getString("categorys1")));
        JSONArray videos = new JSONArray();
        for (JSONObject sp : st.all("specials")) {
            if (strings(sp.get("brand_ids")).contains(b.getString("id"))) {
                for (JSONObject v : st.filter("videos", v -> strings(sp.get("video_ids")).contains(v.getString("id")))) {
                    JSONObject c = new JSONObject(true);
                    c.put("id", v.getString("id"));
                    c.put("subject", v.getString("subject"));
                    c.put("image", v.getString("image"));
                    c.put("length", v.getString("length"));
                    if (!videos.contains(c)) {
                        videos.add(c);
                    }
                }
            }
        }
        w.put("video", videos);
        return w;
    }

    static JSONObject typed(JSONObject o, String type) {
        o.put("type", type);
        return o;
    }

    static String shareUrl(ApiServer.Req r) {
        String type = r.s("type", "activity");
        String page = "video".equals(type) ? "vod" : "news".equals(type) ? "headline" : type;
        return WEB + page + "/detail/_v021300?id=" + r.s("id") + "&share_uid=" + r.uid();
    }

    static JSONObject distributionDetail(Store st, String uid, String content, String contentId) {
        JSONObject out = new JSONObject(true);
        List<JSONObject> rows = st.where("distributions", "uid", uid, "content", content, "content_id", contentId);
        JSONObject achieve = new JSONObject(true);
        int share = 0, view = 0, sign = 0, apply = 0, score = 0;
        double cur = 0;
        JSONArray users = new JSONArray();
        for (JSONObject d : rows) {
            int n = d.getIntValue("num");
            switch (String.valueOf(d.getString("type"))) {
                case "share": share += n; break;
                case "read": view += n; break;
                case "sign": sign += n; break;
                default: apply += n; break;
            }
            score += d.getIntValue("scores");
            cur += d.getDoubleValue("currency");
            JSONObject u = st.get("users", "uid", d.getString("child_uid"));
            if (u != null) {
                users.add(pub(st, u));
            }
        }
        for (String[] kv : new String[][]{{"share_num", "" + share}, {"view_num", "" + view}, {"sign_num", "" + sign}, {"apply_num", "" + apply},
                {"score_num", "" + score}, {"currency_num", money(cur)}, {"order_num", "0"}, {"watch_num", "0"}}) {
            achieve.put(kv[0], kv[1]);
        }
        out.put("achieves", achieve);
        out.put("actions", new JSONArray());
        out.put("details", new JSONArray());
        JSONObject entity = new JSONObject(true);
        JSONObject src = "brand".equals(content) ? st.byId("brands", contentId) : "video".equals(content) ? st.byId("videos", contentId)
                : "live".equals(content) ? st.byId("lives", contentId) : st.byId("activities", contentId);
        if (src != null) {
            for (String k : new String[]{"id", "subject", "name", "slogan", "list_img", "view", "investment_min", "investment_max", "created_at",
                    "description", "category_name", "begin_time", "host_cities"}) {
                if (src.containsKey(k)) {
                    entity.put(k, src.get(k));
                }
            }
            entity.put("type", content);
            int shares = 0;
            for (JSONObject d : st.where("distributions", "content", content, "content_id", contentId, "type", "share")) {
                shares += d.getIntValue("num");
            }
            entity.put("share_num", String.valueOf(shares));
        }
        out.put("entity", entity);
        JSONObject sub = new JSONObject(true);
        sub.put("count", String.valueOf(users.size()));
        sub.put("users", users);
        out.put("subordinates", sub);
        return out;
    }

    static JSONObject withdrawal(JSONObject w) {
        JSONObject c = copy(w, "uid", "type", "account", "realname", "bank_name");
        c.put("withdraw_id", w.getString("id"));
        return c;
    }

    static int serial(Store st, String uid) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        int n = 0;
        if (st.get("sign_ins", "uid", uid, "day", ApiServer.format("yyyy-MM-dd", c.getTime())) == null) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        while (st.get("sign_ins", "uid", uid, "day", ApiServer.format("yyyy-MM-dd", c.getTime())) != null) {
            n++;
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return n;
    }

    /** Points for the n-th day in a row: 5, then one more a day up to 10. */
    static int signScore(int n) {
        return Math.min(10, 4 + Math.max(1, n));
    }

    static int unread(Store st, String uid) {
        int n = 0;
        for (JSONObject m : st.filter("messages", m -> "0".equals(m.getString("uid")) || String.valueOf(uid).equals(m.getString("uid")))) {
            if (!strings(m.get("read_by")).contains(uid)) {
                n++;
            }
        }
        return n;
    }

    static double num(String v, double def) {
        try {
            return Double.parseDouble(v);
        } catch (Exception e) {
            return def;
        }
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }
}
