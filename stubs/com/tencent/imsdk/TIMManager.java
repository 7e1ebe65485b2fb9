/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose served build carries only Android
 * native libraries: messages travel through the backend stand-in's IM relay (setting im.url). */
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.solnevia.libs.util.ConfigUtils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The session: one WebSocket to the relay per login. Frames from the relay are handled on the
 * main looper, and every callback runs there, as with the real SDK.
 */
public class TIMManager {
    static final String DEFAULT_URL = "ws://127.0.0.1:8091/im";
    // Codes this side answers by itself; the relay's codes (10007, 10010, 10015, ...) pass through.
    static final int ERR_NOT_INITED = 6013;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NO_CONNECTION = 6200;
    static final int ERR_ALREADY_MEMBER = 10013;
    static final int ERR_NOT_MEMBER = 10007;

    interface Ack {
        void onAck(int code, String err);
    }

    private static TIMManager instance;
    final Handler main = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Ack> acks = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong();
    /** Groups the relay confirmed, with their last known members. */
    final Map<String, List<String>> groups = new ConcurrentHashMap<>();
    private TIMSdkConfig sdkConfig;
    private TIMUserConfig userConfig = new TIMUserConfig();
    private volatile String loginUser;
    private volatile Relay relay;

    public static synchronized TIMManager getInstance() {
        if (instance == null) {
            instance = new TIMManager();
        }
        return instance;
    }

    /** Fails for a config without an app id. */
    public boolean init(Context context, TIMSdkConfig config) {
        // The context is not used by this stub, while the real SDK initializes itself with it.
        // Here init only keeps the config and rejects a null config or an app id of zero or below.
        if (config == null || config.sdkAppId <= 0) {
            return false;
        }
        sdkConfig = config;
        return true;
    }

    public boolean isInited() {
        return sdkConfig != null;
    }

    public void unInit() {
        closeRelay();
        sdkConfig = null;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config != null ? config : new TIMUserConfig();
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The logged-in identifier, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** Opens a connection to the relay and logs in on it; the relay checks the signature. */
    public void login(final String identifier, String userSig, final TIMCallBack callback) {
        if (!isInited()) {
            answer(callback, ERR_NOT_INITED, "sdk not initialized");
            return;
        }
        if (identifier != null && identifier.equals(loginUser) && relay != null) {
            answer(callback, 0, "");
            return;
        }
        closeRelay();
        final Relay r = new Relay(URI.create(url()));
        relay = r;
        String id = newId();
        acks.put(id, new Ack() {
            @Override
            public void onAck(int code, String err) {
                if (code == 0 && relay == r) {
                    loginUser = identifier;
                    if (userConfig.connListener != null) {
                        userConfig.connListener.onConnected();
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (relay == r) {
                        closeRelay();
                    }
                    if (callback != null) {
                        callback.onError(code, err);
                    }
                }
            }
        });
        r.first = frame("login", id).put("user", identifier).put("sig", userSig);
        r.connect();
    }

    public void logout(TIMCallBack callback) {
        if (loginUser == null) {
            answer(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        closeRelay();
        answer(callback, 0, "");
    }

    void joinGroup(final String groupId, TIMCallBack callback) {
        if (loginUser == null) {
            answer(callback, ERR_NOT_LOGGED_IN, "not logged in");
        } else if (groups.containsKey(groupId)) {
            answer(callback, ERR_ALREADY_MEMBER, "already group member");
        } else {
            String id = newId();
            final Ack ack = toAck(callback);
            write(frame("join", id).put("group", groupId), id, new Ack() {
                @Override
                public void onAck(int code, String err) {
                    if (code == 0 && !groups.containsKey(groupId)) {
                        groups.put(groupId, new ArrayList<String>());
                    }
                    ack.onAck(code, err);
                }
            });
        }
    }

    void quitGroup(String groupId, TIMCallBack callback) {
        if (loginUser == null) {
            answer(callback, ERR_NOT_LOGGED_IN, "not logged in");
        } else if (groups.remove(groupId) == null) {
            answer(callback, ERR_NOT_MEMBER, "not group member");
        } else {
            String id = newId();
            write(frame("quit", id).put("group", groupId), id, toAck(callback));
        }
    }

    /** To a group or to one user; exactly one of group and user is set. */
    void send(TIMMessage msg, String group, String user, Ack ack) {
        if (loginUser == null) {
            answer(ack, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        msg.sender = loginUser;
        String id = newId();
        Frame f = frame("send", id).put(group != null ? "group" : "user", group != null ? group : user);
        JSONArray elems = new JSONArray();
        for (TIMElem elem : msg.elems) {
            JSONObject e = toJson(elem);
            if (e != null) {
                elems.put(e);
            }
        }
        write(f.put("elems", elems), id, ack);
    }

    private void write(Frame f, String id, Ack ack) {
        Relay r = relay;
        acks.put(id, ack);
        try {
            r.send(f.json.toString());
        } catch (RuntimeException e) {
            if (acks.remove(id) != null) {
                answer(ack, ERR_NO_CONNECTION, "relay not connected");
            }
        }
    }

    /** Drops the connection and everything that belonged to it; pending requests fail. */
    private void closeRelay() {
        Relay r = relay;
        relay = null;
        loginUser = null;
        groups.clear();
        if (r != null) {
            r.close();
        }
        for (String id : new ArrayList<>(acks.keySet())) {
            Ack ack = acks.remove(id);
            if (ack != null) {
                answer(ack, ERR_NO_CONNECTION, "relay connection closed");
            }
        }
    }

    /** Runs on the main looper, for frames of the current connection only. */
    private void onFrame(Relay r, String text) throws JSONException {
        if (r != relay) {
            return;
        }
        JSONObject o = new JSONObject(text);
        String cmd = o.optString("cmd");
        if ("ack".equals(cmd)) {
            Ack ack = acks.remove(o.optString("id"));
            if (ack != null) {
                ack.onAck(o.optInt("code"), o.optString("err"));
            }
        } else if ("group".equals(cmd)) {
            String group = o.getString("group");
            List<String> members = strings(o.optJSONArray("members"));
            List<String> before = groups.put(group, members);
            if (before != null) {
                tips(before, members);
            }
        } else if ("msg".equals(cmd)) {
            deliver(o);
        }
    }

    private void deliver(JSONObject o) throws JSONException {
        TIMMessage msg = new TIMMessage();
        msg.sender = o.optString("from");
        String group = o.isNull("group") ? null : o.optString("group", null);
        msg.conversation = group != null
                ? new TIMConversation(TIMConversationType.Group, group)
                : new TIMConversation(TIMConversationType.C2C, msg.sender);
        JSONArray elems = o.optJSONArray("elems");
        for (int i = 0; elems != null && i < elems.length(); i++) {
            TIMElem elem = fromJson(elems.getJSONObject(i));
            if (elem != null) {
                msg.addElement(elem);
            }
        }
        List<TIMMessage> list = new ArrayList<>();
        list.add(msg);
        for (TIMMessageListener l : listeners) {
            if (l.onNewMessages(list)) {
                break;
            }
        }
    }

    /** Tells the group listener who joined or left a group this user is in. */
    private void tips(List<String> before, List<String> after) {
        if (userConfig.groupEventListener == null) {
            return;
        }
        Set<String> joined = new LinkedHashSet<>(after);
        joined.removeAll(before);
        Set<String> left = new LinkedHashSet<>(before);
        left.removeAll(after);
        // Each group update gives at most one Join and one Quit tips element, however many members
        // changed. The elements carry only their type, with no group id or member list, unlike the
        // real SDK's tips element, which names the group and the changed users.
        if (!joined.isEmpty()) {
            userConfig.groupEventListener.onGroupTipsEvent(
                    new TIMGroupTipsElem(TIMGroupTipsType.Join));
        }
        if (!left.isEmpty()) {
            userConfig.groupEventListener.onGroupTipsEvent(
                    new TIMGroupTipsElem(TIMGroupTipsType.Quit));
        }
    }

    /**
     * The relay closes a logged-in connection normally only when the same user logs in elsewhere:
     * that is a forced offline; any other end is a lost connection.
     */
    private void onClosed(Relay r, int code, String reason, boolean remote) {
        if (r != relay) {
            return;
        }
        boolean wasLoggedIn = loginUser != null;
        closeRelay();
        if (!wasLoggedIn) {
            return;
        }
        // This stub never calls onUserSigExpired, which the real SDK raises when the signature
        // expires. A signature the relay rejects surfaces here only as the login callback's error
        // code.
        if (remote && code == CloseFrame.NORMAL && userConfig.userStatusListener != null) {
            userConfig.userStatusListener.onForceOffline();
        } else if (userConfig.connListener != null) {
            userConfig.connListener.onDisconnected(code, reason);
        }
    }

    private static JSONObject toJson(TIMElem elem) {
        try {
            if (elem instanceof TIMTextElem) {
                return new JSONObject().put("type", "text").put("text", ((TIMTextElem) elem).text);
            } else if (elem instanceof TIMCustomElem) {
                byte[] data = ((TIMCustomElem) elem).data;
                return new JSONObject().put("type", "custom").put("desc", "").put("ext", "")
                        .put("data", Base64.encodeToString(data != null ? data : new byte[0], Base64.NO_WRAP));
            } else if (elem instanceof TIMImageElem) {
                return new JSONObject().put("type", "image").put("path", ((TIMImageElem) elem).path);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static TIMElem fromJson(JSONObject e) {
        String type = e.optString("type");
        if ("text".equals(type)) {
            TIMTextElem elem = new TIMTextElem();
            elem.text = e.optString("text");
            return elem;
        } else if ("custom".equals(type)) {
            TIMCustomElem elem = new TIMCustomElem();
            elem.data = Base64.decode(e.optString("data"), Base64.NO_WRAP);
            return elem;
        } else if ("image".equals(type)) {
            TIMImageElem elem = new TIMImageElem();
            elem.path = e.optString("path");
            return elem;
        }
        return null;
    }

    private static List<String> strings(JSONArray a) {
        List<String> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.optString(i));
        }
        return list;
    }

    private Ack toAck(final TIMCallBack callback) {
        return new Ack() {
            @Override
            public void onAck(int code, String err) {
                if (callback == null) {
                    return;
                }
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, err);
                }
            }
        };
    }

    /** Answers on the main looper, as the relay's answers come. */
    void answer(final TIMCallBack callback, int code, String err) {
        answer(toAck(callback), code, err);
    }

    void answer(final Ack ack, final int code, final String err) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ack.onAck(code, err);
            }
        });
    }

    private String newId() {
        return "im" + nextId.incrementAndGet();
    }

    private static String url() {
        String url = ConfigUtils.getInstance().getString("im.url");
        return url != null && !url.isEmpty() ? url : DEFAULT_URL;
    }

    private static Frame frame(String cmd, String id) {
        return new Frame().put("cmd", cmd).put("id", id);
    }

    /** A JSON frame built without checked exceptions. */
    static class Frame {
        final JSONObject json = new JSONObject();

        Frame put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }
    }

    /** One connection to the relay; it logs in as soon as it opens. */
    class Relay extends WebSocketClient {
        Frame first;

        Relay(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            send(first.json.toString());
        }

        @Override
        public void onMessage(final String message) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        onFrame(Relay.this, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onClose(final int code, final String reason, final boolean remote) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    onClosed(Relay.this, code, reason, remote);
                }
            });
        }

        @Override
        public void onError(Exception ex) {
            // onClose follows with the reason.
        }
    }
}
