// Part of the stand-in for the app's server (see MuseServer): the home tab, album lists, favourites and search.
// Lists are filtered from the seed catalogue by instrument, category, school and query; favourites,
// newcomer tasks, searches and score requests are kept in the state; recent practice is read from studyRecords.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;
import stubs.server.Store.User;

import static stubs.server.Http.fail;
import static stubs.server.Http.ok;
import static stubs.server.Http.result;

final class HomeRoutes {
    /** A newcomer's tasks stay open for three days (the app counts down end_time seconds). */
    private static final long NEWCOMER_SECONDS = 3 * 24 * 3600;
    private final Store store;

    HomeRoutes(MuseServer server) { this.store = server.store; }

    void register(Http.Router router) {
        router.add("GET", "linkage2", this::getSchoolList);
        router.add("GET", "banners2", this::getBannerList);
        router.add("POST", "records_list", this::getRecentPracticeScoreList);
        router.add("GET", "recommend_albums", this::getRecommondAblum);
        router.add("GET", "recommend_scores", this::getRecommondMuse);
        router.add("GET", "tasks_view", this::newTaskInfo);
        router.add("POST", "complete_task", this::postNewTask);
        router.add("GET", "category_list", this::getHotList);
        router.add("POST", "material_list", this::getScoreList);
        router.add("POST", "score_list", this::getAlbumList);
        router.add("GET", "uploader", this::getReminderText);
        router.add("POST", "collect", r -> favourite(r, true));
        router.add("POST", "cancel_collect", r -> favourite(r, false));
        router.add("POST", "my_collection2", this::getMyFavourite);
        router.add("GET", "hot_keywords", this::getSearchRecommondKey);
        router.add("POST", "search_keyword", this::getSearchKeyResult);
        router.add("POST", "search", this::getSearchResult);
        router.add("POST", "search_result", this::reportSearchResult);
        router.add("POST", "search_feedback", this::postNoResultMuse);
    }

    // ---- catalogue helpers ----

    private static String s(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }

    private static int i(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsInt(); }

    /** The caller: the token's user, else the user_id sent (when it exists), else null. */
    private User caller(Req r) {
        User u = r.optUser();
        return u != null ? u : store.userById(r.num("user_id", 0));
    }

    private boolean isFavourite(User u, String key, int id) {
        if (u == null) return false;
        for (JsonObject f : store.state.favourites) if (i(f, "user_id") == u.id && i(f, key) == id) return true;
        return false;
    }

    private int favouriteCount(String key, int id) {
        int n = 0;
        for (JsonObject f : store.state.favourites) if (i(f, key) == id) n++;
        return n;
    }

    private Map<String, Object> score(JsonObject s, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", i(s, "id"));
        m.put("musical", s(s, "musical"));
        m.put("collection", isFavourite(u, "scores_id", i(s, "id")) ? 1 : 0);
        m.put("scores_name", s(s, "scores_name"));
        m.put("material_or_level", i(s, "level") + "级");
        m.put("material", s(s, "material"));
        m.put("is_ai", i(s, "is_ai"));
        m.put("is_free", i(s, "is_free"));
        m.put("is_audio", i(s, "is_audio"));
        return m;
    }

    private Map<String, Object> album(Req r, JsonObject a, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", i(a, "id"));
        m.put("name", s(a, "name"));
        m.put("img", r.fileUrl(s(a, "img")));
        m.put("collection", isFavourite(u, "subject_id", i(a, "id")) ? 1 : 0);
        m.put("musical", s(a, "musical"));
        return m;
    }

    private List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) if (p.test(o)) out.add(o);
        return out;
    }

    private JsonObject scoreById(int id) {
        for (JsonObject s : store.seed.scores) if (i(s, "id") == id) return s;
        return null;
    }

    private JsonObject albumById(int id) {
        for (JsonObject a : store.seed.albums) if (i(a, "id") == id) return a;
        return null;
    }

    /** Items of 1-based page of count (count <= 0: all). */
    private static <T> List<T> page(List<T> l, int page, int count) {
        if (count <= 0) return page <= 1 ? l : new ArrayList<>();
        int from = Math.max(0, (page - 1) * count);
        return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + count));
    }

    private List<JsonObject> seedList(String key) {
        List<JsonObject> l = new ArrayList<>();
        JsonElement e = store.seedJson.get(key);
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> l.add(x.getAsJsonObject()));
        return l;
    }

    // ---- home ----

    /** Each instrument with the names of its schools (seed "schools"). */
    private Reply getSchoolList(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject ins : store.seed.instruments) {
            List<String> schools = new ArrayList<>();
            for (JsonObject sc : seedList("schools")) if (s(sc, "musical").equals(s(ins, "name"))) schools.add(s(sc, "name"));
            out.add(Map.of("ins", s(ins, "name"), "school", schools));
        }
        return ok(out);
    }

    /** The link of each banner (seed "banner_links", relative to this server); "" for a banner without one. */
    private Reply getBannerList(Req r) {
        JsonElement e = store.seedJson.get("banner_links");
        List<String> out = new ArrayList<>();
        for (int n = 0; n < store.seed.banners.size(); n++) {
            String link = e != null && e.isJsonArray() && n < e.getAsJsonArray().size() ? e.getAsJsonArray().get(n).getAsString() : "";
            out.add(link.isEmpty() || link.startsWith("http") ? link : "http://" + r.host + MuseServer.PREFIX + link);
        }
        return ok(out);
    }

    /** The caller's practised scores (studyRecords), latest first, each once. */
    private Reply getRecentPracticeScoreList(Req r) {
        User u = caller(r);
        List<Map<String, Object>> out = new ArrayList<>();
        if (u == null) return ok(out);
        Set<Integer> seen = new LinkedHashSet<>();
        List<JsonObject> recs = store.state.studyRecords;
        for (int n = recs.size() - 1; n >= 0; n--) {
            JsonObject rec = recs.get(n);
            if (i(rec, "user_id") != u.id || !seen.add(i(rec, "scores_id"))) continue;
            JsonObject sc = scoreById(i(rec, "scores_id"));
            if (sc != null) out.add(score(sc, u));
        }
        return ok(out);
    }

    /** The instrument's albums, most favourited first. */
    private Reply getRecommondAblum(Req r) {
        User u = caller(r);
        String musical = r.str("musical");
        List<JsonObject> l = filter(store.seed.albums, a -> s(a, "musical").equals(musical));
        l.sort(Comparator.comparingInt((JsonObject a) -> -favouriteCount("subject_id", i(a, "id"))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject a : l) out.add(album(r, a, u));
        return ok(out);
    }

    /** A page of the instrument's scores, most favourited first, free ones before paid ones. */
    private Reply getRecommondMuse(Req r) {
        User u = caller(r);
        String musical = r.str("musical");
        List<JsonObject> l = filter(store.seed.scores, sc -> s(sc, "musical").equals(musical));
        l.sort(Comparator.comparingInt((JsonObject sc) -> -favouriteCount("scores_id", i(sc, "id")))
                .thenComparingInt(sc -> -i(sc, "is_free")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject sc : page(l, r.num("page", 1), r.num("count", 50))) out.add(score(sc, u));
        return ok(out);
    }

    private boolean taskDone(User u, String uuid, String mode) {
        for (JsonObject t : store.state.list("newTasks"))
            if (s(t, "mode").equals(mode) && (u != null ? i(t, "user_id") == u.id : s(t, "uuid").equals(uuid))) return true;
        return false;
    }

    /** Newcomer tasks (seed "new_tasks"): points earned (num1) and still to earn (num0); a login is task1. */
    private Reply newTaskInfo(Req r) {
        User u = store.userById(r.num("user_id", 0));
        int done = 0, open = 0;
        for (JsonObject t : seedList("new_tasks")) {
            boolean d = u != null && (s(t, "mode").equals("task1") || taskDone(u, null, s(t, "mode")));
            if (d) done += i(t, "points"); else open += i(t, "points");
        }
        long left = u == null ? 0 : NEWCOMER_SECONDS - (System.currentTimeMillis() - u.createdAt) / 1000;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("num0", open);
        m.put("num1", done);
        m.put("status", u == null || left > 0 ? "新人福利" : "每日任务");
        m.put("user_create_time", u == null ? 0 : u.createdAt / 1000);
        m.put("end_time", Math.max(0, left));
        return ok(m);
    }

    /** Marks a newcomer task (mode "task2".."task5") done for the caller or its device. */
    private Reply postNewTask(Req r) {
        User u = r.optUser();
        String mode = r.str("mode"), uuid = r.str("uuid");
        if (seedList("new_tasks").stream().noneMatch(t -> s(t, "mode").equals(mode))) return fail("任务不存在");
        if (taskDone(u, uuid, mode)) return result(200, null, "任务已完成", 0);
        JsonObject o = new JsonObject();
        if (u != null) o.addProperty("user_id", u.id); else o.addProperty("uuid", uuid);
        o.addProperty("mode", mode);
        o.addProperty("at", System.currentTimeMillis());
        store.state.list("newTasks").add(o);
        return ok(null);
    }

    /** The instrument's categories with their hot flag. */
    private Reply getHotList(Req r) {
        String musical = r.str("musical");
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject c : store.seed.categories)
            if (s(c, "musical").equals(musical)) out.add(Map.of("hot", i(c, "hot"), "id", i(c, "id"), "name", s(c, "name")));
        return ok(out);
    }

    /** A page of the instrument's albums of one category, one school (material), or all of them (classic). */
    private Reply getScoreList(Req r) {
        User u = caller(r);
        String musical = r.str("musical"), material = r.str("material");
        int category = r.num("category", -1);
        Set<Integer> schoolAlbums = new LinkedHashSet<>();
        for (JsonObject sc : seedList("schools"))
            if (s(sc, "name").equals(material) && s(sc, "musical").equals(musical))
                sc.getAsJsonArray("albums").forEach(e -> schoolAlbums.add(e.getAsInt()));
        List<JsonObject> l = filter(store.seed.albums, a -> s(a, "musical").equals(musical)
                && (category >= 0 ? i(a, "category") == category : material == null || schoolAlbums.contains(i(a, "id"))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject a : page(l, r.num("page", 1), r.num("count", 20))) out.add(album(r, a, u));
        return ok(out);
    }

    // ---- album drawer, favourites ----

    /** A page of one album's scores. */
    private Reply getAlbumList(Req r) {
        User u = caller(r);
        int id = r.num("id", -1);
        if (albumById(id) == null) return fail("专辑不存在");
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject sc : page(filter(store.seed.scores, sc -> i(sc, "album") == id), r.num("page", 1), r.num("count", 30)))
            out.add(score(sc, u));
        return ok(out);
    }

    /** Who uploaded what (the latest uploads with a user), for the reward albums' ticker. */
    private Reply getReminderText(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<JsonObject> ups = store.state.uploads;
        for (int n = ups.size() - 1; n >= 0 && out.size() < 10; n--) {
            User u = store.userById(i(ups.get(n), "user_id"));
            if (u != null && !s(ups.get(n), "score_name").isEmpty()) out.add(Map.of("name", u.name, "score", s(ups.get(n), "score_name")));
        }
        return ok(out);
    }

    /** Adds or removes the caller's favourite score (scores_id) or album (subject_id). */
    private Reply favourite(Req r, boolean add) {
        User u = r.user();
        String key = r.str("scores_id") != null ? "scores_id" : "subject_id";
        int id = r.num(key, 0);
        if (key.equals("scores_id") ? scoreById(id) == null : albumById(id) == null) return fail("曲谱不存在");
        boolean had = store.state.favourites.removeIf(f -> i(f, "user_id") == u.id && i(f, key) == id);
        if (!add) return had ? ok(null) : fail("尚未收藏");
        JsonObject f = new JsonObject();
        f.addProperty("user_id", u.id);
        f.addProperty(key, id);
        f.addProperty("at", System.currentTimeMillis());
        store.state.favourites.add(f);
        return ok("收藏成功");
    }

    /** The caller's favourite albums and scores, latest first; empty when logged out. */
    private Reply getMyFavourite(Req r) {
        User u = caller(r);
        List<Map<String, Object>> albums = new ArrayList<>(), scores = new ArrayList<>();
        List<JsonObject> favs = store.state.favourites;
        for (int n = favs.size() - 1; u != null && n >= 0; n--) {
            JsonObject f = favs.get(n);
            if (i(f, "user_id") != u.id) continue;
            JsonObject a = f.has("subject_id") ? albumById(i(f, "subject_id")) : null, sc = f.has("scores_id") ? scoreById(i(f, "scores_id")) : null;
            if (a != null) albums.add(album(r, a, u));
            if (sc != null) scores.add(score(sc, u));
        }
        return ok(Map.of("albums", albums, "scores", scores));
    }

    // ---- search ----

    private static String words(Req r) { return r.str("keywords") == null ? "" : r.str("keywords").trim(); }

    private static boolean matches(JsonObject sc, String q) {
        return s(sc, "scores_name").contains(q) || s(sc, "author").contains(q) || s(sc, "material").contains(q);
    }

    /** The words searched most often with results on this instrument, then its most favourited score names. */
    private Reply getSearchRecommondKey(Req r) {
        String musical = r.str("musical");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject q : store.state.list("searches"))
            if (s(q, "musical").equals(musical) && i(q, "results") > 0) counts.merge(s(q, "keywords"), 1, Integer::sum);
        List<String> out = new ArrayList<>(counts.keySet());
        out.sort(Comparator.comparingInt(k -> -counts.get(k)));
        List<JsonObject> l = filter(store.seed.scores, sc -> s(sc, "musical").equals(musical));
        l.sort(Comparator.comparingInt((JsonObject sc) -> -favouriteCount("scores_id", i(sc, "id"))));
        for (JsonObject sc : l) if (!out.contains(s(sc, "scores_name"))) out.add(s(sc, "scores_name"));
        return ok(out.subList(0, Math.min(10, out.size())));
    }

    /** Suggestions: names of the instrument's matching scores, then of its matching albums. */
    private Reply getSearchKeyResult(Req r) {
        String q = words(r), musical = r.str("musical");
        Set<String> scores = new LinkedHashSet<>(), albums = new LinkedHashSet<>();
        if (!q.isEmpty()) {
            for (JsonObject sc : store.seed.scores) if (s(sc, "musical").equals(musical) && matches(sc, q)) scores.add(s(sc, "scores_name"));
            for (JsonObject a : store.seed.albums) if (s(a, "musical").equals(musical) && s(a, "name").contains(q)) albums.add(s(a, "name"));
        }
        return ok(Map.of("scores_data", new ArrayList<>(scores), "classic_data", new ArrayList<>(albums)));
    }

    /**
     * A page of the instrument's scores matching the words (name, author, album), the albums whose name matches
     * (albums_data) and the other albums holding matching scores (classic_data). Each search is kept with its id.
     */
    private Reply getSearchResult(Req r) {
        User u = caller(r);
        String q = words(r), musical = r.str("musical");
        if (q.isEmpty()) return fail("请输入搜索内容");
        List<JsonObject> scores = filter(store.seed.scores, sc -> s(sc, "musical").equals(musical) && matches(sc, q));
        List<JsonObject> named = filter(store.seed.albums, a -> s(a, "musical").equals(musical) && s(a, "name").contains(q));
        List<JsonObject> holding = filter(store.seed.albums, a -> !named.contains(a)
                && scores.stream().anyMatch(sc -> i(sc, "album") == i(a, "id")));
        int page = r.num("page", 1), count = r.num("count", 20);
        List<Map<String, Object>> sOut = new ArrayList<>(), aOut = new ArrayList<>(), cOut = new ArrayList<>();
        for (JsonObject sc : page(scores, page, count)) sOut.add(score(sc, u));
        for (JsonObject a : page(named, page, count)) aOut.add(album(r, a, u));
        for (JsonObject a : page(holding, page, count)) cOut.add(album(r, a, u));
        JsonObject rec = new JsonObject();
        rec.addProperty("id", store.state.nextId++);
        rec.addProperty("keywords", q);
        rec.addProperty("musical", musical);
        if (u != null) rec.addProperty("user_id", u.id); else rec.addProperty("uuid", r.str("uuid"));
        rec.addProperty("results", scores.size() + named.size() + holding.size());
        rec.addProperty("at", System.currentTimeMillis());
        if (page <= 1) store.state.list("searches").add(rec);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("albums_data", aOut);
        m.put("classic_data", cOut);
        m.put("scores_data", sOut);
        m.put("search_id", page <= 1 ? i(rec, "id") : lastSearchId(q, musical));
        return ok(m);
    }

    private int lastSearchId(String q, String musical) {
        List<JsonObject> l = store.state.list("searches");
        for (int n = l.size() - 1; n >= 0; n--) if (s(l.get(n), "keywords").equals(q) && s(l.get(n), "musical").equals(musical)) return i(l.get(n), "id");
        return -1;
    }

    /** Notes which result (score or album id) a search led to. */
    private Reply reportSearchResult(Req r) {
        int id = r.num("search_id", -1);
        for (JsonObject q : store.state.list("searches")) {
            if (i(q, "id") != id) continue;
            if (!q.has("opened")) q.add("opened", new com.google.gson.JsonArray());
            q.getAsJsonArray("opened").add(r.num("scores_id", 0));
            return ok(null);
        }
        return fail("搜索记录不存在");
    }

    /** Keeps a request for a score the search did not find. */
    private Reply postNoResultMuse(Req r) {
        String q = words(r);
        if (q.isEmpty()) return fail("请输入曲谱名称");
        JsonObject o = new JsonObject();
        o.addProperty("id", store.state.nextId++);
        o.addProperty("keywords", q);
        o.addProperty("musical", r.str("musical"));
        o.addProperty("user_id", r.num("user_id", 0));
        o.addProperty("at", System.currentTimeMillis());
        store.state.list("scoreRequests").add(o);
        return ok(null);
    }
}
