// Part of the stand-in for the app's server (see MuseServer): visitor and third-party login with phone binding,
// the login task toast, avatar and name, teachers, feedback, recordings sent to a
// teacher and their evaluations. Records: lists "visitors", "bindings", "teachers", "feedback", "recordings".
package stubs.server;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;
import stubs.server.Store.User;

import static stubs.server.Http.fail;
import static stubs.server.Http.ok;
import static stubs.server.Http.result;

final class AccountRoutes {
    private final MuseServer server;
    private final Store store;

    AccountRoutes(MuseServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register(Http.Router router) {
        router.add("POST", "android_visitor_login", this::freeLogin);
        router.add("POST", "qq_login", this::qqLogin);
        router.add("POST", "wechat_login", this::wxLogin);
        router.add("POST", "bind_mobile", this::appBinding);
        router.add("GET", "tasks_toast", this::loginToast);
        router.add("POST", "edit_head", this::changeAvatar);
        router.add("POST", "edit_username", this::changeUsername);
        router.add("GET", "teacher_list", this::getTeacherList);
        router.add("POST", "search_teacher", this::searchTeacher);
        router.add("POST", "add_teacher", this::addTeacher);
        router.add("POST", "edit_teacher_info", this::changeTeacherName);
        router.add("POST", "feedback", this::submitAdvice);
        router.add("POST", "submit_recording", this::uploadRecordFile);
        router.add("GET", "my_comments", this::acquireEvaluations);
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }

    private JsonObject find(String list, String key, String value) {
        for (JsonObject o : store.state.list(list)) if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        return null;
    }

    private User newUser(String name) {
        User u = new User();
        u.id = store.state.nextUserId++;
        u.name = name;
        u.createdAt = System.currentTimeMillis();
        store.state.users.add(u);
        return u;
    }

    // ---- visitor, third-party login and binding ----

    /** One visitor account per device uuid. */
    private Reply freeLogin(Req r) {
        String uuid = r.str("uuid");
        if (uuid == null || uuid.isEmpty()) return fail("缺少uuid");
        JsonObject v = find("visitors", "uuid", uuid);
        User u = v == null ? null : store.userById(v.get("user_id").getAsInt());
        if (u == null) {
            u = newUser("游客" + uuid.substring(Math.max(0, uuid.length() - 4)));
            JsonObject o = new JsonObject();
            o.addProperty("uuid", uuid);
            o.addProperty("user_id", u.id);
            store.state.list("visitors").add(o);
        }
        return ok(server.loginToken(u, uuid));
    }

    /** A QQ open id bound to a phone logs in (state 1); an unknown one must bind a phone first (state 0). */
    private Reply qqLogin(Req r) {
        JsonObject b = find("bindings", "key", "qq:" + r.str("openid"));
        User u = b == null ? null : store.userById(b.get("user_id").getAsInt());
        if (u == null) return result(200, new LinkedHashMap<>(), "请绑定手机号", 0);
        return result(200, server.loginToken(u, r.str("uuid")), "登录成功", 1);
    }

    /**
     * A WeChat auth code: WeChat's server can't be had, so the code stands for the WeChat account and its access_token
     * is derived from it. A bound account logs in (state 1); an unknown one gets its access_token to bind a phone (state 0).
     */
    private Reply wxLogin(Req r) {
        String code = r.str("code");
        if (code == null || code.isEmpty()) return fail("授权信息缺失");
        String accessToken = Store.hash("SHA-256", "wechat:" + code);
        JsonObject b = find("bindings", "key", "wechat:" + accessToken);
        User u = b == null ? null : store.userById(b.get("user_id").getAsInt());
        if (u == null) return result(200, new LinkedHashMap<>(Map.of("access_token", accessToken)), "请绑定手机号", 0);
        return result(200, server.loginToken(u, r.str("uuid")), "登录成功", 1);
    }

    /** Binds the QQ or WeChat identity to the phone verified by code (registering it if new) and logs in. */
    private Reply appBinding(Req r) {
        String tel = r.str("tel"), kind = r.str("qq_or_wechat");
        String id = "qq".equals(kind) ? r.str("openid") : r.str("access_token");
        if (id == null || id.isEmpty()) return fail("授权信息缺失");
        if (!store.useCode(tel, r.str("sms"))) return fail("验证码错误或已过期");
        User u = store.userByTel(tel);
        if (u == null) {
            u = store.register(tel);
            String nick = r.str("nickname"), head = r.str("head_url");
            if (nick != null && !nick.isEmpty()) u.name = nick;
            if (head != null && !head.isEmpty()) u.head = head;
        }
        JsonObject b = find("bindings", "key", kind + ":" + id);
        if (b == null) {
            b = new JsonObject();
            b.addProperty("key", kind + ":" + id);
            store.state.list("bindings").add(b);
        }
        b.addProperty("user_id", u.id);
        return ok(server.loginToken(u, r.str("uuid")));
    }

    /** The text shown after a task step: mode 1 follows a login and tells the state of the daily login task. */
    private Reply loginToast(Req r) {
        User u = r.optUser();
        if (r.num("mode", 0) != 1 || u == null) return result(200, null, "暂无提示", 0);
        String text = Store.today().equals(u.lastLoginTaskDay)
                ? "今日登录任务已完成，当前积分" + u.points
                : "完成每日登录可得" + store.seed.login_task_points + "积分";
        return ok(text);
    }

    // ---- avatar and name ----

    private Map<String, Object> userInfo(Req r, User u) {
        boolean vip = !u.vipUntil.isEmpty() && u.vipUntil.compareTo(Store.today()) >= 0;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", u.name);
        m.put("expiration_time", vip ? u.vipUntil : "");
        m.put("head", u.head != null && u.head.startsWith("http") ? u.head : r.fileUrl(u.head != null ? u.head : store.seed.default_avatar));
        m.put("new_points", u.points);
        m.put("is_vip", vip ? 1 : 0);
        return m;
    }

    private String saveFile(String name, byte[] bytes) throws java.io.IOException {
        Path dir = Files.createDirectories(store.dataDir.resolve("files"));
        Files.write(dir.resolve(name), bytes);
        return name;
    }

    /** new_head: the image in base64; stored as the user's avatar file. */
    private Reply changeAvatar(Req r) throws Exception {
        User u = r.user();
        String b64 = r.str("new_head");
        byte[] img = b64 == null ? new byte[0] : Base64.getMimeDecoder().decode(b64);
        if (img.length == 0) return fail("请选择图片");
        u.head = saveFile("avatar_" + u.id + "_" + store.state.nextId++ + ".jpg", img);
        return ok(userInfo(r, u));
    }

    private Reply changeUsername(Req r) {
        User u = r.user();
        String name = r.str("username") == null ? "" : r.str("username").trim();
        if (name.isEmpty() || name.length() > 20) return fail("请输入1～20个字的名称");
        u.name = name;
        return result(200, null, "修改成功", 1);
    }

    // ---- teachers ----

    private Map<String, Object> teacher(Req r, User t, JsonObject rel) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("head", userInfo(r, t).get("head"));
        m.put("id", t.id);
        m.put("relationship_id", rel == null ? 0 : rel.get("id").getAsInt());
        m.put("teacher_name", rel == null ? t.name : rel.get("teacher_name").getAsString());
        return m;
    }

    private List<JsonObject> relations(User u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : store.state.list("teachers")) if (o.get("student_id").getAsInt() == u.id) l.add(o);
        return l;
    }

    private JsonObject relation(User u, int teacherId) {
        for (JsonObject o : relations(u)) if (o.get("teacher_id").getAsInt() == teacherId) return o;
        return null;
    }

    private Reply getTeacherList(Req r) {
        User u = r.user();
        List<Map<String, Object>> l = new ArrayList<>();
        for (JsonObject o : relations(u)) {
            User t = store.userById(o.get("teacher_id").getAsInt());
            if (t != null) l.add(teacher(r, t, o));
        }
        return ok(l);
    }

    /** keyword: the teacher's phone; data is null when no user has it. */
    private Reply searchTeacher(Req r) {
        User u = r.user();
        User t = store.userByTel(r.str("keyword"));
        if (t == null || t.id == u.id) return result(200, null, "未找到该用户", 0);
        return ok(teacher(r, t, relation(u, t.id)));
    }

    private Reply addTeacher(Req r) {
        User u = r.user();
        User t = store.userById(r.num("teacher_id", 0));
        if (t == null || t.id == u.id) return fail("未找到该老师");
        if (relation(u, t.id) != null) return fail("已添加过该老师");
        JsonObject o = new JsonObject();
        o.addProperty("id", store.state.nextId++);
        o.addProperty("student_id", u.id);
        o.addProperty("teacher_id", t.id);
        o.addProperty("teacher_name", t.name);
        o.addProperty("remarks", r.str("remarks"));
        o.addProperty("at", System.currentTimeMillis());
        store.state.list("teachers").add(o);
        return result(200, null, "添加成功", 1);
    }

    /** id: the relationship; the student's own name for that teacher. data is the text the app shows. */
    private Reply changeTeacherName(Req r) {
        User u = r.user();
        String name = r.str("teacher_name") == null ? "" : r.str("teacher_name").trim();
        for (JsonObject o : relations(u)) {
            if (o.get("id").getAsInt() != r.num("id", 0)) continue;
            if (name.isEmpty() || name.length() > 20) return result(400, "请输入1～20个字的名称", "名称无效", 0);
            o.addProperty("teacher_name", name);
            return ok("修改成功");
        }
        return result(400, "未找到该老师", "未找到该老师", 0);
    }

    // ---- feedback ----

    private Reply submitAdvice(Req r) {
        User u = r.user();
        String content = r.str("content");
        if (content == null || content.split("//手机号码：")[0].isBlank()) return fail("请输入有效内容");
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("content", content);
        o.addProperty("at", System.currentTimeMillis());
        store.state.list("feedback").add(o);
        return result(200, null, "提交成功，感谢您的反馈", 1);
    }

    // ---- recordings and evaluations ----

    /** multipart: teacher_id, scores_id, length, file (the take). */
    private Reply uploadRecordFile(Req r) throws Exception {
        User u = r.user();
        Map<String, ScoreRoutes.Part> parts = new HashMap<>();
        for (ScoreRoutes.Part p : ScoreRoutes.multipart(r)) parts.putIfAbsent(p.name, p);
        int teacherId = num(parts, "teacher_id");
        if (relation(u, teacherId) == null) return result(400, "请先添加老师", "请先添加老师", 0);
        ScoreRoutes.Part file = parts.get("file");
        if (file == null || file.bytes.length == 0) return result(400, "录音文件为空", "录音文件为空", 0);
        int id = store.state.nextId++;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("student_id", u.id);
        o.addProperty("teacher_id", teacherId);
        o.addProperty("scores_id", num(parts, "scores_id"));
        o.addProperty("length", num(parts, "length"));
        o.addProperty("name", file.filename);
        o.addProperty("file", saveFile("recording_" + id + ".mp3", file.bytes));
        o.addProperty("create_time", now());
        store.state.list("recordings").add(o);
        return ok("已发送给老师");
    }

    private static int num(Map<String, ScoreRoutes.Part> parts, String name) {
        return parts.containsKey(name) ? Integer.parseInt(parts.get(name).text().trim()) : 0;
    }

    /** The user's takes sent to teachers, newest first, with the teacher's grade and comment once given. */
    private Reply acquireEvaluations(Req r) {
        User u = r.user();
        List<Map<String, Object>> l = new ArrayList<>();
        for (JsonObject o : store.state.list("recordings")) {
            if (o.get("student_id").getAsInt() != u.id) continue;
            JsonObject score = null;
            for (JsonObject s : store.seed.scores) if (s.get("id").getAsInt() == o.get("scores_id").getAsInt()) score = s;
            JsonObject rel = relation(u, o.get("teacher_id").getAsInt());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("audio_url", r.fileUrl(o.get("file").getAsString()));
            m.put("comment", o.has("comment") ? o.get("comment").getAsString() : "");
            m.put("create_time", o.get("create_time").getAsString());
            m.put("grade", o.has("grade") ? o.get("grade").getAsString() : null);
            m.put("img_url", score == null ? "" : r.fileUrl(score.getAsJsonArray("images").get(0).getAsString()));
            m.put("score_name", score != null ? score.get("scores_name").getAsString() : o.get("name").getAsString().split("_")[0]);
            m.put("teacher", rel == null ? "" : rel.get("teacher_name").getAsString());
            m.put("length", o.get("length").getAsInt());
            l.add(0, m);
        }
        return ok(Map.of("data_list", l));
    }
}
