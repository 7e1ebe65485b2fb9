package com.solnevia.xuesitang.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.TestBackend;
import com.solnevia.xuesitang.bean.WebRoomJoinBean;
import com.solnevia.xuesitang.event.onWebSocketErrorEvent;
import com.solnevia.xuesitang.receiver.NetStateChangeReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's WebSocket through WebSocketUtils and its bound service, against the backend stand-in:
 * the connect handshake, a request and its reply, a push from another member of the room, and a
 * refused handshake.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketUtilsTest {
    private BackendPeer peer;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() {
        if (peer != null) {
            peer.close();
        }
        WebSocketUtils.getInstance().closeConnect();
    }

    @Test
    public void handshakeThenPushFromAnotherMember() throws Exception {
        JSONObject host = BackendPeer.guest("host");
        String room = BackendPeer.createRoom(host.getString("token"), "ws");
        SettingUtils.getInstance().setToken(host.getString("token"));
        SettingUtils.getInstance().setUserId(host.getString("user_id"));

        // As in the running app: the network watch, made on the main thread, finds the network up
        // and starts the socket.
        NetStateChangeReceiver.getInstance();
        WebSocketUtils ws = WebSocketUtils.getInstance();
        TestBackend.await(ws::isConnected);

        AtomicReference<Object> joined = new AtomicReference<>();
        WebRoomJoinBean join = new WebRoomJoinBean();
        join.setRoom_code(room);
        join.setNick("host");
        ws.send("room.join", join, 0, new WebSocketUtils.OnWebRequestListener() {
            @Override
            public void onWebRequest(String method, Object data) {
                joined.set(data);
            }

            @Override
            public void onWebRequestErr(int errorId, String method, String errorMsg) {
                joined.set(errorId + " " + errorMsg);
            }
        });
        TestBackend.await(() -> joined.get() != null);
        assertEquals(room, ((JsonObject) joined.get()).get("room_code").getAsString());

        AtomicReference<Object> pushed = new AtomicReference<>();
        ws.addServerRequestListener(this, "room.member.join", (method, data) -> pushed.set(data));
        JSONObject guest = BackendPeer.guest("guest");
        peer = new BackendPeer(System.getProperty("websocket.url"));
        assertTrue(peer.connectBlocking());
        peer.send(request("connect", new JSONObject().put("token", guest.getString("token"))
                .put("user_id", guest.getLong("user_id")).put("force", false).put("app_version", "2")));
        peer.next(f -> "connect".equals(f.optString("method")));
        peer.send(request("room.join", new JSONObject().put("room_code", room).put("nick", "guest")));

        TestBackend.await(() -> pushed.get() != null);
        assertEquals(guest.getLong("user_id"), ((JsonObject) pushed.get()).get("user_id").getAsLong());
        assertEquals(1, ws.requestSeq);
        ws.removeServerRequestListener(this, null);
    }

    @Test
    public void invalidTokenIsReportedAndLeftClosed() {
        SettingUtils.getInstance().setToken("expired");
        SettingUtils.getInstance().setUserId("10");
        Errors errors = new Errors();
        EventBus.getDefault().register(errors);
        try {
            NetStateChangeReceiver.getInstance();
            WebSocketUtils ws = WebSocketUtils.getInstance();
            ws.reconnect();
            TestBackend.await(() -> errors.codes.contains(1003));
            assertFalse(ws.isConnected());
        } finally {
            EventBus.getDefault().unregister(errors);
        }
    }

    public static class Errors {
        final List<Integer> codes = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(onWebSocketErrorEvent event) {
            codes.add(event.errorCode);
        }
    }

    private static String request(String method, JSONObject data) throws Exception {
        return new JSONObject().put("ver", 2).put("seq", "peer_" + method).put("type", "request")
                .put("method", method).put("data", data).toString();
    }
}
