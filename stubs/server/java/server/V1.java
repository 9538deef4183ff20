// Stand-in for the app's server: the JSON paths of http.WjsqHttpPost (host api.host.example) and the upload.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static server.ApiServer.fail;
import static server.ApiServer.ok;

class V1 {
    static final SecureRandom random = new SecureRandom();
    /** "type:phone" -> code sent and not yet used */
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** "type:phone" whose code was checked */
    static final Set<String> verified = ConcurrentHashMap.newKeySet();
    /** minutes an unpaid order stays open */
    static final int PAY_MINUTES = 15;

    static long nowSec() {
        return System.currentTimeMillis() / 1000;
    }

    static String fmt(Object seconds, String pattern) {
        try {
            return ApiServer.format(pattern, new Date(Long.parseLong(String.valueOf(seconds)) * 1000));
        } catch (Exception e) {
            return String.valueOf(seconds);
        }
    }

    static long sec(Object v) {
        try {
            return Long.parseLong(String.valueOf(v));
        } catch (Exception e) {
            return 0;
        }
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        if (size <= 0) {
            size = 10;
        }
        int from = Math.max(page, 1) * size - size;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static boolean like(JSONObject row, String keyword, String... fields) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        for (String f : fields) {
            String v = row.getString(f);
            if (v != null && v.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    static JSONObject copy(JSONObject row, String... drop) {
        JSONObject c = new JSONObject(true);
        c.putAll(row);
        for (String d : drop) {
            c.remove(d);
        }
        return c;
    }

    /** A user as others may see it: no password. */
    static JSONObject pub(Store st, JSONObject u) {
        JSONObject c = copy(u, "password", "outh_ids", "token");
        JSONArray ind = new JSONArray();
        for (String id : strings(u.get("industry"))) {
            JSONObject i = st.byId("industries", id);
            if (i != null) {
                ind.add(i);
            }
        }
        c.put("industry", ind);
        JSONObject maker = st.byId("makers", u.getString("maker_id"));
        if (maker != null) {
            c.put("subject", maker.getString("subject"));
        }
        JSONObject zone = zone(st, u.getString("zone_id"));
        if (zone != null) {
            c.put("zone", zone.getString("name"));
        }
        return c;
    }

    static JSONObject self(Store st, JSONObject u) {
        JSONObject c = pub(st, u);
        c.put("remember_token", u.getString("token"));
        c.put("token", "rc-" + u.getString("uid"));
        c.put("my_invite", u.getString("invite_code"));
        return c;
    }

    static List<String> strings(Object v) {
        List<String> out = new ArrayList<>();
        if (v instanceof Collection) {
            for (Object o : (Collection<?>) v) {
                out.add(String.valueOf(o));
            }
        } else if (v != null && !String.valueOf(v).isEmpty()) {
            for (String s : String.valueOf(v).split(",")) {
                out.add(s.trim());
            }
        }
        return out;
    }

    static JSONObject zone(Store st, String id) {
        if (id == null) {
            return null;
        }
        for (JSONObject p : st.all("zones")) {
            if (id.equals(p.getString("id"))) {
                return p;
            }
            JSONArray cities = p.getJSONArray("cityList");
            for (int i = 0; cities != null && i < cities.size(); i++) {
                if (id.equals(cities.getJSONObject(i).getString("id"))) {
                    return cities.getJSONObject(i);
                }
            }
        }
        return null;
    }

    static String newCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + ":" + phone, code);
        ApiServer.log("SMS to " + phone + " (" + type + "): 验证码 " + code);
        return code;
    }

    /** Checks a code once; a right code is used up and marks the phone verified for its type. */
    static boolean checkCode(String phone, String type, String code) {
        String key = type + ":" + phone;
        String want = codes.get(key);
        if (want == null || code == null || !want.equals(code.trim())) {
            return false;
        }
        codes.remove(key);
        verified.add(key);
        return true;
    }

    static JSONObject newUser(Store st, String phone, String password, String nickname) {
        JSONObject u = new JSONObject(true);
        long max = 10000;
        for (JSONObject x : st.all("users")) {
            max = Math.max(max, sec(x.get("uid")));
        }
        u.put("uid", String.valueOf(max + 1));
        u.put("username", phone);
        u.put("password", password);
        u.put("nickname", nickname == null || nickname.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : nickname);
        u.put("avatar", "");
        u.put("gender", "0");
        u.put("score", "0");
        u.put("balance", "0");
        u.put("activity_remind", "1");
        u.put("token", java.util.UUID.randomUUID().toString().replace("-", ""));
        u.put("invite_code", Long.toString(Long.parseLong(u.getString("uid")) * 7 + 100000, 36).toUpperCase());
        u.put("created_at", ApiServer.now());
        u.put("industry", new JSONArray());
        u.put("outh_ids", new JSONArray());
        st.add("users", u);
        return u;
    }

    static JSONObject userByOuth(Store st, String type, String outhId) {
        String key = type + ";" + outhId;
        for (JSONObject u : st.all("users")) {
            if (strings(u.get("outh_ids")).contains(key)) {
                return u;
            }
        }
        return null;
    }

    static String orderNo(Store st) {
        return ApiServer.format("yyyyMMddHHmmss", new Date()) + String.format("%04d", st.nextNumber("order") % 10000);
    }

    /** Unpaid orders past their time are closed. */
    static void expireOrders(Store st) {
        for (JSONObject o : st.where("orders", "status", "0")) {
            if (sec(o.get("created_at")) + PAY_MINUTES * 60L < nowSec()) {
                o.put("status", "-1");
            }
        }
    }

    static JSONObject activityRow(Store st, JSONObject a, String uid) {
        JSONObject c = copy(a);
        c.put("begin_time", fmt(a.get("begin_time"), "yyyy-MM-dd HH:mm"));
        c.put("end_time", fmt(a.get("end_time"), "yyyy-MM-dd HH:mm"));
        c.put("min_price", minPrice(st, a.getString("id")));
        JSONObject maker = st.byId("makers", a.getString("maker_id"));
        if (maker != null) {
            c.put("now_maker_id", maker.getString("id"));
        }
        JSONObject fav = uid == null ? null : st.get("favorites", "uid", uid, "model", "activity", "post_id", a.getString("id"));
        if (fav != null) {
            c.put("created_at", fav.getString("created_at"));
        }
        return c;
    }

    static String minPrice(Store st, String activityId) {
        double min = -1;
        for (JSONObject t : st.where("tickets", "activity_id", activityId)) {
            double p = t.getDoubleValue("price");
            if (min < 0 || p < min) {
                min = p;
            }
        }
        return min < 0 ? "0" : (min == Math.floor(min) ? String.valueOf((long) min) : String.valueOf(min));
    }

    static JSONObject liveRow(Store st, JSONObject l, String uid) {
        JSONObject c = copy(l);
        c.put("subscribe", uid != null && st.get("live_subscribes", "uid", uid, "live_id", l.getString("id")) != null ? "1" : "0");
        return c;
    }

    static List<JSONObject> map(List<JSONObject> rows, java.util.function.Function<JSONObject, JSONObject> f) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) {
            out.add(f.apply(r));
        }
        return out;
    }

    /** A user's ticket joined with its event or live, as Tickets reads it. */
    static JSONObject ticketRow(Store st, JSONObject t) {
        JSONObject c = copy(t);
        JSONObject o = st.get("orders", "order_no", t.getString("order_no"));
        String status = o == null ? "1" : o.getString("status");
        c.put("order_status", status);
        long left = o == null ? 0 : sec(o.get("created_at")) + PAY_MINUTES * 60L - nowSec();
        c.put("order_lefttime", String.valueOf("0".equals(status) ? Math.max(0, left) : 0));
        JSONObject a = st.byId("activities", t.getString("activity_id"));
        JSONObject l = st.byId("lives", t.getString("live_id"));
        JSONObject src = a != null ? a : l;
        if (src != null) {
            c.put("subject", src.getString("subject"));
            c.put("list_img", src.getString("list_img"));
            c.put("begin_time", fmt(src.get("begin_time"), "yyyy-MM-dd HH:mm"));
            c.put("address", src.getString("address"));
            long end = sec(src.get("end_time"));
            c.put("is_over", end > 0 && end < nowSec() ? "1" : "0");
        }
        if (a != null) {
            c.put("group_chat_id", a.getString("chat"));
        }
        JSONObject maker = st.byId("makers", t.getString("maker_id"));
        if (maker != null) {
            c.put("maker_subject", maker.getString("subject"));
            c.put("maker_desc", maker.getString("description"));
        }
        c.put("qrcode", "activityinfo:activity_id=" + t.getString("activity_id") + "&maker_id=" + t.getString("maker_id"));
        return c;
    }

    static String ticketTypeName(JSONObject ticketType) {
        String type = ticketType.getString("type");
        if ("2".equals(type)) {
            return "直播票";
        }
        return "0".equals(type) || ticketType.getDoubleValue("price") <= 0 ? "免费票" : "现场票";
    }

    /** Gives the user the ticket of a paid (or free) order. */
    static void issueTicket(Store st, JSONObject order) {
        if (st.get("user_tickets", "order_no", order.getString("order_no")) != null) {
            return;
        }
        JSONObject t = new JSONObject(true);
        t.put("uid", order.getString("uid"));
        t.put("order_no", order.getString("order_no"));
        t.put("activity_id", order.getString("activity_id"));
        t.put("live_id", order.getString("live_id"));
        t.put("ticket_id", order.getString("ticket_id"));
        t.put("maker_id", order.getString("maker_id"));
        t.put("company", order.getString("company"));
        t.put("job", order.getString("job"));
        t.put("price", order.getString("cost"));
        t.put("type", order.getString("ticket_type"));
        t.put("intro", order.getString("product"));
        t.put("ticket_no", "T" + order.getString("order_no"));
        t.put("is_check", "0");
        t.put("created_at", ApiServer.now());
        st.add("user_tickets", t);
    }

    static void addScore(Store st, JSONObject u, int score, String remark) {
        u.put("score", String.valueOf(u.getIntValue("score") + score));
        JSONObject log = new JSONObject(true);
        log.put("uid", u.getString("uid"));
        log.put("type", score >= 0 ? "1" : "2");
        log.put("score", String.valueOf(score));
        log.put("remark", remark);
        log.put("created_at", ApiServer.now());
        st.add("score_logs", log);
    }

    static JSONObject group(Store st, JSONObject g) {
        JSONObject c = copy(g, "members");
        List<String> members = strings(g.get("members"));
        c.put("number", String.valueOf(members.size()));
        JSONArray info = new JSONArray();
        for (String m : members) {
            JSONObject u = st.get("users", "uid", m);
            if (u != null) {
                info.add(pub(st, u));
            }
        }
        c.put("memberinfo", info);
        return c;
    }

    static void routes(ApiServer s) {
        Store st = s.store;
        codes.clear();
        verified.clear();

        // ---- log in, register, codes, password, logout
        s.on("/api/login/ajaxlogin", r -> {
            JSONObject u = st.get("users", "username", r.s("username"));
            if (u == null) {
                return fail("该账号暂未注册");
            }
            if (!u.getString("password").equals(r.s("password"))) {
                return fail("密码错误");
            }
            r.startSession(u.getString("uid"));
            return ok(self(st, u));
        });
        s.on("/api/login/outhlogin", r -> {
            JSONObject u = userByOuth(st, r.s("type"), r.s("outh_id"));
            if (u == null) {
                return fail("请先绑定手机号");
            }
            r.startSession(u.getString("uid"));
            return ok(self(st, u));
        });
        s.on("/api/login/outhbang", r -> {
            JSONObject u = st.get("users", "username", r.s("username"));
            if (u == null) {
                return fail("手机号不存在");
            }
            if (!verified.contains("outh_register:" + r.s("username"))) {
                return fail("请先验证手机号");
            }
            JSONArray ids = u.getJSONArray("outh_ids");
            if (ids == null) {
                u.put("outh_ids", ids = new JSONArray());
            }
            ids.add(r.s("type") + ";" + r.s("outh_id"));
            r.startSession(u.getString("uid"));
            return ok(self(st, u));
        });
        s.on("/api/login/checkuser", r -> ok(st.get("users", "username", r.s("username")) == null ? "0" : "1"));
        s.on("/api/login/allow-register", r -> {
            String field = r.s("field", "nickname");
            return ok(st.get("users", field, r.s("val")) == null ? "true" : "false");
        });
        s.on("/api/identify/sendcode", r -> {
            String phone = r.s("username");
            if (phone == null || !phone.matches("^1\\d{10}$")) {
                return fail("手机号格式不正确");
            }
            String type = r.s("type", "register");
            boolean exists = st.get("users", "username", phone) != null;
            if ("register".equals(type) && exists) {
                return fail("该手机号已注册");
            }
            if ("forget_password".equals(type) && !exists) {
                return fail("手机号未注册");
            }
            newCode(phone, type);
            return ok("验证码已发送");
        });
        s.on("/api/identify/checkidentify", r -> checkCode(r.s("username"), r.s("type", "register"), r.s("code"))
                ? ok("验证成功") : fail("验证码错误"));
        s.on("/api/login/register", r -> {
            String phone = r.s("username");
            boolean outh = "1".equals(r.s("is_outh"));
            String type = outh ? "outh_register" : "register";
            if (st.get("users", "username", phone) != null) {
                return fail("该手机号已注册");
            }
            if (!verified.contains(type + ":" + phone)) {
                return fail("请先验证手机号");
            }
            if (r.s("password") == null || !r.s("password").matches("^[a-z0-9A-Z]{6,16}$")) {
                return fail("请输入6-16位的数字字母组合密码");
            }
            if (r.has("nickname") && st.get("users", "nickname", r.s("nickname")) != null) {
                return fail("昵称已存在");
            }
            verified.remove(type + ":" + phone);
            JSONObject u = newUser(st, phone, r.s("password"), r.s("nickname"));
            u.put("maker_id", r.s("maker_id"));
            u.put("industry", new JSONArray(new ArrayList<>(r.list("industry_id"))));
            if (outh && r.has("outh_id")) {
                u.getJSONArray("outh_ids").add(r.s("type") + ";" + r.s("outh_id"));
            }
            if (r.has("maker_id")) {
                joinMaker(st, r.s("maker_id"), u.getString("uid"));
            }
            r.startSession(u.getString("uid"));
            return ok(self(st, u));
        });
        s.on("/api/login/dopassword", r -> {
            String pwd = r.s("password");
            if (pwd == null || !pwd.equals(r.s("newpassword"))) {
                return fail("两次密码输入不一致");
            }
            if (!pwd.matches("^[a-z0-9A-Z]{6,16}$")) {
                return fail("请输入6-16位的数字字母组合密码");
            }
            JSONObject u;
            if ("1".equals(r.s("type"))) {
                u = st.get("users", "username", r.s("username"));
                if (u == null || !verified.remove("forget_password:" + r.s("username"))) {
                    return fail("请先验证手机号");
                }
            } else {
                String uid = r.uid();
                u = uid == null ? null : st.get("users", "uid", uid);
                String sessionUid = r.session == null ? null : s.sessions.get(r.session);
                if (u == null || !uid.equals(sessionUid)) {
                    return fail("请先登录");
                }
            }
            u.put("password", pwd);
            return ok("密码修改成功");
        });
        s.on("/api/login/logout", r -> {
            r.endSession();
            return ok("退出成功");
        });
        s.on("/api/version/new", r -> {
            JSONObject v = st.get("versions", "platform", r.s("platform", "android"));
            if (v == null) {
                return fail("暂无版本信息");
            }
            JSONObject c = copy(v);
            c.put("upgrade", sec(v.get("number")) > sec(r.s("number")) ? "true" : "false");
            return ok(c);
        });

        // ---- user
        s.on("/api/user/update", r -> {
            JSONObject u = r.user();
            if (u == null) {
                return fail("用户不存在");
            }
            for (String k : new String[]{"avatar", "nickname", "realname", "gender", "zone_id", "sign", "tel", "activity_remind"}) {
                if (r.p.containsKey(k)) {
                    u.put(k, r.s(k));
                }
            }
            if (r.p.containsKey("industry")) {
                u.put("industry", new JSONArray(new ArrayList<>(r.list("industry"))));
            }
            return ok("修改成功");
        });
        s.on("/api/user/business-card-detail", r -> {
            JSONObject c = st.get("ecards", "uid", r.uid());
            if (c == null) {
                JSONObject u = r.user();
                if (u == null) {
                    return fail("用户不存在");
                }
                c = new JSONObject(true);
                c.put("name", u.getString("realname"));
                c.put("mobile", u.getString("username"));
                c.put("job", u.getString("job"));
                c.put("institution", u.getString("institution"));
                c.put("gender", u.getString("gender"));
                return ok(c);
            }
            JSONObject out = copy(c);
            JSONObject z = zone(st, c.getString("zone_id"));
            out.put("zone", z == null ? "" : z.getString("name"));
            out.put("newcardImg", c.getString("business_card"));
            return ok(out);
        });
        s.on("/api/user/businesscard", r -> {
            String uid = r.uid();
            if (uid == null) {
                return fail("请先登录");
            }
            JSONObject c = st.get("ecards", "uid", uid);
            if (c == null) {
                c = new JSONObject(true);
                c.put("uid", uid);
                st.add("ecards", c);
            }
            for (String k : new String[]{"business_card", "name", "gender", "mobile", "email", "institution", "job", "phone", "fax", "zone_id", "address", "postcode"}) {
                if (r.p.containsKey(k)) {
                    c.put(k, r.s(k));
                }
            }
            return ok("保存成功");
        });
        s.on("/api/user/userfeedback", r -> {
            if (!r.has("content")) {
                return fail("请输入反馈内容");
            }
            JSONObject f = copy(r.p);
            f.put("created_at", ApiServer.now());
            st.add("feedbacks", f);
            return ok("提交成功，感谢您的反馈");
        });
        s.on("/api/user/score", r -> {
            JSONObject u = r.user();
            return u == null ? fail("用户不存在") : ok(u.getString("score"));
        });
        s.on("/api/user/scorelist", r -> ok(reverse(st.where("score_logs", "uid", r.uid()))));
        s.on("/api/user/getuserdetail", r -> {
            String key = r.s("user_outh");
            JSONObject u = st.get("users", "uid", key);
            if (u == null) {
                u = st.get("users", "username", key);
            }
            if (u == null) {
                return fail("用户不存在");
            }
            JSONObject c = pub(st, u);
            c.put("is_wjsq", "1");
            JSONObject fr = st.get("friends", "uid", r.s("uid"), "friend_uid", u.getString("uid"));
            c.put("relation", fr != null ? "1" : "0");
            if (fr != null) {
                c.put("friend", copy(fr));
            }
            JSONArray list = new JSONArray();
            list.add(c);
            return ok(list);
        });
        s.on("/api/user/getuserbasic", r -> {
            JSONArray out = new JSONArray();
            for (String key : r.list("user_outh")) {
                JSONObject u = st.get("users", "uid", key);
                if (u == null) {
                    u = st.get("users", "username", key);
                }
                if (u != null) {
                    JSONObject c = pub(st, u);
                    c.put("is_wjsq", "1");
                    c.put("relation", st.get("friends", "uid", r.s("uid"), "friend_uid", u.getString("uid")) != null ? "1" : "0");
                    out.add(c);
                }
            }
            return ok(out);
        });
        s.on("/api/user/recommendusers", r -> {
            String uid = r.uid();
            JSONObject me = r.user();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject u : st.all("users")) {
                if (u.getString("uid").equals(uid) || st.get("friends", "uid", uid, "friend_uid", u.getString("uid")) != null) {
                    continue;
                }
                if (me == null || !strings(me.get("industry")).isEmpty() && !java.util.Collections.disjoint(strings(me.get("industry")), strings(u.get("industry")))
                        || me.getString("maker_id") != null && me.getString("maker_id").equals(u.getString("maker_id"))) {
                    out.add(pub(st, u));
                }
            }
            return ok(out);
        });
        s.on("/api/userfriend/getlist", r -> {
            List<JSONObject> friends = st.where("friends", "uid", r.uid());
            JSONArray users = new JSONArray();
            for (JSONObject f : page(friends, r.i("page", 1), 20)) {
                JSONObject u = st.get("users", "uid", f.getString("friend_uid"));
                if (u != null) {
                    JSONObject c = pub(st, u);
                    c.put("friend", copy(f));
                    users.add(c);
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("count", String.valueOf(friends.size()));
            out.put("userlist", users);
            return ok(out);
        });
        s.on("/api/userfriend/setremark", r -> {
            JSONObject f = st.get("friends", "uid", r.uid(), "friend_uid", r.s("other_uid"));
            if (f == null) {
                return fail("对方不是您的好友");
            }
            f.put("remark", r.s("remark"));
            f.put("friend_intro", r.s("friend_intro"));
            f.put("friend_tel", r.list("friend_tel"));
            return ok("设置成功");
        });

        // ---- places, industries, circles
        s.on("/api/zone/ajaxallzones", r -> ok(st.all("zones")));
        s.on("/api/industry/list", r -> ok(st.all("industries")));
        s.on("/api/maker/list", r -> ok(map(st.filter("makers", m -> like(m, r.s("keyword"), "subject", "name", "address", "zone")), m -> makerRow(st, m, null))));
        s.on("/api/maker/detail", r -> {
            JSONObject m = st.byId("makers", r.s("maker_id"));
            return m == null ? fail("商圈不存在") : ok(makerRow(st, m, r.uid()));
        });
        s.on("/api/maker/makermember", r -> {
            String uid = r.uid();
            JSONObject u = r.user();
            if (u == null || st.byId("makers", r.s("maker_id")) == null) {
                return fail("参数错误");
            }
            u.put("maker_id", r.s("maker_id"));
            joinMaker(st, r.s("maker_id"), uid);
            return ok("入驻成功");
        });
        s.on("/api/maker/groupchatlist", r -> ok(map(st.where("groups", "maker_id", r.s("maker_id")), g -> {
            JSONObject c = group(st, g);
            c.put("follow", strings(g.get("members")).contains(r.s("uid")) ? "-2" : "0");
            return c;
        })));
        s.on("/api/maker/memberlist", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : st.where("maker_members", "maker_id", r.s("maker_id"))) {
                JSONObject u = st.get("users", "uid", m.getString("uid"));
                if (u != null && (!r.has("industry_id") || "0".equals(r.s("industry_id")) || strings(u.get("industry")).contains(r.s("industry_id")))) {
                    out.add(pub(st, u));
                }
            }
            return ok(out);
        });
        s.on("/api/maker/member-industry-list", r -> {
            Set<String> ids = new HashSet<>();
            for (JSONObject m : st.where("maker_members", "maker_id", r.s("maker_id"))) {
                JSONObject u = st.get("users", "uid", m.getString("uid"));
                if (u != null) {
                    ids.addAll(strings(u.get("industry")));
                }
            }
            return ok(st.filter("industries", i -> ids.contains(i.getString("id"))));
        });

        // ---- events, tickets, orders
        s.on("/api/activity/list", r -> {
            String type = r.s("type", "");
            String maker = r.s("maker_id");
            long now = nowSec();
            List<JSONObject> rows = st.filter("activities", a -> like(a, r.s("keywords"), "subject", "description", "address", "city")
                    && (maker == null || maker.equals(a.getString("maker_id")) || strings(a.get("maker_ids")).contains(maker))
                    && ("1".equals(type) ? sec(a.get("end_time")) >= now : !"2".equals(type) || sec(a.get("end_time")) < now));
            rows.sort((a, b) -> Long.compare(sec(a.get("begin_time")), sec(b.get("begin_time"))) * ("2".equals(type) ? -1 : 1));
            String uid = r.uid();
            return ok(map(page(rows, r.i("page", 1), r.i("page_size", 10)), a -> activityRow(st, a, uid)));
        });
        s.on("/api/activity/detail", r -> {
            JSONObject a = st.byId("activities", r.s("id"));
            if (a == null) {
                return fail("活动不存在");
            }
            JSONObject out = new JSONObject(true);
            JSONObject self = copy(a);
            self.put("min_price", minPrice(st, a.getString("id")));
            out.put("self", self);
            List<JSONObject> rec = st.filter("activities", x -> !x.getString("id").equals(a.getString("id")) && sec(x.get("end_time")) >= nowSec());
            out.put("rec", map(page(rec, 1, 3), x -> activityRow(st, x, null)));
            return ok(out);
        });
        s.on("/api/activity/tickets", r -> ok(st.where("tickets", "activity_id", r.s("id"))));
        s.on("/api/activity/apply-no-pay", r -> {
            JSONObject u = r.user();
            JSONObject a = st.byId("activities", r.s("activity_id"));
            if (u == null || a == null) {
                return fail("参数错误");
            }
            expireOrders(st);
            JSONObject ticket = r.has("ticket_id") ? st.get("tickets", "id", r.s("ticket_id"), "activity_id", a.getString("id"))
                    : firstFree(st, a.getString("id"));
            if (ticket == null) {
                return fail("门票不存在");
            }
            if (!st.where("orders", "uid", u.getString("uid"), "activity_id", a.getString("id"), "status", "0").isEmpty()) {
                return fail("关于该活动已经存在了一个未支付的门票，请先支付，再重新下单");
            }
            if (!st.where("user_tickets", "uid", u.getString("uid"), "activity_id", a.getString("id")).isEmpty()) {
                return fail("您已报名该活动");
            }
            if (ticket.getIntValue("left") <= 0) {
                return fail("门票已售完");
            }
            ticket.put("left", String.valueOf(ticket.getIntValue("left") - 1));
            boolean free = ticket.getDoubleValue("price") <= 0;
            JSONObject o = newOrder(st, u.getString("uid"), "activity", ticket.getString("price"), r.s("product", a.getString("subject")), r.s("body", ticketTypeName(ticket)));
            o.put("activity_id", a.getString("id"));
            o.put("ticket_id", ticket.getString("id"));
            o.put("ticket_type", ticketTypeName(ticket));
            o.put("maker_id", r.s("maker_id", a.getString("maker_id")));
            o.put("company", r.s("company"));
            o.put("job", r.s("job"));
            if (free) {
                o.put("status", "1");
                o.put("pay_way", "free");
                issueTicket(st, o);
            } else {
                o.put("pay_way", r.s("pay_way"));
                issueTicket(st, o);
            }
            return ok(o.getString("order_no"));
        });
        s.on("/api/live/order", r -> {
            JSONObject u = r.user();
            JSONObject l = st.byId("lives", r.s("ticket_id"));
            if (l == null) {
                l = st.get("lives", "ticket_id", r.s("ticket_id"));
            }
            if (u == null || l == null) {
                return fail("参数错误");
            }
            if ("reward".equals(r.s("type"))) {
                // 打赏：金额由用户填写，不出票
                JSONObject o = newOrder(st, u.getString("uid"), "reward", r.s("cost"), r.s("product"), r.s("body"));
                o.put("live_id", l.getString("id"));
                return ok(o.getString("order_no"));
            }
            expireOrders(st);
            JSONObject open = st.get("orders", "uid", u.getString("uid"), "live_id", l.getString("id"), "status", "0");
            if (open != null) {
                return ok(open.getString("order_no"));
            }
            JSONObject o = newOrder(st, u.getString("uid"), "live", l.getString("price"), r.s("product", l.getString("subject")), r.s("body", "直播票"));
            o.put("live_id", l.getString("id"));
            o.put("ticket_type", "直播票");
            o.put("pay_way", r.s("type"));
            if (l.getDoubleValue("price") <= 0) {
                o.put("status", "1");
            }
            issueTicket(st, o);
            return ok(o.getString("order_no"));
        });
        s.on("/api/order/pay", r -> {
            expireOrders(st);
            JSONObject o = st.get("orders", "order_no", r.s("order_no"));
            if (o == null) {
                return fail("订单不存在");
            }
            if (!"0".equals(o.getString("status"))) {
                return fail("1".equals(o.getString("status")) ? "订单已支付" : "订单已过期");
            }
            String way = r.s("pay_way", "ali");
            o.put("pay_way", way);
            if ("ali".equals(way)) {
                return ok("out_trade_no=\"" + o.getString("order_no") + "\"&subject=\"" + o.getString("product") + "\"&body=\""
                        + o.getString("body") + "\"&total_fee=\"" + o.getString("cost") + "\"&service=\"mobile.securitypay.pay\"");
            }
            JSONObject p = new JSONObject(true);
            p.put("appid", "wjsq");
            p.put("partnerid", "wjsq");
            p.put("prepayid", "wx" + o.getString("order_no"));
            p.put("noncestr", Long.toHexString(random.nextLong()));
            p.put("timestamp", String.valueOf(nowSec()));
            p.put("packageValue", "Sign=WXPay");
            p.put("sign", "");
            p.put("body", o.getString("body"));
            return ok(p);
        });
        s.on("/api/activity/check-and-apply", r -> {
            expireOrders(st);
            JSONObject o = st.get("orders", "order_no", r.s("order_no"));
            return ok(o == null || "-1".equals(o.getString("status")) ? "-1" : o.getString("status"));
        });
        s.on("/api/order/deadline", r -> {
            expireOrders(st);
            JSONObject t = st.get("user_tickets", "ticket_no", r.s("ticket_no"));
            JSONObject o = t == null ? st.get("orders", "order_no", r.s("ticket_no")) : st.get("orders", "order_no", t.getString("order_no"));
            if (o == null) {
                return fail("订单不存在");
            }
            JSONObject c = copy(o);
            c.put("order_status", o.getString("status"));
            long left = sec(o.get("created_at")) + PAY_MINUTES * 60L - nowSec();
            c.put("order_lefttime", String.valueOf("0".equals(o.getString("status")) ? Math.max(0, left) : 0));
            return ok(c);
        });
        s.on("/api/user/userticketlist", r -> {
            expireOrders(st);
            boolean unpaid = "notover".equals(r.s("type"));
            List<JSONObject> rows = reverse(st.filter("user_tickets", t -> t.getString("uid").equals(r.uid()) && !"1".equals(t.getString("deleted"))));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : rows) {
                JSONObject c = ticketRow(st, t);
                if (unpaid != "1".equals(c.getString("order_status"))) {
                    out.add(c);
                }
            }
            return ok(page(out, r.i("page", 1), r.i("pageSize", 20)));
        });
        s.on("/api/userticket/detail", r -> {
            expireOrders(st);
            JSONObject t = st.byId("user_tickets", r.s("id"));
            return t == null ? fail("门票不存在") : ok(ticketRow(st, t));
        });
        s.on("/api/userticket/delete", r -> {
            JSONObject t = st.get("user_tickets", "id", r.s("id"), "uid", r.uid());
            if (t == null) {
                return fail("门票不存在");
            }
            JSONObject o = st.get("orders", "order_no", t.getString("order_no"));
            if (o != null && "1".equals(o.getString("status")) && !"免费票".equals(t.getString("type"))) {
                return fail("已支付的门票不能删除");
            }
            if (o != null && "0".equals(o.getString("status"))) {
                o.put("status", "-1");
                JSONObject tt = st.byId("tickets", t.getString("ticket_id"));
                if (tt != null && t.getString("activity_id") != null) {
                    tt.put("left", String.valueOf(tt.getIntValue("left") + 1));
                }
            }
            t.put("deleted", "1");
            st.remove("user_tickets", "id", t.getString("id"));
            return ok("删除成功");
        });
        s.on("/api/activity/sign", r -> {
            JSONObject t = st.get("user_tickets", "uid", r.uid(), "activity_id", r.s("activity_id"));
            if (t == null) {
                return fail("您还没报名该活动");
            }
            JSONObject o = st.get("orders", "order_no", t.getString("order_no"));
            if (o != null && !"1".equals(o.getString("status"))) {
                return fail("门票未支付");
            }
            if ("1".equals(t.getString("is_check"))) {
                return fail("您已签到");
            }
            t.put("is_check", "1");
            t.put("checked_maker_id", r.s("maker_id"));
            return ok("签到成功");
        });
        s.on("/api/activity/user-apply", r -> {
            List<JSONObject> out = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (JSONObject t : st.where("user_tickets", "uid", r.uid())) {
                JSONObject a = st.byId("activities", t.getString("activity_id"));
                if (a != null && seen.add(a.getString("id"))) {
                    out.add(activityRow(st, a, null));
                }
            }
            return ok(page(out, r.i("page", 1), r.i("page_size", 10)));
        });
        s.on("/api/activity/applyactivity", r -> {
            if (!r.has("subject")) {
                return fail("请输入活动主题");
            }
            JSONObject a = copy(r.p, "id");
            a.put("created_at", ApiServer.now());
            a.put("state", "0");
            st.add("activity_applies", a);
            return ok("申请已提交，请等待审核");
        });

        // ---- favourites
        s.on("/api/favorite/deal", r -> {
            String uid = r.uid();
            if (uid == null) {
                return fail("请先登录");
            }
            String model = r.s("model");
            String id = r.s("post_id");
            st.remove("favorites", "uid", uid, "model", model, "post_id", id);
            if ("1".equals(r.s("type"))) {
                JSONObject f = new JSONObject(true);
                f.put("uid", uid);
                f.put("model", model);
                f.put("post_id", id);
                f.put("created_at", ApiServer.now());
                st.add("favorites", f);
                return ok("收藏成功");
            }
            return ok("取消收藏成功");
        });
        s.on("/api/user/favorite", r -> {
            String model = r.s("model");
            String table = "activity".equals(model) ? "activities" : "video".equals(model) ? "videos" : "opportunities";
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : reverse(st.where("favorites", "uid", r.uid(), "model", model))) {
                JSONObject row = st.byId(table, f.getString("post_id"));
                if (row != null && like(row, r.s("keyword"), "subject", "description")) {
                    JSONObject c = "activity".equals(model) ? activityRow(st, row, r.uid()) : copy(row);
                    c.put("created_at", f.getString("created_at"));
                    out.add(c);
                }
            }
            return ok(page(out, r.i("page", 1), 10));
        });

        // ---- live, video, ads
        s.on("/api/live/today", r -> {
            String today = ApiServer.format("yyyy-MM-dd", new Date());
            return ok(map(st.filter("lives", l -> "living".equals(l.getString("state")) || today.equals(fmt(l.get("begin_time"), "yyyy-MM-dd"))), l -> liveRow(st, l, r.uid())));
        });
        s.on("/api/live/list", r -> {
            List<JSONObject> rows = st.filter("lives", l -> !"over".equals(l.getString("state")) && like(l, r.s("keywords"), "subject"));
            rows.sort((a, b) -> Long.compare(sec(a.get("begin_time")), sec(b.get("begin_time"))));
            String uid = r.uid();
            return ok(map(page(rows, r.i("page", 1), r.i("page_size", 10)), l -> liveRow(st, l, uid)));
        });
        s.on("/api/live/subscribe", r -> {
            String uid = r.uid();
            if (uid == null || st.byId("lives", r.s("live_id")) == null) {
                return fail("参数错误");
            }
            st.remove("live_subscribes", "uid", uid, "live_id", r.s("live_id"));
            if ("1".equals(r.s("type"))) {
                JSONObject sub = new JSONObject(true);
                sub.put("uid", uid);
                sub.put("live_id", r.s("live_id"));
                st.add("live_subscribes", sub);
                return ok("订阅成功");
            }
            return ok("取消订阅成功");
        });
        s.on("/api/live/user-subscribe", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject sub : st.where("live_subscribes", "uid", r.uid())) {
                JSONObject l = st.byId("lives", sub.getString("live_id"));
                if (l != null && like(l, r.s("keywords"), "subject")) {
                    out.add(liveRow(st, l, r.uid()));
                }
            }
            return ok(page(out, r.i("page", 1), r.i("pageSize", 10)));
        });
        s.on("/api/live/livedata", r -> {
            JSONObject l = st.byId("lives", r.s("id"));
            if (l == null) {
                l = st.get("lives", "activity_id", r.s("id"));
            }
            return l == null ? fail("直播不存在") : ok(liveRow(st, l, r.uid()));
        });
        s.on("/api/ad/list", r -> ok(st.all("ads")));
        s.on("/api/video/typelist", r -> ok(map(st.all("video_types"), t -> {
            JSONObject c = copy(t);
            c.put("count", String.valueOf(st.where("videos", "type", t.getString("id")).size()));
            return c;
        })));
        s.on("/api/video/list", r -> {
            String type = r.s("type_id");
            String industry = r.s("industry_id");
            String selection = r.s("selection");
            List<JSONObject> rows = st.filter("videos", v -> like(v, r.s("keyword"), "subject", "description")
                    && (type == null || type.isEmpty() || "0".equals(type) || type.equals(v.getString("type")))
                    && (industry == null || industry.isEmpty() || "0".equals(industry) || industry.equals(v.getString("industry_id")))
                    && (selection == null || selection.isEmpty() || "0".equals(selection) || "1".equals(v.getString("is_recommend"))));
            if ("view".equals(r.s("order")) || "hot".equals(r.s("order"))) {
                rows.sort((a, b) -> Integer.compare(b.getIntValue("view"), a.getIntValue("view")));
            } else {
                rows.sort((a, b) -> String.valueOf(b.getString("created_at")).compareTo(String.valueOf(a.getString("created_at"))));
            }
            return ok(page(rows, r.i("page", 1), 10));
        });

        // ---- organisers
        s.on("/api/organizer/info", r -> {
            JSONObject o = st.get("organizers", "organizer_id", r.s("organizer_id"));
            if (o == null) {
                return fail("主办方不存在");
            }
            JSONObject c = copy(o);
            c.put("status", st.get("follows", "uid", r.uid(), "organizer_id", o.getString("organizer_id")) != null ? "1" : "0");
            c.put("likes", String.valueOf(st.where("follows", "organizer_id", o.getString("organizer_id")).size()));
            return ok(c);
        });
        s.on("/api/organizer/follow", r -> {
            String uid = r.uid();
            if (uid == null || st.get("organizers", "organizer_id", r.s("organizer_id")) == null) {
                return fail("参数错误");
            }
            // the reply is the organiser's follower count after the change
            if (st.remove("follows", "uid", uid, "organizer_id", r.s("organizer_id")) == 0) {
                JSONObject f = new JSONObject(true);
                f.put("uid", uid);
                f.put("organizer_id", r.s("organizer_id"));
                st.add("follows", f);
            }
            return ok(String.valueOf(st.where("follows", "organizer_id", r.s("organizer_id")).size()));
        });
        s.on("/api/organizer/myfollow", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : st.where("follows", "uid", r.uid())) {
                JSONObject o = st.get("organizers", "organizer_id", f.getString("organizer_id"));
                if (o != null) {
                    JSONObject c = copy(o);
                    c.put("status", "1");
                    out.add(c);
                }
            }
            return ok(page(out, r.i("page", 1), r.i("page_size", 10)));
        });
        s.on("/api/organizer/activitylist", r -> {
            long now = nowSec();
            List<JSONObject> rows = st.filter("activities", a -> a.getString("organizer_id") != null && a.getString("organizer_id").equals(r.s("organizer_id"))
                    && (r.i("future_time", 1) == 1 && sec(a.get("end_time")) >= now || r.i("past_time", 1) == 1 && sec(a.get("end_time")) < now));
            return ok(map(rows, a -> activityRow(st, a, r.uid())));
        });

        // ---- business chances
        s.on("/api/opportunity/list", r -> {
            List<String> inds = r.list("industry_id");
            String zoneId = r.s("zone_id");
            String type = r.s("type");
            List<JSONObject> rows = st.filter("opportunities", o -> like(o, r.s("keyword"), "subject", "description", "content")
                    && (inds.isEmpty() || inds.contains(o.getString("industry_id")))
                    && (zoneId == null || zoneId.isEmpty() || "0".equals(zoneId) || zoneId.equals(o.getString("zone_id")) || zoneId.equals(o.getString("province_id")))
                    && (type == null || type.isEmpty() || "0".equals(type) || type.equals(o.getString("type"))));
            return ok(page(reverse(rows), r.i("page", 1), r.i("pageSize", 10)));
        });
        s.on("/api/opportunity/detail", r -> {
            JSONObject o = st.byId("opportunities", r.s("id"));
            if (o == null) {
                return fail("商机不存在");
            }
            o.put("view", String.valueOf(o.getIntValue("view") + 1));
            return ok(copy(o));
        });
        s.on("/api/opportunity/public", r -> {
            if (!r.has("content") || !r.has("phone")) {
                return fail("请填写完整信息");
            }
            JSONObject o = new JSONObject(true);
            o.put("uid", r.uid());
            o.put("content", r.s("content"));
            o.put("name", r.s("name"));
            o.put("phone", r.s("phone"));
            o.put("created_at", ApiServer.now());
            st.add("published_chances", o);
            return ok("发布成功");
        });
        s.on("/api/userapply/store", r -> {
            JSONObject o = st.byId("opportunities", r.s("opportunity_id"));
            if (o == null || r.uid() == null) {
                return fail("参数错误");
            }
            if (st.get("user_applies", "uid", r.uid(), "opportunity_id", o.getString("id")) != null) {
                return fail("您已投递过该商机");
            }
            JSONObject a = copy(r.p, "id");
            a.put("uid", r.uid());
            a.put("subject", o.getString("subject"));
            a.put("type", o.getString("type"));
            a.put("content", o.getString("description"));
            a.put("realname", r.s("nickname"));
            a.put("investinfo", r.s("remark"));
            a.put("can_send", "1");
            a.put("created_at", ApiServer.now());
            a.put("updated_at", ApiServer.now());
            st.add("user_applies", a);
            return ok("申请对接成功");
        });
        s.on("/api/userapply/index", r -> ok(page(reverse(st.where("user_applies", "uid", r.uid())), r.i("page", 1), r.i("page_size", 10))));
        s.on("/api/userapply/remindreply", r -> {
            JSONObject a = st.get("user_applies", "id", r.s("id"), "uid", r.uid());
            if (a == null) {
                return fail("记录不存在");
            }
            if (!"1".equals(a.getString("can_send"))) {
                return fail("已提醒过，请耐心等待");
            }
            a.put("can_send", "0");
            a.put("updated_at", ApiServer.now());
            return ok("已提醒");
        });

        // ---- search
        s.on("/api/search/list", r -> {
            String k = r.s("keyword");
            String uid = r.uid();
            JSONObject out = new JSONObject(true);
            out.put("activity", map(page(st.filter("activities", a -> like(a, k, "subject", "description")), 1, 3), a -> activityRow(st, a, uid)));
            out.put("live", map(page(st.filter("lives", l -> like(l, k, "subject")), 1, 3), l -> liveRow(st, l, uid)));
            List<JSONObject> subs = new ArrayList<>();
            for (JSONObject sub : st.where("live_subscribes", "uid", uid)) {
                JSONObject l = st.byId("lives", sub.getString("live_id"));
                if (l != null && like(l, k, "subject")) {
                    subs.add(liveRow(st, l, uid));
                }
            }
            out.put("subscribe", page(subs, 1, 3));
            out.put("video", page(st.filter("videos", v -> like(v, k, "subject", "description")), 1, 3));
            out.put("opportunity", page(st.filter("opportunities", o -> like(o, k, "subject", "description")), 1, 3));
            JSONObject h = new JSONObject(true);
            h.put("uid", uid);
            h.put("keyword", k);
            h.put("created_at", ApiServer.now());
            st.add("search_log", h);
            return ok(out);
        });

        // ---- groups
        s.on("/api/groupchat/create", r -> {
            JSONObject g = new JSONObject(true);
            g.put("groupid", String.valueOf(100000000L + st.nextNumber("group") + st.all("groups").size()));
            g.put("groupname", r.s("groupname"));
            g.put("name", r.s("groupname"));
            g.put("description", r.s("desc"));
            g.put("image", r.s("avatar"));
            g.put("owner", r.s("owner"));
            g.put("type", "0");
            g.put("public", r.s("public"));
            g.put("maxusers", r.s("maxusers"));
            List<String> members = new ArrayList<>();
            members.add(r.s("owner"));
            for (String m : r.list("members")) {
                if (!members.contains(m)) {
                    members.add(m);
                }
            }
            g.put("members", new JSONArray(new ArrayList<>(members)));
            g.put("created_at", ApiServer.now());
            g.put("updated_at", ApiServer.now());
            st.add("groups", g);
            return ok(group(st, g));
        });
        s.on("/api/groupchat/getgroupinfo", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (String id : r.list("groupids")) {
                JSONObject g = st.get("groups", "groupid", id);
                if (g != null) {
                    out.add(group(st, g));
                }
            }
            return ok(out);
        });
        s.on("/api/groupchat/edit", r -> {
            JSONObject g = st.get("groups", "groupid", r.s("groupid"));
            if (g == null) {
                return fail("群组不存在");
            }
            if (r.has("groupname")) {
                g.put("groupname", r.s("groupname"));
                g.put("name", r.s("groupname"));
            }
            if (r.p.containsKey("description")) {
                g.put("description", r.s("description"));
            }
            g.put("updated_at", ApiServer.now());
            return ok("修改成功");
        });
        s.on("/api/groupchat/deletegroup", r -> st.remove("groups", "groupid", r.s("groupid")) > 0 ? ok("解散成功") : fail("群组不存在"));
        s.on("/api/groupchat/addordelmember", r -> {
            JSONObject g = st.get("groups", "groupid", r.s("groupid"));
            if (g == null) {
                return fail("群组不存在");
            }
            JSONArray members = g.getJSONArray("members");
            if (members == null) {
                g.put("members", members = new JSONArray());
            }
            boolean delete = "delete".equals(r.s("act")) || "del".equals(r.s("act"));
            for (String m : r.list("member_uid")) {
                members.remove(m);
                if (!delete) {
                    members.add(m);
                }
            }
            g.put("updated_at", ApiServer.now());
            JSONArray list = new JSONArray();
            list.add(group(st, g));
            // a member leaving by himself reads the group itself, other callers read a list
            boolean leaving = delete && r.list("member_uid").equals(java.util.Collections.singletonList(r.uid()));
            return ok(leaving ? group(st, g) : list);
        });

        // ---- messages
        s.on("/api/message/index", r -> {
            String uid = r.uid();
            List<JSONObject> out = new ArrayList<>();
            for (String kind : new String[]{"official", "activity", "live", "comment"}) {
                List<JSONObject> msgs = messages(st, uid, kind);
                JSONObject c = new JSONObject(true);
                c.put("type", kind);
                int unread = 0;
                for (JSONObject m : msgs) {
                    if (!strings(m.get("read_by")).contains(uid)) {
                        unread++;
                    }
                }
                c.put("count", String.valueOf(unread));
                c.put("content", msgs.isEmpty() ? "" : msgs.get(0).getString(msgs.get(0).containsKey("title") ? "title" : "content"));
                c.put("created_at", msgs.isEmpty() ? "" : msgs.get(0).getString("created_at"));
                out.add(c);
            }
            return ok(out);
        });
        s.on("/api/message/officialmessage", r -> ok(page(messages(st, r.uid(), "official"), r.i("page", 1), r.i("page_size", 10))));
        s.on("/api/message/activityremind", r -> ok(page(messages(st, r.uid(), "activity"), r.i("page", 1), r.i("page_size", 10))));
        s.on("/api/message/liveremind", r -> ok(page(messages(st, r.uid(), "live"), r.i("page", 1), r.i("page_size", 10))));
        s.on("/api/message/messagelist", r -> ok(page(messages(st, r.uid(), "comment"), r.i("page", 1), r.i("page_size", 10))));
        s.on("/api/message/readmessage", r -> {
            String uid = r.uid();
            for (String kind : r.list("type")) {
                for (JSONObject m : messages(st, uid, kind)) {
                    JSONArray read = m.getJSONArray("read_by");
                    if (read == null) {
                        m.put("read_by", read = new JSONArray());
                    }
                    if (!read.contains(uid)) {
                        read.add(uid);
                    }
                }
            }
            return ok("已读");
        });
        s.on("/api/message/unreadcounts", r -> {
            int n = 0;
            for (JSONObject m : st.filter("messages", m -> "0".equals(m.getString("uid")) || String.valueOf(r.uid()).equals(m.getString("uid")))) {
                if (!strings(m.get("read_by")).contains(r.uid())) {
                    n++;
                }
            }
            return ok(String.valueOf(n));
        });

        // ---- upload (https://api.upload-service.example/api/upload/up): raw bytes or a multipart file
        s.on("/api/upload/up", r -> {
            String path = r.s("mFile");
            if (path == null) {
                if (r.body.length == 0) {
                    return fail("上传文件为空");
                }
                path = s.keepFile(r.body);
            }
            JSONObject m = new JSONObject(true);
            m.put("url", "https://api.demo.example" + path);
            m.put("path", path);
            return ok(m);
        });
    }

    static List<JSONObject> messages(Store st, String uid, String kind) {
        return reverse(st.filter("messages", m -> kind.equals(m.getString("kind"))
                && ("0".equals(m.getString("uid")) || m.getString("uid") != null && m.getString("uid").equals(uid))));
    }

    static JSONObject makerRow(Store st, JSONObject m, String uid) {
        JSONObject c = copy(m);
        c.put("is_member", uid != null && st.get("maker_members", "maker_id", m.getString("id"), "uid", uid) != null ? "1" : "0");
        return c;
    }

    static void joinMaker(Store st, String makerId, String uid) {
        st.remove("maker_members", "uid", uid);
        JSONObject mm = new JSONObject(true);
        mm.put("maker_id", makerId);
        mm.put("uid", uid);
        mm.put("created_at", ApiServer.now());
        st.add("maker_members", mm);
    }

    static JSONObject firstFree(Store st, String activityId) {
        for (JSONObject t : st.where("tickets", "activity_id", activityId)) {
            if (t.getDoubleValue("price") <= 0 && !"2".equals(t.getString("type"))) {
                return t;
            }
        }
        return null;
    }

    static JSONObject newOrder(Store st, String uid, String kind, String cost, String product, String body) {
        JSONObject o = new JSONObject(true);
        o.put("order_no", orderNo(st));
        o.put("uid", uid);
        o.put("kind", kind);
        o.put("cost", cost == null ? "0" : cost);
        o.put("product", product);
        o.put("body", body);
        o.put("status", "0");
        o.put("created_at", String.valueOf(nowSec()));
        st.add("orders", o);
        return o;
    }

    static <T> List<T> reverse(List<T> list) {
        List<T> out = new ArrayList<>(list);
        java.util.Collections.reverse(out);
        return out;
    }
}
