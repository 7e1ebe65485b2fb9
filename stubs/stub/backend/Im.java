package stub.backend;

// Backend stand-in (the IM service cannot be had here): the message relay behind the
// com.tencent.imsdk stand-in, at /im. Login checked against the user_sig that
// api.account.tim.logininfo handed out; groups are the rooms (group id = room_code); messages go
// to the other members of a group or to one user (kept until that user logs in).
// Frames: see the IM relay protocol in the brief (login, join, quit, send -> ack, group, msg).

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Im {
    static final int NOT_LOGGED_IN = 10010, NOT_IN_GROUP = 10007, NO_GROUP = 10015, ALREADY_MEMBER = 10013,
            BAD_SIG = 70003, NO_USER = 20003, BAD_REQUEST = 60002;

    final Store st;
    final Map<WebSocket, String> logins = new HashMap<>();
    final Map<String, WebSocket> online = new HashMap<>();
    final Map<String, Set<String>> groups = new HashMap<>();
    final Map<String, List<JsonObject>> pending = new HashMap<>();

    Im(Store st) {
        this.st = st;
    }

    void onMessage(WebSocket conn, String text) {
        synchronized (st) {
            JsonObject in;
            try {
                in = JsonParser.parseString(text).getAsJsonObject();
            } catch (Exception e) {
                ack(conn, null, BAD_REQUEST, "not a JSON object");
                return;
            }
            String cmd = Http.str(in, "cmd"), id = Http.str(in, "id"), user = logins.get(conn);
            if ("login".equals(cmd)) {
                String who = Http.str(in, "user");
                if (who == null || !st.checkSig(who, Http.str(in, "sig"))) {
                    ack(conn, id, BAD_SIG, "usersig invalid");
                    return;
                }
                if (user != null) drop(conn);
                WebSocket old = online.put(who, conn);
                if (old != null && old != conn) {
                    drop(old);
                    online.put(who, conn);
                    old.close();
                }
                logins.put(conn, who);
                ack(conn, id, 0, "");
                List<JsonObject> queued = pending.remove(who);
                if (queued != null) for (JsonObject m : queued) conn.send(m.toString());
                return;
            }
            if (user == null) {
                ack(conn, id, NOT_LOGGED_IN, "not logged in");
                return;
            }
            String group = Http.str(in, "group");
            switch (cmd == null ? "" : cmd) {
                case "join": {
                    Store.Room room = group == null ? null : st.rooms.get(group);
                    if (room == null || room.deleted) {
                        ack(conn, id, NO_GROUP, "group not found");
                        return;
                    }
                    Set<String> members = groups.computeIfAbsent(group, g -> new LinkedHashSet<>());
                    if (!members.add(user)) {
                        ack(conn, id, ALREADY_MEMBER, "already group member");
                        return;
                    }
                    announce(group);
                    ack(conn, id, 0, "");
                    return;
                }
                case "quit": {
                    Set<String> members = groups.get(group);
                    if (members == null || !members.remove(user)) {
                        ack(conn, id, NOT_IN_GROUP, "not group member");
                        return;
                    }
                    ack(conn, id, 0, "");
                    announce(group);
                    return;
                }
                case "send": {
                    JsonElement elems = in.get("elems");
                    if (elems == null || !elems.isJsonArray() || elems.getAsJsonArray().size() == 0) {
                        ack(conn, id, BAD_REQUEST, "no elements");
                        return;
                    }
                    JsonObject msg = new JsonObject();
                    msg.addProperty("cmd", "msg");
                    msg.addProperty("from", user);
                    msg.addProperty("time", System.currentTimeMillis() / 1000);
                    msg.add("elems", elems);
                    if (group != null) {
                        Set<String> members = groups.get(group);
                        if (members == null) {
                            ack(conn, id, NO_GROUP, "group not found");
                            return;
                        }
                        if (!members.contains(user)) {
                            ack(conn, id, NOT_IN_GROUP, "not group member");
                            return;
                        }
                        msg.addProperty("group", group);
                        for (String m : members) {
                            WebSocket c = online.get(m);
                            if (!m.equals(user) && c != null) Ws.send(c, msg.toString());
                        }
                    } else {
                        String to = Http.str(in, "user");
                        Long uid = null;
                        try {
                            uid = Long.valueOf(to);
                        } catch (Exception ignored) {
                        }
                        if (uid == null || !st.users.containsKey(uid)) {
                            ack(conn, id, NO_USER, "invalid user");
                            return;
                        }
                        msg.add("group", JsonNull.INSTANCE);
                        WebSocket c = online.get(to);
                        if (c != null) Ws.send(c, msg.toString());
                        else pending.computeIfAbsent(to, k -> new ArrayList<>()).add(msg);
                    }
                    ack(conn, id, 0, "");
                    return;
                }
                default:
                    ack(conn, id, BAD_REQUEST, "unknown cmd " + cmd);
            }
        }
    }

    /** Sends the member list of the group to each of its members (the joiner takes it as the join reply). */
    void announce(String group) {
        Set<String> members = groups.get(group);
        if (members == null) return;
        JsonObject o = new JsonObject();
        o.addProperty("cmd", "group");
        o.addProperty("group", group);
        JsonArray a = new JsonArray();
        for (String m : members) a.add(m);
        o.add("members", a);
        for (String m : members) {
            WebSocket c = online.get(m);
            if (c != null) Ws.send(c, o.toString());
        }
        if (members.isEmpty()) groups.remove(group);
    }

    void onClose(WebSocket conn) {
        synchronized (st) {
            drop(conn);
        }
    }

    /** A connection gone: its user leaves every group it was in. */
    void drop(WebSocket conn) {
        String user = logins.remove(conn);
        if (user == null) return;
        if (online.get(user) == conn) online.remove(user);
        for (String g : new ArrayList<>(groups.keySet()))
            if (groups.get(g).remove(user)) announce(g);
    }

    static void ack(WebSocket conn, String id, int code, String err) {
        JsonObject o = new JsonObject();
        o.addProperty("cmd", "ack");
        o.addProperty("id", id);
        o.addProperty("code", code);
        o.addProperty("err", err);
        if (conn.isOpen()) conn.send(o.toString());
    }
}
