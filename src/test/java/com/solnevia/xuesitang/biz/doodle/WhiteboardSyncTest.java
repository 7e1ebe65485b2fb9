package com.solnevia.xuesitang.biz.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.view.DoodleColor;
import com.solnevia.xuesitang.biz.doodle.view.DoodleShape;
import com.solnevia.xuesitang.biz.doodle.view.DoodleText;
import com.solnevia.xuesitang.biz.doodle.view.DoodleView;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleItem;
import com.solnevia.xuesitang.biz.meet.RoomTestSupport;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.xuesitang.popup.InputTextDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The whiteboard shared in the room, with a second participant: what one draws reaches the other
 * over the IM group, and the other's vectors are drawn on this board.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WhiteboardSyncTest extends RoomTestSupport {

    /**
     * The room's exit stops the board's send timers; the tests leave the room without it, so the
     * board is reset here, and the one-per-process send gate is freed of a send the closed IM
     * connection will never answer.
     */
    @After
    public void stopBoard() {
        if (BoardManagerControl.instance != null) BoardManagerControl.getInstance().resetBoardState();
        BoardManagerControl.isBusy = false;
    }

    @Test
    public void penStrokesGoBothWays() throws Exception {
        Shared s = shareBoard();
        draw(s);

        // a stroke drawn here reaches the other participant as a line on this board's page, to its last point
        swipe(s.view(), 100, 100, 300, 120);
        String id = s.view().getAllItem().get(0).getId();
        received(s, v -> "line".equals(v.optString("type")) && id.equals(v.optString("ID"))
                && Math.abs(lastX(s, v.optJSONArray("path")) - 300) < 1);

        // the other's stroke is drawn on this board
        send(s, vector("line", "peer_1").put("pixel", 4).put("ps", 1000).put("path", new JSONArray()
                .put(new JSONArray().put(-0.2).put(0.1)).put(new JSONArray().put(0.2).put(0.1))));
        await(() -> item(s.view(), "peer_1") != null, "the other's stroke drawn");
        s.close();
    }

    @Test
    public void shapesAndTextGoBothWays() throws Exception {
        Shared s = shareBoard();
        draw(s);

        // an ellipse spanned here goes out whole, as a diagram
        NewTRTCMainActivity.getDoodleFragment(s.room).getDoodle().setShape(DoodleShape.ELLIPSE);
        swipe(s.view(), 60, 60, 200, 140);
        JSONObject ellipse = received(s, v -> "diagram".equals(v.optString("type")));
        assertEquals("ellipse", ellipse.getString("kind"));

        // text typed in the text dialog
        tap(s.room, R.id.icon_text_pen_doodle);
        InputTextDialog dialog = (InputTextDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText("板书");
        dialog.enterButton.performClick();
        idle();
        assertEquals("板书", received(s, v -> "text".equals(v.optString("type"))).getString("text"));

        // the other's rectangle and text are drawn here
        send(s, vector("diagram", "peer_rect").put("kind", "rectangle").put("pixel", 4).put("ps", 1000)
                .put("x", -0.3).put("y", 0.3).put("w", 0.2).put("h", 0.2).put("rotation", 0).put("points", new JSONArray()));
        send(s, vector("text", "peer_text").put("text", "你好").put("fontSize", 24).put("fontName", "Arial")
                .put("w", 0.1).put("h", 0.05));
        await(() -> item(s.view(), "peer_rect") != null && item(s.view(), "peer_text") != null, "the other's shape and text");
        assertEquals(DoodleShape.HOLLOW_RECT, item(s.view(), "peer_rect").getShape());
        assertEquals("你好", ((DoodleText) item(s.view(), "peer_text")).getContent());
        s.close();
    }

    @Test
    public void clearingAPageAndTurningPages() throws Exception {
        Shared s = shareBoard();

        // the other's stroke, then the other clears the page: this board is empty again
        send(s, vector("line", "peer_2").put("pixel", 4).put("ps", 1000).put("path", new JSONArray()
                .put(new JSONArray().put(0).put(0)).put(new JSONArray().put(0.1).put(0.1))));
        await(() -> item(s.view(), "peer_2") != null, "the other's stroke drawn");
        send(s, vector("clear", "peer_3").put("clearPage", 1).put("resource", 0));
        await(() -> s.view().getItemCount() == 0, "the page cleared");

        // a clear from here reaches the other
        draw(s);
        swipe(s.view(), 100, 100, 200, 100);
        tap(s.room, R.id.icon_clean_pen_doodle);
        confirmTip();
        received(s, v -> "clear".equals(v.optString("type")));
        assertEquals(0, s.view().getItemCount());

        // turning to the next page here: the others follow to page 2, and the server keeps it
        tap(s.room, R.id.tv_doodle_edit);
        ViewPager pager = s.room.mViewPager;
        assertTrue(pager.beginFakeDrag());
        pager.fakeDragBy(-pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        // the frames that settle the pager on the next page
        for (int i = 0; i < 60; i++) {
            idle();
            pager.computeScroll();
        }
        assertEquals(2, received(s, v -> "switchPage".equals(v.optString("type"))).getInt("curPage"));
        await(() -> BoardManagerControl.getInstance().getSwitchPage().getCurPage() == 2, "page 2 shown");
        assertEquals(2, s.peer.request("room.board.page.get", new JSONObject().put("wb_id", 0).put("page_no", 0))
                .getJSONObject("currpage").getInt("curPage"));
        s.close();
    }

    @Test
    public void theLaserPenShowsOnBothBoards() throws Exception {
        Shared s = shareBoard();
        draw(s);
        tap(s.room, R.id.icon_laser_pen_doodle);
        swipe(s.view(), 100, 100, 200, 150);
        received(s, v -> "cursor".equals(v.optString("type")));
        // no stroke is left by the laser
        assertEquals(0, s.view().getItemCount());

        send(s, vector("cursor", "peer_laser").put("w", 0).put("h", 0));
        await(() -> ReflectionHelpers.<Map<String, IDoodleItem>>getField(s.view(), "markers").values().stream()
                .anyMatch(m -> "peer_laser".equals(m.getId())), "the other's laser dot");
        s.close();
    }

    @Test
    public void aFileFromTheListIsSharedWithItsPagesAsBackgrounds() throws Exception {
        loggedIn("Host");
        long material = album("讲义", 2);
        String code = room("例会", at(0, 0));
        Peer peer = new Peer("Li", code);
        NewTRTCMainActivity room = enter(code);

        tap(room, R.id.ly_meeting_share);
        sheet("文件库");
        await(() -> fileRow(room, "讲义") != null, "the file in the list");
        fileRow(room, "讲义").performClick();

        JSONObject started = peer.push("room.board.started").getJSONObject("data");
        assertEquals(material, started.getLong("material_id"));
        // the first page's picture (40 x 30) is the board's background
        await(() -> NewTRTCMainActivity.getDoodleFragment(room) != null && NewTRTCMainActivity.getDoodleFragment(room).getDoodleView() != null
                && NewTRTCMainActivity.getDoodleFragment(room).getDoodleView().getBitmap() != null, "the page's picture shown");
        assertEquals(40, NewTRTCMainActivity.getDoodleFragment(room).getDoodleView().bitmapWidth, 0.01);
        assertEquals(2, BoardManagerControl.getInstance().getPageCount());
        peer.closeBlocking();
    }

    @Test
    public void editShowsThePenToolsAndDoneTheControllerPanel() throws Exception {
        Shared s = shareBoard();
        tap(s.room, R.id.tv_doodle_edit);
        assertEquals("完成", text(s.room, R.id.tv_doodle_edit));
        for (int id : new int[]{R.id.icon_small_pen_doodle, R.id.icon_large_pen_doodle, R.id.icon_laser_pen_doodle,
                R.id.icon_text_pen_doodle, R.id.icon_eraser_pen_doodle, R.id.icon_clean_pen_doodle, R.id.pen_color}) {
            assertTrue(s.room.findViewById(id).isShown());
        }
        assertFalse(s.room.findViewById(R.id.trtc_ll_controller_panel).isShown());

        // the colour panel takes the tool row's place; a colour stays picked after its 返回
        tap(s.room, R.id.pen_color);
        assertFalse(s.room.findViewById(R.id.menu_tools).isShown());
        tap(s.room, R.id.pen_color_blue);
        View arrow = s.room.findViewById(R.id.icon_back_doodle); // the panel's 返回 as seen, a touch on it
        assertTrue(arrow.isShown());
        swipe((View) arrow.getParent(), arrow.getWidth() / 2f, arrow.getHeight() / 2f, arrow.getWidth() / 2f, arrow.getHeight() / 2f);
        assertFalse(s.room.findViewById(R.id.color_popup_layout).isShown());
        assertTrue(s.room.findViewById(R.id.icon_small_pen_doodle).isShown());
        assertFalse(s.room.findViewById(R.id.menu_tools_right).isShown());
        assertEquals(Color.parseColor("#21A7FF"), ((DoodleColor) s.view().getColor()).getColor());

        tap(s.room, R.id.tv_doodle_edit);
        assertEquals("编辑", text(s.room, R.id.tv_doodle_edit));
        assertTrue(s.room.findViewById(R.id.trtc_ll_controller_panel).isShown());
        assertFalse(s.room.findViewById(R.id.menu_tools).isShown());
        s.close();
    }

    @Test
    public void theBoardTurnsToLandscapeAndBackInTheSameRoom() throws Exception {
        Shared s = shareBoard();
        DoodleView board = s.view();
        tap(s.room, R.id.landscape_button);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, s.room.getRequestedOrientation());
        turn(s, "+land");

        // the right edge's controls: the page and edit button beside the room's own, then the
        // tools with their colours and the way back to portrait
        assertFalse(s.room.findViewById(R.id.tv_doodle_edit).isShown());
        for (int id : new int[]{R.id.tv_doodle_page_right, R.id.rl_edit_right}) {
            assertClear(s.room, id, R.id.more_setting, R.id.add_invitation, R.id.iv_close_room);
        }
        tap(s.room, R.id.tv_doodle_edit_right);
        assertOnScreen(s.room, R.id.doodle_btn_back_right);
        tap(s.room, R.id.pen_color_right);
        assertFalse(s.room.findViewById(R.id.menu_tools_right).isShown());
        tap(s.room, R.id.icon_back_doodle_hor);
        assertFalse(s.room.findViewById(R.id.color_popup_right_layout).isShown());
        assertFalse(s.room.findViewById(R.id.menu_tools).isShown());
        tap(s.room, R.id.doodle_btn_back_right);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, s.room.getRequestedOrientation());
        turn(s, "+port");

        // still drawing, with the portrait tools
        assertTrue(s.room.findViewById(R.id.icon_small_pen_doodle).isShown());
        assertFalse(s.room.findViewById(R.id.menu_tools_right).isShown());
        assertEquals(board, s.view());
        s.close();
    }

    /** The screen turns as the orientation asked for: the room handles it, and stays with its board. */
    private void turn(Shared s, String orientation) {
        RuntimeEnvironment.setQualifiers(orientation);
        controller(s.room).configurationChange();
        idle();
        assertSame(s.room, NewTRTCMainActivity.instance);
        assertTrue(s.view().isShown());
    }

    /** Shown, and once laid out, wholly inside the window. */
    private static void assertOnScreen(NewTRTCMainActivity room, int id) {
        View v = room.findViewById(id);
        Rect r = new Rect();
        await(() -> v.isShown() && !v.isLayoutRequested() && v.getGlobalVisibleRect(r)
                && r.width() == v.getWidth() && r.height() == v.getHeight(), "the control inside the window");
    }

    /** On screen, and clear of the others' controls (each with its word). */
    private static void assertClear(NewTRTCMainActivity room, int id, int... others) {
        assertOnScreen(room, id);
        Rect r = new Rect();
        Rect o = new Rect();
        room.findViewById(id).getGlobalVisibleRect(r);
        for (int other : others) {
            ((View) room.findViewById(other).getParent()).getGlobalVisibleRect(o);
            assertFalse(r + " over " + o, Rect.intersects(r, o));
        }
    }

    // ------------------------------------------------------------------ the shared board

    private class Shared {
        NewTRTCMainActivity room;
        Peer peer;
        Socket im;
        long wbId;

        DoodleView view() {
            return NewTRTCMainActivity.getDoodleFragment(room).getDoodleView();
        }

        void close() throws Exception {
            im.closeBlocking();
            peer.closeBlocking();
        }
    }

    /** Drawing is on once the board's edit button is pressed; the small pen is taken. */
    private static void draw(Shared s) {
        tap(s.room, R.id.tv_doodle_edit);
        tap(s.room, R.id.icon_small_pen_doodle);
    }

    /** A vector as the other participant's board makes it, at the board's centre. */
    private static JSONObject vector(String type, String id) throws Exception {
        return new JSONObject().put("type", type).put("ID", id).put("color", "#0000ffff").put("end", true)
                .put("ts", 1.0).put("x", 0).put("y", 0);
    }

    /** The host starts a blank whiteboard from the share sheet; the other participant sees it. */
    private Shared shareBoard() throws Exception {
        loggedIn("Host");
        String code = room("例会", at(0, 0));
        Shared s = new Shared();
        s.peer = new Peer("Li", code);
        s.room = enter(code);
        s.im = s.peer.chat();

        tap(s.room, R.id.ly_meeting_share);
        sheet("白板");
        s.wbId = s.peer.push("room.board.started").getJSONObject("data").getLong("wb_id");
        await(() -> NewTRTCMainActivity.getLayoutMode(s.room) == 2 && NewTRTCMainActivity.getDoodleFragment(s.room) != null
                && NewTRTCMainActivity.getDoodleFragment(s.room).getDoodleView() != null
                && BoardManagerControl.getInstance().getSwitchPage() != null, "the board shown");
        return s;
    }

    /** The row of the file list (the room's file dialog) showing this title. */
    private static View fileRow(NewTRTCMainActivity room, String title) {
        androidx.fragment.app.DialogFragment list = (androidx.fragment.app.DialogFragment) room.getSupportFragmentManager().findFragmentByTag("doodle");
        if (list == null || list.getDialog() == null) return null;
        View name = find(list.getDialog().getWindow().getDecorView(), title);
        while (name != null && name.getId() != R.id.ly_doodle_file) {
            name = name.getParent() instanceof View ? (View) name.getParent() : null;
        }
        return name;
    }

    /** An album of pictures in this user's files, as another device of the user uploads it; returns its id. */
    private long album(String title, int pictures) throws Exception {
        JSONArray images = new JSONArray();
        for (int i = 0; i < pictures; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40 * i, 90, 200));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            JSONObject permission = call("POST", "/api/account/ramupload", token, "{\"name\":\"p" + i
                    + ".png\",\"type\":\"image/png\",\"size\":\"" + png.size() + "\",\"ext\":\"png\",\"user_id\":0}");
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/"
                    + permission.getString("bucket") + "/" + permission.getString("path")).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setRequestProperty("x-oss-security-token", permission.getJSONObject("assume_role_response")
                    .getJSONObject("credentials").getString("SecurityToken"));
            try (OutputStream o = c.getOutputStream()) {
                o.write(png.toByteArray());
            }
            assertEquals(200, c.getResponseCode());
            images.put(new JSONObject().put("file_id", permission.getLong("file_id")).put("width", 40).put("height", 30));
        }
        return call("POST", "/api/material/add", token, new JSONObject().put("corp_id", 0).put("title", title)
                .put("type", 2).put("file_id", 0).put("images", images).toString()).getLong("material_id");
    }

    /** The canvas x of a line's last point. */
    private static float lastX(Shared s, JSONArray path) {
        return BoardManagerControl.getInstance().toNormalizedXInverse(s.view(), path.optJSONArray(path.length() - 1).optDouble(0));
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

    /** Sends a vector of the given board to the room's group from the other participant's chat client. */
    private static void send(Shared s, JSONObject vector) throws Exception {
        JSONObject data = new JSONObject().put("type", "vector").put("data", new JSONObject()
                .put("page", BoardManagerControl.getInstance().getSwitchPage().getCurPage()).put("wbid", s.wbId)
                .put("vectors", new JSONArray().put(vector)));
        String id = "m" + System.nanoTime();
        s.im.send(new JSONObject().put("cmd", "send").put("id", id).put("group", s.peer.code).put("elems", new JSONArray()
                .put(new JSONObject().put("type", "custom").put("desc", "").put("ext", "")
                        .put("data", Base64.encodeToString(data.toString().getBytes("UTF-8"), Base64.NO_WRAP)))).toString());
        assertEquals(0, s.im.next(f -> id.equals(f.optString("id"))).getInt("code"));
    }

    /** The first board vector the other participant receives from now on that matches (a page switch counts as one). */
    private static JSONObject received(Shared s, Predicate<JSONObject> match) throws Exception {
        JSONObject[] found = new JSONObject[1];
        s.im.next(f -> {
            JSONArray elems = "msg".equals(f.optString("cmd")) ? f.optJSONArray("elems") : null;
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
}
