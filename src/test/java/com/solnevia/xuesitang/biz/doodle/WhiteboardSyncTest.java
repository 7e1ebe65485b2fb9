package com.solnevia.xuesitang.biz.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.view.DoodleView;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleItem;
import com.solnevia.xuesitang.biz.meet.RoomTestSupport;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The whiteboard shared in the room, with a second participant: what one draws reaches the other
 * over the IM group, and the other's vectors are drawn on this board.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WhiteboardSyncTest extends RoomTestSupport {

    @Test
    public void penStrokesGoBothWays() throws Exception {
        Shared s = shareBoard();

        tap(s.room, R.id.icon_small_pen_doodle);
        // a stroke drawn here reaches the other participant as a line on this board and page
        swipe(s.view(), 100, 100, 300, 120);
        System.err.println("DBG items=" + s.view().getItemCount() + " w=" + s.view().getWidth() + " h=" + s.view().getHeight()
            + " busy=" + BoardManagerControl.isBusy + " ingroup=" + com.solnevia.xuesitang.biz.doodle.utils.TimUtils.getInstance().isInGroup()
            + " conv=" + com.solnevia.xuesitang.biz.doodle.utils.TimUtils.getInstance().conversation + " owner=" + BoardManagerControl.getInstance().getJoinRoom().isShareOwner());
        JSONObject line = s.im.vector(v -> "line".equals(v.optString("type")) && v.optBoolean("end"));
        assertEquals(2, line.getJSONArray("path").getJSONArray(0).length());

        // the other's stroke is drawn on this board
        s.im.send(new JSONObject().put("type", "line").put("ID", "peer_1").put("color", "#0000ffff")
                .put("pixel", 4).put("ps", 1000).put("end", true).put("ts", 1.0).put("x", 0).put("y", 0)
                .put("path", new JSONArray().put(new JSONArray().put(-0.2).put(0.1)).put(new JSONArray().put(0.2).put(0.1))), s.wbId);
        await(() -> item(s.view(), "peer_1") != null, "the other's stroke drawn");
        s.close();
    }

    // ------------------------------------------------------------------ the shared board

    private class Shared {
        NewTRTCMainActivity room;
        Peer peer;
        Im im;
        long wbId;

        DoodleView view() {
            return NewTRTCMainActivity.getDoodleFragment(room).getDoodleView();
        }

        void close() throws Exception {
            im.closeBlocking();
            peer.closeBlocking();
        }
    }

    /** The host starts a blank whiteboard from the share sheet; the other participant sees it. */
    private Shared shareBoard() throws Exception {
        loggedIn("Host");
        String code = room("例会", at(0, 0));
        Shared s = new Shared();
        s.peer = new Peer("Li", code);
        s.room = enter(code);
        s.im = new Im(s.peer, code);

        tap(s.room, R.id.ly_meeting_share);
        sheet("白板");
        s.wbId = s.peer.push("room.board.started").getJSONObject("data").getLong("wb_id");
        await(() -> NewTRTCMainActivity.getLayoutMode(s.room) == 2 && NewTRTCMainActivity.getDoodleFragment(s.room) != null
                && NewTRTCMainActivity.getDoodleFragment(s.room).getDoodleView() != null
                && BoardManagerControl.getInstance().getSwitchPage() != null, "the board shown");
        return s;
    }

    private static IDoodleItem item(DoodleView view, String id) {
        for (IDoodleItem i : view.getAllItem()) {
            if (id.equals(i.getId())) return i;
        }
        return null;
    }

    /** Clicks the row of the action sheet shown last. */
    private static void sheet(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        View row = find(d.getWindow().getDecorView(), name);
        assertNotNull(name, row);
        row.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void swipe(View view, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, down, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 8; i++) {
            touch(view, down, down + i * 16, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
        }
        touch(view, down, down + 200, MotionEvent.ACTION_UP, x2, y2);
        idle();
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The other participant's IM connection, in the room's group, as its device's IM SDK would be. */
    private static class Im extends WebSocketClient {
        final LinkedBlockingQueue<JSONObject> frames = new LinkedBlockingQueue<>();
        final String group;
        int seq;

        Im(Peer peer, String code) throws Exception {
            super(new URI("ws://127.0.0.1:" + server.wsPort() + "/im"));
            group = code;
            JSONObject login = peer.request("room.status.get", new JSONObject()).getJSONObject("tencent_login_info");
            assertTrue(connectBlocking(5, TimeUnit.SECONDS));
            send(new JSONObject().put("cmd", "login").put("id", "l").put("user", login.getString("user_id"))
                    .put("sig", login.getString("user_sig")).toString());
            assertEquals(0, next(f -> "ack".equals(f.optString("cmd"))).getInt("code"));
            send(new JSONObject().put("cmd", "join").put("id", "j").put("group", code).toString());
            assertEquals(0, next(f -> "ack".equals(f.optString("cmd"))).getInt("code"));
        }

        /** Sends vectors of the given board to the group, as a custom element. */
        void send(JSONObject vector, long wbId) throws Exception {
            JSONObject data = new JSONObject().put("type", "vector").put("data", new JSONObject()
                    .put("page", BoardManagerControl.getInstance().getSwitchPage().getCurPage()).put("wbid", wbId)
                    .put("vectors", new JSONArray().put(vector)));
            String id = "m" + (seq++);
            send(new JSONObject().put("cmd", "send").put("id", id).put("group", group).put("elems", new JSONArray()
                    .put(new JSONObject().put("type", "custom").put("desc", "").put("ext", "")
                            .put("data", Base64.encodeToString(data.toString().getBytes("UTF-8"), Base64.NO_WRAP)))).toString());
            assertEquals(0, next(f -> "ack".equals(f.optString("cmd")) && id.equals(f.optString("id"))).getInt("code"));
        }

        /** The first board vector received from now on that matches. */
        JSONObject vector(Predicate<JSONObject> match) throws Exception {
            JSONObject[] found = new JSONObject[1];
            next(f -> {
                if (!"msg".equals(f.optString("cmd"))) return false;
                JSONArray elems = f.optJSONArray("elems");
                for (int i = 0; elems != null && i < elems.length(); i++) {
                    JSONObject e = elems.optJSONObject(i);
                    if (!"custom".equals(e.optString("type"))) continue;
                    try {
                        JSONObject tim = new JSONObject(new String(Base64.decode(e.getString("data"), Base64.DEFAULT), "UTF-8"));
                        JSONArray vs = "vector".equals(tim.optString("type")) ? tim.getJSONObject("data").getJSONArray("vectors")
                                : new JSONArray().put(tim.getJSONObject("data").put("type", tim.getString("type")));
                        for (int j = 0; j < vs.length(); j++) {
                            if (match.test(vs.getJSONObject(j))) {
                                found[0] = vs.getJSONObject(j);
                                return true;
                            }
                        }
                    } catch (Exception x) {
                        throw new AssertionError(x);
                    }
                }
                return false;
            });
            return found[0];
        }

        JSONObject next(Predicate<JSONObject> match) throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000;
            while (System.currentTimeMillis() < end) {
                idle();
                JSONObject f = frames.poll(20, TimeUnit.MILLISECONDS);
                if (f != null && match.test(f)) return f;
            }
            throw new AssertionError("no matching IM frame");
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
}
