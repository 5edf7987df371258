// Part of the stand-in for the app's server (see MuseServer): the user's own scores: simple scores from photos or a
// PDF, whose pages PDFBox renders to PNGs (list "uploads", which SimpleScoreRoutes' self_view reads; files kept under
// files/); creations from photos and audio (list "creations"): images with
// a recognition result (1 when the bytes decode as an image), their order, the recording, the time nodes and the step
// (status) the app reports. A creation submitted (status 5) with its time nodes posted is done: it leaves "creating"
// and shows in "completed", with the fields ScoreRoutes' creation_scores reads.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;
import stubs.server.Store.User;

import static stubs.server.Http.fail;
import static stubs.server.Http.ok;
import static stubs.server.Http.result;

final class CreationRoutes {
    private final MuseServer server;
    private final Store store;

    CreationRoutes(MuseServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register(Http.Router router) {
        router.add("GET", "shared_list", this::getSimpleCreation);
        router.add("DELETE", "delete_shared", this::deleteSimpleMuse);
        router.add("POST", "submit_score", this::uploadSimpleScore);
        // (RequestApi's "del_creationing?", "get_files?": the "?" only starts the query)
        router.add("POST", "create_creation", this::createMusicID);
        router.add("GET", "tags", this::getTag);
        router.add("POST", "scores_info", this::updateInfo);
        router.add("POST", "upload_img", this::uploadImage2);
        router.add("DELETE", "del_img", this::deleteImage);
        router.add("POST", "result_img", this::getResultImage2);
        router.add("POST", "img_order", this::postOrder);
        router.add("GET", "get_original", this::getFirstStepPic);
        router.add("POST", "own_recording", this::uploadFile);
        router.add("GET", "get_files", this::getPicAndMp3);
        router.add("POST", "summit_status", this::uploadStatus);
        router.add("POST", "time_node", this::proofreadingRelation);
        router.add("GET", "creationing", this::getCreatingMuse);
        router.add("GET", "creationed", this::getCompletedMuse);
        router.add("DELETE", "del_creationing", this::deleteCreatingMuse);
        router.add("DELETE", "del_creationed", this::deleteCompletedMuse);
    }

    private Path files() throws IOException { return Files.createDirectories(store.dataDir.resolve("files")); }

    private String save(String name, byte[] bytes) throws IOException {
        Files.write(files().resolve(name), bytes);
        return name;
    }

    private void remove(JsonElement name) throws IOException {
        if (name != null && !name.isJsonNull()) Files.deleteIfExists(files().resolve(name.getAsString()));
    }

    private static byte[] base64(String s) { return Base64.getMimeDecoder().decode(s); }

    private static BufferedImage image(byte[] bytes) {
        try { return ImageIO.read(new ByteArrayInputStream(bytes)); } catch (IOException e) { return null; }
    }

    private static JsonObject own(List<JsonObject> list, String idKey, int id, User u) {
        for (JsonObject o : list) if (o.has(idKey) && o.get(idKey).getAsInt() == id && o.get("user_id").getAsInt() == u.id) return o;
        return null;
    }

    // ---- simple scores ----

    private Reply getSimpleCreation(Req r) {
        User u = r.user();
        List<Map<String, Object>> l = new ArrayList<>();
        for (JsonObject s : store.state.uploads) {
            if (!s.has("shared_id") || s.get("user_id").getAsInt() != u.id) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("reason", s.get("reason").getAsString());
            m.put("result", s.get("result").getAsInt());
            m.put("score_name", s.get("score_name").getAsString());
            m.put("score_id", s.get("score_id").getAsInt());
            m.put("shared_id", s.get("shared_id").getAsInt());
            l.add(m);
        }
        return ok(l);
    }

    /** Stores the pages (Base64 JPEGs, mode 0) or the PDF's pages as PNGs (mode 1); it waits for review (result 0). */
    private Reply uploadSimpleScore(Req r) throws IOException {
        User u = r.user();
        String name = r.str("score_name");
        if (name == null || name.isBlank()) return fail("请输入曲谱名");
        int id = store.state.nextId++, mode = r.num("mode", 0);
        JsonArray pages = new JsonArray();
        if (mode == 1) {
            byte[] pdf = r.str("pdf") == null ? new byte[0] : base64(r.str("pdf"));
            List<byte[]> rendered = new ArrayList<>();
            try (PDDocument doc = Loader.loadPDF(pdf)) {
                PDFRenderer renderer = new PDFRenderer(doc);
                for (int i = 0; i < doc.getNumberOfPages(); i++) {
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(renderer.renderImageWithDPI(i, 96), "png", png);
                    rendered.add(png.toByteArray());
                }
            } catch (IOException e) {
                return fail("PDF文件无效");
            }
            if (rendered.isEmpty()) return fail("PDF文件无效");
            for (int i = 0; i < rendered.size(); i++) pages.add(save("shared_" + id + "_" + i + ".png", rendered.get(i)));
        } else {
            JsonElement f = r.body.get("files");
            if (f == null || !f.isJsonArray() || f.getAsJsonArray().isEmpty()) return fail("请添加曲谱图片");
            int n = 0;
            for (JsonElement e : f.getAsJsonArray()) {
                byte[] b = base64(e.getAsString());
                if (image(b) == null) return fail("图片无效");
                pages.add(save("shared_" + id + "_" + n++ + ".jpg", b));
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("shared_id", id);
        s.addProperty("user_id", u.id);
        s.addProperty("score_name", name);
        s.addProperty("author", String.valueOf(r.str("author")));
        s.addProperty("musical", String.valueOf(r.str("musical")));
        s.addProperty("mode", mode);
        s.add("files", pages);
        s.addProperty("result", 0);
        s.addProperty("reason", "");
        s.addProperty("score_id", 0);
        store.state.uploads.add(s);
        return result(200, null, "上传成功", 1);
    }

    private Reply deleteSimpleMuse(Req r) throws IOException {
        JsonObject s = own(store.state.uploads, "shared_id", r.num("shared_id", 0), r.user());
        if (s == null) return fail("曲谱不存在");
        for (JsonElement p : s.getAsJsonArray("files")) remove(p);
        store.state.uploads.remove(s);
        return ok(null);
    }

    // ---- creations ----

    private JsonObject creation(Req r) {
        JsonObject c = own(store.state.list("creations"), "id", r.num("authoring_id", 0), r.user());
        if (c == null) throw new IllegalArgumentException("作品不存在");
        return c;
    }

    private Reply guarded(Req r, java.util.function.Function<JsonObject, Reply> f) {
        try { return f.apply(creation(r)); } catch (IllegalArgumentException e) { return fail(e.getMessage()); }
    }

    /** A new creation named "我的曲谱N" (the app asks for the info while the name holds it), at step 1. */
    private Reply createMusicID(Req r) {
        User u = r.user();
        int id = store.state.nextId++;
        long mine = store.state.list("creations").stream().filter(c -> c.get("user_id").getAsInt() == u.id).count();
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("user_id", u.id);
        c.addProperty("name", "我的曲谱" + (mine + 1));
        c.addProperty("status", 1);
        c.addProperty("remarks", "");
        c.addProperty("done", false);
        c.add("images", new JsonArray());
        store.state.list("creations").add(c);
        return ok(Map.of("authoring_id", id));
    }

    private Reply getTag(Req r) {
        JsonElement t = store.seedJson.get("creation_tags");
        return ok(t == null ? new JsonArray() : t);
    }

    private Reply updateInfo(Req r) {
        return guarded(r, c -> {
            String name = r.str("scores_name"), author = r.str("author");
            JsonElement tags = r.body.get("tags");
            if (name == null || name.isBlank() || author == null || author.isBlank()) return fail("请填写曲谱名和作者");
            if (tags == null || !tags.isJsonArray() || tags.getAsJsonArray().isEmpty() || tags.getAsJsonArray().size() > 3)
                return fail("请选择1～3个曲谱类型");
            c.addProperty("name", name);
            c.addProperty("author", author);
            c.addProperty("musical", r.num("musical", 0));
            c.addProperty("difficulty", r.num("difficulty", 1));
            c.add("tags", tags);
            return ok(null);
        });
    }

    /** Stores each Base64 image and answers its id and recognition task in the order sent. */
    private Reply uploadImage2(Req r) {
        return guarded(r, c -> {
            JsonElement f = r.body.get("files");
            if (f == null || !f.isJsonArray()) return fail("请选择图片");
            List<Map<String, Object>> ids = new ArrayList<>();
            try {
                for (JsonElement e : f.getAsJsonArray()) {
                    byte[] b = base64(e.getAsString());
                    int imgId = store.state.nextId++;
                    JsonObject img = new JsonObject();
                    img.addProperty("img_id", imgId);
                    img.addProperty("taskid", Store.randomHex(8));
                    img.addProperty("file", save("c" + c.get("id").getAsInt() + "_" + imgId + ".jpg", b));
                    BufferedImage bi = image(b);
                    img.addProperty("result", bi == null ? 0 : 1);
                    img.addProperty("width", bi == null ? 0 : bi.getWidth());
                    img.addProperty("height", bi == null ? 0 : bi.getHeight());
                    c.getAsJsonArray("images").add(img);
                    ids.add(Map.of("img_id", imgId, "taskid", img.get("taskid").getAsString()));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return ok(ids);
        });
    }

    private Reply deleteImage(Req r) {
        return guarded(r, c -> {
            JsonArray images = c.getAsJsonArray("images");
            for (int i = 0; i < images.size(); i++) {
                JsonObject img = images.get(i).getAsJsonObject();
                if (img.get("img_id").getAsInt() != r.num("img_id", 0)) continue;
                try { remove(img.get("file")); } catch (IOException e) { throw new IllegalStateException(e); }
                images.remove(i);
                return ok(null);
            }
            return fail("图片不存在");
        });
    }

    private Reply getResultImage2(Req r) {
        return guarded(r, c -> {
            List<String> tasks = new ArrayList<>();
            JsonElement t = r.body.get("tasks");
            if (t != null && t.isJsonArray()) t.getAsJsonArray().forEach(e -> tasks.add(e.getAsString()));
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("images")) {
                JsonObject img = e.getAsJsonObject();
                if (!tasks.contains(img.get("taskid").getAsString())) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("img_url", r.fileUrl(img.get("file").getAsString()));
                m.put("result", img.get("result").getAsInt());
                m.put("task_id", img.get("taskid").getAsString());
                l.add(m);
            }
            return ok(l);
        });
    }

    /** Puts the images in the order of img_ids; images not named keep their order after them. */
    private Reply postOrder(Req r) {
        return guarded(r, c -> {
            JsonArray images = c.getAsJsonArray("images"), sorted = new JsonArray();
            JsonElement ids = r.body.get("img_ids");
            if (ids != null && ids.isJsonArray())
                for (JsonElement id : ids.getAsJsonArray())
                    for (JsonElement e : images) if (e.getAsJsonObject().get("img_id").getAsInt() == id.getAsInt()) sorted.add(e);
            for (JsonElement e : images) if (!sorted.contains(e)) sorted.add(e);
            c.add("images", sorted);
            return ok(null);
        });
    }

    private List<String> imageUrls(Req r, JsonObject c) {
        List<String> l = new ArrayList<>();
        c.getAsJsonArray("images").forEach(e -> l.add(r.fileUrl(e.getAsJsonObject().get("file").getAsString())));
        return l;
    }

    private Reply getFirstStepPic(Req r) {
        return guarded(r, c -> {
            List<Integer> ids = new ArrayList<>();
            c.getAsJsonArray("images").forEach(e -> ids.add(e.getAsJsonObject().get("img_id").getAsInt()));
            return ok(Map.of("img_urls", imageUrls(r, c), "result_img", ids));
        });
    }

    /** Multipart authoring_id + file: the recording. */
    private Reply uploadFile(Req r) throws IOException {
        Map<String, byte[]> parts = multipart(r);
        if (!parts.containsKey("authoring_id") || !parts.containsKey("file") || parts.get("file").length == 0) return fail("请上传音频");
        r.body.addProperty("authoring_id", new String(parts.get("authoring_id"), StandardCharsets.UTF_8));
        JsonObject c = own(store.state.list("creations"), "id", r.num("authoring_id", 0), r.user());
        if (c == null) return fail("作品不存在");
        remove(c.get("recording_file"));
        String name = save("c" + c.get("id").getAsInt() + "_rec_" + Store.randomHex(4) + ".mp3", parts.get("file"));
        c.addProperty("recording_file", name);
        return result(200, r.fileUrl(name), "上传成功", 1);
    }

    private Reply getPicAndMp3(Req r) {
        return guarded(r, c -> {
            JsonElement rec = c.get("recording_file");
            // The check and preview steps load the pages over https (their "http:" made "https:"): the HTTPS port's URLs.
            List<String> slices = new ArrayList<>();
            c.getAsJsonArray("images").forEach(e -> slices.add(server.secureFileUrl(e.getAsJsonObject().get("file").getAsString())));
            return ok(Map.of("recording", rec == null ? "" : r.fileUrl(rec.getAsString()), "slice_urls", slices));
        });
    }

    private Reply uploadStatus(Req r) {
        return guarded(r, c -> {
            if (!c.get("done").getAsBoolean()) c.addProperty("status", r.num("status", c.get("status").getAsInt()));
            review(r, c);
            return ok(null);
        });
    }

    /** time_node: [[seconds, line], ...] with rising seconds and lines within the pages. */
    private Reply proofreadingRelation(Req r) {
        return guarded(r, c -> {
            JsonElement t = r.body.get("time_node");
            if (t == null || !t.isJsonArray() || t.getAsJsonArray().isEmpty()) return fail("请先完成校对");
            double last = -1;
            for (JsonElement e : t.getAsJsonArray()) {
                JsonArray n = e.getAsJsonArray();
                double s = n.get(0).getAsDouble();
                int line = n.get(1).getAsInt();
                if (s < last || line < 0 || line >= c.getAsJsonArray("images").size()) return fail("时间节点无效");
                last = s;
            }
            c.add("time_node", t);
            review(r, c);
            return ok(null);
        });
    }

    /** Submitted (status 5) with its time nodes: the creation is done and gets what the score player reads. */
    private void review(Req r, JsonObject c) {
        if (c.get("done").getAsBoolean() || c.get("status").getAsInt() != 5 || !c.has("time_node")) return;
        JsonObject coordinate = new JsonObject();
        JsonArray slices = new JsonArray();
        JsonArray images = c.getAsJsonArray("images");
        for (int i = 0; i < images.size(); i++) {
            JsonObject img = images.get(i).getAsJsonObject();
            int w = img.get("width").getAsInt(), h = img.get("height").getAsInt();
            JsonArray box = new JsonArray();
            for (int v : new int[]{i, 0, w, h, w, h}) box.add(v);
            coordinate.add(String.valueOf(i), box);
            slices.add(r.fileUrl(img.get("file").getAsString()));
        }
        StringBuilder fp = new StringBuilder();
        c.getAsJsonArray("time_node").forEach(e -> fp.append(e.getAsJsonArray().get(0).getAsDouble()).append(' ').append(e.getAsJsonArray().get(1).getAsInt()).append('\n'));
        try {
            c.addProperty("fp", r.fileUrl(save("c" + c.get("id").getAsInt() + "_fp.txt", fp.toString().getBytes(StandardCharsets.UTF_8))));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JsonElement rec = c.get("recording_file");
        c.addProperty("recording", rec == null ? "" : r.fileUrl(rec.getAsString()));
        c.add("coordinate", coordinate);
        c.add("slice_urls", slices);
        if (!c.has("musical")) c.addProperty("musical", 0);
        c.addProperty("rhythm", 1);
        c.addProperty("speed", 100);
        c.addProperty("done", true);
    }

    private Reply getCreatingMuse(Req r) {
        User u = r.user();
        List<Map<String, Object>> l = new ArrayList<>();
        for (JsonObject c : store.state.list("creations")) {
            if (c.get("user_id").getAsInt() != u.id || c.get("done").getAsBoolean()) continue;
            l.add(Map.of("id", c.get("id").getAsInt(), "name", c.get("name").getAsString(),
                    "remarks", c.get("remarks").getAsString(), "status", c.get("status").getAsInt()));
        }
        return ok(l);
    }

    private Reply getCompletedMuse(Req r) {
        User u = r.user();
        String[] instruments = {"钢琴", "小提琴", "吉他", "古筝", "民乐戏曲"};
        List<Map<String, Object>> l = new ArrayList<>();
        for (JsonObject c : store.state.list("creations")) {
            if (c.get("user_id").getAsInt() != u.id || !c.get("done").getAsBoolean()) continue;
            int m = c.get("musical").getAsInt();
            String author = c.has("author") ? c.get("author").getAsString() : "";
            l.add(Map.of("id", c.get("id").getAsInt(), "name", c.get("name").getAsString(),
                    "my_creation", author + " · " + (m >= 0 && m < instruments.length ? instruments[m] : ""),
                    "recording", c.has("recording_file") ? 1 : 0));
        }
        return ok(l);
    }

    private Reply deleteCreation(Req r, boolean done) throws IOException {
        JsonObject c = own(store.state.list("creations"), "id", r.num("authoring_id", 0), r.user());
        if (c == null || c.get("done").getAsBoolean() != done) return fail("作品不存在");
        for (JsonElement e : c.getAsJsonArray("images")) remove(e.getAsJsonObject().get("file"));
        remove(c.get("recording_file"));
        store.state.list("creations").remove(c);
        return ok(null);
    }

    private Reply deleteCreatingMuse(Req r) throws IOException { return deleteCreation(r, false); }

    private Reply deleteCompletedMuse(Req r) throws IOException { return deleteCreation(r, true); }

    /** The fields of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(Req r) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int b = r.contentType.indexOf("boundary=");
        if (b < 0) return parts;
        String text = new String(r.raw, StandardCharsets.ISO_8859_1), boundary = "--" + r.contentType.substring(b + 9).replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n"), n = part.indexOf("name=\"");
            if (head < 0 || n < 0 || n > head) continue;
            String name = part.substring(n + 6, part.indexOf('"', n + 6));
            String body = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(name, body.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
