package stub.backend;

// Backend stand-in (the app's own server cannot be had here): the in-memory state of the server:
// users, tokens, SMS codes, companies, rooms and their sessions, uploaded files and materials.
// Callers lock on the Store instance (every public mutation is synchronized).

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
    static final long CODE_TTL_MS = 5 * 60_000L;
    static final long CORP_PASSWORD_TTL_MS = 7 * 24 * 3600_000L;
    static final long STS_TTL_MS = 3600_000L;
    static final int SDK_APP_ID = 1400000001;
    static final String BUCKET = "stub-bucket";
    static final String[] SENSITIVE = {"badword", "违禁"};

    final SecureRandom random = new SecureRandom();
    final String secret = hex(bytes(16));

    public static class User {
        public long id;
        public String phone, region = "86", password, name, avatar, wechatUnionId, wechatNick, guid;
        public boolean guest;
        public int failedLogins;
        public long lockedUntil;
        public String userSig;
    }

    public static class Code {
        public int code;
        public long expires;
    }

    public static class Corp {
        public long id, addTime, updateTime, passwordExpires;
        public String name, shortName, password;
        public int category, corpType;
        public final Map<Long, Integer> roles = new LinkedHashMap<>(); // user -> role (1 admin, 0 member)
        public final Set<Long> applied = new LinkedHashSet<>();
    }

    public static class Room {
        public String code, title, startTime, roomUrl;
        public long creatorId, hostId, assistantId, corpId;
        public int category, type, duration;
        public boolean closeHostVideo, closeMemberAudio, closeMemberVideo, example, muted, phoneLeave, studentLimited;
        public List<Long> students = new ArrayList<>();
        public boolean deleted;
        public int version;               // sessions held so far
        public RoomSession live;          // the session in progress, or null
    }

    public static class RoomSession {
        public int version;
        public String activateTime, endTime;
        public final Set<Long> participants = new LinkedHashSet<>();
    }

    public static class Record {          // one finished session, seen by each participant
        public Room room;
        public RoomSession session;
        public final Set<Long> hiddenFor = new LinkedHashSet<>();
    }

    public static class StoredFile {
        public long id, ownerId;
        public String key, name, type, url;
        public byte[] data;
        public int width, height;
    }

    public static class Material {
        public long id, userId, fileId, addTime, updateTime, fileSize;
        public String title;
        public int type, convertFlag, errorNo;
        public JsonArray images = new JsonArray();
    }

    public static class Sts {
        public String keyId, keySecret, token;
        public long userId, expires;
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Long> tokens = new HashMap<>();
    public final Map<String, Code> codes = new HashMap<>();
    public final Map<Long, Corp> corps = new LinkedHashMap<>();
    public final Map<Long, Long> corpPasswordChecked = new HashMap<>(); // user -> corp proven by password
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    public final List<Record> records = new ArrayList<>();
    public final Map<Long, StoredFile> files = new LinkedHashMap<>();
    public final Map<String, StoredFile> objects = new HashMap<>();
    public final Map<Long, Material> materials = new LinkedHashMap<>();
    public final Map<String, Sts> sts = new HashMap<>();
    public final Map<Long, String> phoneSecrets = new HashMap<>();
    public final Map<String, Integer> lastCodes = new HashMap<>();
    long nextUser = 10001, nextCorp = 501, nextFile = 9001, nextMaterial = 301;

    // ---- helpers
    byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static boolean sensitive(String text) {
        if (text == null) return false;
        for (String w : SENSITIVE) if (text.toLowerCase().contains(w)) return true;
        return false;
    }

    // ---- accounts
    public synchronized User byPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    public synchronized User byToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public synchronized User newUser(String phone, String region, String name) {
        User u = new User();
        u.id = nextUser++;
        u.phone = phone;
        if (region != null && !region.isEmpty()) u.region = region;
        u.name = name != null && !name.isEmpty() ? name : "user" + (phone != null && phone.length() >= 4 ? phone.substring(phone.length() - 4) : String.valueOf(u.id));
        users.put(u.id, u);
        return u;
    }

    public synchronized String newToken(User u) {
        String t = hex(bytes(20));
        tokens.put(t, u.id);
        return t;
    }

    public synchronized void removeUser(User u) {
        users.remove(u.id);
        tokens.values().removeIf(id -> id == u.id);
        for (Corp c : corps.values()) c.roles.remove(u.id);
    }

    /** Sends (prints, as an SMS gateway would deliver it) a fresh 4-digit code to the phone. */
    public synchronized int sendCode(String phone, String region, int type) {
        Code c = new Code();
        c.code = 1000 + random.nextInt(9000);
        c.expires = System.currentTimeMillis() + CODE_TTL_MS;
        codes.put(phone, c);
        lastCodes.put(phone, c.code);
        System.out.println("[SMS to +" + (region == null || region.isEmpty() ? "86" : region) + " " + phone + "] verification code " + c.code + " (type " + type + ")");
        return c.code;
    }

    /** 0 when the code matches the last one sent to the phone and has not expired, else the error code. */
    public synchronized int checkCode(String phone, int code) {
        Code c = phone == null ? null : codes.get(phone);
        if (c == null || c.code != code) return 3002;
        if (c.expires < System.currentTimeMillis()) return 3013;
        return 0;
    }

    public synchronized String userSig(User u) {
        if (u.userSig == null) u.userSig = md5((secret + ":" + u.id).getBytes()) + hex(bytes(8));
        return u.userSig;
    }

    public synchronized boolean checkSig(String userId, String sig) {
        try {
            User u = users.get(Long.parseLong(userId));
            return u != null && u.userSig != null && u.userSig.equals(sig);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public synchronized JsonObject loginResult(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        if (token != null) o.addProperty("token", token);
        o.addProperty("name", u.name);
        o.addProperty("avatar", u.avatar == null ? "" : u.avatar);
        o.addProperty("avatar_text", avatarText(u));
        o.addProperty("phone", u.phone == null ? "" : u.phone);
        o.addProperty("region", u.region);
        o.addProperty("guide", 0);
        if (u.wechatNick != null) o.addProperty("wechat_nick", u.wechatNick);
        if (u.wechatUnionId != null) o.addProperty("wechat_union_id", u.wechatUnionId);
        Corp first = null;
        for (Corp c : corps.values()) if (c.roles.containsKey(u.id)) { first = c; break; }
        o.addProperty("corp_id", first == null ? 0 : first.id);
        if (first != null) o.addProperty("corp_name", first.name);
        return o;
    }

    static String avatarText(User u) {
        String n = u.name == null || u.name.isEmpty() ? "?" : u.name;
        return n.substring(n.length() - 1);
    }

    // ---- companies
    public synchronized Corp newCorp(User u, String name, String shortName, int category) {
        Corp c = new Corp();
        c.id = nextCorp++;
        c.name = name;
        c.shortName = shortName == null ? name : shortName;
        c.category = category;
        c.addTime = c.updateTime = System.currentTimeMillis() / 1000;
        c.password = String.valueOf(10000000 + random.nextInt(90000000)); // the app takes 8 characters
        c.passwordExpires = System.currentTimeMillis() + CORP_PASSWORD_TTL_MS;
        c.roles.put(u.id, 1);
        corps.put(c.id, c);
        System.out.println("[corp " + c.id + " \"" + name + "\"] join password " + c.password);
        return c;
    }

    public synchronized JsonObject corpJson(Corp c, long userId) {
        JsonObject o = new JsonObject();
        o.addProperty("corp_id", c.id);
        o.addProperty("user_id", userId);
        o.addProperty("corp_name", c.name);
        o.addProperty("short_name", c.shortName);
        o.addProperty("add_time", c.addTime);
        o.addProperty("update_time", c.updateTime);
        o.addProperty("category", c.category);
        o.addProperty("corp_type", c.corpType);
        o.addProperty("is_default", false);
        o.addProperty("logo_url", "");
        Integer role = c.roles.get(userId);
        o.addProperty("role", role == null ? 0 : role);
        return o;
    }

    // ---- rooms
    public synchronized String newRoomCode() {
        String code;
        do code = String.valueOf(100000000 + random.nextInt(900000000)); while (rooms.containsKey(code));
        return code;
    }

    public synchronized JsonObject roomJson(Room r, User viewer) {
        JsonObject o = new JsonObject();
        User creator = users.get(r.creatorId), host = users.get(r.hostId), assistant = users.get(r.assistantId);
        Corp corp = corps.get(r.corpId);
        o.addProperty("room_code", r.code);
        o.addProperty("title", r.title);
        o.addProperty("start_time", r.startTime);
        o.addProperty("duration", r.duration);
        o.addProperty("category", r.category);
        o.addProperty("type", r.type);
        o.addProperty("corp_id", r.corpId);
        o.addProperty("corp_name", corp == null ? "" : corp.name);
        o.addProperty("corp_short_name", corp == null ? "" : corp.shortName);
        o.addProperty("corp_type", corp == null ? 0 : corp.corpType);
        o.addProperty("creator_id", r.creatorId);
        o.addProperty("creator_nick", creator == null ? "" : creator.name);
        o.addProperty("creator_avatar_url", creator == null || creator.avatar == null ? "" : creator.avatar);
        o.addProperty("host_id", r.hostId);
        o.addProperty("host_nick", host == null ? "" : host.name);
        o.addProperty("host_avatar_url", host == null || host.avatar == null ? "" : host.avatar);
        o.addProperty("assistant_id", r.assistantId);
        o.addProperty("assistant_nick", assistant == null ? "" : assistant.name);
        o.addProperty("assistant_avatar_url", "");
        o.addProperty("assistant_phone", assistant == null || assistant.phone == null ? "" : assistant.phone);
        o.addProperty("assistant_region", "86");
        o.addProperty("is_close_host_video", r.closeHostVideo);
        o.addProperty("is_close_member_audio", r.closeMemberAudio);
        o.addProperty("is_close_member_video", r.closeMemberVideo);
        o.addProperty("is_example", r.example);
        o.addProperty("is_muted", r.muted);
        o.addProperty("is_phone_leave", r.phoneLeave);
        o.addProperty("is_student_limited", r.studentLimited);
        o.addProperty("is_creator", viewer != null && viewer.id == r.creatorId);
        o.addProperty("is_host", viewer != null && viewer.id == r.hostId);
        o.addProperty("room_url", r.roomUrl);
        o.addProperty("replay_exist", false);
        o.addProperty("speech_exist", false);
        JsonArray students = new JsonArray();
        for (long id : r.students) {
            User s = users.get(id);
            if (s != null) students.add(person(s, r));
        }
        o.add("students", students);
        o.add("enrollment_infos", students.deepCopy());
        o.addProperty("enrollment_count", students.size());
        return o;
    }

    JsonObject person(User s, Room r) {
        JsonObject p = new JsonObject();
        p.addProperty("user_id", s.id);
        p.addProperty("nick", s.name);
        p.addProperty("name", s.name);
        p.addProperty("avatar_url", s.avatar == null ? "" : s.avatar);
        p.addProperty("phone", s.phone == null ? "" : s.phone);
        p.addProperty("region", s.region);
        p.addProperty("is_creator", s.id == r.creatorId);
        p.addProperty("is_host", s.id == r.hostId);
        return p;
    }

    public synchronized JsonObject recordJson(Record rec) {
        Room r = rec.room;
        JsonObject o = roomJson(r, null);
        o.addProperty("start_time", rec.session.activateTime);
        o.addProperty("end_time", rec.session.endTime);
        o.addProperty("version", rec.session.version);
        o.addProperty("speech_download_url", "");
        JsonArray parts = new JsonArray();
        for (long id : rec.session.participants) {
            User s = users.get(id);
            if (s != null) parts.add(person(s, r));
        }
        o.add("participant_list", parts);
        o.add("replays", new JsonArray());
        return o;
    }

    /** Starts a session of the room if none is in progress (first member joining). */
    public synchronized RoomSession activate(Room r) {
        if (r.live == null) {
            r.live = new RoomSession();
            r.live.version = ++r.version;
            r.live.activateTime = now();
        }
        return r.live;
    }

    /** Ends the session in progress and keeps it as a record of every participant. */
    public synchronized void endSession(Room r) {
        if (r.live == null) return;
        r.live.endTime = now();
        Record rec = new Record();
        rec.room = r;
        rec.session = r.live;
        records.add(rec);
        r.live = null;
    }

    // ---- files
    public synchronized StoredFile newFile(User u, String name, String type, long size, String ext, String base) {
        StoredFile f = new StoredFile();
        f.id = nextFile++;
        f.ownerId = u == null ? 0 : u.id;
        f.name = name;
        f.type = type;
        String e = ext == null || ext.isEmpty() ? "" : "." + ext.replaceAll("[^A-Za-z0-9]", "");
        f.key = "upload/" + f.ownerId + "/" + f.id + "_" + hex(bytes(4)) + e;
        f.url = base + "/" + f.key;
        files.put(f.id, f);
        objects.put(f.key, f);
        return f;
    }

    public synchronized Sts newSts(User u) {
        Sts s = new Sts();
        s.keyId = "STS." + hex(bytes(8));
        s.keySecret = hex(bytes(16));
        s.token = hex(bytes(24));
        s.userId = u.id;
        s.expires = System.currentTimeMillis() + STS_TTL_MS;
        sts.put(s.token, s);
        return s;
    }

    public synchronized JsonObject materialJson(Material m, boolean detail) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("title", m.title);
        o.addProperty("convert_flag", m.convertFlag);
        o.addProperty("add_time", m.addTime);
        o.addProperty("file_size", m.fileSize);
        if (detail) {
            o.addProperty("user_id", m.userId);
            o.addProperty("file_id", m.fileId);
            o.addProperty("update_time", m.updateTime);
            o.addProperty("error_no", m.errorNo);
            o.addProperty("status", 1);
            o.add("images", m.images.deepCopy());
            o.addProperty("totalPage", m.images.size());
        }
        return o;
    }
}
