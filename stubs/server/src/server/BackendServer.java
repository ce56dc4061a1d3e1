/*
 * Stand-in: the working replacement of the app's own backend (the real one is not available).
 * JDK only (com.sun.net.httpserver), all state in memory, plain http on loopback.
 * It serves the JSON calls of ../shared/notes/api.md under the paths that
 * com.lanredor.academy.fork.support.helper.UrlHelper builds, the uploads of the stand-in
 * com.qiniu.android.storage.UploadManager (raw POST /upload?token=..), the uploaded files
 * (any "/<size>" suffix after a file URL is answered with the stored bytes), generated images,
 * the sticker catalogue (pack files in libcore's text form, thumbnails as SVG) and the store web pages.
 * It also stands in for the SMS gateway: verification codes are printed on its standard output.
 * Errors: non-2xx status with {"error":true,"error_code":N,"error_msg":".."} (api.md section 9).
 * Access tokens travel as the "access_token" query parameter, the JSON body field of that name,
 * or an "Authorization: Token token=.." / "Bearer .." / "X-Access-Token" header.
 *
 * Start: java -cp <classes> server.BackendServer [port]   (0 = a free port; prints the port)
 * In process: BackendServer s = BackendServer.start(0); s.port(); s.stop();
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class BackendServer {

    public static final String CHANGE_PHONE_KEY = "CHANGE_PHONE_KEY_PLACEHOLDER";
    static final int PAGE = 20;

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("BackendServer listening on port " + s.port());
    }

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", s::handle);
            s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
            s.http.setExecutor(s.pool);
            s.http.start();
            return s;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Minimum app version code; UpgradeBean.version, and requests with a lower version_code get error 10. */
    public void setMinVersion(int v) { synchronized (this) { minVersion = v; } }

    /** The last verification code made for a phone (zone + number, digits only), or null. */
    public String lastCode(String phone) { synchronized (this) { return codes.get(digits(phone)); } }

    /** How many users have reported a user as abuse (GET /users/{name}/abuse), or -1 for no such user. */
    public int reports(String name) { synchronized (this) { User u = byName(name); return u == null ? -1 : u.reported.size(); } }

    private HttpServer http;
    private ExecutorService pool;
    private int minVersion = 0;
    private final SecureRandom rnd = new SecureRandom();

    // ------------------------------------------------------------------ state

    static class User {
        int id; String name, phone, password, signature = "", email, avatar, cover, weixin, weibo, weiboToken, qq, token;
        int gender = 2; long created, updated;
        String pushToken, bundleId; Map<String, Object> push = new LinkedHashMap<>();
        Map<Integer, Long> following = new LinkedHashMap<>();
        Set<Integer> blocks = new LinkedHashSet<>(), notInterested = new LinkedHashSet<>(), reported = new HashSet<>();
        Set<String> contacts = new LinkedHashSet<>(), subs = new LinkedHashSet<>();
        Map<Integer, Favorite> favorites = new LinkedHashMap<>();
        int[] unread = new int[7];
    }

    static class Photo {
        int id, storyId, userId, frameId, forkFromId, originalId, storyForkFromId, storyOriginalId, unmodified;
        String text = "", finalUrl, originalUrl, vectorUrl, hone, htwo, filterId, stickerIds, uuid;
        float strong; boolean onlySelf, deleted; long published, created, updated;
        Map<Integer, Like> likes = new LinkedHashMap<>();
        List<Comment> comments = new ArrayList<>();
        Set<Integer> reports = new HashSet<>();
    }

    static class Like { int id, userId, photoId; long time; }
    static class Comment { int id, userId, photoId, toId; String text; long time; }
    static class Favorite { int id, storyId, userId; long time; }
    static class TagUse { int id, photoId, storyId, userId; String name; long time; }
    static class Note { int id, to, type, friend, photoId; String desc; long time; }
    static class Addon { int id; String name, pkg, hash, tags; long created; boolean recommend; int downloads; }
    static class Target { String kind, field; int id; long deadline; }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, Photo> photos = new LinkedHashMap<>();
    final List<TagUse> tagUses = new ArrayList<>();
    final Map<String, Integer> tagIds = new LinkedHashMap<>();
    final List<Note> notes = new ArrayList<>();
    final Map<Integer, Addon> addons = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Object[]> resets = new HashMap<>();
    final Map<String, Target> upTokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    int seq = 1; long lastTime;

    BackendServer() {
        String[][] cat = {{"Cute Faces", "cute,face"}, {"Speech Bubbles", "bubble,text"}, {"Party Time", "party,fun"}};
        for (int i = 0; i < cat.length; i++) {
            Addon a = new Addon();
            a.id = i + 1; a.name = cat[i][0]; a.tags = cat[i][1]; a.pkg = "pack" + a.id;
            a.hash = hex(randomBytes(8)); a.created = now(); a.recommend = i == cat.length - 1;
            addons.put(a.id, a);
        }
    }

    synchronized long now() { lastTime = Math.max(System.currentTimeMillis(), lastTime + 1); return lastTime; }

    int nextId() { return seq++; }

    // ------------------------------------------------------------------ http plumbing

    static class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
        int status() {
            switch (code) {
                case 101: case 104: return 401;
                case 51: case 103: return 403;
                case 102: case 304: case 54: case 59: case 61: return 404;
                case 50: case 52: case 201: case 203: case 205: return 409;
                case 53: case 55: case 56: case 57: return 422;
                default: return 400;
            }
        }
    }

    static ApiError err(int code, String msg) { return new ApiError(code, msg); }

    static class Raw {
        final int status; final String type; final byte[] data;
        Raw(int status, String type, byte[] data) { this.status = status; this.type = type; this.data = data; }
    }

    class Req {
        String method, base, authHeader; String[] seg; Map<String, String> q = new HashMap<>();
        byte[] raw; Map<String, Object> body = new HashMap<>(); Object bodyAny;

        boolean is(String spec) {
            String[] mp = spec.split(" ", 2);
            if (!mp[0].equals(method)) return false;
            String[] ps = mp[1].substring(1).split("/");
            if (ps.length != seg.length) return false;
            for (int i = 0; i < ps.length; i++) if (!ps[i].equals("*") && !ps[i].equals(seg[i])) return false;
            return true;
        }

        String token() {
            String t = q.get("access_token");
            if (empty(t) && body.get("access_token") instanceof String) t = (String) body.get("access_token");
            if (empty(t) && authHeader != null) t = authHeader.replaceFirst("(?i)^(Token token=|Bearer |Token )", "").replace("\"", "").trim();
            return t;
        }

        User viewer() { Integer id = tokens.get(token()); return id == null ? null : users.get(id); }

        User me() { User u = viewer(); if (u == null) throw err(101, "invalid access token"); return u; }

        String s(String k) { Object v = body.get(k); return v == null ? null : String.valueOf(v); }

        Map<String, Object> m(String k) { return asMap(body.get(k)); }

        long cursor() { return lng(q.get("cursor_id")); }
    }

    void handle(HttpExchange ex) {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (empty(host) ? "127.0.0.1:" + port() : host);
            r.authHeader = ex.getRequestHeaders().getFirst("Authorization");
            if (r.authHeader == null) r.authHeader = ex.getRequestHeaders().getFirst("X-Access-Token");
            String path = ex.getRequestURI().getRawPath();
            List<String> segs = new ArrayList<>();
            for (String p : path.split("/")) if (!p.isEmpty()) segs.add(dec(p.replace("+", "%2B")));
            r.seg = segs.toArray(new String[0]);
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) r.q.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                else if (!kv.isEmpty()) r.q.put(dec(kv), "");
            }
            r.raw = readAll(ex.getRequestBody());
            if (r.raw.length > 0 && !(r.seg.length > 0 && r.seg[0].equals("upload"))) {
                try {
                    r.bodyAny = Json.parse(new String(r.raw, StandardCharsets.UTF_8));
                    if (r.bodyAny instanceof Map) r.body = asMap(r.bodyAny);
                } catch (RuntimeException ignored) {
                    // a body that is not JSON is left to the route (none needs it)
                }
            }
            Object out;
            int status = 200;
            try {
                synchronized (this) {
                    String vc = r.q.get("version_code");
                    if (vc != null && lng(vc) < minVersion && !r.is("GET /users/me/need_upgrade")) throw err(10, "app version too low");
                    out = route(r);
                }
            } catch (ApiError e) {
                status = e.status();
                out = obj("error", true, "error_code", e.code, "error_msg", e.getMessage());
            }
            if (out == null) { status = 404; out = obj("error", true, "error_code", 404, "error_msg", "no such route"); }
            byte[] data; String type;
            if (out instanceof Raw) { Raw raw = (Raw) out; status = raw.status; type = raw.type; data = raw.data; }
            else { type = "application/json; charset=utf-8"; data = Json.write(out).getBytes(StandardCharsets.UTF_8); }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("X-Reqid", hex(randomBytes(6)));
            ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            if (data.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(data); }
        } catch (Exception e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------ routes

    Object route(Req r) {
        String[] s = r.seg;
        if (s.length == 0) return page("Fork", "<h1>Fork</h1><p><a href=\"/store\">Sticker store</a></p>");
        switch (s[0]) {
            case "register": if (s.length == 2 && r.method.equals("POST")) return register(r, s[1]); break;
            case "password":
                if (r.is("GET /password/reset")) return passwordReset(r);
                if (r.is("POST /password/confirm")) return passwordConfirm(r);
                break;
            case "users": return users(r);
            case "notifications":
                if (r.is("GET /notifications")) return notifications(r);
                if (r.is("GET /notifications/count")) return notificationCount(r);
                break;
            case "photos": return photos(r);
            case "favorites": return favorites(r);
            case "timeline": case "feed": return timeline(r);
            case "user_tags": return tags(r);
            case "search": return search(r);
            case "addons": case "stickers": case "store": case "download": return addonRoutes(r);
            case "upload": if (r.method.equals("POST") || r.method.equals("PUT")) return upload(r); break;
            case "files":
                if (s.length >= 2 && r.method.equals("GET")) {
                    byte[] d = files.get(s[1]);
                    return d == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, mime(d), d);
                }
                break;
            case "images": if (s.length >= 2 && r.method.equals("GET")) return new Raw(200, "image/png", image(s[1])); break;
        }
        return null;
    }

    // ------------------------------------------------------------------ accounts

    Object register(Req r, String what) {
        Map<String, Object> u = r.m("user");
        switch (what) {
            case "phone_sign_in": {
                User x = byPhone(digits(str(u, "phone")));
                if (x == null) throw err(102, "user does not exist");
                if (!Objects.equals(x.password, str(u, "password"))) throw err(104, "authenticate failed");
                return signUser(x, r);
            }
            case "phone_sign_up": {
                String phone = digits(str(u, "phone"));
                checkName(str(u, "screen_name"));
                if (!validPhone(phone)) throw err(53, "invalid phone");
                if (byPhone(phone) != null) throw err(52, "phone taken");
                if (!Objects.equals(codes.get(phone), trim(r.s("code")))) throw err(53, "verification code invalid");
                if (empty(str(u, "password"))) throw err(301, "password missing");
                codes.remove(phone);
                User x = newUser(str(u, "screen_name"), str(u, "gender"), r);
                x.phone = phone; x.password = str(u, "password");
                joined(x);
                return signUp(x, r);
            }
            case "weixin_sign_in": return signUser(social(x -> eq(x.weixin, r.s("union_id")), 54), r);
            case "weibo_sign_in": return signUser(social(x -> eq(x.weibo, r.s("weibo_id")), 59), r);
            case "qq_sign_in": return signUser(social(x -> eq(x.qq, r.s("qq_open_id")), 61), r);
            case "weixin_sign_up": {
                String id = str(u, "weixin_union_id");
                if (empty(id)) throw err(56, "weixin verify failed");
                if (find(x -> eq(x.weixin, id)) != null) throw err(303, "already registered");
                checkName(str(u, "screen_name"));
                User x = newUser(str(u, "screen_name"), str(u, "gender"), r);
                x.weixin = id;
                return signUp(x, r);
            }
            case "weibo_sign_up": {
                String id = str(u, "weibo_id");
                if (empty(id) || empty(str(u, "weibo_access_token"))) throw err(59, "weibo not verified");
                if (find(x -> eq(x.weibo, id)) != null) throw err(303, "already registered");
                checkName(str(u, "screen_name"));
                User x = newUser(str(u, "screen_name"), str(u, "gender"), r);
                x.weibo = id; x.weiboToken = str(u, "weibo_access_token");
                return signUp(x, r);
            }
            case "qq_sign_up": {
                String id = str(u, "qq_open_id");
                if (empty(id) || empty(str(u, "qq_access_token"))) throw err(61, "qq not verified");
                if (find(x -> eq(x.qq, id)) != null) throw err(303, "already registered");
                checkName(str(u, "screen_name"));
                User x = newUser(str(u, "screen_name"), str(u, "gender"), r);
                x.qq = id;
                return signUp(x, r);
            }
            case "check_name": checkName(r.s("screen_name")); return obj("status", true, "use_external_sms_service", false);
            case "check_phone": {
                String phone = digits(r.s("phone"));
                if (!validPhone(phone)) throw err(53, "invalid phone");
                if (byPhone(phone) != null) throw err(52, "phone taken");
                return obj("status", true, "use_external_sms_service", false);
            }
            case "send_verify_sms": {
                String phone = fullPhone(r.s("zone"), r.s("phone"));
                if (!validPhone(phone)) throw err(53, "invalid phone");
                sendCode(phone);
                return obj("status", true, "use_external_sms_service", false);
            }
            case "weixin_verification":
                if (empty(r.s("access_token")) || empty(r.s("openid"))) throw err(56, "weixin verify failed");
                return obj("result", true);
            case "weibo_verification": return obj("result", !empty(r.s("weibo_access_token")));
            case "qq_verification": return obj("result", !empty(r.s("qq_access_token")));
            case "phone_verification": {
                String phone = fullPhone(r.s("zone"), r.s("phone"));
                String code = codes.get(phone);
                if (code == null) throw err(55, "no verification code sent to this phone");
                if (!code.equals(trim(r.s("code")))) throw err(53, "verification code invalid");
                return obj("result", true, "user_id", 0);
            }
        }
        return null;
    }

    Object passwordReset(Req r) {
        String phone = digits(r.q.get("phone"));
        User x = byPhone(phone);
        if (x == null) throw err(102, "user does not exist");
        String token = hex(randomBytes(12));
        resets.put(token, new Object[]{x.phone, System.currentTimeMillis() + 30 * 60_000L});
        sendCode(x.phone);
        return obj("token", token, "use_external_sms_service", false);
    }

    Object passwordConfirm(Req r) {
        String phone = digits(r.s("phone"));
        Object[] reset = resets.get(r.s("token"));
        if (reset == null || (Long) reset[1] < System.currentTimeMillis() || !phoneMatches((String) reset[0], phone))
            throw err(57, "password reset expired");
        String full = (String) reset[0];
        if (!Objects.equals(codes.get(full), trim(r.s("code")))) throw err(55, "verification code invalid");
        if (empty(r.s("password"))) throw err(302, "password missing");
        User x = byPhone(full);
        x.password = r.s("password"); x.updated = now();
        resets.remove(r.s("token")); codes.remove(full);
        return signUser(x, r);
    }

    void sendCode(String phone) {
        String code = String.format("%04d", rnd.nextInt(10000));
        codes.put(phone, code);
        System.out.println("SMS verification code for +" + phone + ": " + code);
        System.out.flush();
    }

    void checkName(String name) {
        name = trim(name);
        if (empty(name) || name.length() < 2 || name.length() > 10 || name.contains("/") || name.contains("@") || name.equalsIgnoreCase("me"))
            throw err(50, "user name invalid");
        if (byName(name) != null) throw err(50, "user name taken");
    }

    User newUser(String name, String gender, Req r) {
        User x = new User();
        x.id = nextId(); x.name = trim(name); x.gender = (int) lng(gender, 2);
        x.created = x.updated = now(); x.avatar = r.base + "/images/avatar";
        x.push = defaultPush();
        users.put(x.id, x);
        return x;
    }

    Map<String, Object> defaultPush() {
        return obj("notification_enabled", 1, "notification_like_setting", 1, "notification_comment_setting", 1,
                "notification_mention_setting", 1, "notification_fork_setting", 1, "notification_follow_setting", 1,
                "notification_join_setting", 1, "notification_system_setting", 1, "notification_locale", "cn");
    }

    /** A new phone user is announced (type 4) to everyone who has the number in their contacts. */
    void joined(User x) {
        for (User o : users.values())
            if (o != x && o.contacts.contains(x.phone))
                note(o.id, 4, x.id, 0, Json.write(obj("friend_name", x.name, "platform", "contacts", "friend_gender", x.gender)));
    }

    User social(Predicate<User> p, int code) {
        User x = find(p);
        if (x == null) throw err(code, "not registered");
        return x;
    }

    String issueToken(User x) {
        if (x.token == null) { x.token = hex(randomBytes(16)); tokens.put(x.token, x.id); }
        return x.token;
    }

    Map<String, Object> signUser(User x, Req r) {
        Map<String, Object> m = userJson(x, x, r);
        m.put("access_token", issueToken(x));
        return m;
    }

    Map<String, Object> signUp(User x, Req r) {
        Map<String, Object> m = signUser(x, r);
        return obj("user", m, "avatar_token", upToken("avatar", x.id, null, r), "user_id", x.id, "access_token", x.token);
    }

    // ------------------------------------------------------------------ users

    Object users(Req r) {
        String[] s = r.seg;
        if (s.length >= 2 && s[1].equals("me")) return usersMe(r);
        if (r.is("POST /users/batch_follow")) {
            User me = r.me();
            List<Object> out = new ArrayList<>();
            for (String n : String.valueOf(r.body.getOrDefault("names", "")).split(",")) {
                User t = byName(n.trim());
                if (t == null || t == me || t.blocks.contains(me.id)) continue;
                if (!me.following.containsKey(t.id)) follow(me, t);
                out.add(userJson(t, me, r));
            }
            return out;
        }
        if (r.is("POST /users/*/not_interested")) {
            User me = r.me();
            int id = (int) lng(s[1]);
            if (!me.notInterested.add(id)) throw err(205, "already disliked");
            return obj("result", true, "user_id", id);
        }
        if (s.length < 2) return null;
        User t = byName(s[1]);
        if (t == null) throw err(102, "user does not exist");
        if (r.is("GET /users/*")) return userJson(t, r.viewer(), r);
        if (r.is("GET /users/*/photos")) {
            User v = r.viewer();
            return page(stories(p -> p.userId == t.id && visible(p, v)), r.cursor(), v, r);
        }
        if (r.is("GET /users/*/following") || r.is("GET /users/*/followers")) {
            boolean following = s[2].equals("following");
            List<User> list = following ? t.following.keySet().stream().map(users::get).collect(Collectors.toList())
                    : users.values().stream().filter(o -> o.following.containsKey(t.id)).collect(Collectors.toList());
            int limit = (int) lng(r.q.get("limit"));
            return userPage(list, r.cursor(), limit > 0 ? limit : PAGE, r.viewer(), r);
        }
        User me = r.me();
        if (r.is("POST /users/*/follow")) {
            if (t == me) throw err(51, "cannot follow yourself");
            if (t.blocks.contains(me.id)) throw err(103, "you are blocked");
            if (me.following.containsKey(t.id)) throw err(203, "already followed");
            follow(me, t);
            return userJson(t, me, r);
        }
        if (r.is("DELETE /users/*/follow")) {
            if (me.following.remove(t.id) == null) throw err(204, "not followed");
            return userJson(t, me, r);
        }
        if (r.is("POST /users/*/block")) {
            if (t == me) throw err(51, "cannot block yourself");
            me.blocks.add(t.id); t.following.remove(me.id); me.following.remove(t.id);
            return obj("result", true, "user_id", t.id);
        }
        if (r.is("DELETE /users/*/block")) { me.blocks.remove(t.id); return obj("result", true, "user_id", t.id); }
        if (r.is("GET /users/*/abuse")) { t.reported.add(me.id); return obj("result", true, "user_id", t.id); }
        return null;
    }

    void follow(User me, User t) {
        me.following.put(t.id, now());
        note(t.id, 0, me.id, 0, Json.write(obj("friend_name", me.name, "platform", "fork", "friend_gender", me.gender)));
    }

    Object usersMe(Req r) {
        if (r.is("GET /users/me/need_upgrade"))
            return obj("version", minVersion, "need_force_quit", false, "changelog",
                    minVersion > 0 ? "Version " + minVersion + " or newer is required." : "");
        if (r.is("POST /users/me/push_notification") && Boolean.TRUE.equals(r.body.get("delete_token"))) {
            User x = r.viewer();
            String t = r.s("android_device_token_pair");
            for (User o : users.values()) if (o == x || (t != null && t.equals(o.pushToken))) o.pushToken = null;
            return obj("result", true, "settings", x == null ? defaultPush() : x.push);
        }
        User me = r.me();
        if (r.is("POST /users/me/profile_update") || r.is("PUT /users/me/profile_update")) {
            Map<String, Object> u = r.m("user");
            if (u.get("signature") != null) me.signature = str(u, "signature");
            if (u.get("gender") != null) {
                int g = (int) lng(str(u, "gender"), -1);
                if (g < 0 || g > 2) throw err(302, "update failed");
                me.gender = g;
            }
            me.updated = now();
            return userJson(me, me, r);
        }
        if (r.is("POST /users/me/change_password")) {
            if (!Objects.equals(me.password, r.s("password"))) throw err(104, "authenticate failed");
            if (empty(r.s("new_password"))) throw err(302, "update failed");
            me.password = r.s("new_password"); me.updated = now();
            return obj("status", true, "use_external_sms_service", false);
        }
        if (r.is("POST /users/me/avatar_change")) return obj("avatar_token", upToken("avatar", me.id, null, r));
        if (r.is("POST /users/me/cover_change")) return obj("cover_token", upToken("cover", me.id, null, r));
        if (r.is("POST /users/me/change_phone")) {
            String phone = r.s("phone");
            if (empty(phone) || !md5(phone + CHANGE_PHONE_KEY).equalsIgnoreCase(String.valueOf(r.s("verify_code"))))
                throw err(55, "phone verify failed");
            String d = digits(phone);
            User other = byPhone(d);
            if (other != null && other != me) throw err(52, "phone taken");
            boolean first = me.phone == null;
            me.phone = d; me.updated = now();
            if (first) joined(me);
            return signUser(me, r);
        }
        if (r.is("POST /users/me/contacts")) {
            for (String p : String.valueOf(r.body.getOrDefault("partials", "")).split(";"))
                if (!digits(p).isEmpty()) me.contacts.add(digits(p));
            return users.values().stream().filter(o -> o != me && o.phone != null && me.contacts.contains(o.phone))
                    .map(o -> userJson(o, me, r)).collect(Collectors.toList());
        }
        if (r.is("GET /users/me/push_notification")) return me.push;
        if (r.is("POST /users/me/push_notification")) {
            if (r.s("android_device_token_pair") != null) me.pushToken = r.s("android_device_token_pair");
            if (r.s("bundle_id") != null) me.bundleId = r.s("bundle_id");
            for (Map.Entry<String, Object> e : r.m("notification_settings").entrySet())
                if (me.push.containsKey(e.getKey()))
                    me.push.put(e.getKey(), e.getValue() instanceof Number ? ((Number) e.getValue()).intValue() : e.getValue());
            return obj("result", true, "settings", me.push);
        }
        if (r.is("POST /users/me/push_notification/custom")) {
            for (String k : new String[]{"like", "comment", "mention", "fork"}) me.push.put("notification_" + k + "_setting", 2);
            return me.push;
        }
        return null;
    }

    Map<String, Object> userJson(User u, User v, Req r) {
        Map<String, Object> m = obj("id", u.id, "screen_name", u.name, "lower_case_name", u.name.toLowerCase(),
                "avatar", u.avatar, "cover_url", u.cover, "signature", u.signature, "recommend_signature", u.signature,
                "email", u.email, "gender", u.gender, "phone_number", phoneOf(u),
                "register_source", u.weixin != null ? "weixin" : u.weibo != null ? "weibo" : u.qq != null ? "qq" : "phone");
        m.put("weibo_id", u.weibo); m.put("weibo_screen_name", null); m.put("silence_ids", new ArrayList<>());
        m.put("is_following", v != null && v.following.containsKey(u.id));
        m.put("be_followed", v != null && u.following.containsKey(v.id));
        m.put("is_blocked", v != null && v.blocks.contains(u.id));
        List<Photo> mine = stories(p -> p.userId == u.id && visible(p, v));
        m.put("photos_count", mine.size());
        m.put("following_count", u.following.size());
        m.put("followers_count", users.values().stream().filter(o -> o.following.containsKey(u.id)).count());
        m.put("favorite_count", u.favorites.size());
        m.put("last_notification_id", notes.stream().filter(n -> n.to == u.id).mapToInt(n -> n.id).max().orElse(0));
        m.put("published_at", mine.isEmpty() ? u.created : mine.get(0).published);
        m.put("created_at", iso(u.created)); m.put("updated_at", iso(u.updated)); m.put("last_sign_in_at", iso(u.updated));
        List<Object> show = new ArrayList<>();
        for (Photo p : mine.subList(0, Math.min(3, mine.size())))
            show.add(obj("id", p.id, "photos_count", storyPhotos(p.storyId).size(), "published_at", p.published,
                    "final_picture_url", p.finalUrl, "story_id", p.storyId, "user_id", p.userId));
        m.put("showcase_photos", show);
        return m;
    }

    String phoneOf(User u) {
        if (u.phone != null) return u.phone;
        if (u.weixin != null) return "weixin-" + u.weixin;
        if (u.weibo != null) return "weibo-" + u.weibo;
        return u.qq != null ? "qq-" + u.qq : null;
    }

    /** User lists page by user id, ascending; the next cursor is the id of the last user. */
    List<Object> userPage(Collection<User> list, long cursor, int limit, User v, Req r) {
        return list.stream().filter(Objects::nonNull).filter(u -> cursor <= 0 || u.id > cursor)
                .sorted(Comparator.comparingInt(u -> u.id)).limit(limit).map(u -> userJson(u, v, r)).collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ notifications

    void note(int to, int type, int friend, int photoId, String desc) {
        if (to == friend) return;
        Note n = new Note();
        n.id = nextId(); n.to = to; n.type = type; n.friend = friend; n.photoId = photoId; n.desc = desc; n.time = now();
        notes.add(n);
        users.get(to).unread[type]++;
    }

    static final Map<String, int[]> NOTE_TYPES = new HashMap<>();
    static {
        NOTE_TYPES.put("comment", new int[]{1}); NOTE_TYPES.put("like", new int[]{3}); NOTE_TYPES.put("fork", new int[]{2});
        NOTE_TYPES.put("mention", new int[]{5, 6}); NOTE_TYPES.put("follow", new int[]{0, 4});
        NOTE_TYPES.put("all", new int[]{0, 1, 2, 3, 4, 5, 6});
    }

    Object notifications(Req r) {
        User me = r.me();
        int[] types = NOTE_TYPES.getOrDefault(r.q.getOrDefault("type", "all"), NOTE_TYPES.get("all"));
        Set<Integer> ts = Arrays.stream(types).boxed().collect(Collectors.toSet());
        long c = r.cursor(); int limit = (int) lng(r.q.get("limit"));
        List<Object> out = new ArrayList<>();
        for (int i = notes.size() - 1; i >= 0 && out.size() < (limit > 0 ? limit : PAGE); i--) {
            Note n = notes.get(i);
            if (n.to != me.id || !ts.contains(n.type) || (c > 0 && n.time >= c)) continue;
            User f = users.get(n.friend);
            Photo p = photos.get(n.photoId);
            out.add(obj("id", n.id, "notification_type", n.type, "friend_screen_name", f.name, "friend_avatar", f.avatar,
                    "friend_id", f.id, "photo_id", n.photoId, "photo_final", p == null ? null : pictureOf(p, r),
                    "is_following", me.following.containsKey(f.id), "published_at", n.time, "created_at", iso(n.time),
                    "description", n.desc));
        }
        return out;
    }

    /** Unread counts since the last time they were reported; the app prefetches lists before it asks, so a list fetch keeps them. */
    Object notificationCount(Req r) {
        int[] u = r.me().unread.clone();
        Arrays.fill(r.me().unread, 0);
        return obj("follow", u[0], "comment", u[1], "fork", u[2], "like", u[3], "join", u[4], "photo_mention", u[5], "comment_mention", u[6]);
    }

    // ------------------------------------------------------------------ photos

    Object photos(Req r) {
        String[] s = r.seg;
        if (r.is("POST /photos")) return createPhotos(r);
        if (r.is("POST /photos/retry_create")) {
            User me = r.me();
            Photo p = photos.values().stream().filter(x -> eq(x.uuid, r.s("uuid")) && !x.deleted).findFirst().orElse(null);
            if (p == null || p.userId != me.id) throw err(304, "item does not exist");
            return postPhoto(p, p.vectorUrl == null, p.finalUrl == null, p.originalUrl == null, me, r);
        }
        if (s.length < 2) return null;
        Photo p = photos.get((int) lng(s[1]));
        User v = r.viewer();
        if (p == null || p.deleted || !visible(p, v)) throw err(304, "item does not exist");
        if (r.is("GET /photos/*")) {
            Map<String, Object> m = photoJson(p, v, r, true);
            m.put("photo", photoJson(p, v, r, true));
            return m;
        }
        if (r.is("GET /photos/*/chain")) {
            LinkedList<Object> ids = new LinkedList<>();
            for (Photo x = photos.get(p.forkFromId); x != null; x = photos.get(x.forkFromId)) ids.addFirst(x.id);
            ids.add(p.id);
            photos.values().stream().filter(x -> x.forkFromId == p.id && !x.deleted && visible(x, v)).forEach(x -> ids.add(x.id));
            return ids;
        }
        if (r.is("GET /photos/*/forks")) {
            List<Photo> forks = photos.values().stream().filter(x -> x.forkFromId == p.id && !x.deleted && visible(x, v))
                    .collect(Collectors.toList());
            Photo o = photos.get(p.originalId), f = photos.get(p.forkFromId);
            return obj("forks", page(forks, r.cursor(), v, r),
                    "original", o == null ? null : photoJson(o, v, r, false), "fork_from", f == null ? null : photoJson(f, v, r, false));
        }
        if (r.is("GET /photos/*/likes")) {
            long c = r.cursor();
            List<Like> ls = new ArrayList<>(p.likes.values());
            Collections.reverse(ls);
            return ls.stream().filter(l -> c <= 0 || l.time < c).limit(PAGE).map(l -> likeJson(l, v)).collect(Collectors.toList());
        }
        if (r.is("GET /photos/*/comments")) {
            long c = r.cursor();
            List<Comment> cs = p.comments.stream().filter(x -> c <= 0 || x.id < c).collect(Collectors.toList());
            return cs.subList(Math.max(0, cs.size() - PAGE), cs.size()).stream().map(x -> commentJson(x, v)).collect(Collectors.toList());
        }
        User me = r.me();
        if (r.is("DELETE /photos/*")) {
            if (p.userId != me.id) throw err(51, "not yours");
            for (Photo x : p.id == p.storyId ? storyPhotos(p.storyId) : Collections.singletonList(p)) { x.deleted = true; x.updated = now(); }
            return obj("status", true);
        }
        if (r.is("GET /photos/*/abuse")) {
            if (!p.reports.add(me.id)) throw err(304, "already reported");
            return photoJson(p, me, r, false);
        }
        if (r.is("POST /photos/*/comments")) {
            Map<String, Object> cm = r.m("comment");
            String text = trim(str(cm, "text"));
            if (empty(text)) throw err(301, "create failed");
            Comment c = new Comment();
            c.id = nextId(); c.userId = me.id; c.photoId = p.id; c.toId = (int) lng(str(cm, "comment_to_id")); c.text = text; c.time = now();
            p.comments.add(c);
            User to = users.get(c.toId);
            String desc = Json.write(obj("comment", text, "comment_to_screen_name", to == null ? null : to.name));
            note(p.userId, 1, me.id, p.id, desc);
            if (to != null && to.id != p.userId) note(to.id, 1, me.id, p.id, desc);
            for (String n : mentions(text)) {
                User mu = byName(n);
                if (mu != null && mu.id != p.userId && mu != to) note(mu.id, 6, me.id, p.id, desc);
            }
            return obj("comment", commentJson(c, me), "comments_count", p.comments.size());
        }
        if (r.is("DELETE /photos/*/comments/*")) {
            Comment c = p.comments.stream().filter(x -> x.id == lng(s[3])).findFirst().orElse(null);
            if (c == null) throw err(304, "item does not exist");
            if (c.userId != me.id && p.userId != me.id) throw err(51, "not yours");
            p.comments.remove(c);
            return obj("status", true);
        }
        if (r.is("POST /photos/*/like")) {
            if (p.likes.containsKey(me.id)) throw err(201, "already liked");
            Like l = new Like();
            l.id = nextId(); l.userId = me.id; l.photoId = p.id; l.time = now();
            p.likes.put(me.id, l);
            note(p.userId, 3, me.id, p.id, null);
            return obj("status", true, "like", likeJson(l, me), "likes_count", p.likes.size(), "is_like", true);
        }
        if (r.is("DELETE /photos/*/like")) {
            Like l = p.likes.remove(me.id);
            if (l == null) throw err(202, "not liked before");
            return obj("status", true, "like", likeJson(l, me), "likes_count", p.likes.size(), "is_like", false);
        }
        return null;
    }

    Object createPhotos(Req r) {
        User me = r.me();
        List<Object> list = asList(r.body.get("photos"));
        if (list.isEmpty()) throw err(301, "create failed");
        int storyFork = (int) lng(r.s("story_fork_from_id"));
        Photo forkHead = photos.get(storyFork);
        if (storyFork > 0 && (forkHead == null || forkHead.deleted)) throw err(304, "forked original deleted");
        List<String> tags = asList(r.body.get("tags")).stream().map(String::valueOf).map(String::trim)
                .filter(t -> !t.isEmpty()).distinct().collect(Collectors.toList());
        List<Object> out = new ArrayList<>();
        int storyId = 0;
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> m = asMap(list.get(i));
            Photo p = new Photo();
            p.id = nextId(); p.storyId = storyId = storyId == 0 ? p.id : storyId; p.userId = me.id;
            p.uuid = str(m, "uuid"); p.text = m.get("text") == null ? "" : str(m, "text");
            p.filterId = str(m, "filter_id"); p.strong = (float) dbl(m.get("filter_strongness"));
            p.stickerIds = str(m, "sticker_ids"); p.frameId = (int) lng(str(m, "frame_id"));
            p.vectorUrl = str(m, "vector_url"); p.finalUrl = str(m, "final_picture_url"); p.originalUrl = str(m, "original_photo_url");
            p.hone = empty(str(m, "hone")) ? hex(randomBytes(8)) : str(m, "hone");
            Photo from = photos.get((int) lng(str(m, m.containsKey("fork_from_id") ? "fork_from_id" : "id")));
            if (from == null && forkHead != null) {
                List<Photo> fs = storyPhotos(forkHead.storyId);
                from = fs.get(Math.min(i, fs.size() - 1));
            }
            if (from != null) { p.forkFromId = from.id; p.originalId = from.originalId > 0 ? from.originalId : from.id; }
            Photo owner = p.originalUrl == null ? null : photos.values().stream()
                    .filter(x -> p.originalUrl.equals(x.originalUrl)).findFirst().orElse(null);
            p.htwo = owner != null ? owner.htwo : p.hone;
            p.storyForkFromId = forkHead == null ? 0 : forkHead.storyId;
            p.storyOriginalId = forkHead == null ? 0 : (forkHead.storyOriginalId > 0 ? forkHead.storyOriginalId : forkHead.storyId);
            p.unmodified = (int) lng(r.s("story_unmodified"));
            p.onlySelf = Boolean.TRUE.equals(r.body.get("only_self_visible"));
            p.published = p.created = p.updated = now();
            photos.put(p.id, p);
            if (from != null && i == 0) note(from.userId, 2, me.id, p.id, null);
            out.add(postPhoto(p, p.vectorUrl == null, p.finalUrl == null, p.originalUrl == null, me, r));
        }
        Photo head = photos.get(storyId);
        for (String t : tags) {
            TagUse u = new TagUse();
            u.id = nextId(); u.name = t; u.photoId = head.id; u.storyId = storyId; u.userId = me.id; u.time = head.published;
            tagUses.add(u);
            tagIds.computeIfAbsent(t.toLowerCase(), k -> nextId());
            if (isMention(t)) {
                User mu = byName(t.substring(1));
                if (mu != null) note(mu.id, 5, me.id, head.id, null);
            }
        }
        return out;
    }

    Map<String, Object> postPhoto(Photo p, boolean vector, boolean fin, boolean orig, User me, Req r) {
        Map<String, Object> m = obj("photo", photoJson(p, me, r, false), "hone", p.hone);
        if (vector) m.put("vector_token", upToken("photo", p.id, "vector", r));
        if (fin) m.put("final_picture_token", upToken("photo", p.id, "final", r));
        if (orig) m.put("original_photo_token", upToken("photo", p.id, "original", r));
        return m;
    }

    boolean visible(Photo p, User v) {
        if (p.deleted) return false;
        if (p.onlySelf && (v == null || v.id != p.userId)) return false;
        return v == null || !v.blocks.contains(p.userId);
    }

    List<Photo> storyPhotos(int storyId) {
        return photos.values().stream().filter(x -> x.storyId == storyId && !x.deleted).collect(Collectors.toList());
    }

    /** Story heads that match, published (final picture uploaded), newest first. */
    List<Photo> stories(Predicate<Photo> p) {
        List<Photo> l = photos.values().stream().filter(x -> x.id == x.storyId && !x.deleted && x.finalUrl != null && p.test(x))
                .collect(Collectors.toList());
        Collections.reverse(l);
        return l;
    }

    /** Photo feeds page by published_at: newest first, the next cursor is published_at of the last item. */
    List<Object> page(List<Photo> list, long cursor, User v, Req r) {
        return list.stream().sorted((a, b) -> Long.compare(b.published, a.published)).filter(p -> cursor <= 0 || p.published < cursor)
                .limit(PAGE).map(p -> photoJson(p, v, r, true)).collect(Collectors.toList());
    }

    String pictureOf(Photo p, Req r) {
        return p.deleted || p.reports.size() >= 5 ? r.base + "/images/removed" : p.finalUrl;
    }

    Map<String, Object> photoJson(Photo p, User v, Req r, boolean story) {
        User u = users.get(p.userId);
        Map<String, Object> m = obj("id", p.id, "story_id", p.storyId, "user_id", p.userId, "user_screen_name", u.name,
                "user_avatar", u.avatar, "text", p.text, "final_picture_url", pictureOf(p, r), "original_photo_url", p.originalUrl,
                "vector_url", p.vectorUrl, "hone", p.hone, "htwo", p.htwo, "filter_id", p.filterId, "filter_strongness", p.strong,
                "sticker_ids", p.stickerIds, "frame_id", p.frameId, "uuid", p.uuid);
        m.put("likes_count", p.likes.size());
        m.put("forks_count", photos.values().stream().filter(x -> x.forkFromId == p.id && !x.deleted).count());
        m.put("comments_count", p.comments.size());
        m.put("is_liked", v != null && p.likes.containsKey(v.id));
        m.put("is_favorited", v != null && v.favorites.containsKey(p.storyId));
        m.put("is_following", v != null && v.following.containsKey(u.id));
        m.put("be_followed", v != null && u.following.containsKey(v.id));
        Photo og = photos.get(p.originalId);
        // "don't allow fork" at publish (story_unmodified 1) leaves a story, and its reposts, to be reposted only
        m.put("forkable", p.unmodified == 0 && (og == null || og.unmodified == 0)); m.put("only_self_visible", p.onlySelf); m.put("is_publish", p.finalUrl != null ? 1 : 0);
        m.put("sensored", p.reports.size() >= 5 ? 1 : 0); m.put("unmodified", p.unmodified);
        m.put("fork_from_id", p.forkFromId); m.put("original_id", p.originalId);
        m.put("story_fork_from_id", p.storyForkFromId); m.put("story_original_id", p.storyOriginalId); m.put("story_unmodified", p.unmodified);
        m.put("published_at", p.published); m.put("created_at", iso(p.created)); m.put("updated_at", iso(p.updated));
        m.put("user_tags", tagUses.stream().filter(t -> t.storyId == p.storyId).map(this::tagUseJson).collect(Collectors.toList()));
        m.put("recommend_user_tags", new ArrayList<>());
        List<Object> more = new ArrayList<>();
        if (story && p.id == p.storyId)
            for (Photo x : storyPhotos(p.storyId)) if (x.id != p.id) more.add(photoJson(x, v, r, false));
        m.put("additional_photos", more);
        List<Photo> forks = photos.values().stream().filter(x -> x.forkFromId == p.id && visible(x, v) && x.finalUrl != null)
                .collect(Collectors.toList());
        m.put("hot_forks", forks.stream().sorted((a, b) -> b.likes.size() - a.likes.size()).limit(3)
                .map(x -> forkJson(x, v, r)).collect(Collectors.toList()));
        m.put("friends_forks", forks.stream().filter(x -> v != null && v.following.containsKey(x.userId)).limit(3)
                .map(x -> forkJson(x, v, r)).collect(Collectors.toList()));
        List<Like> ls = new ArrayList<>(p.likes.values());
        m.put("timeline_likes", ls.subList(Math.max(0, ls.size() - 5), ls.size()).stream().map(l -> likeJson(l, v)).collect(Collectors.toList()));
        m.put("timeline_comments", p.comments.subList(Math.max(0, p.comments.size() - 3), p.comments.size()).stream()
                .map(c -> commentJson(c, v)).collect(Collectors.toList()));
        Photo o = photos.get(p.originalId), f = photos.get(p.forkFromId);
        m.put("original", o == null ? null : forkJson(o, v, r));
        m.put("fork_from", f == null ? null : forkJson(f, v, r));
        return m;
    }

    Map<String, Object> forkJson(Photo p, User v, Req r) {
        User u = users.get(p.userId);
        return obj("id", p.id, "final_picture_url", pictureOf(p, r), "user_screen_name", u.name, "user_avatar", u.avatar,
                "created_at", iso(p.created), "text", p.text, "is_liked", v != null && p.likes.containsKey(v.id));
    }

    Map<String, Object> likeJson(Like l, User v) {
        User u = users.get(l.userId);
        return obj("id", l.id, "user_id", l.userId, "photo_id", l.photoId, "user_avatar", u.avatar, "user_screen_name", u.name,
                "is_following", v != null && v.following.containsKey(u.id), "be_followed", v != null && u.following.containsKey(v.id),
                "published_at", l.time, "created_at", iso(l.time), "updated_at", iso(l.time));
    }

    Map<String, Object> commentJson(Comment c, User v) {
        User u = users.get(c.userId), to = users.get(c.toId);
        return obj("id", c.id, "user_id", c.userId, "photo_id", c.photoId, "comment_to_id", c.toId, "text", c.text,
                "comment_to_avatar", to == null ? null : to.avatar, "comment_to_screen_name", to == null ? null : to.name,
                "user_avatar", u.avatar, "user_screen_name", u.name, "is_following", v != null && v.following.containsKey(u.id),
                "be_followed", v != null && u.following.containsKey(v.id), "is_secret", false,
                "published_at", c.time, "created_at", iso(c.time), "updated_at", iso(c.time));
    }

    static List<String> mentions(String text) {
        List<String> out = new ArrayList<>();
        java.util.regex.Matcher mt = java.util.regex.Pattern.compile("[@＠]([^\\s@＠:：,，]+)").matcher(text);
        while (mt.find()) out.add(mt.group(1));
        return out;
    }

    static boolean isMention(String t) { return t.startsWith("@") || t.startsWith("＠"); }

    // ------------------------------------------------------------------ favorites

    Object favorites(Req r) {
        if (r.is("GET /favorites/recommend_favs")) {
            User v = r.viewer();
            return stories(p -> visible(p, v)).stream()
                    .sorted((a, b) -> score(b) - score(a)).limit(PAGE).map(p -> photoJson(p, v, r, true)).collect(Collectors.toList());
        }
        User me = r.me();
        if (r.is("GET /favorites"))
            return page(stories(p -> me.favorites.containsKey(p.storyId) && visible(p, me)), r.cursor(), me, r);
        if (r.seg.length != 2) return null;
        int sid = (int) lng(r.seg[1]);
        if (r.is("POST /favorites/*")) {
            Photo head = photos.get(sid);
            if (head == null || head.deleted || !visible(head, me)) throw err(304, "item does not exist");
            if (me.favorites.containsKey(head.storyId)) throw err(201, "already favorited");
            Favorite f = new Favorite();
            f.id = nextId(); f.storyId = head.storyId; f.userId = me.id; f.time = now();
            me.favorites.put(f.storyId, f);
            return favJson(f);
        }
        if (r.is("DELETE /favorites/*")) {
            Favorite f = me.favorites.remove(sid);
            if (f == null) throw err(304, "item does not exist");
            return favJson(f);
        }
        return null;
    }

    int score(Photo p) {
        int favs = (int) users.values().stream().filter(u -> u.favorites.containsKey(p.storyId)).count();
        return favs * 2 + p.likes.size();
    }

    Map<String, Object> favJson(Favorite f) {
        return obj("id", f.id, "story_id", f.storyId, "user_id", f.userId, "created_at", iso(f.time), "updated_at", iso(f.time), "status", true);
    }

    // ------------------------------------------------------------------ timeline, feed, suggestions

    Object timeline(Req r) {
        User v = r.viewer();
        if (r.is("GET /timeline/explore")) return page(stories(p -> visible(p, v) && (v == null || !v.notInterested.contains(p.userId))), r.cursor(), v, r);
        if (r.is("GET /timeline/ads")) {
            // An ad promotes a tag (the client opens that tag's photos); timestamp = the tag's first use, so a dismissal sticks.
            List<Object> out = new ArrayList<>();
            for (String n : tagNames().stream().limit(2).collect(Collectors.toList())) {
                List<Photo> ps = tagged(n, v);
                long first = tagUses.stream().filter(t -> t.name.equalsIgnoreCase(n)).mapToLong(t -> t.time).min().orElse(0);
                out.add(obj("picture_url", ps.isEmpty() ? null : ps.get(0).finalUrl, "name", n, "event_url", null,
                        "timestamp", first, "is_publish", true, "publish_later", false));
            }
            return out;
        }
        User me = r.me();
        if (r.is("GET /timeline/current"))
            return page(stories(p -> (p.userId == me.id || me.following.containsKey(p.userId)) && visible(p, me)), r.cursor(), me, r);
        if (r.is("GET /feed/current")) return dynamic(me, r);
        if (r.is("GET /timeline/suggest_follow")) {
            int exclude = (int) lng(r.q.get("exclude_user_id"));
            if (exclude > 0 && "unwanted".equals(r.q.get("exclude_by"))) me.notInterested.add(exclude);
            long next = lng(r.q.get("next_cursor"));
            int count = (int) lng(r.q.get("count"), 10);
            return candidates(me).stream().filter(u -> u.id != exclude && u.id > next).limit(count > 0 ? count : 10)
                    .map(u -> userJson(u, me, r)).collect(Collectors.toList());
        }
        if (r.is("GET /timeline/suggest_user_with_social_full_photos")) {
            Map<String, Object> out = obj("user", userJson(me, me, r));
            out.put("contact", social(me, u -> u.phone != null && me.contacts.contains(u.phone), r));
            out.put("contactee", social(me, u -> me.phone != null && u.contacts.contains(me.phone), r));
            List<Object> active = candidates(me).stream().sorted((a, b) -> stories(p -> p.userId == b.id).size() - stories(p -> p.userId == a.id).size())
                    .limit(PAGE).map(u -> suggestJson(u, me, r)).collect(Collectors.toList());
            out.put("active", active);
            out.put("weibo_friends", new ArrayList<>());
            return out;
        }
        return null;
    }

    /** Users to suggest: not me, not followed, not blocked either way, not dismissed, with at least one story; by id. */
    List<User> candidates(User me) {
        return users.values().stream().filter(u -> u != me && !me.following.containsKey(u.id) && !me.blocks.contains(u.id)
                && !u.blocks.contains(me.id) && !me.notInterested.contains(u.id) && !stories(p -> p.userId == u.id && !p.onlySelf).isEmpty())
                .sorted(Comparator.comparingInt(u -> u.id)).collect(Collectors.toList());
    }

    List<Object> social(User me, Predicate<User> p, Req r) {
        return users.values().stream().filter(u -> u != me && !me.blocks.contains(u.id) && p.test(u))
                .map(u -> suggestJson(u, me, r)).collect(Collectors.toList());
    }

    /** Suggested users carry their phone number in the client's encoded form (8 "**", 6 "###", 2 "?"). */
    Map<String, Object> suggestJson(User u, User me, Req r) {
        Map<String, Object> m = userJson(u, me, r);
        String ph = phoneOf(u);
        m.put("phone_number", ph == null ? null : ph.replace("8", "**").replace("6", "###").replace("2", "?"));
        return m;
    }

    /** The activity of the people I follow: their likes, follows and comments, newest first. */
    Object dynamic(User me, Req r) {
        List<Object[]> acts = new ArrayList<>();
        for (int fid : me.following.keySet()) {
            User f = users.get(fid);
            Map<String, Object> fu = obj("id", f.id, "avatar", f.avatar, "screen_name", f.name);
            for (Map.Entry<Integer, Long> e : f.following.entrySet()) {
                User t = users.get(e.getKey());
                if (t == me) continue;
                acts.add(new Object[]{e.getValue(), obj("type", "follow", "users", list(fu), "follows",
                        list(obj("id", t.id, "avatar", t.avatar, "screen_name", t.name)), "photos", new ArrayList<>(), "created_at", iso(e.getValue()))});
            }
            for (Photo p : photos.values()) {
                if (!visible(p, me) || p.finalUrl == null) continue;
                Map<String, Object> pj = obj("id", p.id, "story_id", p.storyId, "user_id", p.userId, "photos_count",
                        storyPhotos(p.storyId).size(), "final_picture_url", p.finalUrl, "user_screen_name", users.get(p.userId).name);
                Like l = p.likes.get(fid);
                if (l != null) acts.add(new Object[]{l.time, obj("type", "like", "users", list(fu), "follows", new ArrayList<>(),
                        "photos", list(pj), "created_at", iso(l.time))});
                for (Comment c : p.comments)
                    if (c.userId == fid) acts.add(new Object[]{c.time, obj("type", "comment", "users", list(fu), "follows", new ArrayList<>(),
                            "photos", list(pj), "comment", obj("id", c.id, "text", c.text), "created_at", iso(c.time))});
            }
        }
        acts.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        return acts.stream().limit(50).map(a -> a[1]).collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ tags and search

    List<String> tagNames() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, String> shown = new HashMap<>();
        for (TagUse t : tagUses) {
            Photo p = photos.get(t.storyId);
            if (isMention(t.name) || p == null || p.deleted || p.onlySelf || p.finalUrl == null) continue;
            counts.merge(t.name.toLowerCase(), 1, Integer::sum);
            shown.putIfAbsent(t.name.toLowerCase(), t.name);
        }
        return counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).map(e -> shown.get(e.getKey())).collect(Collectors.toList());
    }

    List<Photo> tagged(String name, User v) {
        Set<Integer> ids = tagUses.stream().filter(t -> t.name.equalsIgnoreCase(name)).map(t -> t.storyId).collect(Collectors.toSet());
        return stories(p -> ids.contains(p.storyId) && visible(p, v));
    }

    Map<String, Object> channel(String name, User v) {
        List<Photo> ps = tagged(name, v);
        return obj("name", name, "cover", ps.isEmpty() ? null : ps.get(0).finalUrl,
                "participate_count", ps.stream().map(p -> p.userId).distinct().count(), "photos_count", ps.size());
    }

    Map<String, Object> tagUseJson(TagUse t) {
        Photo p = photos.get(t.storyId);
        return obj("id", t.id, "name", t.name, "photo_id", t.photoId, "story_id", t.storyId, "user_id", t.userId,
                "like_count", p == null ? 0 : p.likes.size(), "censored", false, "hidden", false, "display_type", 0,
                "published_at", t.time, "created_at", iso(t.time), "updated_at", iso(t.time), "deleted_at", null);
    }

    Object tags(Req r) {
        User v = r.viewer();
        String name = trim(r.q.get("name"));
        if (r.is("GET /user_tags/recommend_subscribe_tag"))
            return tagNames().stream().limit(PAGE).map(n -> channel(n, v)).collect(Collectors.toList());
        if (r.is("GET /user_tags/recommend_tag"))
            return tagNames().stream().limit(PAGE).map(n -> obj("name", n)).collect(Collectors.toList());
        if (r.is("GET /user_tags/suggest_tag"))
            return tagNames().stream().filter(n -> name != null && n.toLowerCase().startsWith(name.toLowerCase())).limit(PAGE)
                    .map(n -> channel(n, v)).collect(Collectors.toList());
        if (r.is("GET /user_tags/topic")) {
            if (empty(name)) throw err(304, "item does not exist");
            Map<String, Object> c = channel(name, v);
            Addon a = addons.values().stream().filter(x -> Arrays.asList(x.tags.split(",")).contains(name.toLowerCase())).findFirst().orElse(null);
            Map<String, Object> m = obj("name", name, "topic_name", name, "names", name, "topic_type", a == null ? 0 : 2,
                    "is_topic", a != null, "is_publish", true, "publish_later", false, "preview_sticker", a != null,
                    "background_is_blur", true, "addon_id", a == null ? 0 : a.id, "addon_type", a == null ? 0 : 1,
                    "addon", a == null ? null : addonJson(a, r), "picture_url", c.get("cover"), "background_url", c.get("cover"));
            m.put("font_color", "FFFFFF"); m.put("background_brightness", 2); m.put("background_color", "000000");
            m.put("timestamp", tagUses.stream().filter(t -> t.name.equalsIgnoreCase(name)).mapToLong(t -> t.time).max().orElse(0));
            m.put("participate_count", c.get("participate_count")); m.put("photos_count", c.get("photos_count"));
            m.put("is_subscribe", v != null && v.subs.contains(name.toLowerCase()));
            m.put("topic_detail", a == null ? null : a.name);
            return m;
        }
        if (r.is("GET /user_tags/hot_photos") || r.is("GET /user_tags/photos")) {
            boolean all = "true".equals(r.q.get("all")) || "1".equals(r.q.get("all"));
            List<Photo> ps = new ArrayList<>();
            for (String n : all ? (v == null ? Collections.<String>emptySet() : v.subs) : Collections.singleton(String.valueOf(name)))
                for (Photo p : tagged(n, v)) if (!ps.contains(p)) ps.add(p);
            if (r.seg[1].equals("hot_photos")) ps.removeIf(p -> p.likes.isEmpty() && photos.values().stream().noneMatch(x -> x.forkFromId == p.id && !x.deleted));
            return page(ps, r.cursor(), v, r);
        }
        if (r.is("GET /user_tags/top_banners")) {
            List<Object> out = new ArrayList<>();
            for (Addon a : addons.values())
                out.add(obj("addon", addonJson(a, r), "addon_id", String.valueOf(a.id), "picture_url", r.base + "/images/addon" + a.id,
                        "tag", a.tags.split(",")[0], "addon_type", "stickers", "is_publish", true, "publish_later", false));
            return out;
        }
        if (r.is("GET /user_tags/explore"))
            return tagNames().stream().limit(PAGE).map(n -> {
                List<Photo> ps = tagged(n, v);
                return obj("nameChs", n, "nameEn", n, "picture_url", ps.get(0).finalUrl, "tag", n, "additional_photos",
                        ps.stream().limit(3).map(p -> photoJson(p, v, r, false)).collect(Collectors.toList()));
            }).collect(Collectors.toList());
        if (r.is("GET /user_tags/tagged_banner"))
            return tagNames().stream().limit(5).map(n -> obj("picture_url", tagged(n, v).get(0).finalUrl, "tag", n,
                    "is_publish", true, "publish_later", false)).collect(Collectors.toList());
        User me = r.me();
        if (r.is("GET /user_tags/subscribe")) {
            List<Object> ch = me.subs.stream().map(n -> channel(displayTag(n), me)).collect(Collectors.toList());
            Photo latest = me.subs.stream().flatMap(n -> tagged(n, me).stream()).max(Comparator.comparingLong(p -> p.published)).orElse(null);
            return obj("channels", ch, "latest_cover", latest == null ? null : latest.finalUrl);
        }
        if (r.is("POST /user_tags/subscribe")) {
            String n = trim(r.s("name"));
            if (empty(n)) throw err(301, "create failed");
            if (!me.subs.add(n.toLowerCase())) throw err(201, "already subscribed");
            long t = now();
            return obj("id", nextId(), "user_id", me.id, "unique_tag_id", tagIds.computeIfAbsent(n.toLowerCase(), k -> nextId()),
                    "created_at", iso(t), "updated_at", iso(t));
        }
        if (r.is("DELETE /user_tags/subscribe")) {
            if (name == null || !me.subs.remove(name.toLowerCase())) throw err(304, "item does not exist");
            return obj("status", true);
        }
        if (r.is("GET /user_tags/history")) {
            Map<String, TagUse> seen = new LinkedHashMap<>();
            for (int i = tagUses.size() - 1; i >= 0; i--) {
                TagUse t = tagUses.get(i);
                if (t.userId == me.id) seen.putIfAbsent(t.name.toLowerCase(), t);
            }
            return seen.values().stream().map(this::tagUseJson).collect(Collectors.toList());
        }
        return null;
    }

    String displayTag(String lower) {
        return tagUses.stream().filter(t -> t.name.equalsIgnoreCase(lower)).map(t -> t.name).findFirst().orElse(lower);
    }

    Object search(Req r) {
        User v = r.viewer();
        String q = String.valueOf(r.q.getOrDefault("q", "")).trim().toLowerCase();
        if (r.is("GET /search/users"))
            return userPage(users.values().stream().filter(u -> !q.isEmpty() && u.name.toLowerCase().contains(q)
                    && (v == null || !u.blocks.contains(v.id))).collect(Collectors.toList()), r.cursor(), PAGE, v, r);
        if (r.is("GET /search/photos")) {
            if (q.isEmpty()) return new ArrayList<>();
            Set<Integer> byTag = tagUses.stream().filter(t -> t.name.toLowerCase().contains(q)).map(t -> t.storyId).collect(Collectors.toSet());
            return page(stories(p -> visible(p, v) && (byTag.contains(p.storyId)
                    || storyPhotos(p.storyId).stream().anyMatch(x -> x.text.toLowerCase().contains(q)))), r.cursor(), v, r);
        }
        if (r.is("GET /search/tags"))
            return tagNames().stream().limit(PAGE).map(n -> list(n, String.valueOf(tagged(n, v).size()))).collect(Collectors.toList());
        return null;
    }

    // ------------------------------------------------------------------ add-ons, store pages

    Map<String, Object> localJson(Addon a, Req r) {
        Map<String, Object> m = obj("addon_id", a.id, "packages", a.pkg, "nameChs", a.name, "nameCht", a.name, "nameEn", a.name,
                "shortChs", a.name, "shortCht", a.name, "shortEn", a.name, "descriptionChs", a.name, "descriptionCht", a.name,
                "descriptionEn", a.name, "hash", a.hash, "language", list("cn", "en"));
        m.put("tagsChs", Arrays.asList(a.tags.split(","))); m.put("tagsEn", Arrays.asList(a.tags.split(",")));
        m.put("column", "4"); m.put("background", "light"); m.put("replace", new ArrayList<>());
        m.put("need_display_text", 0); m.put("default_bubble", 0); m.put("status", 0); m.put("time", a.created);
        m.put("resource_url", r.base + "/addons/" + a.id + "/pack");
        m.put("thumbnail_url", r.base + "/images/addon" + a.id);
        m.put("thumb_svg_url", r.base + "/addons/" + a.id + "/thumb.svg");
        return m;
    }

    Map<String, Object> addonJson(Addon a, Req r) {
        Map<String, Object> l = localJson(a, r);
        Map<String, Object> m = obj("id", a.id, "price", 0, "addon_type", "stickers", "apple_product_id", null, "local_json", l,
                "resource_url", l.get("resource_url"), "thumbnail_url", l.get("thumbnail_url"), "thumb_svg_url", l.get("thumb_svg_url"));
        m.put("updated_at", iso(a.created)); m.put("created_at", iso(a.created)); m.put("is_publish", 1);
        m.put("formated_date", iso(a.created).substring(0, 10)); m.put("description", a.name); m.put("encryption_key", a.hash);
        m.put("name", a.name); m.put("tags", a.tags); m.put("tags_with_space", a.tags.replace(",", " ")); m.put("sticker_series", a.pkg);
        m.put("priority", a.id); m.put("usage_count", a.downloads); m.put("stickers_count", 4); m.put("is_recommend", a.recommend);
        List<Object> st = new ArrayList<>();
        for (int i = 0; i < 4; i++) st.add(obj("id", a.id * 100 + i, "preview_url", r.base + "/images/sticker" + a.id + "_" + i, "updated_at", iso(a.created)));
        m.put("stickers", st);
        return m;
    }

    Object addonRoutes(Req r) {
        String[] s = r.seg;
        if (r.is("GET /addons/count")) {
            Addon last = addons.values().stream().reduce((a, b) -> b).orElse(null);
            return obj("sticker_count", addons.size() * 4, "cover_url", last == null ? null : r.base + "/images/addon" + last.id);
        }
        if (r.is("GET /addons/trends")) {
            List<Object> l = addons.values().stream().sorted((a, b) -> b.downloads != a.downloads ? b.downloads - a.downloads : b.id - a.id)
                    .limit(2).map(a -> localJson(a, r)).collect(Collectors.toList());
            return obj("backgroundColor", "#FFFFFF", "column", "4", "max_stickers_count", "8", "nameChs", "Trends", "nameCht", "Trends",
                    "nameEn", "Trends", "shortChs", "Trends", "shortCht", "Trends", "shortEn", "Trends", "descriptionChs", "Popular stickers",
                    "descriptionCht", "Popular stickers", "descriptionEn", "Popular stickers", "addons", l);
        }
        if (r.is("GET /stickers/recommend"))
            return addons.values().stream().filter(a -> a.recommend).map(a -> addonJson(a, r)).collect(Collectors.toList());
        if (s[0].equals("addons") && s.length == 3 && r.method.equals("GET")) {
            Addon a = addons.get((int) lng(s[1]));
            if (a == null) return new Raw(404, "text/plain", new byte[0]);
            if (s[2].equals("thumb.svg")) return new Raw(200, "image/svg+xml", svg(a.id, 0).getBytes(StandardCharsets.UTF_8));
            if (s[2].equals("pack")) { a.downloads++; return new Raw(200, "application/octet-stream", pack(a)); }
        }
        if (r.is("GET /store")) {
            StringBuilder b = new StringBuilder("<h1>Sticker store</h1>");
            for (Addon a : addons.values()) b.append(addonHtml(a, r, false));
            return page("Sticker store", b.toString());
        }
        if (r.is("GET /store/addons/*")) {
            Addon a = addons.get((int) lng(s[2]));
            if (a == null) return new Raw(404, "text/plain", new byte[0]);
            return page(a.name, addonHtml(a, r, true));
        }
        if (r.is("GET /download/android")) return page("Download", "<h1>Fork for Android</h1><p>Install the newest version of the app.</p>");
        return null;
    }

    String addonHtml(Addon a, Req r, boolean single) {
        String json = Json.write(addonJson(a, r)).replace("&", "&amp;").replace("'", "&#39;").replace("<", "&lt;");
        StringBuilder b = new StringBuilder("<div class='addon' id='addon" + a.id + "' data-json='" + json + "'>");
        b.append("<img src='/images/addon").append(a.id).append("' width='64'> ");
        b.append(single ? "<b>" + esc(a.name) + "</b>" : "<a href='/store/addons/" + a.id + "'>" + esc(a.name) + "</a>");
        b.append(" <button class='dl' onclick='download(" + a.id + ")'>Download</button> <span class='pct'></span>");
        // The pack's own page (ForkSingleAddonActivity) handles only downloads, so its stickers are previews; a sticker
        // is used from the store's list (ForkAddonActivity handles clickSticker for an installed pack, and for one not
        // installed a download carrying the sticker's index).
        for (int i = 0; i < 4; i++) {
            b.append("<img src='/images/sticker").append(a.id).append('_').append(i).append("' width='48'");
            if (!single) b.append(" onclick='clickSticker(").append(a.id).append(',').append(i).append(")'");
            b.append('>');
        }
        return b.append("</div>").toString();
    }

    Raw page(String title, String body) {
        String js = "<script>function send(a,v){if(window.android)android.sendMessageToAndroid(a,v);location.href='fork://'+a;}"
                + "function download(id){send('startDownload',document.getElementById('addon'+id).getAttribute('data-json'));}"
                + "var installed={};function clickSticker(id,i){var j=installed[id]?{addon_id:id}:JSON.parse(document.getElementById('addon'+id)"
                + ".getAttribute('data-json'));j.need_add_sticker_index=i;send(installed[id]?'clickSticker':'startDownload',JSON.stringify(j));}"
                + "window.changeProgress=function(id,p){var e=document.getElementById('addon'+id);if(e)e.querySelector('.pct').textContent=p+'%';};"
                + "window.setDownloadButtonVisible=function(l){l.forEach(function(x){installed[x.addon_id]=x.status;var e=document.getElementById('addon'+x.addon_id);"
                + "if(e)e.querySelector('.dl').style.display=x.status?'none':'';});};"
                + "window.onload=function(){send('renderComplete','');};</script>";
        String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + esc(title) + "</title>" + js + "</head><body>" + body + "</body></html>";
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A sticker pack file (.stks) in the text form that the app's ForkFile reads through libcore (see the header of
     * stubs/libcore/core.c and the bundled assets/addons.zip): one drawing per sticker, its element's hidden text
     * holding the sticker's tag.
     */
    byte[] pack(Addon a) {
        String[] tags = a.tags.split(",");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 4; i++)
            b.append("drawing -1\nelement 0 0 0.5 0.5 0.3 0.3 1 1 0 0 0 #FF").append(color(a.id, i).substring(1).toUpperCase())
                    .append("\nid ").append(a.id * 100 + i).append("\nhidden #").append(tags[i % tags.length]).append('\n');
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    static String color(int addon, int i) { return String.format("#%06x", (addon * 0x3a5f17 + i * 0x1f3d5b) & 0xffffff); }

    /** A pack's thumbnail SVG; libcore's iconBitmap takes its colour from the first fill="#..". */
    static String svg(int addon, int i) {
        return "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"100\" height=\"100\" viewBox=\"0 0 100 100\">"
                + "<circle cx=\"50\" cy=\"50\" r=\"" + (30 + i * 5) + "\" fill=\"" + color(addon, i) + "\"/></svg>";
    }

    // ------------------------------------------------------------------ uploads and files

    /** A Qiniu-shaped upload token: "<ak>:<sig>:<urlsafe base64 policy>"; the policy names this server as upload host. */
    String upToken(String kind, int id, String field, Req r) {
        Target t = new Target();
        t.kind = kind; t.id = id; t.field = field; t.deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = Json.write(obj("scope", "fork:" + kind + (field == null ? "" : "_" + field) + "_" + id, "deadline", t.deadline,
                "upHost", r.base + "/upload"));
        String enc = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        // Qiniu makes this middle part by signing the encoded policy with HMAC-SHA1 under a secret
        // key. Here it is random, so a token counts only while upTokens holds it.
        String token = "fork:" + Base64.getUrlEncoder().encodeToString(randomBytes(15)) + ":" + enc;
        upTokens.put(token, t);
        return token;
    }

    Object upload(Req r) {
        // Qiniu's form upload takes the token and the file as multipart/form-data fields. Here the
        // token comes from the query and the whole body is the file.
        String token = r.q.get("token");
        Target t = token == null ? null : upTokens.get(token);
        if (t == null || t.deadline < System.currentTimeMillis() / 1000)
            return new Raw(401, "application/json", Json.write(obj("error", "bad token")).getBytes(StandardCharsets.UTF_8));
        if (r.raw.length == 0) return new Raw(400, "application/json", Json.write(obj("error", "no data")).getBytes(StandardCharsets.UTF_8));
        String key = "f" + hex(randomBytes(10));
        files.put(key, r.raw);
        String url = r.base + "/files/" + key;
        if (t.kind.equals("photo")) {
            Photo p = photos.get(t.id);
            // Qiniu answers 579 when the file is stored but the callback fails. Likewise, the
            // bytes already sit in files when this is returned.
            if (p == null || p.deleted) return new Raw(579, "application/json", Json.write(obj("error", "photo deleted")).getBytes(StandardCharsets.UTF_8));
            if (t.field.equals("vector")) p.vectorUrl = url;
            else if (t.field.equals("final")) p.finalUrl = url;
            else p.originalUrl = url;
            p.updated = now();
        } else {
            User u = users.get(t.id);
            if (t.kind.equals("avatar")) u.avatar = url; else u.cover = url;
            u.updated = now();
        }
        // Qiniu's hash is its SHA-1 based etag in urlsafe base64. This one is an MD5 hex string,
        // so it never equals a hash Qiniu gives for the same bytes.
        return new Raw(200, "application/json", Json.write(obj("hash", md5(new String(r.raw, StandardCharsets.ISO_8859_1)), "key", key, "url", url))
                .getBytes(StandardCharsets.UTF_8));
    }

    static String mime(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P') return "image/png";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I') return "image/gif";
        return "application/octet-stream";
    }

    /** Generated PNGs: the removed-picture placeholder, the default avatar, addon covers and sticker previews. */
    byte[] image(String name) {
        return images.computeIfAbsent(name, n -> {
            try {
                BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = img.createGraphics();
                g.setColor(n.equals("removed") ? Color.GRAY : new Color(n.hashCode() & 0xffffff));
                g.fillRect(0, 0, 100, 100);
                g.setColor(Color.WHITE);
                if (n.equals("removed")) { g.drawLine(20, 20, 80, 80); g.drawLine(80, 20, 20, 80); } else g.fillOval(25, 25, 50, 50);
                g.dispose();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                ImageIO.write(img, "png", bo);
                return bo.toByteArray();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    // ------------------------------------------------------------------ helpers

    User find(Predicate<User> p) { return users.values().stream().filter(p).findFirst().orElse(null); }

    User byName(String n) { return n == null ? null : find(u -> u.name.equalsIgnoreCase(n.trim())); }

    User byPhone(String d) { return d == null || d.isEmpty() ? null : find(u -> u.phone != null && phoneMatches(u.phone, d)); }

    /** A number given without its country code (at most 3 digits) still matches the stored zone + number. */
    static boolean phoneMatches(String stored, String d) {
        return stored.equals(d) || (d.length() >= 7 && stored.endsWith(d) && stored.length() - d.length() <= 3);
    }

    static String fullPhone(String zone, String phone) {
        String z = digits(zone), p = digits(phone);
        return !z.isEmpty() && p.startsWith(z) && p.length() > 11 ? p : z + p;
    }

    static boolean validPhone(String d) { return d.length() >= 7 && d.length() <= 15; }

    static String digits(String s) { return s == null ? "" : s.replaceAll("[^0-9]", ""); }

    static String trim(String s) { return s == null ? null : s.trim(); }

    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    static boolean eq(String a, String b) { return a != null && !a.isEmpty() && a.equals(b); }

    static String str(Map<String, Object> m, String k) { Object v = m.get(k); return v == null ? null : String.valueOf(v); }

    static long lng(String s) { return lng(s, 0); }

    static long lng(String s, long def) {
        if (s == null) return def;
        try { return (long) Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return "true".equals(s) ? 1 : def; }
    }

    static double dbl(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try { return o == null ? 0 : Double.parseDouble(String.valueOf(o)); } catch (NumberFormatException e) { return 0; }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) { return o instanceof Map ? (Map<String, Object>) o : new HashMap<>(); }

    @SuppressWarnings("unchecked")
    static List<Object> asList(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> list(Object... xs) { return new ArrayList<>(Arrays.asList(xs)); }

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

    static String iso(long t) { return ISO.format(Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault())); }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    byte[] randomBytes(int n) { byte[] b = new byte[n]; rnd.nextBytes(b); return b; }

    static String hex(byte[] b) { StringBuilder sb = new StringBuilder(); for (byte x : b) sb.append(String.format("%02x", x)); return sb.toString(); }

    static String md5(String s) {
        try { return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))); } catch (Exception e) { throw new RuntimeException(e); }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    // ------------------------------------------------------------------ JSON

    static final class Json {
        private final String s; private int i;
        private Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != j.s.length()) throw new IllegalArgumentException("trailing data");
            return v;
        }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private Object value() {
            ws();
            if (i >= s.length()) throw new IllegalArgumentException("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++; ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws(); String k = string(); ws(); expect(':');
                    m.put(k, value()); ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect('}'); return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++; ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value()); ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect(']'); return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(st, i);
            if (num.isEmpty()) throw new IllegalArgumentException("bad value at " + st);
            if (num.matches("-?\\d+")) { long l = Long.parseLong(num); return l == (int) l ? (Object) (int) l : (Object) l; }
            return Double.parseDouble(num);
        }

        private void expect(char c) { if (s.charAt(i) != c) throw new IllegalArgumentException("expected " + c + " at " + i); i++; }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object o) { StringBuilder b = new StringBuilder(); write(o, b); return b.toString(); }

        private static void write(Object o, StringBuilder b) {
            if (o == null) b.append("null");
            else if (o instanceof String) quote((String) o, b);
            else if (o instanceof Float || o instanceof Double) {
                double d = ((Number) o).doubleValue();
                b.append(d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(o));
            } else if (o instanceof Number || o instanceof Boolean) b.append(o);
            else if (o instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    quote(String.valueOf(e.getKey()), b); b.append(':'); write(e.getValue(), b);
                }
                b.append('}');
            } else if (o instanceof Collection) {
                b.append('[');
                boolean first = true;
                for (Object x : (Collection<?>) o) { if (!first) b.append(','); first = false; write(x, b); }
                b.append(']');
            } else quote(String.valueOf(o), b);
        }

        private static void quote(String s, StringBuilder b) {
            b.append('"');
            for (char c : s.toCharArray()) {
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default: if (c < 0x20) b.append(String.format("\\u%04x", (int) c)); else b.append(c);
                }
            }
            b.append('"');
        }
    }
}
