/*
 * Answers the app's API, OSS-style uploads and reads of stored files on one port, all from the
 * in-memory Store that the WebSocket side also uses.
 */
package stub.backend;

// Backend stand-in (the app's own server cannot be had here): the HTTP side. The app's API
// (one path per ServiceHelper key, listed in PATHS), the OSS-compatible PUT of uploads, the stored
// files at their URL, the WeChat QR image, and the upgrade file with its APK.
// Envelope: a success is a JSON object; a business error is HTTP 200 {"code":N,"message":"..."}.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Http implements HttpHandler {
    /** ServiceHelper key -> path served here (values in app_config are host + path). */
    static final String[][] PATHS = {
            {"api.account.pauth", "/api/account/pauth"},
            {"api.account.pauth.validate", "/api/account/pauth/validate"},
            {"api.account.login", "/api/account/login"},
            {"api.account.register", "/api/account/register"},
            {"api.account.passport", "/api/account/passport"},
            {"api.account.guest", "/api/account/guest"},
            {"api.account.tim.logininfo", "/api/account/tim/logininfo"},
            {"api.account.corplist", "/api/account/corplist"},
            {"api.account.password.get.corp", "/api/account/corp/password/"},
            {"api.account.password.post.employee", "/api/account/corp/employee"},
            {"api.account.password.post.application", "/api/account/corp/application"},
            {"api.account.corp.create", "/api/account/corp/create"},
            {"api.account.getareacode", "/api/account/areacode"},
            {"api.account.refreshtoken", "/api/account/refreshtoken"},
            {"api.account.phone", "/api/account/phone"},
            {"api.account.cancel", "/api/account/cancel"},
            {"api.account.wechat.bind", "/api/account/wechat/bind"},
            {"api.account.wechat.unbind", "/api/account/wechat/unbind"},
            {"api.account.wechat.qr", "/api/account/wechat/qr"},
            {"api.account.ramupload", "/api/account/ramupload"},
            {"api.account.material.filelist", "/api/material/list"},
            {"api.account.material.detail", "/api/material/detail"},
            {"api.account.material.add", "/api/material/add"},
            {"api.account.material.material", "/api/material/rename"},
            {"api.account.material.del", "/api/material/delete"},
            {"api.passport.profile", "/api/passport/profile"},
            {"api.passport.profile.changepassword", "/api/passport/profile/password"},
            {"api.passport.file.change", "/api/passport/profile/info"},
            {"api.conference.create.room", "/api/conference/room"},
            {"api.conference.modify", "/api/conference/room/modify/"},
            {"api.conference.del.room", "/api/conference/room/delete/"},
            {"api.conference.detail.room", "/api/conference/room/detail/"},
            {"api.conference.arrangement.room", "/api/conference/arrangement"},
            {"api.conference.record", "/api/conference/record"},
            {"api.conference.room.summary", "/api/conference/history/"},
            {"api.get.config", "/api/config"},
            {"api.get.feedback", "/api/feedback/reasons"},
            {"api.post.record", "/api/feedback/record"},
    };
    static final String UPGRADE_PATH = "/app/upgrade/android-version.json";

    /** Thrown to answer a business error. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final BackendServer server;
    final Store st;
    final List<JsonObject> feedback = new ArrayList<>();

    Http(BackendServer server) {
        this.server = server;
        this.st = server.store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            // "//key" (the OSS SDK's form for an IP endpoint) parses as an authority: put it back.
            String path = (uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getRawPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/api/")) {
                JsonObject reply;
                try {
                    reply = api(ex, method, URLDecoder.decode(path, "UTF-8"), query(uri.getRawQuery()), body);
                    if (reply == null) return; // already answered (image)
                } catch (Fail f) {
                    reply = new JsonObject();
                    reply.addProperty("code", f.code);
                    reply.addProperty("message", f.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("PUT")) {
                ossPut(ex, path, body);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                serveFile(ex, path);
            } else {
                send(ex, 405, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------ API
    JsonObject api(HttpExchange ex, String method, String path, Map<String, String> q, byte[] body) throws IOException {
        JsonObject in = new JsonObject();
        if (body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) in = e.getAsJsonObject();
            else throw new Fail(1002, "body must be a JSON object");
        }
        String base = base(ex);
        String token = ex.getRequestHeaders().getFirst("token");
        // Calls that need no login.
        switch (path) {
            case "/api/account/pauth": return pauth(in, method);
            case "/api/account/pauth/validate": return validate(in, method);
            case "/api/account/login": return login(in, method);
            case "/api/account/register": return register(in, method);
            case "/api/account/passport": return wechatLogin(in, method);
            case "/api/account/guest": return guest(in, method);
            case "/api/account/areacode": return areaCodes(method);
            case "/api/account/wechat/qr": qr(ex, q); return null;
            case "/api/passport/profile/password": return changePassword(in, method, st.byToken(token));
        }
        Store.User u = st.byToken(token);
        if (u == null) throw new Fail(1003, "token invalid");
        synchronized (st) {
            switch (path) {
                case "/api/account/tim/logininfo": return timInfo(u, method);
                case "/api/account/corplist": return corpList(u, method);
                case "/api/account/corp/employee": return joinCorp(u, in, method);
                case "/api/account/corp/application":
                case "/api/account/corp/create": return createCorp(u, in, method);
                case "/api/account/refreshtoken": return refreshToken(u, method);
                case "/api/account/phone": return changePhone(u, in, method);
                case "/api/account/cancel": return cancel(u, in, method);
                case "/api/account/wechat/bind": return wechatBind(u, in, method, true);
                case "/api/account/wechat/unbind": return wechatBind(u, in, method, false);
                case "/api/account/ramupload": return ramupload(u, in, method, base);
                case "/api/material/list": return materialList(u, in, method);
                case "/api/material/detail": return materialDetail(u, in, method);
                case "/api/material/add": return materialAdd(u, in, method);
                case "/api/material/rename": return materialRename(u, in, method);
                case "/api/material/delete": return materialDelete(u, in, method);
                case "/api/passport/profile": return profile(u, in, method);
                case "/api/passport/profile/info": return profileInfo(u, in, method);
                case "/api/conference/room": return createRoom(u, in, method, base);
                case "/api/conference/arrangement": return arrangement(u, q, method);
                case "/api/conference/record": return records(u, q, method);
                case "/api/config": return config(method);
                case "/api/feedback/reasons": return feedbackReasons(method);
                case "/api/feedback/record": return feedbackRecord(u, in, method);
            }
            if (path.startsWith("/api/account/corp/password/"))
                return corpByPassword(u, path.substring("/api/account/corp/password/".length()), method);
            if (path.startsWith("/api/conference/room/modify/"))
                return modifyRoom(u, path.substring("/api/conference/room/modify/".length()), in, method);
            if (path.startsWith("/api/conference/room/delete/"))
                return deleteRoom(u, path.substring("/api/conference/room/delete/".length()), method);
            Matcher m = Pattern.compile("/api/conference/room/detail/([^/]+)/summary").matcher(path);
            if (m.matches()) return roomDetail(u, m.group(1), method);
            m = Pattern.compile("/api/conference/history/([^/]+)/([^/]+)/summary").matcher(path);
            if (m.matches()) return roomSummary(u, m.group(1), m.group(2), method);
        }
        throw new Fail(1001, "no such method: " + method + " " + path);
    }

    static void need(String method, String want) {
        if (!method.equals(want)) throw new Fail(1001, "method must be " + want);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (NumberFormatException | UnsupportedOperationException x) {
            throw new Fail(1002, "bad " + k);
        }
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "1".equals(e.getAsString()));
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static JsonObject ok() {
        return new JsonObject();
    }

    void code(String phone, int code) {
        int c = st.checkCode(phone, code);
        if (c == 3013) throw new Fail(3013, "code expired");
        if (c != 0) throw new Fail(3002, "wrong code");
    }

    // ---- accounts
    JsonObject pauth(JsonObject in, String method) {
        need(method, "POST");
        String phone = str(in, "phone");
        if (empty(phone) || !phone.matches("\\d{5,15}")) throw new Fail(1002, "bad phone");
        int type = (int) num(in, "type");
        boolean registered = st.byPhone(phone) != null;
        if (type == 0 && registered) throw new Fail(3004, "phone exists");
        if (type != 0 && !registered) throw new Fail(3007, "phone not registered");
        st.sendCode(phone, str(in, "region"), type);
        return ok();
    }

    JsonObject validate(JsonObject in, String method) {
        need(method, "POST");
        synchronized (st) {
            String phone = str(in, "phone");
            code(phone, (int) num(in, "code"));
            Store.User u = st.byPhone(phone);
            if (u == null) {
                if (num(in, "type") != 0) throw new Fail(3007, "phone not registered");
                // a new phone: the code is good; the user is made by the register call that follows
                return ok();
            }
            return st.loginResult(u, st.newToken(u));
        }
    }

    JsonObject login(JsonObject in, String method) {
        need(method, "POST");
        synchronized (st) {
            String phone = str(in, "phone"), password = str(in, "password"), wechat = str(in, "access_token");
            if (empty(phone)) throw new Fail(3000, "user does not exist"); // e-mail accounts: none here
            Store.User u = st.byPhone(phone);
            if (!empty(password)) {
                if (u == null) throw new Fail(3000, "user does not exist");
                if (u.lockedUntil > System.currentTimeMillis()) throw new Fail(3049, "account locked");
                if (u.password == null || !u.password.equalsIgnoreCase(password)) {
                    if (++u.failedLogins >= 5) {
                        u.lockedUntil = System.currentTimeMillis() + 2 * 3600_000L;
                        u.failedLogins = 0;
                    }
                    throw new Fail(3001, "wrong password");
                }
                u.failedLogins = 0;
            } else {
                code(phone, (int) num(in, "code"));
                if (u == null) throw new Fail(3000, "user does not exist");
            }
            if (!empty(wechat)) bindWechat(u, wechat);
            return st.loginResult(u, st.newToken(u));
        }
    }

    void bindWechat(Store.User u, String unionId) {
        for (Store.User o : st.users.values())
            if (o != u && unionId.equals(o.wechatUnionId)) throw new Fail(3015, "WeChat already bound");
        u.wechatUnionId = unionId;
    }

    JsonObject register(JsonObject in, String method) {
        need(method, "POST");
        synchronized (st) {
            String phone = str(in, "phone");
            code(phone, (int) num(in, "code"));
            if (st.byPhone(phone) != null) throw new Fail(3004, "phone exists");
            String name = str(in, "name");
            if (Store.sensitive(name)) throw new Fail(1009, "sensitive words");
            Store.User u = st.newUser(phone, str(in, "region"), name);
            if (!empty(str(in, "password"))) u.password = str(in, "password").toLowerCase();
            if (!empty(str(in, "access_token"))) bindWechat(u, str(in, "access_token"));
            return st.loginResult(u, st.newToken(u));
        }
    }

    JsonObject wechatLogin(JsonObject in, String method) {
        need(method, "POST");
        synchronized (st) {
            String union = str(in, "union_id");
            for (Store.User u : st.users.values())
                if (!empty(union) && union.equals(u.wechatUnionId)) {
                    if (!empty(str(in, "nick"))) u.wechatNick = str(in, "nick");
                    return st.loginResult(u, st.newToken(u));
                }
            throw new Fail(3000, "user does not exist");
        }
    }

    JsonObject guest(JsonObject in, String method) {
        need(method, "POST");
        synchronized (st) {
            String guid = str(in, "guid"), name = str(in, "name");
            if (Store.sensitive(name)) throw new Fail(1009, "sensitive words");
            Store.User u = null;
            for (Store.User o : st.users.values()) if (o.guest && guid != null && guid.equals(o.guid)) u = o;
            if (u == null) {
                u = st.newUser(null, null, empty(name) ? "guest" : name);
                u.guest = true;
                u.guid = guid;
            } else if (!empty(name)) u.name = name;
            JsonObject o = new JsonObject();
            o.addProperty("user_id", u.id);
            o.addProperty("token", st.newToken(u));
            o.addProperty("name", u.name);
            return o;
        }
    }

    // The area-code list in the shape of the app's RegionBean: a version and region_list entries
    // with English name, Chinese name, its pinyin (the picker sorts and indexes by it), ISO code.
    JsonObject areaCodes(String method) {
        need(method, "GET");
        JsonArray a = new JsonArray();
        String[][] list = {{"86", "China", "中国大陆", "zhongguodalu", "CN"}, {"852", "Hong Kong", "中国香港", "zhongguoxianggang", "HK"},
                {"853", "Macao", "中国澳门", "zhongguoaomen", "MO"}, {"886", "Taiwan", "中国台湾", "zhongguotaiwan", "TW"},
                {"1", "United States", "美国", "meiguo", "US"}, {"1", "Canada", "加拿大", "jianada", "CA"},
                {"44", "United Kingdom", "英国", "yingguo", "GB"}, {"81", "Japan", "日本", "riben", "JP"},
                {"65", "Singapore", "新加坡", "xinjiapo", "SG"}, {"61", "Australia", "澳大利亚", "aodaliya", "AU"},
                {"49", "Germany", "德国", "deguo", "DE"}, {"33", "France", "法国", "faguo", "FR"}};
        for (String[] r : list) {
            JsonObject o = new JsonObject();
            o.addProperty("region_code", r[0]);
            o.addProperty("country", r[1]);
            o.addProperty("country_zh", r[2]);
            o.addProperty("pinyin", r[3]);
            o.addProperty("abbreviation", r[4]);
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("version", "1");
        o.add("region_list", a);
        return o;
    }

    JsonObject timInfo(Store.User u, String method) {
        need(method, "GET");
        JsonObject o = new JsonObject();
        o.addProperty("user_id", String.valueOf(u.id));
        o.addProperty("user_sig", st.userSig(u));
        o.addProperty("sdk_app_id", String.valueOf(Store.SDK_APP_ID));
        o.addProperty("account_type", "0");
        return o;
    }

    JsonObject refreshToken(Store.User u, String method) {
        need(method, "POST");
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("token", st.newToken(u));
        return o;
    }

    JsonObject changePassword(JsonObject in, String method, Store.User current) {
        need(method, "PUT");
        synchronized (st) {
            String phone = str(in, "phone");
            if (empty(phone) && current != null) phone = current.phone;
            code(phone, (int) num(in, "code"));
            Store.User u = st.byPhone(phone);
            if (u == null) throw new Fail(3000, "user does not exist");
            if (current != null && current != u) throw new Fail(1002, "phone is not yours");
            String password = str(in, "password");
            if (empty(password)) throw new Fail(1002, "password required");
            u.password = password.toLowerCase();
            u.failedLogins = 0;
            u.lockedUntil = 0;
            return ok();
        }
    }

    JsonObject changePhone(Store.User u, JsonObject in, String method) {
        need(method, "PUT");
        String phone = str(in, "phone");
        long step = num(in, "step");
        if (step == 1) {
            if (phone == null || !phone.equals(u.phone)) throw new Fail(1002, "not your phone");
            code(phone, (int) num(in, "code"));
            String secret = Store.hex(st.bytes(12));
            st.phoneSecrets.put(u.id, secret);
            JsonObject o = new JsonObject();
            o.addProperty("secret", secret);
            return o;
        }
        if (step != 2) throw new Fail(1002, "bad step");
        String secret = st.phoneSecrets.get(u.id);
        if (secret == null || !secret.equals(str(in, "secret"))) throw new Fail(3003, "step 1 not done");
        code(phone, (int) num(in, "code"));
        if (st.byPhone(phone) != null) throw new Fail(3004, "phone exists");
        u.phone = phone;
        st.phoneSecrets.remove(u.id);
        JsonObject o = new JsonObject();
        o.addProperty("result", "ok");
        return o;
    }

    JsonObject cancel(Store.User u, JsonObject in, String method) {
        need(method, "POST");
        String phone = str(in, "phone");
        if (phone == null || !phone.equals(u.phone)) throw new Fail(1002, "not your phone");
        code(phone, (int) num(in, "code"));
        st.removeUser(u);
        server.ws.dropUser(u.id);
        return ok();
    }

    JsonObject wechatBind(Store.User u, JsonObject in, String method, boolean bind) {
        need(method, bind ? "POST" : "PUT");
        if (bind) {
            String union = str(in, "access_token");
            if (empty(union)) throw new Fail(1002, "access_token required");
            bindWechat(u, union);
        } else {
            u.wechatUnionId = null;
            u.wechatNick = null;
        }
        return ok();
    }

    JsonObject profile(Store.User u, JsonObject in, String method) {
        if (method.equals("GET")) return st.loginResult(u, null);
        need(method, "PUT");
        String nick = str(in, "nick");
        long picture = num(in, "picture_id");
        if (nick != null) {
            if (nick.trim().isEmpty()) throw new Fail(1002, "empty nick");
            if (Store.sensitive(nick)) throw new Fail(1009, "sensitive words");
        }
        Store.StoredFile f = null;
        if (picture > 0) {
            f = st.files.get(picture);
            if (f == null || f.ownerId != u.id) throw new Fail(1002, "no such picture");
        }
        if (nick != null) u.name = nick;
        if (f != null) u.avatar = f.url;
        return st.loginResult(u, null);
    }

    JsonObject profileInfo(Store.User u, JsonObject in, String method) {
        need(method, "POST");
        if (Store.sensitive(str(in, "nick")) || Store.sensitive(str(in, "union_id"))) throw new Fail(1009, "sensitive words");
        if (!empty(str(in, "nick"))) u.name = str(in, "nick");
        return ok();
    }

    // ---- companies
    JsonObject corpList(Store.User u, String method) {
        need(method, "GET");
        JsonArray a = new JsonArray();
        for (Store.Corp c : st.corps.values()) if (c.roles.containsKey(u.id)) a.add(st.corpJson(c, u.id));
        JsonObject o = new JsonObject();
        o.add("data", a);
        return o;
    }

    JsonObject corpByPassword(Store.User u, String password, String method) {
        need(method, "GET");
        for (Store.Corp c : st.corps.values())
            if (c.password.equals(password)) {
                if (c.passwordExpires < System.currentTimeMillis()) throw new Fail(3011, "join password expired");
                st.corpPasswordChecked.put(u.id, c.id);
                JsonObject o = new JsonObject();
                o.addProperty("corp_id", c.id);
                o.addProperty("corp_name", c.name);
                o.addProperty("short_name", c.shortName);
                return o;
            }
        throw new Fail(3042, "wrong join password");
    }

    JsonObject joinCorp(Store.User u, JsonObject in, String method) {
        need(method, "POST");
        Store.Corp c = st.corps.get(num(in, "corp_id"));
        if (c == null) throw new Fail(4002, "corp does not exist");
        if (c.roles.containsKey(u.id)) throw new Fail(3022, "already in corp");
        if (c.applied.contains(u.id)) throw new Fail(3045, "already applied");
        Long proven = st.corpPasswordChecked.remove(u.id);
        if (proven == null || proven != c.id) throw new Fail(3024, "no invitation");
        c.applied.add(u.id);
        c.roles.put(u.id, 0);
        c.updateTime = System.currentTimeMillis() / 1000;
        return ok();
    }

    JsonObject createCorp(Store.User u, JsonObject in, String method) {
        need(method, "POST");
        String name = empty(str(in, "corp_name")) ? str(in, "name") : str(in, "corp_name");
        String shortName = str(in, "short_name");
        if (empty(name)) throw new Fail(1002, "name required");
        if (Store.sensitive(name) || Store.sensitive(shortName)) throw new Fail(1009, "sensitive words");
        for (Store.Corp c : st.corps.values()) {
            if (c.name.equals(name)) throw new Fail(3006, "corp exists");
            if (!empty(shortName) && shortName.equals(c.shortName)) throw new Fail(3044, "short name exists");
        }
        Store.Corp c = st.newCorp(u, name, shortName, (int) num(in, "category"));
        JsonObject o = st.corpJson(c, u.id);
        o.addProperty("password", c.password);
        return o;
    }

    // ---- rooms
    Store.Room room(String code) {
        Store.Room r = st.rooms.get(code);
        if (r == null || r.deleted) throw new Fail(2000, "room does not exist");
        return r;
    }

    void applyRoom(Store.Room r, JsonObject in) {
        String title = str(in, "title");
        if (empty(title)) throw new Fail(1002, "title required");
        if (Store.sensitive(title)) throw new Fail(1009, "sensitive words");
        String start = str(in, "start_time");
        if (empty(start)) start = Store.now();
        try {
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start);
        } catch (Exception e) {
            throw new Fail(1002, "bad start_time");
        }
        r.title = title;
        r.startTime = start;
        r.duration = (int) num(in, "duration");
        r.type = (int) num(in, "type");
        r.closeHostVideo = bool(in, "is_close_host_video");
        r.closeMemberAudio = bool(in, "is_close_member_audio");
        r.closeMemberVideo = bool(in, "is_close_member_video");
        r.example = bool(in, "is_example");
        r.muted = bool(in, "is_muted");
        r.phoneLeave = bool(in, "is_phone_leave");
        r.studentLimited = bool(in, "is_student_limited");
        if (in.has("student_user_ids") && in.get("student_user_ids").isJsonArray()) {
            r.students.clear();
            for (JsonElement e : in.getAsJsonArray("student_user_ids")) r.students.add(e.getAsLong());
        }
    }

    JsonObject createRoom(Store.User u, JsonObject in, String method, String base) {
        need(method, "POST");
        Store.Room r = new Store.Room();
        long corp = num(in, "corp_id");
        if (corp > 0) {
            Store.Corp c = st.corps.get(corp);
            if (c == null) throw new Fail(4002, "corp does not exist");
            if (!c.roles.containsKey(u.id)) throw new Fail(4001, "not in corp");
        }
        applyRoom(r, in);
        r.code = st.newRoomCode();
        r.corpId = corp;
        r.category = (int) num(in, "category");
        r.creatorId = r.hostId = u.id;
        r.roomUrl = base + "/room/" + r.code;
        st.rooms.put(r.code, r);
        return st.roomJson(r, u);
    }

    JsonObject modifyRoom(Store.User u, String code, JsonObject in, String method) {
        need(method, "PUT");
        Store.Room r = room(code);
        if (u.id != r.creatorId && u.id != r.hostId) throw new Fail(2011, "not creator");
        applyRoom(r, in);
        return st.roomJson(r, u);
    }

    JsonObject deleteRoom(Store.User u, String code, String method) {
        need(method, "DELETE");
        Store.Room r = st.rooms.get(code);
        if (r == null) throw new Fail(2000, "room does not exist");
        if (r.live != null) throw new Fail(2018, "room in progress");
        boolean hidden = false;
        for (Store.Record rec : st.records)
            if (rec.room == r && rec.session.participants.contains(u.id)) hidden |= rec.hiddenFor.add(u.id);
        if (u.id == r.creatorId) r.deleted = true;
        else if (!hidden) throw new Fail(2011, "not creator");
        return ok();
    }

    JsonObject roomDetail(Store.User u, String code, String method) {
        need(method, "GET");
        return st.roomJson(room(code), u);
    }

    static long startMs(Store.Room r) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.startTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static int intArg(Map<String, String> q, String k, int dflt) {
        try {
            return Integer.parseInt(q.get(k));
        } catch (Exception e) {
            return dflt;
        }
    }

    static JsonArray page(List<JsonObject> all, Map<String, String> q) {
        int page = Math.max(1, intArg(q, "page", 1)), limit = Math.max(1, intArg(q, "limit", 20));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) a.add(all.get(i));
        return a;
    }

    JsonObject arrangement(Store.User u, Map<String, String> q, String method) {
        need(method, "GET");
        long corp = intArg(q, "corp_id", 0), days = intArg(q, "days", 0), now = System.currentTimeMillis();
        List<Store.Room> list = new ArrayList<>();
        for (Store.Room r : st.rooms.values()) {
            if (r.deleted || (corp > 0 && r.corpId != corp)) continue;
            if (u.id != r.creatorId && u.id != r.hostId && !r.students.contains(u.id)) continue;
            long start = startMs(r), end = start + Math.max(r.duration, 1) * 60_000L;
            if (r.live == null && end < now) continue;           // over
            if (days > 0 && start > now + days * 86400_000L) continue;
            list.add(r);
        }
        list.sort((a, b) -> Long.compare(startMs(a), startMs(b)));
        List<JsonObject> out = new ArrayList<>();
        for (Store.Room r : list) out.add(st.roomJson(r, u));
        JsonObject o = new JsonObject();
        o.add("room_list", page(out, q));
        return o;
    }

    JsonObject records(Store.User u, Map<String, String> q, String method) {
        need(method, "GET");
        long corp = intArg(q, "corp_id", 0);
        List<JsonObject> out = new ArrayList<>();
        for (Store.Record rec : st.records)
            if (rec.session.participants.contains(u.id) && !rec.hiddenFor.contains(u.id) && (corp <= 0 || rec.room.corpId == corp))
                out.add(st.recordJson(rec));
        Collections.reverse(out);
        JsonObject o = new JsonObject();
        int limit = Math.max(1, intArg(q, "limit", 20));
        o.add("room_list", page(out, q));
        o.addProperty("total_page", (out.size() + limit - 1) / limit);
        return o;
    }

    JsonObject roomSummary(Store.User u, String code, String version, String method) {
        need(method, "GET");
        for (Store.Record rec : st.records)
            if (rec.room.code.equals(code) && String.valueOf(rec.session.version).equals(version)) {
                if (!rec.session.participants.contains(u.id) && rec.room.creatorId != u.id) throw new Fail(2024, "no permission");
                return st.recordJson(rec);
            }
        throw new Fail(2000, "room does not exist");
    }

    // ---- settings and feedback
    JsonObject config(String method) {
        need(method, "GET");
        JsonObject o = new JsonObject();
        o.addProperty("avatar_text_color", "#303033");
        o.addProperty("max_audio_open_num", 9);
        o.addProperty("max_chairman_num", 150);
        o.addProperty("max_member_in_room", Ws.MAX_MEMBERS);
        o.addProperty("max_video_open_num", 9);
        o.addProperty("open_board_preview", false);
        o.addProperty("room_duration", 30);
        return o;
    }

    JsonObject feedbackReasons(String method) {
        need(method, "GET");
        String[] reasons = {"声音问题", "画面问题", "白板问题", "连接不稳定", "其他"};
        JsonArray a = new JsonArray();
        for (int i = 0; i < reasons.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i + 1);
            o.addProperty("description", reasons[i]);
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("feedback_list", a);
        return o;
    }

    JsonObject feedbackRecord(Store.User u, JsonObject in, String method) {
        need(method, "POST");
        if (Store.sensitive(str(in, "comment"))) throw new Fail(1009, "sensitive words");
        in.addProperty("user_id", u.id);
        feedback.add(in);
        System.out.println("[feedback] " + in);
        return ok();
    }

    // ---- files and materials
    JsonObject ramupload(Store.User u, JsonObject in, String method, String base) {
        need(method, "POST");
        String name = str(in, "name");
        if (empty(name)) throw new Fail(1002, "name required");
        long size;
        try {
            size = Long.parseLong(empty(str(in, "size")) ? "0" : str(in, "size"));
        } catch (NumberFormatException e) {
            throw new Fail(1002, "bad size");
        }
        Store.StoredFile f = st.newFile(u, name, str(in, "type"), size, str(in, "ext"), base);
        Store.Sts s = st.newSts(u);
        JsonObject cred = new JsonObject();
        cred.addProperty("AccessKeyId", s.keyId);
        cred.addProperty("AccessKeySecret", s.keySecret);
        cred.addProperty("SecurityToken", s.token);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        cred.addProperty("Expiration", iso.format(new Date(s.expires)));
        JsonObject role = new JsonObject();
        role.add("credentials", cred);
        JsonObject o = new JsonObject();
        o.addProperty("bucket", Store.BUCKET);
        o.addProperty("path", f.key);
        o.addProperty("file_id", f.id);
        o.addProperty("file_url", f.url);
        o.add("assume_role_response", role);
        return o;
    }

    Store.Material material(Store.User u, long id) {
        Store.Material m = st.materials.get(id);
        if (m == null || m.userId != u.id) throw new Fail(1002, "no such material");
        return m;
    }

    JsonObject materialList(Store.User u, JsonObject in, String method) {
        need(method, "POST");
        List<JsonObject> out = new ArrayList<>();
        for (Store.Material m : st.materials.values()) if (m.userId == u.id) out.add(st.materialJson(m, false));
        Collections.reverse(out);
        Map<String, String> q = new HashMap<>();
        q.put("page", String.valueOf(num(in, "page")));
        q.put("limit", String.valueOf(num(in, "page_size")));
        JsonObject o = new JsonObject();
        o.add("data", page(out, q));
        o.addProperty("count", out.size());
        return o;
    }

    JsonObject materialDetail(Store.User u, JsonObject in, String method) {
        need(method, "POST");
        return st.materialJson(material(u, num(in, "material_id")), true);
    }

    JsonObject materialRename(Store.User u, JsonObject in, String method) {
        need(method, "PUT");
        Store.Material m = material(u, num(in, "material_id"));
        String title = str(in, "title");
        if (empty(title)) throw new Fail(1002, "title required");
        if (Store.sensitive(title)) throw new Fail(1009, "sensitive words");
        m.title = title;
        m.updateTime = System.currentTimeMillis() / 1000;
        return ok();
    }

    JsonObject materialDelete(Store.User u, JsonObject in, String method) {
        need(method, "POST");
        JsonElement ids = in.get("material_id");
        if (ids == null || !ids.isJsonArray()) throw new Fail(1002, "material_id must be a list");
        for (JsonElement e : ids.getAsJsonArray()) material(u, e.getAsLong());
        for (JsonElement e : ids.getAsJsonArray()) st.materials.remove(e.getAsLong());
        return ok();
    }

    JsonObject materialAdd(Store.User u, JsonObject in, String method) {
        need(method, "POST");
        String title = str(in, "title");
        if (empty(title)) throw new Fail(1002, "title required");
        if (Store.sensitive(title)) throw new Fail(1009, "sensitive words");
        Store.Material m = new Store.Material();
        m.id = st.nextMaterial++;
        m.userId = u.id;
        m.title = title;
        m.type = (int) num(in, "type");
        m.addTime = m.updateTime = System.currentTimeMillis() / 1000;
        int predict = 0;
        if (m.type == 2) {                                   // album: the pictures are the pages
            JsonElement imgs = in.get("images");
            if (imgs == null || !imgs.isJsonArray() || imgs.getAsJsonArray().size() == 0) throw new Fail(1002, "images required");
            for (JsonElement e : imgs.getAsJsonArray()) {
                JsonObject i = e.getAsJsonObject();
                Store.StoredFile f = st.files.get(num(i, "file_id"));
                if (f == null || f.ownerId != u.id || f.data == null) throw new Fail(1002, "picture not uploaded");
                m.images.add(image(f, (int) num(i, "width"), (int) num(i, "height")));
                m.fileSize += f.data.length;
            }
            m.convertFlag = 0;
        } else {                                             // a document: converted to page images
            Store.StoredFile f = st.files.get(num(in, "file_id"));
            if (f == null || f.ownerId != u.id || f.data == null) throw new Fail(1002, "file not uploaded");
            m.fileId = f.id;
            m.fileSize = f.data.length;
            m.convertFlag = 2;
            predict = 1;
            server.timer.schedule(() -> convert(m, f), predict, TimeUnit.SECONDS);
        }
        st.materials.put(m.id, m);
        JsonObject o = new JsonObject();
        o.addProperty("result", "ok");
        o.addProperty("material_id", m.id);
        o.addProperty("predict_time", predict);
        return o;
    }

    static JsonObject image(Store.StoredFile f, int w, int h) {
        JsonObject i = new JsonObject();
        i.addProperty("width", w > 0 ? w : f.width);
        i.addProperty("height", h > 0 ? h : f.height);
        i.addProperty("file_id", f.id);
        i.addProperty("file_url", f.url);
        return i;
    }

    /** The conversion: pictures stay one page; a PDF gives one page image per page; others one per 100 KB. */
    void convert(Store.Material m, Store.StoredFile src) {
        try {
            List<Store.StoredFile> pages = new ArrayList<>();
            BufferedImage picture = null;
            try {
                picture = ImageIO.read(new java.io.ByteArrayInputStream(src.data));
            } catch (Exception ignored) {
            }
            int count;
            if (picture != null) count = 1;
            else {
                Matcher pm = Pattern.compile("/Type\\s*/Page(?!s)").matcher(new String(src.data, StandardCharsets.ISO_8859_1));
                count = 0;
                while (pm.find()) count++;
                if (count == 0) count = (int) Math.min(20, 1 + src.data.length / 100_000);
            }
            String base = src.url.substring(0, src.url.length() - src.key.length() - 1);
            for (int p = 1; p <= count; p++) {
                byte[] png = picture != null ? png(picture) : png(pageImage(p, count, src.name));
                Store.StoredFile f;
                synchronized (st) {
                    f = st.newFile(st.users.get(m.userId), src.name + "_" + p + ".png", "image/png", png.length, "png", base);
                    f.data = png;
                    f.width = picture != null ? picture.getWidth() : 1280;
                    f.height = picture != null ? picture.getHeight() : 720;
                }
                pages.add(f);
            }
            JsonArray images = new JsonArray();
            synchronized (st) {
                for (Store.StoredFile f : pages) images.add(image(f, 0, 0));
                m.images = images;
                m.convertFlag = 3;
                m.updateTime = System.currentTimeMillis() / 1000;
            }
            server.ws.conversionDone(m);
        } catch (Exception e) {
            e.printStackTrace();
            synchronized (st) {
                m.convertFlag = 4;
                m.errorNo = 1;
            }
        }
    }

    static BufferedImage pageImage(int page, int count, String name) {
        BufferedImage img = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 1280, 720);
        g.setColor(new Color(0x3366CC));
        g.fillRect(0, 0, 1280, 60);
        g.fillRect(40, 680, 1200 * page / count, 16);
        try {
            g.setColor(Color.BLACK);
            g.setFont(g.getFont().deriveFont(48f));
            g.drawString(name + "  " + page + " / " + count, 60, 360);
        } catch (Throwable ignored) {                        // no fonts on this machine
        }
        g.dispose();
        return img;
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A plain generated square image standing for the QR code of the query (no token: Glide loads it). */
    void qr(HttpExchange ex, Map<String, String> q) throws IOException {
        int w = Math.max(64, Math.min(1024, intArg(q, "width", 240)));
        String text = q.getOrDefault("page", "") + "?" + q.getOrDefault("query", "");
        byte[] h = Store.md5(text.getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.US_ASCII);
        int n = 21, cell = w / (n + 2);
        BufferedImage img = new BufferedImage(w, w, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, w);
        g.setColor(Color.BLACK);
        for (int y = 0; y < n; y++)
            for (int x = 0; x < n; x++) {
                boolean finder = (x < 7 || x >= n - 7) && y < 7 || x < 7 && y >= n - 7;
                boolean on = finder ? (x % (n - 7) == 0 || x % (n - 7) == 6 || y % (n - 7) == 0 || y % (n - 7) == 6
                        || (x % (n - 7) >= 2 && x % (n - 7) <= 4 && y % (n - 7) >= 2 && y % (n - 7) <= 4))
                        : ((h[(x * 7 + y * 3) % h.length] >> ((x + y) % 5)) & 1) == 1;
                if (on) g.fillRect((x + 1) * cell, (y + 1) * cell, cell, cell);
            }
        g.dispose();
        send(ex, 200, "image/png", png(img));
    }

    // ------------------------------------------------------------------ OSS and files
    /** PutObject: path style (/bucket/key), IP endpoint (//key) or virtual host (Host bucket.host, /key). */
    void ossPut(HttpExchange ex, String path, byte[] body) throws IOException {
        String key = objectKey(path);
        // Only the x-oss-security-token header is checked, against the STS tokens this server
        // issued; the Authorization signature that Alibaba OSS verifies with the access key secret
        // is never read, so any signature passes.
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        Store.StoredFile f;
        synchronized (st) {
            Store.Sts s = token == null ? null : st.sts.get(token);
            f = st.objects.get(key);
            if (s == null || s.expires < System.currentTimeMillis()) {
                ossError(ex, 403, "InvalidAccessKeyId", "The security token you provided is invalid or expired.");
                return;
            }
            // The PUT only fills a file record that the upload-credential call made earlier for
            // the token's user; Alibaba OSS creates the object on the PUT itself and needs no
            // record beforehand.
            if (f == null || f.ownerId != s.userId) {
                ossError(ex, 403, "AccessDenied", "The object key was not granted to this token.");
                return;
            }
            f.data = body;
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (empty(f.type) && ct != null) f.type = ct;
            try {
                BufferedImage img = ImageIO.read(new java.io.ByteArrayInputStream(body));
                if (img != null) {
                    f.width = img.getWidth();
                    f.height = img.getHeight();
                }
            } catch (Exception ignored) {
            }
        }
        ex.getResponseHeaders().add("ETag", "\"" + Store.md5(body).toUpperCase() + "\"");
        ex.getResponseHeaders().add("x-oss-request-id", Store.hex(st.bytes(12)).toUpperCase());
        ex.getResponseHeaders().add("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
        send(ex, 200, null, new byte[0]);
    }

    static String objectKey(String path) throws IOException {
        String key = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
        while (key.startsWith("/")) key = key.substring(1);
        if (key.startsWith(Store.BUCKET + "/")) key = key.substring(Store.BUCKET.length() + 1);
        return key;
    }

    void ossError(HttpExchange ex, int status, String code, String msg) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + msg
                + "</Message><RequestId>" + Store.hex(st.bytes(12)).toUpperCase() + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, initial and final value all ones). */
    static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
        }
        return ~crc;
    }

    void serveFile(HttpExchange ex, String path) throws IOException {
        if (path.equals(UPGRADE_PATH)) {
            String version = System.getProperty("stub.upgrade.version", "1.0.4");
            byte[] apk = apk(version);
            JsonObject o = new JsonObject();
            String[] parts = version.split("\\.");
            int code = 0;
            for (String p : parts) code = code * 10 + Integer.parseInt(p.replaceAll("\\D", "0"));
            o.addProperty("versionCode", String.valueOf(code - 95));  // 1.0.4 -> 9, as the app's build
            o.addProperty("versionName", version);
            o.addProperty("releaseNotes", "版本 " + version);
            o.addProperty("downloadUrl", base(ex) + "/app/upgrade/app-" + version + ".apk");
            o.addProperty("md5", Store.md5(apk));
            send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        Matcher m = Pattern.compile("/app/upgrade/app-([0-9.]+)\\.apk").matcher(path);
        if (m.matches()) {
            send(ex, 200, "application/vnd.android.package-archive", apk(m.group(1)));
            return;
        }
        m = Pattern.compile("/room/(\\d+)").matcher(path);
        if (m.matches()) {                                   // the room's share page
            Store.Room r;
            synchronized (st) {
                r = st.rooms.get(m.group(1));
            }
            if (r != null && !r.deleted) {
                String t = r.title.replace("&", "&amp;").replace("<", "&lt;");
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                        + "</title></head><body><h1>" + t + "</h1><p>" + r.code + "</p><p>" + r.startTime + "</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        Store.StoredFile f;
        synchronized (st) {
            f = st.objects.get(objectKey(path));
        }
        if (f == null || f.data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, empty(f.type) ? "application/octet-stream" : f.type, f.data);
    }

    /** An APK-like archive (a zip with a manifest entry) for the version. */
    static byte[] apk(String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            ZipEntry e = new ZipEntry("META-INF/MANIFEST.MF");
            e.setTime(0);
            z.putNextEntry(e);
            z.write(("Manifest-Version: 1.0\nVersion-Name: " + version + "\n").getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ plumbing
    String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (empty(host) ? "127.0.0.1:" + server.httpPort() : host);
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
