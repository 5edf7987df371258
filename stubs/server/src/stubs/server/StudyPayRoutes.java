// Part of the stand-in for the app's server (see MuseServer): study data and the daily clock-in from the practice
// records and the pop-up that offers it after practice, invite and share rewards, unlock records,
// the VIP page, prices and orders and coupon codes. Settings are seed.json "study_pay". There is
// no payment provider: orders stay unpaid.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;
import stubs.server.Store.User;

import static stubs.server.Http.fail;
import static stubs.server.Http.ok;
import static stubs.server.Http.result;

final class StudyPayRoutes {
    private final Store store;

    StudyPayRoutes(MuseServer server) { this.store = server.store; }

    void register(Http.Router router) {
        router.add("GET", "study_record", this::getStudyData);
        router.add("GET", "clock", this::markThisClock);
        router.add("GET", "popup_data", this::clockInPopup);
        router.add("POST", "invite_click_record", this::invitePoint);
        router.add("POST", "share_stay_time", this::shareTimePoint);
        router.add("POST", "stay_time", this::postShareTime);
        router.add("GET", "unlock_record", this::getUnlockRecord);
        router.add("GET", "vip_center", this::getMoneyList);
        router.add("GET", "app/vip", this::vipPage);
        router.add("POST", "create_order", this::getOrder);
        router.add("POST", "wechatpay_notice", this::syncPay);
        router.add("POST", "alipay_notice", this::syncPay);
        router.add("GET", "use_coupon_code/{code}", this::getDiscount);
    }

    private JsonObject conf() { return store.seedJson.getAsJsonObject("study_pay"); }

    private static int i(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsInt(); }

    private static String s(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }

    private static String now() { return LocalDateTime.now().withNano(0).toString().replace('T', ' '); }

    private JsonObject score(int id) {
        for (JsonObject s : store.seed.scores) if (i(s, "id") == id) return s;
        return null;
    }

    private List<JsonObject> mine(String list, User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.state.lists.getOrDefault(list, List.of())) if (i(o, "user_id") == u.id) out.add(o);
        return out;
    }

    // ---- study data and clock-in ----

    private List<JsonObject> records(int userId, String day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.state.studyRecords)
            if (i(o, "user_id") == userId && (day == null || day.equals(s(o, "day")))) out.add(o);
        return out;
    }

    private static int seconds(List<JsonObject> recs) { return recs.stream().mapToInt(o -> i(o, "length")).sum(); }

    /** Percent of the other users who practised less than userId (on day, or in all). */
    private int contrast(int userId, String day) {
        int mine = seconds(records(userId, day)), less = 0, others = 0;
        for (User o : store.state.users) {
            if (o.id == userId) continue;
            others++;
            if (seconds(records(o.id, day)) < mine) less++;
        }
        return others == 0 ? (mine > 0 ? 100 : 0) : less * 100 / others;
    }

    /** One block of the study page: per score (most practised first, at most 30) and the totals. */
    private Map<String, Object> block(int userId, String day) {
        List<JsonObject> recs = records(userId, day);
        Map<Integer, int[]> per = new LinkedHashMap<>();
        Set<String> days = new LinkedHashSet<>();
        for (JsonObject o : recs) {
            int[] a = per.computeIfAbsent(i(o, "scores_id"), k -> new int[2]);
            a[0] += i(o, "length");
            a[1]++;
            days.add(s(o, "day"));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        per.entrySet().stream().sorted((x, y) -> y.getValue()[0] - x.getValue()[0]).limit(30).forEach(e -> {
            JsonObject sc = score(e.getKey());
            list.add(Map.of("length", e.getValue()[0], "nums", e.getValue()[1],
                    "scores_name", sc != null ? s(sc, "scores_name") : "曲谱" + e.getKey()));
        });
        int total = seconds(recs);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("content", total > 0 ? "的琴友，继续加油！" : "的琴友，快去练琴吧！");
        t.put("contrast", contrast(userId, day));
        t.put("scores_nums", per.size());
        t.put("total_length", day == null ? days.size() : total); // history counts days
        t.put("total_nums", recs.size());
        return Map.of("score_data", list, "total_data", t);
    }

    private boolean clockedToday(User u) {
        for (JsonObject o : mine("clocks", u)) if (Store.today().equals(s(o, "day"))) return true;
        return false;
    }

    /** clock: days clocked in, is_clock: today; blocks today, yesterday, the day before, all time. */
    private Reply getStudyData(Req r) {
        User u = r.user();
        LocalDate d = LocalDate.now();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("clock", mine("clocks", u).size());
        m.put("is_clock", clockedToday(u) ? 1 : 0);
        m.put("scores_data_list", List.of(block(u.id, d.toString()), block(u.id, d.minusDays(1).toString()),
                block(u.id, d.minusDays(2).toString()), block(u.id, null)));
        return ok(m);
    }

    /** After practice: state 1 when clock_seconds are practised today and the day is not clocked in yet. */
    private Reply clockInPopup(Req r) {
        User u = r.user();
        boolean due = !clockedToday(u) && seconds(records(u.id, Store.today())) >= conf().get("clock_seconds").getAsInt();
        return result(200, null, due ? "可以打卡了" : "", due ? 1 : 0);
    }

    /** Clocks today in once, after clock_seconds of practice today; data is the number of days clocked. */
    private Reply markThisClock(Req r) {
        User u = r.user();
        if (clockedToday(u)) return result(400, mine("clocks", u).size(), "今日已打卡", 0);
        if (seconds(records(u.id, Store.today())) < conf().get("clock_seconds").getAsInt()) return fail("练习时间到10分钟再来打卡哦～");
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("day", Store.today());
        store.state.list("clocks").add(o);
        return result(200, mine("clocks", u).size(), "打卡成功", 1);
    }

    // ---- invite and share ----

    /** A new invite key for the caller's share by mode (0 WeChat, 1 moments, 2 QQ). */
    private Reply invitePoint(Req r) {
        User u = r.user();
        JsonObject o = new JsonObject();
        o.addProperty("key", Store.randomHex(8));
        o.addProperty("user_id", u.id);
        o.addProperty("mode", r.num("mode", 0));
        o.addProperty("at", System.currentTimeMillis());
        store.state.list("invites").add(o);
        return ok(Map.of("key", s(o, "key")));
    }

    /** The time away sharing an invite; a share of share_min_seconds or more earns share_points once a day. */
    private Reply shareTimePoint(Req r) {
        JsonObject inv = null;
        for (JsonObject o : store.state.list("invites")) if (s(o, "key").equals(r.str("key"))) inv = o;
        if (inv == null) return fail("分享记录不存在");
        User u = store.userById(i(inv, "user_id"));
        inv.addProperty("length", r.num("length", 0));
        if (u == null || r.num("length", 0) < conf().get("share_min_seconds").getAsInt()) return result(200, null, "分享时间过短", 0);
        for (JsonObject o : store.state.list("invites"))
            if (i(o, "user_id") == u.id && Store.today().equals(s(o, "rewarded"))) return result(200, null, "今日分享奖励已领取", 0);
        inv.addProperty("rewarded", Store.today());
        u.points += conf().get("share_points").getAsInt();
        return result(200, u.points, "分享成功，积分+" + conf().get("share_points").getAsInt(), 1);
    }

    /** Keeps the time away of a score share (s_id) with its caller. */
    private Reply postShareTime(Req r) {
        JsonObject o = r.body.deepCopy();
        User u = r.optUser();
        if (u != null) o.addProperty("user_id", u.id);
        o.addProperty("at", System.currentTimeMillis());
        store.state.list("shareStays").add(o);
        return ok(null);
    }

    // ---- unlock records ----

    /** The caller's unlocks (SimpleScoreRoutes' list "unlocks"), latest first. */
    private Reply getUnlockRecord(Req r) {
        User u = r.user();
        List<Map<String, Object>> out = new ArrayList<>();
        List<JsonObject> l = mine("unlocks", u);
        for (int n = l.size() - 1; n >= 0; n--) {
            JsonObject sc = score(i(l.get(n), "scores_id"));
            if (sc == null) continue;
            String album = "";
            for (JsonObject a : store.seed.albums) if (i(a, "id") == i(sc, "album")) album = s(a, "name");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("album_or_level", album.isEmpty() ? i(sc, "level") + "级" : album);
            m.put("create_time", s(l.get(n), "create_time"));
            m.put("material", s(sc, "material"));
            m.put("musical", s(sc, "musical"));
            m.put("scores_id", i(sc, "id"));
            m.put("scores_name", s(sc, "scores_name"));
            out.add(m);
        }
        return ok(out);
    }

    // ---- VIP and orders, coupons ----

    private static boolean vip(User u) { return !u.vipUntil.isEmpty() && u.vipUntil.compareTo(Store.today()) >= 0; }

    /** The caller's redeemed coupon not yet spent on a paid order, or null. */
    private JsonObject coupon(User u) {
        for (JsonObject c : mine("coupons", u)) if (!c.has("order_id")) return c;
        return null;
    }

    private static double round(double v) { return Math.round(v * 100) / 100.0; }

    private double priceFor(User u, double price) {
        JsonObject c = coupon(u);
        return c == null ? price : Math.max(0.01, round(price - c.get("discount").getAsDouble()));
    }

    /** VipBean: the VIP expiry, the three prices (less the caller's coupon) and the paid orders. */
    private Reply getMoneyList(Req r) {
        User u = r.user();
        List<Map<String, Object>> prices = new ArrayList<>(), record = new ArrayList<>();
        for (JsonElement e : conf().getAsJsonArray("vip_prices")) {
            JsonObject p = e.getAsJsonObject();
            prices.add(Map.of("id", i(p, "id"), "price", priceFor(u, p.get("price").getAsDouble()), "name", s(p, "name")));
        }
        for (JsonObject o : store.state.orders)
            if (i(o, "user_id") == u.id && "paid".equals(s(o, "status")))
                record.add(Map.of("content", s(o, "name") + " ¥" + o.get("amount").getAsDouble(), "create_time", s(o, "create_time")));
        return ok(Map.of("vip_expiration_time", vip(u) ? u.vipUntil : "", "new_price_lis", prices, "record", record));
    }

    /** The VIP page that OrderFragment shows: a button per price calling androidinfo.goPay(priceId, true). */
    private Reply vipPage(Req r) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>会员中心</title></head><body><h3>开通会员</h3>");
        for (JsonElement e : conf().getAsJsonArray("vip_prices")) {
            JsonObject p = e.getAsJsonObject();
            b.append("<p><button onclick=\"window.androidinfo.goPay(").append(i(p, "id")).append(", true)\">")
                    .append(s(p, "name")).append(" ¥").append(p.get("price").getAsDouble()).append("</button></p>");
        }
        b.append("</body></html>");
        return new Reply(200, b.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** An unpaid order for price_id (a VIP plan) or mode "reviews", with the caller's coupon taken off. */
    private Reply getOrder(Req r) {
        User u = r.user();
        String way = r.str("pay_method"), name = null;
        double price = 0;
        if (!"alipay".equals(way) && !"wechatpay".equals(way)) return fail("不支持的支付方式");
        if (r.str("price_id") != null) {
            for (JsonElement e : conf().getAsJsonArray("vip_prices"))
                if (i(e.getAsJsonObject(), "id") == r.num("price_id", 0)) {
                    name = s(e.getAsJsonObject(), "name");
                    price = e.getAsJsonObject().get("price").getAsDouble();
                }
        } else if ("reviews".equals(r.str("mode"))) {
            name = s(conf().getAsJsonObject("reviews_price"), "name");
            price = conf().getAsJsonObject("reviews_price").get("price").getAsDouble();
        }
        if (name == null) return fail("商品不存在");
        JsonObject c = coupon(u), o = new JsonObject();
        String id = "MO" + System.currentTimeMillis() + (store.state.nextId++);
        o.addProperty("order_id", id);
        o.addProperty("user_id", u.id);
        o.addProperty("name", name);
        o.addProperty("price_id", r.num("price_id", 0));
        o.addProperty("amount", priceFor(u, price));
        if (c != null) o.addProperty("coupon", s(c, "code"));
        o.addProperty("pay_method", way);
        o.addProperty("status", "unpaid");
        o.addProperty("create_time", now());
        store.state.orders.add(o);
        Map<String, String> wx = new HashMap<>();
        wx.put("appid", "");
        wx.put("partnerid", "");
        wx.put("prepayid", id);
        wx.put("noncestr", Store.randomHex(8));
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.put("package", "Sign=WXPay");
        wx.put("sign", "");
        String ali = "out_trade_no=" + id + "&total_amount=" + o.get("amount").getAsDouble() + "&subject=" + name;
        return ok(Map.of("order_id", id, "order_string", ali, "wechatpay_order_string", wx));
    }

    /** A pay result from the app: a closed order is closed; a paid one can't be confirmed without a provider. */
    private Reply syncPay(Req r) {
        User u = r.user();
        JsonObject order = null;
        for (JsonObject o : store.state.orders) if (i(o, "user_id") == u.id && s(o, "order_id").equals(r.str("order_id"))) order = o;
        if (order == null) return fail("订单不存在");
        if (r.num("is_close", 1) == 1) {
            order.addProperty("status", "closed");
            return result(200, null, "订单已关闭", 1);
        }
        return result(402, null, "未查询到支付结果，订单未支付", 0);
    }

    /** Redeems a code of study_pay.coupon_codes, once per user; its discount comes off the next order. */
    private Reply getDiscount(Req r) {
        User u = r.user();
        String code = r.params.get("code").trim();
        JsonObject found = null;
        for (JsonElement e : conf().getAsJsonArray("coupon_codes"))
            if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) found = e.getAsJsonObject();
        if (found == null) return fail("优惠码无效");
        for (JsonObject c : mine("coupons", u)) if (s(c, "code").equals(s(found, "code"))) return fail("优惠码已使用");
        JsonObject c = new JsonObject();
        c.addProperty("user_id", u.id);
        c.addProperty("code", s(found, "code"));
        c.addProperty("discount", found.get("discount").getAsDouble());
        c.addProperty("at", System.currentTimeMillis());
        store.state.list("coupons").add(c);
        return result(200, Map.of("discount", found.get("discount").getAsDouble()), "兑换成功，开通会员立减" + found.get("discount").getAsDouble() + "元", 1);
    }
}
