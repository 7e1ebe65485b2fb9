/*
 * Runs each meeting-room job from start to end, both through the app's screens and over the
 * network. In every test a user is logged in and creates a room with room(). One or more Peer
 * participants then connect by the room code, and enter(code) opens NewTRTCMainActivity. The test
 * drives the room's views and checks two things: the frames a peer receives (push, next) and the
 * shared state in TRTCPersonManagerControl and TimUtils. The await helper polls a condition and
 * names it when it fails. Each test closes its peers with closeBlocking at the end.
 */
package com.solnevia.xuesitang.biz.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.Message;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.meet.ui.activity.ChatRecordActivity;
import com.solnevia.xuesitang.biz.meet.ui.activity.ConferenceItemActivity;
import com.solnevia.xuesitang.biz.meet.ui.activity.FeedBackPopupWindow;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.xuesitang.biz.meet.ui.adapter.ConferenceRecordListAdapter;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.biz.newboradview.TrtcChatDialog;
import com.solnevia.xuesitang.room.operation.ChatRecordOperation;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

/** One test per job of the meeting room, from the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RoomJobsTest extends RoomTestSupport {

    /** The members list opened from the room's title, and the row of the member of that name. */
    private View memberRow(NewTRTCMainActivity room, String name) {
        // Opens the members dialog by tapping the title. It then polls the dialog's list until a
        // laid-out child has a user_name text exactly equal to name. The one-element array lets
        // the lambda hand the row back. Only children that are currently laid out are searched, so
        // the member's row must be on screen.
        tap(room, R.id.trtc_title_start);
        RecyclerView list = room.joinMemberDialog.mMemberRecyclerView;
        View[] row = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.user_name);
                if (t != null && name.contentEquals(t.getText())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        }, "the member's row");
        return row[0];
    }

    /** The item of that name in the action sheet shown last. */
    private static View sheetItem(String name) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the name, ignoring case. Asserting a
        // single match makes an ambiguous label fail here instead of clicking the wrong item.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void enterRoomByCode() throws Exception {
        loggedIn("Host");
        // at(0, 0) is midnight today, so the room has already started when the test enters it.
        String code = room("例会", at(0, 0));
        // The peer joins before the app does, so it is connected in time to see the app's
        // member.join frame.
        Peer peer = new Peer("Li", code);

        NewTRTCMainActivity room = enter(code);

        // WebSocket join, members, TRTC entry and the IM group
        await(() -> TRTCPersonManagerControl.getInstance().getMember(peer.userId) != null, "the other member listed");
        // The user who created the room enters as host.
        assertTrue(TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant());
        await(() -> TimUtils.getInstance().isInGroup(), "the IM group joined");
        assertEquals("例会", room.trtc_title.getText().toString());
        // two members, padded to a row of three heads
        await(() -> room.smallHeadAdapter.getItemCount() == 3, "a row of small heads");
        // the other participant saw this one come in
        assertEquals(userId, peer.push("room.member.join").getJSONObject("data").getLong("user_id"));
        // Closes the peer's socket so it does not carry over into the next test.
        peer.closeBlocking();
    }

    @Test
    public void ownMicrophoneAndCameraOnAndOff() throws Exception {
        loggedIn("Host");
        String code = room("例会", at(0, 0));
        Peer peer = new Peer("Li", code);
        NewTRTCMainActivity room = enter(code);

        // each press turns the microphone the other way, and the other participant hears of it
        boolean open = TRTCPersonManagerControl.getInstance().isSelfAudioEnabled();
        for (int i = 0; i < 2; i++) {
            tap(room, R.id.audio_hand);
            open = !open;
            assertEquals(open, TRTCPersonManagerControl.getInstance().isSelfAudioEnabled());
            String expected = open ? "opened" : "closed";
            // next() skips frames until one is a member.media.status frame with the expected
            // audio_status, so unrelated traffic in between does not break the check.
            JSONObject status = peer.next(f -> "member.media.status".equals(f.optString("method"))
                    && expected.equals(f.optJSONObject("data").optString("audio_status"))).getJSONObject("data");
            assertEquals(userId, status.getLong("user_id"));
        }

        // The camera is turned on first if it is off, because the popup checked below only appears
        // while it is on.
        if (!TRTCPersonManagerControl.getInstance().isSelfVideoEnabled()) {
            tap(room, R.id.start_local_preview);
            assertTrue(TRTCPersonManagerControl.getInstance().isSelfVideoEnabled());
        }
        // with the camera on, its button offers switching or closing it
        tap(room, R.id.start_local_preview);
        // Picks "close camera" in the popup that the camera button opened.
        room.cameraChangePopup.getContentView().findViewById(R.id.rl_pop_close_camera).performClick();
        idle();
        assertFalse(TRTCPersonManagerControl.getInstance().isSelfVideoEnabled());
        peer.next(f -> "member.media.status".equals(f.optString("method"))
                && "closed".equals(f.optJSONObject("data").optString("video_status")));

        // With the camera off, one press turns it straight back on, with no popup in between.
        tap(room, R.id.start_local_preview);
        assertTrue(TRTCPersonManagerControl.getInstance().isSelfVideoEnabled());
        peer.next(f -> "member.media.status".equals(f.optString("method"))
                && "opened".equals(f.optJSONObject("data").optString("video_status")));
        peer.closeBlocking();
    }

    @Test
    public void theEntrySettingsDecideWhatOpensAtEntry() throws Exception {
        loggedIn("Host");
        String code = room("例会", at(0, 0));
        Peer li = new Peer("Li", code);

        // Mine → 会议设置 off, as it starts: neither camera nor microphone opens
        NewTRTCMainActivity room = enter(code);
        // With the default settings, the status the peer receives on entry has both audio and
        // video closed.
        JSONObject off = li.push("member.media.status").getJSONObject("data");
        assertEquals("closed/closed", off.getString("audio_status") + "/" + off.getString("video_status"));
        // Pressing back as host asks whether to end the room. Confirming it closes the room for
        // li, which must then receive room.closed.
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        confirmTip();
        li.push("room.closed");
        li.closeBlocking();
        // the member list's refresh timer outlives the room it was made for
        TRTCPersonManagerControl.getInstance().timer.cancel();

        // the setting on, joined again with 入会时静音: the camera opens, the microphone stays closed
        SettingUtils.getInstance().setOpenMeetMedia(true);
        // A new peer is needed, because li's socket was closed with the first room.
        Peer wang = new Peer("Wang", code);
        enter(code, true);
        JSONObject on = wang.push("member.media.status").getJSONObject("data");
        // With the setting on, the camera opens on entry while the microphone stays closed.
        assertEquals("closed/opened", on.getString("audio_status") + "/" + on.getString("video_status"));
        wang.closeBlocking();
    }

    @Test
    public void handUpAndTheHostsAnswer() throws Exception {
        loggedIn("Host");
        String code = room("例会", at(0, 0));
        Peer peer = new Peer("Li", code);
        NewTRTCMainActivity room = enter(code);

        // The peer raises its own hand through its socket, and the host's screen must show the
        // bubble "Li举手了".
        peer.request("room.handup", new JSONObject().put("action", "apply").put("user_id", peer.userId));
        await(() -> room.hand_up_bottom.getVisibility() == View.VISIBLE, "the hand-up bubble");
        assertEquals("Li举手了", room.hand_up_bottom_txt.getText().toString());

        // the host answers from the members list, opened from the title: yes
        View hand = memberRow(room, "Li").findViewById(R.id.icon_hand_up);
        assertShown(hand);
        // Tapping the raised hand and confirming the tip accepts the request. The peer then
        // receives room.handup.result with status "accepted".
        hand.performClick();
        confirmTip();
        JSONObject answer = peer.push("room.handup.result").getJSONObject("data");
        assertEquals(peer.userId, answer.getLong("user_id"));
        assertEquals("accepted", answer.getString("status"));
        await(() -> !TRTCPersonManagerControl.getInstance().isUserHandUp(peer.userId), "the hand lowered");
        peer.closeBlocking();
    }

    @Test
    public void hostMutesAMemberAndTurnsOffTheirVideo() throws Exception {
        loggedIn("Host");
        String code = room("例会", at(0, 0));
        Peer peer = new Peer("Li", code);
        NewTRTCMainActivity room = enter(code);
        // The peer first reports its microphone and camera as open. The host's row then shows them
        // open, and tapping the microphone sends "mute".
        peer.request("member.media.status", new JSONObject().put("user_id", peer.userId)
                .put("audio_status", "opened").put("video_status", "opened"));
        await(() -> TRTCPersonManagerControl.getInstance().isUserAudioEnabled(peer.userId), "the member's mic seen open");

        // from the member's row in the members list: the microphone, then the camera in its sheet
        View row = memberRow(room, "Li");
        row.findViewById(R.id.icon_open_audio).performClick();
        JSONObject control = peer.push("room.member.media.control").getJSONObject("data");
        assertEquals("mute", control.getString("operation"));

        // This icon opens an action sheet, and picking its 关闭摄像头 item sends "closevideo".
        row.findViewById(R.id.icon_is_chairman_push).performClick();
        sheetItem("关闭摄像头").performClick();
        assertEquals("closevideo", peer.push("room.member.media.control").getJSONObject("data").getString("operation"));

        // the top menu's "mute all"
        tap(room, R.id.more_setting);
        // The top menu opens as a PopupWindow, and the shadow application keeps the last one
        // shown, which is where "mute all" is found.
        org.robolectric.Shadows.shadowOf(room.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_trtc_all_mute).performClick();
        peer.push("room.mute");
        awaitToast("全体静音成功");
        peer.closeBlocking();
    }

    @Test
    public void theInviteAndSharePopups() throws Exception {
        loggedIn("Host");
        String code = room("例会", at(0, 0));
        NewTRTCMainActivity room = enter(code);

        // The invite button opens the share popup. Copy puts the invitation on the clipboard and
        // closes the popup.
        tap(room, R.id.add_invitation);
        assertTrue(room.sharePopupWindow.isShowing());
        room.sharePopupWindow.copyLayout.performClick();
        idle();
        ClipboardManager clip = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clip.getPrimaryClip().getItemAt(0).getText().toString();
        // The invitation shows the code in groups of three: code "123456789" appears as
        // "123-456-789". This check needs a code of at least nine characters.
        assertTrue(text, text.contains(code.substring(0, 3) + "-" + code.substring(3, 6) + "-" + code.substring(6, 9)));
        assertFalse(room.sharePopupWindow.isShowing());
    }

    @Test
    public void theHostClosesTheRoomForAll() throws Exception {
        loggedIn("Host");
        String code = room("例会", at(0, 0));
        Peer peer = new Peer("Li", code);
        NewTRTCMainActivity room = enter(code);

        // Pressing back as host asks to end the course for everyone. After confirming, the room
        // finishes and the peer receives room.closed with the reason "host_leave".
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals("确定要结束当前课程吗？", lastTip());
        confirmTip();
        assertTrue(room.isFinishing());
        assertEquals("host_leave", peer.push("room.closed").getJSONObject("data").getString("reason"));
        peer.closeBlocking();
    }

    @Test
    public void chatToAllAndPrivatelyBothWaysAndItsRecord() throws Exception {
        loggedIn("Host");
        String code = room("例会", at(0, 0));
        Peer peer = new Peer("Li", code);
        // The peer's chat socket is opened before the app enters, so it receives the app's first
        // group message.
        Socket li = peer.chat();
        NewTRTCMainActivity room = enter(code);
        await(() -> TimUtils.getInstance().isInGroup(), "the IM group joined");
        await(() -> TRTCPersonManagerControl.getInstance().getMember(peer.userId) != null, "the other member listed");

        // The meeting_member button opens the chat dialog, which the test then uses through
        // room.trtcChatDialog.
        tap(room, R.id.meeting_member);
        settle();
        TrtcChatDialog chat = room.trtcChatDialog;
        chat.mMessageContent.setText("大家好");
        chat.mSendMessageBtn.performClick();
        // A message to everyone carries the room code as its group.
        JSONObject got = li.next(f -> "msg".equals(f.optString("cmd")));
        assertEquals(code, got.getString("group"));
        assertEquals("大家好", got.getJSONArray("elems").getJSONObject(0).getString("text"));

        // privately: the other participant picked from the member grid
        chat.sendToOtherLayout.performClick();
        settle();
        // Position 1 in the horizontal grid is where Li is expected. Picking it switches the
        // dialog to a private chat, and the dialog's title then names Li.
        chat.rv_list_horizontal.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ly_meet_users_item).performClick();
        assertEquals("私聊给：“Li”", chat.tv_chat_name.getText().toString());
        chat.mMessageContent.setText("你好");
        chat.mSendMessageBtn.performClick();
        got = li.next(f -> "msg".equals(f.optString("cmd")));
        // A private message has no group, and its "from" is this user's id.
        assertTrue(got.isNull("group"));
        assertEquals(String.valueOf(userId), got.getString("from"));
        await(() -> chat.chatListAdapter.getItemCount() == 2, "both sent messages listed");

        // and back: to all, then to this one alone
        li.say(code, null, "收到");
        li.say(code, userId, "私下说");
        await(() -> chat.chatListAdapter.getItemCount() == 4, "both replies listed");
        // In the stored chat record, Li's private reply must have this user as its receiver, and
        // Li's reply to everyone must have 0.
        for (Message m : ChatRecordOperation.getInstance().getMessages()) {
            if (m.getSenderId() == peer.userId) assertEquals(m.getContent(), "私下说".equals(m.getContent()) ? userId : 0, m.getReceiverId());
        }

        // the meeting over, its chat record in the Records tab holds the four
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        confirmTip();
        // After the meeting ends, the main screen is opened again and the Records tab is chosen.
        MainActivity main = openMain();
        main.findViewById(R.id.rb_meet).performClick();
        settle();
        ConferenceRecordListAdapter records = field(main.meetFragment, "recordAdapter");
        // Two items are expected: a date header and the one record, following the same grouping as
        // in MainRulesTest.
        await(() -> records.getDataList().size() == 2, "the record and its date");
        // Index 1 is the record itself, because index 0 is its date header.
        records.onItemClickListener.onItemClick(records.getDataList().get(1));
        ConferenceItemActivity item = follow(main, ConferenceItemActivity.class);
        click(item, R.id.conference_chat_record);
        ChatRecordActivity history = follow(item, ChatRecordActivity.class);
        // The record's chat history holds all four messages: two sent and two received.
        assertEquals(4, history.chatAdapter.getItemCount());
        li.closeBlocking();
        peer.closeBlocking();
    }

    @Test
    public void theFloatingVideoWindowOverASharedBoard() throws Exception {
        loggedIn("Host");
        String code = room("例会", at(0, 0));
        Peer peer = new Peer("Li", code);
        NewTRTCMainActivity room = enter(code);

        // the other participant shares a whiteboard: the board fills the room, the video floats over it
        peer.request("room.board.start", new JSONObject().put("material_id", 0).put("title", "白板"));
        await(() -> room.trtcFloatingManage.isVisible(), "the floating video window");
        assertShown(room.doodle_ry);

        // a tap on the floating window brings the video back, the board floats instead
        View window = room.trtcFloatingManage.getView();
        // A down event and an up event at the same point, 10 ms apart, make a tap on the floating
        // window.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        // After the tap the two swap places: the video window closes and the board floats instead.
        assertFalse(room.trtcFloatingManage.isVisible());
        assertTrue(room.floatingManage.isVisible());

        // the share ends: no window floats
        peer.request("room.share.stop", new JSONObject());
        await(() -> !room.floatingManage.isVisible(), "the board window gone");
        assertFalse(room.trtcFloatingManage.isVisible());
        peer.closeBlocking();
    }

    @Test
    public void aMemberLeavesTheRoomAndGivesFeedback() throws Exception {
        loggedIn("Host");
        String code = room("例会", at(0, 0));
        // Wang is created while Host is the stored user. loggedIn("Li") then replaces the stored
        // user, so the app enters as Li, a plain member in Host's room.
        Peer peer = new Peer("Wang", code);
        loggedIn("Li");
        NewTRTCMainActivity room = enter(code);
        assertFalse(TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant());

        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        // A member is asked whether to leave rather than end. After confirming, the peer receives
        // room.member.leave with Li's id, because userId now holds Li's id.
        assertEquals("确定要离开当前课程吗？", lastTip());
        confirmTip();
        assertTrue(room.isFinishing());
        assertEquals(userId, peer.push("room.member.leave").getJSONObject("data").getLong("user_id"));

        // back on the main screen, feedback on the room just left: not good, for a reason from the backend's list
        openMain();
        await(() -> shadowOf(room.getApplication()).getLatestPopupWindow() instanceof FeedBackPopupWindow, "the feedback window");
        FeedBackPopupWindow feedback = (FeedBackPopupWindow) shadowOf(room.getApplication()).getLatestPopupWindow();
        assertTrue(feedback.isShowing());
        // Choosing "not good" loads the list of reasons, and five are expected.
        feedback.noLayout.performClick();
        await(() -> feedback.adapter.getItemCount() == 5, "the reasons");
        settle();
        // Picks the first reason, which the check below expects to be sent as id 1.
        feedback.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_works).performClick();
        feedback.editText.setText("声音断续");
        // the backend stand-in prints each feedback record it takes
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The PrintStream is created with autoflush on, so each line reaches the buffer as it is
        // written.
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) {
                out.write(b);
                log.write(b);
            }
        }, true));
        try {
            feedback.createButton.performClick();
            await(() -> !feedback.isShowing(), "the feedback sent");
        } finally {
            // System.out is restored in finally, so a failed await does not leave other tests
            // writing into the buffer.
            System.setOut(out);
        }
        // The buffer is decoded as UTF-8 so the Chinese feedback text can be matched.
        String sent = log.toString("UTF-8");
        assertTrue(sent, sent.contains("[feedback]") && sent.contains("\"room_code\":\"" + code + "\"")
                && sent.contains("\"feedback_ids\":[1]") && sent.contains("声音断续"));
        peer.closeBlocking();
    }
}
