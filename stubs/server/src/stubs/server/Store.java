// Part of the stand-in for the app's server (see MuseServer): the catalogue read from seed.json and the
// state (users, tokens, codes, devices, favourites, study records, uploads, orders) kept in <dataDir>/state.json.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads seed.json, lets the top-level keys of a seed.json in dataDir replace its own, binds the
 * result to Seed and keeps the raw object for keys that routes read themselves; state.json, when
 * present, restores State, and save rewrites it through a temporary file and an atomic move. Users
 * with salted SHA-256 passwords, one-time codes and tokens live in State. A token expires after
 * tokenTtlMs but can be refreshed until REFRESH_WINDOW_MS after the original login, and refresh
 * links each old token to its successor, so repeated refreshes within a minute return the same new
 * token.
 */
final class Store {
    static final long REFRESH_WINDOW_MS = 30L * 24 * 3600 * 1000, CODE_TTL_MS = 5 * 60 * 1000, VERIFIED_TTL_MS = 10 * 60 * 1000;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class Version { int version_code; String version_name, apk, size; List<String> content; int is_mandatory; }
    static final class Popup { int key; String image; List<String> content; }

    /** The catalogue and settings; held in memory only. */
    static final class Seed {
        String sms_sign_salt;
        int login_task_points;
        String default_avatar;
        List<JsonObject> instruments = new ArrayList<>(), categories = new ArrayList<>(), albums = new ArrayList<>(), scores = new ArrayList<>();
        List<String> banners = new ArrayList<>();
        Version latest_version;
        Popup home_popup;
    }

    static final class User {
        int id;
        String tel, name, head, pwdHash, pwdSalt, vipUntil = "", lastLoginTaskDay;
        int points;
        long createdAt, verifiedAt;
    }

    static final class Token {
        String token, uuid, next, revoked;
        int userId;
        long issuedAt, expiresAt, refreshedAt;
    }

    static final class Code { String code; long expiresAt; }

    static final class Device { int id; String uuid, musical, material, version, channel; int age, level; long at; }

    /** Everything that survives a restart. */
    static final class State {
        int nextUserId = 10001, nextDeviceId = 1;
        List<User> users = new ArrayList<>();
        Map<String, Token> tokens = new LinkedHashMap<>();
        Map<String, Code> codes = new LinkedHashMap<>();
        Map<String, Device> devices = new LinkedHashMap<>();
        Map<String, List<String>> dau = new LinkedHashMap<>();
        List<JsonObject> adReports = new ArrayList<>(), channelEvents = new ArrayList<>();
        List<JsonObject> favourites = new ArrayList<>(), studyRecords = new ArrayList<>(), uploads = new ArrayList<>(), orders = new ArrayList<>();
        /** Records of one area's routes by name (annotations, creations, teachers, ...). */
        Map<String, List<JsonObject>> lists = new LinkedHashMap<>();
        int nextId = 50001;

        List<JsonObject> list(String name) { return lists.computeIfAbsent(name, k -> new ArrayList<>()); }
    }

    final Seed seed;
    /** The whole seed, for the keys that one area's routes read on their own. */
    final JsonObject seedJson;
    final State state;
    final Path dataDir;
    final long tokenTtlMs;

    Store(Path dataDir, Path seedFile, long tokenTtlMs) throws IOException {
        this.dataDir = dataDir;
        this.tokenTtlMs = tokenTtlMs;
        Files.createDirectories(dataDir);
        JsonObject s = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        Path overlay = dataDir.resolve("seed.json"); // a run's own settings, e.g. a newer latest_version
        if (Files.isRegularFile(overlay))
            JsonParser.parseString(Files.readString(overlay, StandardCharsets.UTF_8)).getAsJsonObject().entrySet().forEach(e -> s.add(e.getKey(), e.getValue()));
        seed = GSON.fromJson(s, Seed.class);
        seedJson = s;
        Path f = dataDir.resolve("state.json");
        state = Files.exists(f) ? GSON.fromJson(Files.readString(f, StandardCharsets.UTF_8), State.class) : new State();
    }

    synchronized void save() throws IOException {
        Path tmp = dataDir.resolve("state.json.tmp");
        Files.writeString(tmp, GSON.toJson(state), StandardCharsets.UTF_8);
        Files.move(tmp, dataDir.resolve("state.json"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    static String today() { return LocalDate.now().toString(); }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String hash(String algorithm, String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- users ----
    User userByTel(String tel) {
        for (User u : state.users) if (u.tel != null && u.tel.equals(tel)) return u;
        return null;
    }

    User userById(int id) {
        for (User u : state.users) if (u.id == id) return u;
        return null;
    }

    User register(String tel) {
        User u = new User();
        u.id = state.nextUserId++;
        u.tel = tel;
        u.name = "用户" + tel.substring(Math.max(0, tel.length() - 4));
        u.createdAt = System.currentTimeMillis();
        state.users.add(u);
        return u;
    }

    void setPassword(User u, String pwd) {
        u.pwdSalt = randomHex(8);
        u.pwdHash = hash("SHA-256", u.pwdSalt + pwd);
    }

    boolean checkPassword(User u, String pwd) {
        return u.pwdHash != null && pwd != null && u.pwdHash.equals(hash("SHA-256", u.pwdSalt + pwd));
    }

    // ---- verification codes ----
    String newCode(String tel) {
        Code c = new Code();
        c.code = String.format("%04d", RANDOM.nextInt(10_000));
        c.expiresAt = System.currentTimeMillis() + CODE_TTL_MS;
        state.codes.put(tel, c);
        return c.code;
    }

    /** True when the code matches the last one sent to tel and is still fresh; a good code is used up. */
    boolean useCode(String tel, String code) {
        Code c = tel == null ? null : state.codes.get(tel);
        if (c == null || c.expiresAt < System.currentTimeMillis() || !c.code.equals(code)) return false;
        state.codes.remove(tel);
        return true;
    }

    // ---- tokens ----
    Token issueToken(User u, String uuid) {
        Token t = new Token();
        t.token = randomHex(24);
        t.userId = u.id;
        t.uuid = uuid;
        t.issuedAt = System.currentTimeMillis();
        t.expiresAt = t.issuedAt + tokenTtlMs;
        state.tokens.values().removeIf(o -> o.issuedAt + REFRESH_WINDOW_MS < t.issuedAt);
        state.tokens.put(t.token, t);
        return t;
    }

    void revokeTokens(User u, String reason) {
        for (Token t : state.tokens.values()) if (t.userId == u.id && t.revoked == null) t.revoked = reason;
    }

    /** Checks a token for a normal call: 40000 expired (refreshable), 40001 unknown, 40002 too old, 40003 revoked. */
    User userForToken(String token) {
        Token t = state.tokens.get(token);
        User u = t == null ? null : userById(t.userId);
        if (u == null) throw new Http.AuthError(40001, "登录信息无效，请重新登录");
        if (t.revoked != null) throw new Http.AuthError(40003, t.revoked);
        long now = System.currentTimeMillis();
        if (t.expiresAt < now) {
            if (t.issuedAt + REFRESH_WINDOW_MS < now) throw new Http.AuthError(40002, "登录已过期，请重新登录");
            throw new Http.AuthError(40000, "token已过期");
        }
        return u;
    }

    /** Swaps an expired (or still valid) token for a new one. Callers racing with the same old token within a minute get the same new one. */
    Token refresh(String token) {
        Token t = token == null ? null : state.tokens.get(token);
        User u = t == null ? null : userById(t.userId);
        long now = System.currentTimeMillis();
        if (u == null) throw new Http.AuthError(40001, "登录信息无效，请重新登录");
        if (t.next != null && now - t.refreshedAt < 60_000) return state.tokens.get(t.next);
        if (t.next != null) throw new Http.AuthError(40001, "登录信息无效，请重新登录");
        if (t.revoked != null) throw new Http.AuthError(40003, t.revoked);
        if (t.issuedAt + REFRESH_WINDOW_MS < now) throw new Http.AuthError(40002, "登录已过期，请重新登录");
        Token n = issueToken(u, t.uuid);
        n.issuedAt = t.issuedAt; // the refresh window runs from the login, not from each refresh
        t.next = n.token;
        t.refreshedAt = now;
        t.expiresAt = Math.min(t.expiresAt, now);
        return n;
    }
}
