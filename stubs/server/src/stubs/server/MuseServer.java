// Stand-in for the app's server (the calls of api/RequestApi.kt), which can't be had. It runs on 127.0.0.1 with the
// JDK's HttpServer, serves the catalogue of seed.json, keeps users, tokens, codes and the rest in <dataDir>/state.json,
// and answers in the app's envelope {code, data, message, state}. Token errors are HTTP 401 with the codes that
// RetrofitFactory's interceptor reads: 40000 refresh, 40001-40003 log in again. Verification codes are only logged.
// The same calls are answered over HTTPS on a second port, with a self-signed key for 127.0.0.1 that the JDK's
// keytool makes in <dataDir>/tls.p12 at the first start; paths under /banner/ are the media and asset hosts' files.
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;
import stubs.server.Store.User;

import static stubs.server.Http.fail;
import static stubs.server.Http.ok;
import static stubs.server.Http.result;

public final class MuseServer {
    /** RetrofitFactory's base URL ends in "/scores/"; every path of RequestApi is relative to it. */
    static final String PREFIX = "/scores/";

    private final HttpServer http;
    private final HttpsServer https;
    private final KeyStore tls;
    /** One request at a time, in the order they arrive: the app asks for a recording as soon as its upload is sent. */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    private final Http.Router router = new Http.Router();
    final Store store;

    private MuseServer(int port, Store store) throws IOException, GeneralSecurityException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        tls = keyStore(store.dataDir.resolve("tls.p12"));
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(tls, TLS_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port == 0 ? 0 : port + 1), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/", this::serve);
        https.setExecutor(pool);
        routes();
    }

    private static final char[] TLS_PASSWORD = "museserver".toCharArray();

    /** The key pair for 127.0.0.1 in file, made by the JDK's keytool when the file is missing. */
    private static KeyStore keyStore(Path file) throws IOException, GeneralSecurityException {
        if (!Files.isRegularFile(file)) {
            Files.createDirectories(file.getParent());
            Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "museserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", file.toString(), "-storepass", new String(TLS_PASSWORD)).inheritIO().start();
            try {
                if (p.waitFor() != 0) throw new IOException("keytool failed");
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = Files.newInputStream(file)) {
            k.load(in, TLS_PASSWORD);
        }
        return k;
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with its state in dataDir. */
    public static MuseServer start(int port, Path dataDir) throws IOException, GeneralSecurityException {
        long ttl = Long.parseLong(System.getProperty("museserver.tokenTtlSeconds", "7200")) * 1000;
        MuseServer s = new MuseServer(port, new Store(dataDir, seedFile(), ttl));
        s.http.start();
        s.https.start();
        return s;
    }

    /** -Dmuseserver.seed, else stubs/server/seed.json; top-level keys of dataDir/seed.json override it. */
    private static Path seedFile() {
        String prop = System.getProperty("museserver.seed");
        for (Path p : new Path[]{prop == null ? null : Paths.get(prop),
                Paths.get("stubs/server/seed.json"), Paths.get("seed.json")}) {
            if (p != null && Files.isRegularFile(p)) return p;
        }
        throw new IllegalStateException("seed.json not found");
    }

    public int port() { return http.getAddress().getPort(); }

    /** The value for -Dmusicscore.baseUrl. */
    public String baseUrl() { return "http://127.0.0.1:" + port() + PREFIX; }

    /** The value for -Dmusicscore.mediaHost and -Dmusicscore.assetHost: the server's root. */
    public String rootUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** The certificate of the HTTPS port, for a client to trust. */
    public Certificate certificate() throws GeneralSecurityException { return tls.getCertificate("museserver"); }

    /** A file's URL on the HTTPS port, written with "http:" as the server's other URLs are. */
    String secureFileUrl(String name) {
        return "http://127.0.0.1:" + https.getAddress().getPort() + PREFIX + "files/" + name;
    }

    /** The last code texted to phone (what the user would read on the phone), or null. */
    public String sentCode(String phone) {
        synchronized (store) {
            Store.Code c = store.state.codes.get(phone);
            return c == null ? null : c.code;
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        MuseServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, Paths.get(args.length > 1 ? args[1] : "server-data"));
        System.out.println("MuseServer listening on " + s.baseUrl() + " and https://127.0.0.1:" + s.https.getAddress().getPort() + PREFIX);
    }

    private static void log(String line) { System.out.println("[MuseServer] " + line); }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String raw = ex.getRequestURI().getRawPath();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (raw.startsWith("/banner/")) {
                // The home banners' pictures; the first-run video is not held (the splash goes on as when it fails).
                reply = raw.endsWith(".png") ? new Reply(200, placeholderPng(raw), "image/png")
                        : Reply.json(404, Map.of("code", 404, "message", "no such file"));
            } else if (!raw.startsWith(PREFIX)) {
                reply = Reply.json(404, Map.of("code", 404, "message", "not found"));
            } else {
                synchronized (store) {
                    Req r = new Req(ex, raw.substring(PREFIX.length()), body, store);
                    Http.Handler h = router.match(r.method, r.path, r.params);
                    reply = h == null ? Reply.json(404, Map.of("code", 404, "message", "no such call")) : h.handle(r);
                    if (!r.method.equals("GET")) store.save();
                }
            }
        } catch (Http.AuthError e) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", e.code);
            m.put("error", e.getMessage());
            m.put("message", e.getMessage());
            reply = Reply.json(401, m);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, Map.of("code", 500, "message", String.valueOf(e)));
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
        Http.send(ex, reply);
    }

    /** One line per RequestApi call: method, path as declared there, handler. */
    private void routes() {
        router.add("GET", "files/{name}", this::file);
        // first run, start tasks
        router.add("POST", "intention", this::postWelcomeData);
        router.add("POST", "device_info", this::adReport);
        router.add("POST", "android_version_control", this::requestUpdate);
        router.add("POST", "dau", this::postDAU);
        router.add("POST", "login_task", this::postLogin);
        router.add("GET", "homepage_popup", this::getHomeDialog);
        router.add("POST", "dianshang", this::postFlavorDianShang);
        router.add("POST", "r_token", this::refreshToken);
        // login and password
        router.add("POST", "sms", this::getVerifyCode);
        router.add("POST", "verify_sms", this::loginUser);
        router.add("POST", "login", this::pswLogin);
        router.add("POST", "change_pwd", this::setPsw);
        router.add("POST", "registered", this::setNewPsw);
        router.add("POST", "forget_pwd", this::findPsw);
        router.add("GET", "personal_center", this::getUserInfo);
        new ScoreRoutes(this).register(router);
        new WebRoutes(this).register(router);
        new HomeRoutes(this).register(router);
        new SimpleScoreRoutes(this).register(router);
        new AccountRoutes(this).register(router);
        new CreationRoutes(this).register(router);
        new XmlScoreRoutes(this).register(router);
        new StudyPayRoutes(this).register(router);
    }

    // ---- first run and start tasks ----

    /** Records the first-run choice of this device (uuid) and answers its id. */
    private Reply postWelcomeData(Req r) {
        String uuid = r.str("uuid");
        if (uuid == null || uuid.isEmpty()) return fail("缺少uuid");
        Store.Device d = store.state.devices.get(uuid);
        if (d == null) {
            d = new Store.Device();
            d.id = store.state.nextDeviceId++;
            d.uuid = uuid;
            store.state.devices.put(uuid, d);
        }
        d.musical = r.str("musical");
        d.material = r.str("material");
        d.version = r.str("version");
        d.channel = r.str("channel");
        d.age = r.num("age", 0);
        d.level = r.num("level", 0);
        d.at = System.currentTimeMillis();
        return ok(Map.of("uuid_id", d.id));
    }

    /** Keeps one ad report per android id. */
    private Reply adReport(Req r) {
        String id = r.str("androidid");
        store.state.adReports.removeIf(o -> o.has("androidid") && o.get("androidid").getAsString().equals(id));
        JsonObject o = r.body.deepCopy();
        o.addProperty("at", System.currentTimeMillis());
        store.state.adReports.add(o);
        return ok(null);
    }

    /** state 2 with the latest version when it is newer than the caller's version_code, else state 1. */
    private Reply requestUpdate(Req r) {
        Store.Version v = store.seed.latest_version;
        if (v == null) return result(200, null, "已是最新版本", 1);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("apk_url", r.fileUrl(v.apk));
        bean.put("version_name", v.version_name);
        bean.put("size", v.size);
        bean.put("content", v.content);
        bean.put("is_mandatory", v.is_mandatory);
        boolean newer = v.version_code > r.num("version_code", 0);
        return result(200, bean, newer ? "发现新版本" : "已是最新版本", newer ? 2 : 1);
    }

    /** Counts the device (and the user, when logged in) as active today. */
    private Reply postDAU(Req r) {
        User u = r.optUser();
        String who = u != null ? "user:" + u.id : "uuid:" + r.str("uuid");
        List<String> day = store.state.dau.computeIfAbsent(Store.today(), k -> new java.util.ArrayList<>());
        if (!day.contains(who)) day.add(who);
        return ok(day.size());
    }

    /** The daily login task: the first call of a day adds login_task_points to the user's points. */
    private Reply postLogin(Req r) {
        User u = r.user();
        if (Store.today().equals(u.lastLoginTaskDay)) return result(200, u.points, "今日登录任务已完成", 0);
        u.lastLoginTaskDay = Store.today();
        u.points += store.seed.login_task_points;
        return result(200, u.points, "登录任务完成，积分+" + store.seed.login_task_points, 1);
    }

    /** The pop-up the server holds; data is null when it holds none. */
    private Reply getHomeDialog(Req r) {
        Store.Popup p = store.seed.home_popup;
        if (p == null) return result(200, null, "暂无弹窗", 0);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("content", p.content);
        bean.put("key", p.key);
        bean.put("url", r.fileUrl(p.image));
        return ok(bean);
    }

    /** Records the event of the "dianshang" channel build with its caller. */
    private Reply postFlavorDianShang(Req r) {
        User u = r.optUser();
        JsonObject o = r.body.deepCopy();
        if (u != null) o.addProperty("user_id", u.id);
        o.addProperty("at", System.currentTimeMillis());
        store.state.channelEvents.add(o);
        return ok(null);
    }

    /** Swaps the token of the Authorization header (expired or not) for a new one. */
    private Reply refreshToken(Req r) {
        Store.Token n = store.refresh(r.token());
        return ok(Map.of("new_token", n.token));
    }

    // ---- login and password ----

    private static boolean validPhone(String tel) { return tel != null && tel.matches("1\\d{10}"); }

    private static boolean validPwd(String pwd) { return pwd != null && pwd.length() >= 6 && pwd.length() <= 20; }

    Map<String, Object> loginToken(User u, String uuid) {
        Store.Token t = store.issueToken(u, uuid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("app_token", t.token);
        m.put("token", t.token);
        m.put("user_id", u.id);
        return m;
    }

    /** Form fields timestamp, sign = md5(timestamp + telephone + salt), telephone; the code goes out as a text. */
    private Reply getVerifyCode(Req r) {
        String tel = r.str("telephone"), ts = String.valueOf(r.str("timestamp"));
        if (!validPhone(tel)) return fail("请输入正确的手机号");
        if (!Store.hash("MD5", ts + tel + store.seed.sms_sign_salt).equalsIgnoreCase(String.valueOf(r.str("sign"))))
            return fail("签名错误");
        String code = store.newCode(tel);
        log("SMS to " + tel + ": code " + code);
        return result(200, null, "验证码已发送", 1);
    }

    /** Code login; a new phone is registered. state 1 carries token and user_id, state 0 asks to set a password. */
    private Reply loginUser(Req r) {
        String tel = r.str("tel");
        if (!store.useCode(tel, r.str("sms"))) return fail("验证码错误或已过期");
        User u = store.userByTel(tel);
        if (u == null) u = store.register(tel);
        if (u.pwdHash == null) {
            u.verifiedAt = System.currentTimeMillis();
            return result(200, new LinkedHashMap<>(Map.of("tel", tel)), "请设置密码", 0);
        }
        return result(200, loginToken(u, r.str("uuid")), "登录成功", 1);
    }

    private Reply pswLogin(Req r) {
        User u = store.userByTel(r.str("tel"));
        if (u == null) return fail("该手机号未注册");
        if (u.pwdHash == null) return fail("该账号未设置密码，请使用验证码登录");
        if (!store.checkPassword(u, r.str("pwd"))) return fail("手机号或密码错误");
        return ok(loginToken(u, r.str("uuid")));
    }

    /** Sets the first password of a phone verified by code in the last ten minutes, and logs in. */
    private Reply setNewPsw(Req r) {
        User u = store.userByTel(r.str("tel"));
        if (u == null || u.verifiedAt + Store.VERIFIED_TTL_MS < System.currentTimeMillis()) return fail("请先验证手机号");
        if (!validPwd(r.str("pwd"))) return fail("请输入6～20位的密码");
        store.setPassword(u, r.str("pwd"));
        u.verifiedAt = 0;
        return result(200, loginToken(u, r.str("uuid")), "注册成功", 1);
    }

    /** The logged-in user's new password. */
    private Reply setPsw(Req r) {
        User u = r.user();
        if (!validPwd(r.str("new_pwd"))) return fail("请输入6～20位的密码");
        store.setPassword(u, r.str("new_pwd"));
        return result(200, new LinkedHashMap<>(), "密码设置成功", 1);
    }

    /** Resets the password by code; sessions opened with the old one must log in again (40003). */
    private Reply findPsw(Req r) {
        String tel = r.str("tel");
        User u = store.userByTel(tel);
        if (u == null) return fail("该手机号未注册");
        if (!validPwd(r.str("new_pwd"))) return fail("请输入6～20位的密码");
        if (!store.useCode(tel, r.str("sms"))) return fail("验证码错误或已过期");
        store.setPassword(u, r.str("new_pwd"));
        store.revokeTokens(u, "密码已修改，请重新登录");
        return result(200, new LinkedHashMap<>(), "密码重置成功", 1);
    }

    private Reply getUserInfo(Req r) {
        User u = r.user();
        boolean vip = !u.vipUntil.isEmpty() && u.vipUntil.compareTo(Store.today()) >= 0;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", u.name);
        m.put("expiration_time", vip ? u.vipUntil : "");
        m.put("head", r.fileUrl(u.head != null ? u.head : store.seed.default_avatar));
        m.put("new_points", u.points);
        m.put("is_vip", vip ? 1 : 0);
        return ok(m);
    }

    // ---- files ----

    /** A stored upload, else a generated placeholder: a small PNG for images, an empty archive for an apk. */
    private Reply file(Req r) throws IOException {
        String name = r.params.get("name");
        Path stored = store.dataDir.resolve("files").resolve(name).normalize();
        if (stored.startsWith(store.dataDir.resolve("files")) && Files.isRegularFile(stored))
            return new Reply(200, Files.readAllBytes(stored), "application/octet-stream");
        String lower = name.toLowerCase();
        if (lower.matches(".*\\.(png|jpe?g|webp|gif)")) return new Reply(200, placeholderPng(name), "image/png");
        if (lower.endsWith(".apk")) return new Reply(200, new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                "application/vnd.android.package-archive");
        return Reply.json(404, Map.of("code", 404, "message", "no such file"));
    }

    /** A 16x16 PNG of one colour taken from the name. */
    static byte[] placeholderPng(String name) throws IOException {
        int w = 16, h = 16, rgb = name.hashCode() | 0x404040;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) { z.write(rgb >> 16); z.write(rgb >> 8); z.write(rgb); }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
