package com.solnevia.xuesitang.biz.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.receiver.NetStateChangeReceiver;
import com.solnevia.xuesitang.room.operation.ChatRecordOperation;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.Util;
import com.solnevia.xuesitang.utils.WebSocketUtils;

import com.tencent.imsdk.TIMManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Shared by the meeting-room tests: the room entered from the main screen (join by code), and a
 * second participant as another device would be, talking to the backend stand-in's WebSocket.
 */
public abstract class RoomTestSupport extends MainTestSupport {

    @BeforeClass
    public static void realServices() {
        // bindService reaches the real MiWebSocketClientService, as on a device.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @Before
    public void roomReady() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Contents.IS_IN_ROOM_MEETING = false;
        NetStateChangeReceiver.instance = null;
        TRTCPersonManagerControl.release();
        // the double-click guard keeps the last click's clock time, and each test's clock starts anew
        try {
            Field f = Util.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * ButterKnife's click guard is one per process; the post that re-arms it after a click goes to
     * the main looper of the test that first loaded it, so each test re-arms it before a click.
     */
    protected static void rearm() {
        try {
            Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A click on a view on screen whose listener ButterKnife set. */
    protected static void tap(android.app.Activity a, int id) {
        assertTrue(a.getResources().getResourceEntryName(id) + " on screen", a.findViewById(id).isShown());
        rearm();
        click(a, id);
    }

    @Override
    @After
    public void closeScreens() {
        super.closeScreens();
        // the member list's refresh timer outlives the room it was made for
        TRTCPersonManagerControl.getInstance().timer.cancel();
        TRTCPersonManagerControl.release();
        // the app's WebSocket and IM client are one per process; each test's application gets its own.
        // The old one's reconnect check and watchdog must end with it: still logged in, they would
        // reconnect as the next test's user and take that user's session (and socket) over.
        if (WebSocketUtils.mWebSocket != null) {
            WebSocketUtils ws = WebSocketUtils.mWebSocket;
            if (ws.mTimer != null) ws.mTimer.cancel();
            ws.closeConnect();
            ws.handlerThread.quit();
        }
        WebSocketUtils.mWebSocket = null;
        if (TimUtils.instance != null) {
            // the IM SDK is one per process as well: it must not keep the old client's message listener
            TIMManager.getInstance().removeMessageListener(TimUtils.instance.messageListener);
        }
        TimUtils.instance = null;
        BoardManagerControl.instance = null;
        ChatRecordOperation.instance = null;
    }

    protected NewTRTCMainActivity enter(String code) {
        return enter(code, false);
    }

    /** Enters the room with the given code from the main screen, as the logged-in user, muted at entry or not. */
    protected NewTRTCMainActivity enter(String code, boolean mute) {
        MainActivity main = openMain();
        try {
            rearm();
            ((View) field(main.homeFragment, "joinLayout")).performClick();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        JoinMeetActivity join = follow(main, JoinMeetActivity.class);
        type(join, R.id.room_code, code);
        ((android.widget.CompoundButton) join.findViewById(R.id.is_mute_join)).setChecked(mute);
        tap(join, R.id.phone_send_code);
        Intent intent = awaitStarted(join, NewTRTCMainActivity.class);
        NewTRTCMainActivity room = open(NewTRTCMainActivity.class, intent);
        await(() -> room.hasVideoRenderer, "the TRTC room entered");
        return room;
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** A socket of another device, keeping the frames it receives. */
    protected static class Socket extends WebSocketClient {
        public final LinkedBlockingQueue<JSONObject> frames = new LinkedBlockingQueue<>();

        public Socket(String path) throws Exception {
            super(new URI("ws://127.0.0.1:" + server.wsPort() + path));
            assertTrue(connectBlocking(5, TimeUnit.SECONDS));
        }

        /** The first frame from now on that matches, within 10 s; the main looper keeps running. */
        public JSONObject next(Predicate<JSONObject> match) throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000;
            while (System.currentTimeMillis() < end) {
                idle();
                JSONObject f = frames.poll(20, TimeUnit.MILLISECONDS);
                if (f != null && match.test(f)) return f;
            }
            throw new AssertionError("no matching frame");
        }

        /** On a chat socket: a text to the group, or to one user (to != null). */
        public void say(String group, Long to, String text) throws Exception {
            JSONObject m = new JSONObject().put("cmd", "send").put("id", "s" + System.nanoTime())
                    .put("elems", new JSONArray().put(new JSONObject().put("type", "text").put("text", text)));
            if (to == null) m.put("group", group); else m.put("user", String.valueOf(to));
            send(m.toString());
        }

        @Override public void onOpen(ServerHandshake h) { }
        @Override public void onMessage(String m) {
            try {
                frames.add(new JSONObject(m));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        @Override public void onClose(int c, String r, boolean remote) { }
        @Override public void onError(Exception e) { }
    }

    /** Another participant: its own account and WebSocket, in the room. */
    protected static class Peer extends Socket {
        public final long userId;
        public final String code;
        public final JSONObject joined;
        private int seq;

        public Peer(String name, String code) throws Exception {
            super("/ws");
            this.code = code;
            String phone = newPhone();
            int code6 = sendCode(phone, 0);
            JSONObject user = call("POST", "/api/account/register", null, "{\"phone\":\"" + phone + "\",\"code\":" + code6
                    + ",\"name\":\"" + name + "\",\"region\":\"86\",\"password\":\"\"}");
            userId = user.getLong("user_id");
            request("connect", new JSONObject().put("token", user.getString("token")).put("user_id", userId)
                    .put("force", true).put("app_version", "2"));
            joined = request("room.join", new JSONObject().put("room_code", code).put("nick", name));
        }

        /** Sends a request and returns its reply's data, after checking code 0. */
        public JSONObject request(String method, JSONObject data) throws Exception {
            String id = "peer_" + (seq++);
            send(new JSONObject().put("ver", 2).put("seq", id).put("type", "request").put("method", method)
                    .put("data", data).toString());
            JSONObject reply = next(f -> id.equals(f.optString("seq")) && "response".equals(f.optString("type")));
            assertEquals(reply.toString(), 0, reply.getInt("code"));
            return reply.optJSONObject("data");
        }

        public JSONObject push(String method) throws InterruptedException {
            return next(f -> method.equals(f.optString("method")) && !"response".equals(f.optString("type")));
        }

        /** The participant's chat client: logged in with the sig its join handed out, in the room's group. */
        public Socket chat() throws Exception {
            Socket im = new Socket("/im");
            im.send(new JSONObject().put("cmd", "login").put("id", "l").put("user", String.valueOf(userId))
                    .put("sig", joined.getJSONObject("tencent_login_info").getString("user_sig")).toString());
            assertEquals(0, im.next(f -> "l".equals(f.optString("id"))).getInt("code"));
            im.send(new JSONObject().put("cmd", "join").put("id", "j").put("group", code).toString());
            assertEquals(0, im.next(f -> "j".equals(f.optString("id"))).getInt("code"));
            return im;
        }
    }

    protected static void assertShown(View v) {
        assertNotNull(v);
        assertEquals(View.VISIBLE, v.getVisibility());
    }
}
