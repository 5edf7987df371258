// Part of the stand-in for the app's server (see MuseServer): the image score player (ScoreActivity).
// Score data from seed.json "image_scores" with the catalogue's images; a generated WAV accompaniment and a txt of
// the time nodes; evaluation uploads, free time, download records, shares; annotations ("labels") kept per user.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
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

/**
 * Serves an image score player from the seed catalogue and a JSON state: register binds each path
 * to a handler, and the handlers read the seed's "image_scores" block and catalogue entries and
 * append records to named lists of Store.state. The score call checks an MD5 sign over a secret,
 * the timestamp and the uuid before it returns image URLs and links under score_files, which
 * downloadFile answers with a synthesized WAV tone or a text of time nodes built from the same
 * player data. Free time and evaluation uploads are keyed by user id when there is one, else by
 * uuid. Annotation routes parse multipart bodies with the small parser at the end, write files
 * under dataDir/files and cap labels per user and score at MAX_LABELS.
 */
final class ScoreRoutes {
    private final Store store;

    ScoreRoutes(MuseServer server) { this.store = server.store; }

    void register(Http.Router router) {
        router.add("POST", "scores", this::getScoreData);
        router.add("GET", "creation_scores", this::getCreationScores);
        router.add("GET", "score_files/{name}", this::downloadFile);
        router.add("GET", "scores_to_musical", this::getScoreType);
        router.add("POST", "upload_algorithm_data", this::uploadRAW);
        router.add("POST", "submit_free_time", this::postFreeTime);
        router.add("GET", "get_free_time", this::getScoreFreeTime);
        router.add("POST", "download_records", this::postDownloadRecord);
        router.add("GET", "labels", this::getPaintList);
        router.add("POST", "upload_label", this::uploadPath);
        router.add("POST", "edit_label", this::modifyPath);
        router.add("DELETE", "del_label", this::deletePaintItem);
        router.add("POST", "share_unlock", this::shareScore);
        router.add("GET", "first_share", this::isFirstShare);
    }

    private JsonObject conf() { return store.seedJson.getAsJsonObject("image_scores"); }

    private JsonObject catalogue(int id) {
        for (JsonObject s : store.seed.scores) if (s.get("id").getAsInt() == id) return s;
        return null;
    }

    private JsonObject playerData(int id) {
        JsonElement e = conf().getAsJsonObject("scores").get(String.valueOf(id));
        return e == null ? null : e.getAsJsonObject();
    }

    private static String who(Req r) {
        User u = r.optUser();
        return u != null ? "user:" + u.id : "uuid:" + r.str("uuid");
    }

    // ---- the score ----

    /** ScoreData of an image score; the request is signed md5(secret + timestamp + uuid). */
    private Reply getScoreData(Req r) {
        int id = r.num("scores_id", 0);
        String sign = Store.hash("MD5", conf().get("sign_secret").getAsString() + r.str("timestamp") + r.str("uuid"));
        if (!sign.equalsIgnoreCase(String.valueOf(r.str("sign")))) return fail("签名错误");
        JsonObject s = catalogue(id), p = playerData(id);
        if (s == null || p == null) return fail("曲谱不存在");
        List<String> images = new ArrayList<>();
        s.getAsJsonArray("images").forEach(e -> images.add(r.fileUrl(e.getAsString())));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("version", p.get("version").getAsInt());
        m.put("coordinate", p.get("coordinate"));
        m.put("img_url", images);
        m.put("fp_txt", fileUrl(r, id + ".txt"));
        m.put("new_metronome", p.get("new_metronome").getAsInt());
        m.put("musical", s.get("musical").getAsString());
        m.put("audio_url", fileUrl(r, id + ".mp3"));
        m.put("beat_speed", p.get("beat_speed").getAsInt());
        m.put("time_node", p.get("time_node"));
        m.put("turning_time_node", null);
        m.put("musical_id", musicalId(s.get("musical").getAsString()));
        return ok(m);
    }

    private int musicalId(String name) {
        for (JsonObject i : store.seed.instruments) if (i.get("name").getAsString().equals(name)) return i.get("id").getAsInt();
        return -1;
    }

    private static String fileUrl(Req r, String name) { return "http://" + r.host + MuseServer.PREFIX + "score_files/" + name; }

    /** A completed creation of the caller (list "creations", written by the creation routes) as CreationScoreData. */
    private Reply getCreationScores(Req r) {
        User u = r.user();
        int id = r.num("authoring_id", 0);
        for (JsonObject c : store.state.list("creations")) {
            if (c.get("id").getAsInt() != id || c.get("user_id").getAsInt() != u.id) continue;
            if (!c.has("slice_urls")) return fail("作品尚未完成");
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"coordinate", "fp", "musical", "recording", "rhythm", "slice_urls", "speed", "time_node"})
                m.put(k, c.get(k));
            return ok(m);
        }
        return fail("作品不存在");
    }

    /** "<id>.mp3": the accompaniment, a WAV tone as long as the score's time nodes; "<id>.txt": the time nodes. */
    private Reply downloadFile(Req r) throws IOException {
        String name = r.params.get("name");
        JsonObject p = name.matches("\\d{1,9}\\.(mp3|txt)") ? playerData(Integer.parseInt(name.substring(0, name.indexOf('.')))) : null;
        if (p == null) return Reply.json(404, Map.of("code", 404, "message", "no such file"));
        JsonArray nodes = p.getAsJsonArray("time_node");
        if (name.endsWith(".txt")) {
            StringBuilder sb = new StringBuilder();
            nodes.forEach(n -> sb.append(n.getAsJsonArray().get(0).getAsDouble()).append(' ').append(n.getAsJsonArray().get(1).getAsInt()).append('\n'));
            return new Reply(200, sb.toString().getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        }
        double seconds = nodes.get(nodes.size() - 1).getAsJsonArray().get(0).getAsDouble();
        return new Reply(200, wav(seconds, p.get("beat_speed").getAsInt()), "audio/wav");
    }

    /** 8 kHz mono 16-bit PCM: a 440 Hz tone with a click on every beat. */
    static byte[] wav(double seconds, int bpm) {
        int rate = 8000, n = (int) (seconds * rate), beat = rate * 60 / Math.max(1, bpm);
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n * 2);
        for (int i = 0; i < n; i++) {
            double amp = i % beat < rate / 50 ? 0.6 : 0.2;
            b.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * amp * Short.MAX_VALUE));
        }
        return b.array();
    }

    private Reply getScoreType(Req r) {
        JsonObject s = catalogue(r.num("scores_id", 0));
        return s == null ? fail("曲谱不存在") : ok(Map.of("musical", s.get("musical").getAsString()));
    }

    // ---- evaluation uploads ----

    /** Keeps every "file" part of the multipart body under files/ and records it for the caller. */
    private Reply uploadRAW(Req r) throws IOException {
        List<Part> files = new ArrayList<>();
        for (Part p : multipart(r)) if (p.filename != null) files.add(p);
        if (files.isEmpty()) return fail("没有文件");
        Path dir = store.dataDir.resolve("files");
        Files.createDirectories(dir);
        for (Part p : files) {
            String stored = "raw_" + Path.of(p.filename.replace('\\', '/')).getFileName();
            Files.write(dir.resolve(stored), p.bytes);
            JsonObject o = new JsonObject();
            o.addProperty("who", who(r));
            o.addProperty("name", p.filename);
            o.addProperty("file", stored);
            o.addProperty("size", p.bytes.length);
            o.addProperty("at", System.currentTimeMillis());
            store.state.list("algorithmData").add(o);
        }
        return ok(files.size());
    }

    // ---- free time, download records ----

    private JsonObject freeTime(Req r, int scoreId) {
        String who = who(r);
        for (JsonObject o : store.state.list("freeTimes"))
            if (o.get("who").getAsString().equals(who) && o.get("scores_id").getAsInt() == scoreId) return o;
        JsonObject o = new JsonObject();
        o.addProperty("who", who);
        o.addProperty("scores_id", scoreId);
        o.addProperty("used", 0);
        store.state.list("freeTimes").add(o);
        return o;
    }

    private Map<String, Object> remaining(JsonObject o) {
        return Map.of("remaining_time", Math.max(0, conf().get("free_time_seconds").getAsInt() - o.get("used").getAsInt()));
    }

    private Reply postFreeTime(Req r) {
        JsonObject o = freeTime(r, r.num("scores_id", 0));
        o.addProperty("used", o.get("used").getAsInt() + Math.max(0, r.num("length", 0)));
        return ok(remaining(o));
    }

    private Reply getScoreFreeTime(Req r) { return ok(remaining(freeTime(r, r.num("scores_id", 0)))); }

    private Reply postDownloadRecord(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("who", who(r));
        o.addProperty("scores_id", r.num("scores_id", 0));
        o.addProperty("mode", r.num("mode", 0));
        o.addProperty("at", System.currentTimeMillis());
        store.state.list("downloadRecords").add(o);
        return ok(null);
    }

    // ---- shares ----

    private List<JsonObject> sharesOf(User u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : store.state.list("scoreShares")) if (o.get("user_id").getAsInt() == u.id) l.add(o);
        return l;
    }

    /** Records a share of a score; first_share is 1 for the user's first one. */
    private Reply shareScore(Req r) {
        User u = r.user();
        boolean first = sharesOf(u).isEmpty();
        JsonObject o = new JsonObject();
        o.addProperty("id", store.state.nextId++);
        o.addProperty("user_id", u.id);
        o.addProperty("scores_id", r.num("scores_id", 0));
        o.addProperty("at", System.currentTimeMillis());
        store.state.list("scoreShares").add(o);
        return ok(Map.of("first_share", first ? 1 : 0, "s_id", o.get("id").getAsInt()));
    }

    private Reply isFirstShare(Req r) {
        List<JsonObject> l = sharesOf(r.user());
        return ok(Map.of("first_share", l.isEmpty() ? 1 : 0, "s_id", l.isEmpty() ? 0 : l.get(l.size() - 1).get("id").getAsInt()));
    }

    // ---- annotations ----

    static final int MAX_LABELS = 5;

    private List<JsonObject> labels(User u, int scoreId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : store.state.list("paints"))
            if (o.get("user_id").getAsInt() == u.id && o.get("scores_id").getAsInt() == scoreId) l.add(o);
        return l;
    }

    private JsonObject label(User u, int id) {
        for (JsonObject o : store.state.list("paints"))
            if (o.get("label_id").getAsInt() == id && o.get("user_id").getAsInt() == u.id) return o;
        return null;
    }

    private Reply getPaintList(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject o : labels(r.user(), r.num("scores_id", 0))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("label_id", o.get("label_id").getAsInt());
            m.put("label_name", o.get("label_name").getAsString());
            m.put("label_url", r.fileUrl(o.get("file").getAsString()));
            out.add(m);
        }
        return ok(out);
    }

    /** Writes the paths file of a label; the name must be new among the user's labels of the score. */
    private Reply saveLabel(Req r, JsonObject o, Map<String, Part> parts) throws IOException {
        String name = parts.containsKey("name") ? parts.get("name").text().trim() : "";
        Part file = parts.get("file");
        if (name.isEmpty()) return fail("请输入标注名称");
        if (file == null || file.bytes.length == 0) return fail("标注内容为空");
        for (JsonObject other : labels(r.user(), o.get("scores_id").getAsInt()))
            if (other != o && other.get("label_name").getAsString().equals(name)) return fail("标注名称已存在");
        Path dir = store.dataDir.resolve("files");
        Files.createDirectories(dir);
        String stored = "label_" + o.get("label_id").getAsInt() + "_" + System.currentTimeMillis() + ".muse";
        Files.write(dir.resolve(stored), file.bytes);
        if (o.has("file")) Files.deleteIfExists(dir.resolve(o.get("file").getAsString()));
        o.addProperty("label_name", name);
        o.addProperty("file", stored);
        o.addProperty("at", System.currentTimeMillis());
        return result(200, Map.of("label_id", o.get("label_id").getAsInt()), "保存成功", 1);
    }

    private Reply uploadPath(Req r) throws IOException {
        User u = r.user();
        Map<String, Part> parts = byName(multipart(r));
        int scoreId = parts.containsKey("scores_id") ? Integer.parseInt(parts.get("scores_id").text().trim()) : 0;
        if (catalogue(scoreId) == null) return fail("曲谱不存在");
        if (labels(u, scoreId).size() >= MAX_LABELS) return fail("最多保存" + MAX_LABELS + "个标注");
        JsonObject o = new JsonObject();
        o.addProperty("label_id", store.state.nextId++);
        o.addProperty("user_id", u.id);
        o.addProperty("scores_id", scoreId);
        Reply reply = saveLabel(r, o, parts);
        if (o.has("file")) store.state.list("paints").add(o);
        return reply;
    }

    private Reply modifyPath(Req r) throws IOException {
        Map<String, Part> parts = byName(multipart(r));
        JsonObject o = parts.containsKey("label_id") ? label(r.user(), Integer.parseInt(parts.get("label_id").text().trim())) : null;
        return o == null ? fail("标注不存在") : saveLabel(r, o, parts);
    }

    private Reply deletePaintItem(Req r) throws IOException {
        JsonObject o = label(r.user(), r.num("label_id", 0));
        if (o == null) return fail("标注不存在");
        store.state.list("paints").remove(o);
        Files.deleteIfExists(store.dataDir.resolve("files").resolve(o.get("file").getAsString()));
        return result(200, null, "删除成功", 1);
    }

    // ---- multipart/form-data ----

    static final class Part {
        String name, filename;
        byte[] bytes;
        String text() { return new String(bytes, StandardCharsets.UTF_8); }
    }

    private static Map<String, Part> byName(List<Part> parts) {
        Map<String, Part> m = new LinkedHashMap<>();
        for (Part p : parts) m.putIfAbsent(p.name, p);
        return m;
    }

    static List<Part> multipart(Req r) {
        List<Part> parts = new ArrayList<>();
        int at = r.contentType.indexOf("boundary=");
        if (!r.contentType.startsWith("multipart/") || at < 0) return parts;
        String boundary = "--" + r.contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String s = new String(r.raw, StandardCharsets.ISO_8859_1); // one char per byte, so indexes are byte offsets
        int pos = s.indexOf(boundary);
        while (pos >= 0) {
            int start = pos + boundary.length();
            if (s.startsWith("--", start)) break;
            int headEnd = s.indexOf("\r\n\r\n", start), next = s.indexOf("\r\n" + boundary, headEnd + 4);
            if (headEnd < 0 || next < 0) break;
            Part p = new Part();
            String head = new String(s.substring(start, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            for (String h : head.split("\r\n")) {
                if (!h.toLowerCase().startsWith("content-disposition")) continue;
                p.name = param(h, "name");
                p.filename = param(h, "filename");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(r.raw, headEnd + 4, next - headEnd - 4);
            p.bytes = out.toByteArray();
            parts.add(p);
            pos = next + 2;
        }
        return parts;
    }

    private static String param(String header, String key) {
        for (String kv : header.split(";")) {
            kv = kv.trim();
            if (kv.startsWith(key + "=")) return kv.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }
}
