// Part of the stand-in for the app's server (see MuseServer): opening a score and the simple image-score reader.
// Pages are the catalogue's images (served by files/{name}); unlocking spends the user's points by the price of
// seed.json "simple_scores".mode_points, once per user a new user unlocks free; unlocks, page events, durations, shares,
// feedback and prints are kept in the state.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;
import stubs.server.Store.User;

import static stubs.server.Http.fail;
import static stubs.server.Http.ok;
import static stubs.server.Http.result;

final class SimpleScoreRoutes {
    private final Store store;

    SimpleScoreRoutes(MuseServer server) { this.store = server.store; }

    void register(Http.Router router) {
        router.add("GET", "scores_mode", this::queryMuse);
        router.add("POST", "concise_scores", this::getSimpleScore);
        router.add("GET", "self_view", this::getCreationSimple);
        router.add("GET", "score_author", this::getFadeAuthor);
        router.add("GET", "preview/{id}", this::getScoreOrderInfo);
        router.add("GET", "free_scores", this::isFreeMuse);
        router.add("GET", "mode_points", this::getModePoints);
        router.add("POST", "click_puw", r -> record(r, "unlockDialogClicks"));
        router.add("POST", "unlock", this::unLockjifenScore);
        router.add("POST", "event_tracking", r -> record(r, "pageEvents"));
        router.add("POST", "post_record", this::postScoreDuration);
        router.add("POST", "share_record", r -> record(r, "shareRecords"));
        router.add("POST", "scores_feedback", this::reportIssue);
        router.add("POST", "watermark_scores", this::getPreviewImage);
        router.add("POST", "download", this::postPrintStatus);
    }

    private JsonObject conf() { return store.seedJson.getAsJsonObject("simple_scores"); }

    private JsonObject catalogue(int id) {
        for (JsonObject s : store.seed.scores) if (s.get("id").getAsInt() == id) return s;
        return null;
    }

    /** Keeps the call's body with its caller and time in the named list. */
    private Reply record(Req r, String list) {
        JsonObject o = r.body.deepCopy();
        User u = r.optUser();
        if (u != null) o.addProperty("user_id", u.id);
        o.addProperty("at", System.currentTimeMillis());
        store.state.list(list).add(o);
        return ok(null);
    }

    /** The viewer of a score: 2 MusicXML, 1 image score with accompaniment (practice), 0 simple image score. */
    private Reply queryMuse(Req r) {
        JsonObject s = catalogue(r.num("scores_id", 0));
        if (s == null) return fail("曲谱不存在");
        return ok(!s.get("xml").getAsString().isEmpty() ? 2 : s.get("is_audio").getAsInt() == 1 ? 1 : 0);
    }

    /** The score's page URLs, for a request signed md5(secret + timestamp + uuid); null when the sign is wrong. */
    private List<String> pages(Req r, String prefix) {
        String sign = Store.hash("MD5", conf().get("sign_secret").getAsString() + r.str("timestamp") + r.str("uuid"));
        JsonObject s = catalogue(r.num("scores_id", 0));
        if (s == null || !sign.equalsIgnoreCase(String.valueOf(r.str("sign")))) return null;
        List<String> l = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("images")) l.add(r.fileUrl(prefix + e.getAsString()));
        return l;
    }

    private Reply getSimpleScore(Req r) {
        List<String> l = pages(r, "");
        return l == null ? fail("曲谱不存在或签名错误") : ok(l);
    }

    /** The pages of the caller's own shared upload (list "uploads": shared_id, user_id, files). */
    private Reply getCreationSimple(Req r) {
        User u = r.user();
        int id = r.num("shared_score_id", 0);
        for (JsonObject o : store.state.uploads) {
            if (!o.has("shared_id") || o.get("shared_id").getAsInt() != id || o.get("user_id").getAsInt() != u.id) continue;
            List<String> l = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("files"))
                l.add(e.getAsString().startsWith("http") ? e.getAsString() : r.fileUrl(e.getAsString()));
            return ok(l);
        }
        return fail("曲谱不存在");
    }

    /** The name of the user whose upload became this score, else "". */
    private Reply getFadeAuthor(Req r) {
        int id = r.num("score_id", 0);
        for (JsonObject o : store.state.uploads) {
            if (!o.has("score_id") || o.get("score_id").getAsInt() != id) continue;
            User u = store.userById(o.get("user_id").getAsInt());
            return ok(u == null ? "" : u.name);
        }
        return ok("");
    }

    // ---- unlock ----

    private boolean vip(User u) { return !u.vipUntil.isEmpty() && u.vipUntil.compareTo(Store.today()) >= 0; }

    private JsonObject unlockOf(User u, int scoreId) {
        for (JsonObject o : store.state.list("unlocks"))
            if (o.get("user_id").getAsInt() == u.id && o.get("scores_id").getAsInt() == scoreId) return o;
        return null;
    }

    private boolean usedNewUserUnlock(User u) {
        for (JsonObject o : store.state.list("unlocks"))
            if (o.get("user_id").getAsInt() == u.id && o.get("new_user").getAsBoolean()) return true;
        return false;
    }

    /** state 0 free score, 2 unlocked by this user (or VIP), 1 locked; new_user_free_unlock while unused. */
    private Reply getScoreOrderInfo(Req r) {
        User u = r.user();
        int id = Integer.parseInt(r.params.get("id"));
        JsonObject s = catalogue(id);
        if (s == null) return fail("曲谱不存在");
        int state = s.get("is_free").getAsInt() == 1 ? 0 : unlocked(u, id) ? 2 : 1;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("audio_url", "");
        m.put("fp_txt", "");
        m.put("new_user_free_unlock", usedNewUserUnlock(u) ? 0 : 1);
        m.put("version", 1);
        return result(200, m, state == 1 ? "未解锁" : "已解锁", state);
    }

    private Reply isFreeMuse(Req r) {
        JsonObject s = catalogue(r.num("scores_id", 0));
        return s == null ? fail("曲谱不存在") : ok(s.get("is_free").getAsInt());
    }

    private Reply getModePoints(Req r) { return ok(conf().get("mode_points")); }

    private int price() {
        for (JsonElement e : conf().getAsJsonArray("mode_points"))
            if (e.getAsJsonObject().get("mode").getAsInt() == 1) return e.getAsJsonObject().get("points").getAsInt();
        throw new IllegalStateException("no price of mode 1");
    }

    /** Unlocks for the price in points, or free once with new_user_first_unlock; data 1 when unlocked. */
    private Reply unLockjifenScore(Req r) {
        User u = r.user();
        int id = r.num("scores_id", 0);
        JsonObject s = catalogue(id);
        if (s == null) return fail("曲谱不存在");
        if (s.get("is_free").getAsInt() == 1 || unlockOf(u, id) != null) return result(200, 1, "已解锁", 1);
        boolean newUser = r.num("new_user_first_unlock", 0) == 1;
        int cost = newUser ? 0 : price();
        if (newUser && usedNewUserUnlock(u)) return fail("新人免费解锁机会已使用");
        if (u.points < cost) return fail("积分不足，解锁需要" + cost + "积分，当前积分" + u.points);
        u.points -= cost;
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("scores_id", id);
        o.addProperty("points", cost);
        o.addProperty("new_user", newUser);
        o.addProperty("create_time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        store.state.list("unlocks").add(o);
        return result(200, 1, newUser ? "新人免费解锁成功" : "解锁成功，消耗" + cost + "积分", 1);
    }

    // ---- reports ----

    /** A practice or reading session of the caller (length in seconds), kept with the study records. */
    private Reply postScoreDuration(Req r) {
        User u = r.user();
        JsonObject o = r.body.deepCopy();
        o.addProperty("user_id", u.id);
        o.addProperty("day", Store.today());
        o.addProperty("at", System.currentTimeMillis());
        store.state.studyRecords.add(o);
        return ok(null);
    }

    /** A fault report of a score: f_type 1 score, 2 audio/video, 3 function, 4 other. */
    private Reply reportIssue(Req r) {
        r.user();
        int type = r.num("f_type", 0);
        if (type < 1 || type > 4) return fail("请选择反馈类型");
        if (catalogue(r.num("scores_id", 0)) == null) return fail("曲谱不存在");
        record(r, "scoreFeedback");
        return result(200, null, "反馈成功，感谢您的反馈", 1);
    }

    // ---- preview and print ----

    private boolean unlocked(User u, int id) {
        JsonObject s = catalogue(id);
        return s != null && (s.get("is_free").getAsInt() == 1 || unlockOf(u, id) != null || vip(u));
    }

    /** The watermarked pages, for a signed request of a user who has the score unlocked. */
    private Reply getPreviewImage(Req r) {
        User u = r.user();
        if (!unlocked(u, r.num("scores_id", 0))) return fail("请先解锁曲谱");
        List<String> l = pages(r, "wm_");
        return l == null ? fail("曲谱不存在或签名错误") : ok(l);
    }

    /** Counts a print or save of the caller; data 1. */
    private Reply postPrintStatus(Req r) {
        User u = r.user();
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("at", System.currentTimeMillis());
        store.state.list("prints").add(o);
        return ok(1);
    }
}
