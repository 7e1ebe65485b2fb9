/*
 * Drives one round trip of room chat through the TimUtils singleton against a test backend started
 * once for the class. The app's side is a guest whose token and user id go into SettingUtils
 * before it enters the room's group. A second guest talks to the IM relay directly over a
 * BackendPeer socket, logging in with a user_sig fetched from the backend. Listener callbacks
 * write into AtomicReferences that the test polls with TestBackend.await, because results arrive
 * asynchronously. The peer joins the group before it sends, so its message and the app's reply
 * both travel through that group.
 */
package com.solnevia.xuesitang.biz.doodle.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.TestBackend;
import com.solnevia.xuesitang.utils.BackendPeer;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMTextElem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Room chat through TimUtils and the IM stand-in, against the backend's relay: the app's user
 * logs in and joins the room's group; a second participant's message reaches it, and its own
 * message reaches the second participant.
 */
@RunWith(RobolectricTestRunner.class)
public class TimUtilsTest {
    private BackendPeer peer;

    /**
     * Starts the shared backend once for every test in the class rather than once per test.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() {
        // peer is still null when a test fails before connecting it, hence the check; the IM
        // logout below runs either way.
        if (peer != null) {
            peer.close();
        }
        TimUtils.getInstance().logout(null);
    }

    @Test
    public void messagesCrossTheRoomGroup() throws Exception {
        JSONObject me = BackendPeer.guest("me");
        JSONObject other = BackendPeer.guest("other");
        String room = BackendPeer.createRoom(me.getString("token"), "im");
        // The room is created under the first guest's token, and the same token and id are stored
        // in settings so the app's IM session belongs to that guest.
        SettingUtils.getInstance().setToken(me.getString("token"));
        SettingUtils.getInstance().setUserId(me.getString("user_id"));

        TimUtils tim = TimUtils.getInstance();
        // Stays null until onJoinResult fires, so the await below can tell no answer yet from a
        // failed join.
        AtomicReference<Boolean> joined = new AtomicReference<>();
        tim.setStateListener(new TimUtils.OnTimListener() {
            @Override
            public void onLoginResult(boolean isSuccess) {
            }

            @Override
            public void onJoinResult(boolean isSuccess) {
                joined.set(isSuccess);
            }

            @Override
            public void onInitResult(boolean isSuccess) {
            }
        });
        // received holds sender and text joined by a colon, so one assert checks both; c2c records
        // whether the message came as one-to-one rather than through the group.
        AtomicReference<String> received = new AtomicReference<>();
        AtomicReference<Boolean> c2c = new AtomicReference<>();
        tim.setOnChatMessageListener(new TimUtils.OnChatMessageListener() {
            @Override
            public void onSendError(int code, String desc) {
            }

            @Override
            public void onElementReceived(TIMElem elem, String sender) {
            }

            @Override
            public void onC2CElementReceived(TIMElem elem, String sender, boolean isC2C) {
                c2c.set(isC2C);
                // The cast assumes a text element, which is what the peer sends below.
                received.set(sender + ":" + ((TIMTextElem) elem).getText());
            }
        });
        tim.enterGroup(room);
        TestBackend.await(() -> joined.get() != null);
        assertTrue(joined.get());
        assertTrue(tim.isInGroup());

        // The second guest's IM signature comes from the backend's login-info endpoint, called
        // with that guest's token.
        String sig = BackendPeer.call("GET", "/api/account/tim/logininfo", other.getString("token"), null)
                .getString("user_sig");
        peer = new BackendPeer(System.getProperty("im.url"));
        assertTrue(peer.connectBlocking());
        // Relay frames are JSON objects with a cmd and a request id; each request is answered by
        // an ack frame, whose code must be 0 for the login.
        peer.send(new JSONObject().put("cmd", "login").put("id", "1").put("user", other.getString("user_id"))
                .put("sig", sig).toString());
        assertEquals(0, peer.next(f -> "ack".equals(f.optString("cmd"))).getInt("code"));
        peer.send(new JSONObject().put("cmd", "join").put("id", "2").put("group", room).toString());
        // The join's ack is waited for but not checked; its arrival means the peer is in the group
        // before it sends.
        peer.next(f -> "ack".equals(f.optString("cmd")));
        peer.send(new JSONObject().put("cmd", "send").put("id", "3").put("group", room).put("elems",
                new JSONArray().put(new JSONObject().put("type", "text").put("text", "hello"))).toString());

        TestBackend.await(() -> received.get() != null);
        assertEquals(other.getString("user_id") + ":hello", received.get());
        // False: the message arrived through the group, not as a one-to-one message.
        assertFalse(c2c.get());

        // The peer receives this as a msg frame whose first element carries the payload
        // Base64-encoded in data; decoding with NO_WRAP and reading it as UTF-8 must give back the
        // exact JSON sent.
        tim.sendCustomMessage("{\"type\":\"switchPage\"}", null);
        JSONObject msg = peer.next(f -> "msg".equals(f.optString("cmd")));
        assertEquals(me.getString("user_id"), msg.getString("from"));
        byte[] data = Base64.decode(msg.getJSONArray("elems").getJSONObject(0).getString("data"), Base64.NO_WRAP);
        assertEquals("{\"type\":\"switchPage\"}", new String(data, StandardCharsets.UTF_8));
    }
}
