// Part of the stand-in for the app's server (see MuseServer): request, reply and a small router.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {
    static final Gson GSON = new com.google.gson.GsonBuilder().serializeNulls().create();

    interface Handler { Reply handle(Req r) throws Exception; }

    /** Thrown where a call needs a valid token; answered with HTTP 401 and the code the app's interceptor reads. */
    static final class AuthError extends RuntimeException {
        final int code;
        AuthError(int code, String error) { super(error); this.code = code; }
    }

    static final class Req {
        final String method, path, host;
        final Map<String, String> query, params = new HashMap<>();
        final JsonObject body;
        /** The raw body and its Content-Type, for multipart uploads. */
        final byte[] raw;
        final String contentType;
        final String authorization;
        final Store store;
        private Store.User user;
        private boolean authChecked;

        Req(HttpExchange ex, String path, byte[] raw, Store store) {
            this.method = ex.getRequestMethod();
            this.path = path;
            this.host = ex.getRequestHeaders().getFirst("Host");
            this.query = parseForm(ex.getRequestURI().getRawQuery());
            this.authorization = ex.getRequestHeaders().getFirst("Authorization");
            this.store = store;
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(raw, StandardCharsets.UTF_8);
            JsonObject b = new JsonObject();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text).forEach(b::addProperty);
            } else if (!text.isBlank() && type.contains("json")) {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) b = e.getAsJsonObject(); else b.add("value", e);
            }
            this.body = b;
            this.raw = raw;
            this.contentType = type;
        }

        /** A body field, else a query or path parameter, as text; null when absent. */
        String str(String name) {
            JsonElement e = body.get(name);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            if (params.containsKey(name)) return params.get(name);
            return query.get(name);
        }

        int num(String name, int dflt) {
            String s = str(name);
            if (s == null || s.isEmpty()) return dflt;
            try { return (int) Double.parseDouble(s); } catch (NumberFormatException e) { return dflt; }
        }

        /** The token sent in "Bearer {json}", or null without a header. */
        String token() {
            if (authorization == null || !authorization.startsWith("Bearer ")) return null;
            try {
                JsonObject o = JsonParser.parseString(authorization.substring(7)).getAsJsonObject();
                return o.has("token") ? o.get("token").getAsString() : "";
            } catch (RuntimeException e) {
                return "";
            }
        }

        /** The caller when it sent a token (which must be valid), else null. */
        Store.User optUser() {
            if (!authChecked) {
                String t = token();
                user = t == null ? null : store.userForToken(t);
                authChecked = true;
            }
            return user;
        }

        /** The caller; a call without a token is refused as logged out. */
        Store.User user() {
            Store.User u = optUser();
            if (u == null) throw new AuthError(40001, "请先登录");
            return u;
        }

        /** Absolute URL of a file this server serves. */
        String fileUrl(String name) {
            return name == null || name.isEmpty() ? "" : "http://" + host + MuseServer.PREFIX + "files/" + name;
        }
    }

    static final class Reply {
        final int status;
        final byte[] bytes;
        final String type;
        Reply(int status, byte[] bytes, String type) { this.status = status; this.bytes = bytes; this.type = type; }

        static Reply json(int status, Object o) {
            return new Reply(status, GSON.toJson(o).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    /** The app's envelope (bean.ResultBean / ApiResponse): code, data, message, state. */
    static Reply result(int code, Object data, String message, int state) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("data", data);
        m.put("message", message);
        m.put("state", state);
        return Reply.json(200, m);
    }

    static Reply ok(Object data) { return result(200, data, "success", 1); }

    static Reply fail(String message) { return result(400, null, message, 0); }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Routes "METHOD path" to handlers; a path segment "{name}" matches one segment into Req.params. */
    static final class Router {
        private final List<Object[]> routes = new ArrayList<>();

        void add(String method, String pattern, Handler h) { routes.add(new Object[]{method, pattern.split("/"), h}); }

        Handler match(String method, String path, Map<String, String> params) {
            String[] segs = path.split("/", -1);
            for (Object[] r : routes) {
                String[] pat = (String[]) r[1];
                if (!r[0].equals(method) || pat.length != segs.length) continue;
                Map<String, String> p = new HashMap<>();
                boolean hit = true;
                for (int i = 0; i < pat.length && hit; i++) {
                    if (pat[i].startsWith("{")) p.put(pat[i].substring(1, pat[i].length() - 1),
                            URLDecoder.decode(segs[i].replace("+", "%2B"), StandardCharsets.UTF_8));
                    else hit = pat[i].equals(segs[i]);
                }
                if (hit) { params.putAll(p); return (Handler) r[2]; }
            }
            return null;
        }
    }

    static void send(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(reply.bytes); }
    }
}
