package stub.backend;

// Backend stand-in (the app's own server cannot be had here): the app's WebSocket at /ws and the
// meeting rooms behind it. connect/reconnect (token checked, one connection per user, force
// displaces the other with "offline"), ping with last_msg_seq and the server time, a push
// sequence per user session with its log for pull.msg, every room command and the pushes that
// follow to the other members, and the shared whiteboard state.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class Ws {
    static final int MAX_MEMBERS = 150, MAX_BOARDS = 10;
    static final long OFFLINE_GRACE_S = 60;

    /** A user's session: survives a reconnect; a fresh connect starts a new one (seq from 0). */
    static class Session {
        long userId;
        WebSocket conn;
        final List<JsonObject> log = new ArrayList<>();   // push n is log[n-1]
    }

    static class Member {
        long userId;
        String nick, avatarUrl, avatarText, endtype, audio = "disable", video = "disable";
        boolean chairman, handup, online = true;
    }

    static class Board {
        long wbId, materialId;
        String title;
    }

    static class Page {
        JsonElement currpage = JsonNull.INSTANCE, snapshot = JsonNull.INSTANCE;
        JsonArray vectors = new JsonArray();
    }

    static class Live {
        Store.Room room;
        final Map<Long, Member> members = new LinkedHashMap<>();
        boolean locked, recording, boardLocked, boardStarted, screenStarted, openPreview, closeEdit;
        long sharerId, boardOperatorId, screenOperatorId;
        final Map<Long, Board> boards = new LinkedHashMap<>();
        final Map<String, Page> pages = new HashMap<>();
        String currentPage;
    }

    final BackendServer server;
    final Store st;
    final Map<Long, Session> sessions = new HashMap<>();
    final Map<WebSocket, Session> byConn = new HashMap<>();
    final Map<String, Live> live = new HashMap<>();
    long nextWb = 1;

    Ws(BackendServer server) {
        this.server = server;
        this.st = server.store;
    }

    static class Err extends RuntimeException {
        final int code;

        Err(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ------------------------------------------------------------------ frames
    void onMessage(WebSocket conn, String text) {
        JsonObject req;
        try {
            req = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            reply(conn, null, "", 1002, "not a JSON object", null);
            return;
        }
        String method = Http.str(req, "method"), seq = Http.str(req, "seq");
        JsonElement d = req.get("data");
        JsonObject data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
        synchronized (st) {
            try {
                JsonObject out = handle(conn, method == null ? "" : method, data);
                if (out != null) reply(conn, seq, method, 0, "", out);
            } catch (Err e) {
                reply(conn, seq, method, e.code, e.getMessage(), null);
            } catch (Http.Fail e) {
                reply(conn, seq, method, e.code, e.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply(conn, seq, method, 1000, "server error: " + e, null);
            }
        }
    }

    static void reply(WebSocket conn, String seq, String method, int code, String err, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "response");
        o.addProperty("seq", seq);
        o.addProperty("method", method);
        o.addProperty("code", code);
        o.addProperty("err", err);
        o.add("data", data == null ? new JsonObject() : data);
        if (conn.isOpen()) conn.send(o.toString());
    }

    /** Numbers the push in the user's session, logs it for pull.msg and sends it if connected. */
    void push(long userId, String method, JsonObject data) {
        Session s = sessions.get(userId);
        if (s == null) return;
        JsonObject o = new JsonObject();
        o.addProperty("type", "push");
        o.addProperty("seq", String.valueOf(s.log.size() + 1));
        o.addProperty("method", method);
        o.add("data", data == null ? new JsonObject() : data);
        s.log.add(o);
        if (s.conn != null && s.conn.isOpen()) send(s.conn, o.toString());
    }

    /** Sends, unless the socket closed between its isOpen() and now: a push stays logged for pull.msg. */
    static void send(WebSocket conn, String text) {
        try {
            conn.send(text);
        } catch (WebsocketNotConnectedException ignored) {
        }
    }

    void pushOthers(Live l, long except, String method, JsonObject data) {
        for (Long id : new ArrayList<>(l.members.keySet())) if (id != except) push(id, method, data.deepCopy());
    }

    // ------------------------------------------------------------------ commands
    JsonObject handle(WebSocket conn, String method, JsonObject d) {
        if (method.equals("connect") || method.equals("reconnect")) return connect(conn, method, d);
        Session s = byConn.get(conn);
        if (s == null) throw new Err(1005, "user not connected");
        long me = s.userId;
        Store.User user = st.users.get(me);
        if (user == null) throw new Err(1003, "token invalid");
        switch (method) {
            case "disconnect":
                detach(conn);
                return null;
            case "ping": {
                JsonObject o = new JsonObject();
                o.addProperty("last_msg_seq", s.log.size());
                o.addProperty("timestamp", System.currentTimeMillis());
                return o;
            }
            case "pull.msg": {
                long start = Http.num(d, "start_seq"), end = Http.num(d, "end_seq");
                if (start < 1 || end < start || end > s.log.size()) throw new Err(1002, "no such messages");
                JsonArray list = new JsonArray();
                for (long i = start; i <= end; i++) {
                    JsonObject p = s.log.get((int) i - 1), m = new JsonObject();
                    m.add("seq", p.get("seq"));
                    m.add("method", p.get("method"));
                    m.add("data", p.get("data"));
                    list.add(m);
                }
                JsonObject o = new JsonObject();
                o.add("msg_list", list);
                return o;
            }
            case "room.status.get": {
                Live l = roomOf(me);
                return l == null ? new JsonObject() : joinInfo(l, user);
            }
            case "room.join":
                return join(user, d);
        }
        Live l = roomOf(me);
        if (l == null) throw new Err(2002, "not in meeting");
        Member self = l.members.get(me);
        boolean host = me == l.room.hostId || me == l.room.assistantId;
        switch (method) {
            case "room.leave":
                leave(l, me, false);
                return new JsonObject();
            case "room.memberlist.get": {
                JsonArray a = new JsonArray();
                for (Member m : l.members.values()) a.add(memberJson(m));
                JsonObject o = new JsonObject();
                o.add("member_list", a);
                return o;
            }
            case "room.kickout": {
                if (!host) throw new Err(2009, "no host permission");
                long target = Http.num(d, "user_id");
                if (!l.members.containsKey(target) || target == me) throw new Err(2010, "member not in room");
                push(target, "room.kickout", d);
                leave(l, target, true);
                return new JsonObject();
            }
            case "room.member.nick.update": {
                long target = Http.num(d, "user_id") == 0 ? me : Http.num(d, "user_id");
                String nick = Http.str(d, "nick");
                if (target != me && !host) throw new Err(2009, "no host permission");
                Member m = l.members.get(target);
                if (m == null) throw new Err(2010, "member not in room");
                if (Http.empty(nick)) throw new Err(1002, "nick required");
                if (Store.sensitive(nick)) throw new Err(1009, "sensitive words");
                m.nick = nick;
                JsonObject o = new JsonObject();
                o.addProperty("user_id", target);
                o.addProperty("UserID", target);
                o.addProperty("nick", nick);
                pushOthers(l, me, "room.member.nick.update", o);
                return new JsonObject();
            }
            case "room.title.update": {
                if (!host) throw new Err(2009, "no host permission");
                String title = Http.str(d, "title");
                if (Http.empty(title)) throw new Err(1002, "title required");
                if (Store.sensitive(title)) throw new Err(1009, "sensitive words");
                l.room.title = title;
                JsonObject o = new JsonObject();
                o.addProperty("title", title);
                o.addProperty("room_code", l.room.code);
                pushOthers(l, me, "room.title.update", o);
                return new JsonObject();
            }
            case "room.member.media.control": {
                if (!host) throw new Err(2009, "no host permission");
                long target = Http.num(d, "user_id");
                String op = Http.str(d, "operation");
                if (!l.members.containsKey(target)) throw new Err(2010, "member not in room");
                if (!"mute".equals(op) && !"unmute".equals(op) && !"openvideo".equals(op) && !"closevideo".equals(op))
                    throw new Err(1002, "bad operation");
                JsonObject o = new JsonObject();
                o.addProperty("user_id", target);
                o.addProperty("operation", op);
                push(target, "room.member.media.control", o);
                return new JsonObject();
            }
            case "member.media.status": {
                if (d.has("audio_status")) self.audio = Http.str(d, "audio_status");
                if (d.has("video_status")) self.video = Http.str(d, "video_status");
                JsonObject o = new JsonObject();
                o.addProperty("user_id", me);
                o.addProperty("audio_status", self.audio);
                o.addProperty("video_status", self.video);
                pushOthers(l, me, "member.media.status", o);
                return new JsonObject();
            }
            case "room.mute":
            case "room.unmute":
                if (!host) throw new Err(2009, "no host permission");
                l.room.muted = method.equals("room.mute");
                pushOthers(l, me, method, new JsonObject());
                return new JsonObject();
            case "room.lock":
            case "room.unlock":
                if (!host) throw new Err(2009, "no host permission");
                l.locked = method.equals("room.lock");
                return new JsonObject();
            case "room.handup": {
                String action = Http.str(d, "action");
                self.handup = "apply".equals(action);
                JsonObject o = new JsonObject();
                o.addProperty("user_id", me);
                o.addProperty("action", self.handup ? "apply" : "cancel");
                pushOthers(l, me, "room.handup", o);
                return new JsonObject();
            }
            case "room.handup.result": {
                if (!host) throw new Err(2009, "no host permission");
                long target = Http.num(d, "user_id");
                String status = Http.str(d, "status");
                Member m = l.members.get(target);
                if (m == null) throw new Err(2010, "member not in room");
                if (!"accepted".equals(status) && !"refused".equals(status)) throw new Err(1002, "bad status");
                m.handup = false;
                JsonObject o = new JsonObject();
                o.addProperty("user_id", target);
                o.addProperty("status", status);
                pushOthers(l, me, "room.handup.result", o);
                return new JsonObject();
            }
            case "room.wall.add": {
                String content = Http.str(d, "content");
                if (Http.empty(content)) throw new Err(1002, "content required");
                if (Store.sensitive(content)) throw new Err(1009, "sensitive words");
                JsonObject o = new JsonObject();
                o.addProperty("msg_id", me + "_" + System.nanoTime());
                return o;
            }
            case "room.chairman.change": {
                if (!host) throw new Err(2009, "no host permission");
                Member up = l.members.get(Http.num(d, "up")), down = l.members.get(Http.num(d, "down"));
                if (up != null) up.chairman = true;
                if (down != null) down.chairman = false;
                return new JsonObject();
            }
        }
        return board(l, me, method, d);
    }

    JsonObject connect(WebSocket conn, String method, JsonObject d) {
        Store.User u = st.byToken(Http.str(d, "token"));
        long claimed = Http.num(d, "user_id");
        if (u == null || (claimed != 0 && claimed != u.id)) throw new Err(1003, "token invalid");
        Session s = sessions.get(u.id);
        Session mine = byConn.get(conn);
        if (method.equals("reconnect")) {
            if (s == null) throw new Err(1005, "user not connected");
            if (s.conn != null && s.conn != conn) {
                byConn.remove(s.conn);
                s.conn.close();
            }
        } else {
            if (s != null && s.conn != null && s.conn != conn && s.conn.isOpen()) {
                if (!Http.bool(d, "force")) throw new Err(1004, "already logged in elsewhere");
                WebSocket old = s.conn;
                JsonObject off = new JsonObject();
                off.addProperty("type", "push");
                off.addProperty("method", "offline");
                off.add("data", new JsonObject());
                old.send(off.toString());
                byConn.remove(old);
                old.close();
            }
            s = new Session();
            s.userId = u.id;
            sessions.put(u.id, s);
        }
        if (mine != null && mine != s) byConn.remove(conn);
        s.conn = conn;
        byConn.put(conn, s);
        Live l = roomOf(u.id);
        if (l != null) setOnline(l, l.members.get(u.id), true);
        return new JsonObject();
    }

    /** The connection is gone (closed or disconnect): a member in a room is offline for a while, then leaves. */
    void detach(WebSocket conn) {
        Session s = byConn.remove(conn);
        if (s == null || s.conn != conn) return;
        s.conn = null;
        Live l = roomOf(s.userId);
        if (l == null) return;
        setOnline(l, l.members.get(s.userId), false);
        server.timer.schedule(() -> {
            synchronized (st) {
                Session now = sessions.get(s.userId);
                Live r = roomOf(s.userId);
                if ((now == null || now.conn == null) && r != null) leave(r, s.userId, false);
            }
        }, OFFLINE_GRACE_S, TimeUnit.SECONDS);
    }

    void onClose(WebSocket conn) {
        synchronized (st) {
            detach(conn);
        }
    }

    /** An account cancelled: its room membership and session end. */
    void dropUser(long userId) {
        Live l = roomOf(userId);
        if (l != null) leave(l, userId, false);
        Session s = sessions.remove(userId);
        if (s != null && s.conn != null) {
            byConn.remove(s.conn);
            s.conn.close();
        }
    }

    void setOnline(Live l, Member m, boolean online) {
        if (m == null || m.online == online) return;
        m.online = online;
        JsonObject o = new JsonObject();
        o.addProperty("user_id", m.userId);
        o.addProperty("online_status", online ? "online" : "offline");
        pushOthers(l, m.userId, "user.online.status", o);
    }

    Live roomOf(long userId) {
        for (Live l : live.values()) if (l.members.containsKey(userId)) return l;
        return null;
    }

    JsonObject join(Store.User u, JsonObject d) {
        String code = Http.str(d, "room_code");
        Store.Room r = code == null ? null : st.rooms.get(code);
        if (r == null || r.deleted) throw new Err(2000, "room does not exist");
        boolean owner = u.id == r.creatorId || u.id == r.hostId || u.id == r.assistantId;
        Live l = live.get(code);
        if (l == null || !l.members.containsKey(u.id)) {
            if (l != null && l.locked && !owner) throw new Err(2001, "room locked");
            if (l != null && l.members.size() >= MAX_MEMBERS) throw new Err(2013, "room full");
            if (r.studentLimited && !owner && !r.students.contains(u.id)) throw new Err(2026, "not in member list");
            if (r.phoneLeave && Http.empty(u.phone)) throw new Err(2027, "phone number required");
        }
        String nick = Http.empty(Http.str(d, "nick")) ? u.name : Http.str(d, "nick");
        if (Store.sensitive(nick)) throw new Err(1009, "sensitive words");
        Live other = roomOf(u.id);
        if (other != null && other != l) leave(other, u.id, false);
        if (l == null) {
            l = new Live();
            l.room = r;
            live.put(code, l);
        }
        st.activate(r).participants.add(u.id);
        Member m = l.members.get(u.id);
        boolean fresh = m == null;
        if (fresh) {
            m = new Member();
            m.userId = u.id;
            l.members.put(u.id, m);
        }
        m.nick = nick;
        m.avatarUrl = Http.empty(Http.str(d, "avatar_url")) ? (u.avatar == null ? "" : u.avatar) : Http.str(d, "avatar_url");
        m.avatarText = nick.substring(nick.length() - 1);
        m.endtype = Http.empty(Http.str(d, "endtype")) ? "android" : Http.str(d, "endtype");
        m.chairman = owner || Http.bool(d, "is_chairman");
        m.online = true;
        if (fresh) {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", u.id);
            o.addProperty("UserID", u.id);
            o.addProperty("nick", m.nick);
            o.addProperty("avatar_url", m.avatarUrl);
            o.addProperty("avatar_text", m.avatarText);
            o.addProperty("endtype", m.endtype);
            pushOthers(l, u.id, "room.member.join", o);
        }
        return joinInfo(l, u);
    }

    JsonObject joinInfo(Live l, Store.User u) {
        Store.Room r = l.room;
        JsonObject o = new JsonObject();
        o.addProperty("room_code", r.code);
        o.addProperty("title", r.title);
        o.addProperty("version", r.live == null ? r.version : r.live.version);
        o.addProperty("host_id", r.hostId);
        o.addProperty("assistant_id", r.assistantId);
        o.addProperty("category", r.category);
        o.addProperty("max_member", MAX_MEMBERS);
        o.addProperty("start_time", r.startTime);
        o.addProperty("activate_time", r.live == null ? r.startTime : r.live.activateTime);
        o.addProperty("is_example", r.example);
        o.addProperty("room_url", r.roomUrl);
        o.addProperty("is_muted", r.muted);
        o.addProperty("is_locked", l.locked);
        o.addProperty("is_close_host_video", r.closeHostVideo);
        o.addProperty("is_close_member_audio", r.closeMemberAudio);
        o.addProperty("is_close_member_video", r.closeMemberVideo);
        o.addProperty("is_recording", l.recording);
        o.addProperty("is_board_started", l.boardStarted);
        o.addProperty("is_board_locked", l.boardLocked);
        o.addProperty("is_screen_started", l.screenStarted);
        o.addProperty("open_board_preview", l.openPreview);
        o.addProperty("close_board_edit", l.closeEdit);
        o.addProperty("sharer_id", l.sharerId);
        o.addProperty("board_operator_id", l.boardOperatorId);
        o.addProperty("screen_operator_id", l.screenOperatorId);
        Member m = l.members.get(u.id);
        o.addProperty("avatar_text", m != null ? m.avatarText : Store.avatarText(u));
        JsonObject t = new JsonObject();
        t.addProperty("sdk_app_id", String.valueOf(Store.SDK_APP_ID));
        t.addProperty("user_id", String.valueOf(u.id));
        t.addProperty("user_sig", st.userSig(u));
        t.addProperty("room_id", r.code);
        t.addProperty("account_type", "0");
        o.add("tencent_login_info", t);
        return o;
    }

    static JsonObject memberJson(Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", m.userId);
        o.addProperty("nick", m.nick);
        o.addProperty("avatar_url", m.avatarUrl);
        o.addProperty("avatar_text", m.avatarText);
        o.addProperty("endtype", m.endtype);
        o.addProperty("is_chairman", m.chairman);
        o.addProperty("is_handup", m.handup);
        o.addProperty("online_status", m.online ? "online" : "offline");
        o.addProperty("audio_status", m.audio);
        o.addProperty("video_status", m.video);
        return o;
    }

    /** A member leaves (kicked: the others are told it left). The host leaving closes the room. */
    void leave(Live l, long userId, boolean kicked) {
        if (l.members.remove(userId) == null) return;
        Store.Room r = l.room;
        if (l.sharerId == userId) endShare(l, userId, "room.share.stop");
        if (userId == r.hostId && !kicked) {
            JsonObject o = new JsonObject();
            o.addProperty("reason", "host_leave");
            o.addProperty("room_code", r.code);
            o.addProperty("test_room_availble_duration", 0);
            pushOthers(l, userId, "room.closed", o);
            l.members.clear();
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", userId);
            o.addProperty("UserID", userId);
            pushOthers(l, userId, "room.member.leave", o);
        }
        if (l.members.isEmpty()) {
            live.remove(r.code);
            st.endSession(r);
        }
    }

    // ------------------------------------------------------------------ whiteboard
    JsonObject board(Live l, long me, String method, JsonObject d) {
        switch (method) {
            case "room.board.whiteboard.list.get": {
                JsonArray a = new JsonArray();
                for (Board b : l.boards.values()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", b.wbId);
                    o.addProperty("material_id", b.materialId);
                    o.addProperty("title", b.title);
                    a.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("whiteboard_list", a);
                return o;
            }
            case "room.board.lock": {
                if (l.boardLocked && l.boardOperatorId != me) throw new Err(2016, "board locked");
                if (l.screenStarted) throw new Err(2004, "screen share in progress");
                l.boardLocked = true;
                l.boardOperatorId = l.sharerId = me;
                pushOthers(l, me, "room.board.lock", who(me));
                return new JsonObject();
            }
            case "room.board.start": {
                if (l.sharerId != 0 && l.sharerId != me) throw new Err(2003, "whiteboard share in progress");
                if (l.boards.size() >= MAX_BOARDS) throw new Err(2020, "too many boards");
                long material = Http.num(d, "material_id");
                if (material > 0 && !st.materials.containsKey(material)) throw new Err(2021, "material does not exist");
                Board b = new Board();
                b.wbId = nextWb++;
                b.materialId = material;
                b.title = Http.empty(Http.str(d, "title")) ? "白板" : Http.str(d, "title");
                l.boards.put(b.wbId, b);
                l.boardLocked = l.boardStarted = true;
                l.boardOperatorId = l.sharerId = me;
                l.openPreview = Http.bool(d, "open_preview");
                l.closeEdit = Http.bool(d, "close_edit");
                JsonObject o = who(me);
                o.addProperty("wb_id", b.wbId);
                o.addProperty("material_id", b.materialId);
                o.addProperty("title", b.title);
                o.addProperty("open_preview", l.openPreview);
                o.addProperty("close_edit", l.closeEdit);
                o.addProperty("room_code", l.room.code);
                pushOthers(l, me, "room.board.started", o);
                JsonObject r = new JsonObject();
                r.addProperty("wb_id", b.wbId);
                return r;
            }
            case "room.board.stop": {
                Board b = l.boards.get(Http.num(d, "wb_id"));
                if (b == null) throw new Err(2021, "board does not exist");
                if (l.sharerId != me) throw new Err(2022, "no share permission");
                l.boards.remove(b.wbId);
                JsonObject o = who(me);
                o.addProperty("wb_id", b.wbId);
                pushOthers(l, me, "room.board.stoped", o);
                return new JsonObject();
            }
            case "room.board.unlock":
            case "room.share.stop":
                if (!l.boardLocked && !l.boardStarted) return new JsonObject();   // nothing shared: already stopped
                if (l.sharerId != me && me != l.room.hostId) throw new Err(2022, "no share permission");
                endShare(l, me, method);
                return new JsonObject();
            case "room.screen.stop":
                if (!l.screenStarted) return new JsonObject();
                l.screenStarted = false;
                l.screenOperatorId = 0;
                pushOthers(l, me, "room.screen.stoped", who(me));
                return new JsonObject();
            case "room.board.resource.get": {
                Board b = l.boards.get(Http.num(d, "wb_id"));
                if (b == null) throw new Err(2021, "board does not exist");
                JsonObject o;
                Store.Material m = st.materials.get(b.materialId);
                if (m == null) {
                    o = new JsonObject();
                    o.addProperty("title", b.title);
                    o.addProperty("convert_flag", 0);
                    o.add("images", new JsonArray());
                    o.addProperty("totalPage", 10);
                } else o = st.materialJson(m, true);
                o.addProperty("wb_id", b.wbId);
                return o;
            }
            case "room.board.page.get": {
                long wb = Http.num(d, "wb_id");
                String key = wb == 0 ? l.currentPage : wb + ":" + Http.num(d, "page_no");
                Page p = key == null ? null : l.pages.get(key);
                JsonObject o = new JsonObject();
                if (p != null && p.currpage.isJsonObject()) o.add("currpage", p.currpage); // read as an object when present
                o.add("snapshot", p == null ? JsonNull.INSTANCE : p.snapshot);
                o.add("vector_list", p == null || p.vectors.size() == 0 ? JsonNull.INSTANCE : p.vectors);
                return o;
            }
            case "room.board.operation": {
                long wb = Http.num(d, "wb_id");
                if (!l.boards.containsKey(wb)) throw new Err(2021, "board does not exist");
                if (l.closeEdit && me != l.sharerId) throw new Err(2024, "no permission");
                String key = wb + ":" + Http.num(d, "page_no"), type = Http.str(d, "type");
                Page p = l.pages.computeIfAbsent(key, k -> new Page());
                JsonElement content = d.has("content") ? d.get("content") : JsonNull.INSTANCE;
                if (("vector".equals(type) || "snapshot".equals(type)) && !content.isJsonArray()) throw new Err(1002, "content must be a list");
                if ("switchpage".equals(type) && !content.isJsonObject()) throw new Err(1002, "content must be an object");
                if ("vector".equals(type)) p.vectors.add(content);
                else if ("snapshot".equals(type)) {
                    p.snapshot = content;
                    p.vectors = new JsonArray();
                } else if ("switchpage".equals(type)) {
                    p.currpage = content;
                    l.currentPage = key;
                } else throw new Err(1002, "bad operation type");
                return new JsonObject();
            }
            case "room.board.preview.change":
            case "room.board.edit.change": {
                if (l.sharerId != me) throw new Err(2022, "no share permission");
                boolean preview = method.equals("room.board.preview.change");
                JsonObject o = who(me);
                if (preview) o.addProperty("open_preview", l.openPreview = Http.bool(d, "open_preview"));
                else o.addProperty("close_edit", l.closeEdit = Http.bool(d, "close_edit"));
                pushOthers(l, me, method, o);
                return new JsonObject();
            }
        }
        throw new Err(1001, "method does not exist: " + method);
    }

    static JsonObject who(long userId) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", userId);
        return o;
    }

    void endShare(Live l, long by, String method) {
        l.boards.clear();
        l.pages.clear();
        l.currentPage = null;
        l.boardLocked = l.boardStarted = l.openPreview = l.closeEdit = false;
        l.sharerId = l.boardOperatorId = 0;
        pushOthers(l, by, method, who(by));
    }

    /** A conversion finished: the boards showing that material get its pages. */
    void conversionDone(Store.Material m) {
        synchronized (st) {
            for (Live l : live.values())
                for (Board b : l.boards.values())
                    if (b.materialId == m.id) {
                        JsonObject o = new JsonObject();
                        o.addProperty("material_id", m.id);
                        o.addProperty("wb_id", b.wbId);
                        o.addProperty("start_page", 1);
                        o.addProperty("end_page", m.images.size());
                        o.add("image_list", m.images.deepCopy());
                        o.addProperty("is_finish", true);
                        o.addProperty("convert_flag", m.convertFlag);
                        for (Long id : l.members.keySet()) push(id, "room.board.resource.append", o.deepCopy());
                    }
        }
    }
}
