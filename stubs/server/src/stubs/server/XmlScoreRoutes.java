// Part of the stand-in for the app's server (see MuseServer): the MusicXML score (XmlScoreActivity).
// The catalogue's "xml" files and the evaluation files of seed.json "algorithm_files" are the files of
// <data dir>/files or stubs/server/files, served as they are (plain MusicXML: the app's native stand-in "decodes" .exml by copying);
// an evaluation file's MD5 is taken from the bytes served.
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.fail;
import static stubs.server.Http.ok;

final class XmlScoreRoutes {
    private final Store store;

    XmlScoreRoutes(MuseServer server) { this.store = server.store; }

    void register(Http.Router router) {
        router.add("POST", "ai_scores", this::getXmlScore);
        router.add("GET", "download_algorithm_files", this::getEvaFile);
        router.add("GET", "xml_files/{name}", this::file);
    }

    private static Path dir() {
        Path p = Paths.get("stubs/server/files");
        return Files.isDirectory(p) ? p : Paths.get("files");
    }

    /** The served file of that name, from <data dir>/files (a seed.json overlay's files), else dir(); or null. */
    private Path served(String name) {
        for (Path d : new Path[]{store.dataDir.resolve("files"), dir()}) {
            Path f = d.resolve(name).normalize();
            if (f.startsWith(d) && Files.isRegularFile(f)) return f;
        }
        return null;
    }

    private static String url(Req r, String name) { return "http://" + r.host + MuseServer.PREFIX + "xml_files/" + name; }

    /** The score's name and the URL of its MusicXML. */
    private Reply getXmlScore(Req r) {
        int id = r.num("scores_id", 0);
        for (JsonObject s : store.seed.scores) {
            if (s.get("id").getAsInt() != id) continue;
            String xml = s.get("xml").getAsString();
            if (xml.isEmpty() || served(xml) == null) return fail("该曲谱没有MusicXML");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("scores_name", s.get("scores_name").getAsString());
            m.put("xml", url(r, xml));
            return ok(m);
        }
        return fail("曲谱不存在");
    }

    /** The evaluation file of an instrument (piano, violin, guitar): its MD5, instrument and URL. */
    private Reply getEvaFile(Req r) throws Exception {
        String name = String.valueOf(r.str("filename"));
        JsonObject files = store.seedJson.getAsJsonObject("algorithm_files");
        JsonObject e = files.has(name) ? files.getAsJsonObject(name) : null;
        Path f = e == null ? null : served(e.get("file").getAsString());
        if (f == null) return fail("没有该乐器的测评文件");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("MD5", HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f))));
        m.put("musical", e.get("musical").getAsString());
        m.put("url", url(r, f.getFileName().toString()));
        return ok(m);
    }

    private Reply file(Req r) throws IOException {
        Path f = served(r.params.get("name"));
        if (f == null) return Reply.json(404, Map.of("code", 404, "message", "no such file"));
        return new Reply(200, Files.readAllBytes(f), f.toString().endsWith(".xml") ? "application/xml" : "application/octet-stream");
    }
}
