package com.solnevia.xuesitang.biz.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** One test per job of the meeting room, from the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RoomJobsTest extends RoomTestSupport {

    @Test
    public void enterRoomByCode() throws Exception {
        loggedIn("Host");
        String code = room("例会", at(0, 0));
        Peer peer = new Peer("Li", code);

        NewTRTCMainActivity room = enter(code);

        // WebSocket join, members, TRTC entry and the IM group
        await(() -> TRTCPersonManagerControl.getInstance().getMember(peer.userId) != null, "the other member listed");
        assertTrue(TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant());
        await(() -> TimUtils.getInstance().isInGroup(), "the IM group joined");
        assertEquals("例会", room.trtc_title.getText().toString());
        // two members, padded to a row of three heads
        await(() -> room.smallHeadAdapter.getItemCount() == 3, "a row of small heads");
        // the other participant saw this one come in
        assertEquals(userId, peer.push("room.member.join").getJSONObject("data").getLong("user_id"));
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
            JSONObject status = peer.next(f -> "member.media.status".equals(f.optString("method"))
                    && expected.equals(f.optJSONObject("data").optString("audio_status"))).getJSONObject("data");
            assertEquals(userId, status.getLong("user_id"));
        }

        if (!TRTCPersonManagerControl.getInstance().isSelfVideoEnabled()) {
            tap(room, R.id.start_local_preview);
            assertTrue(TRTCPersonManagerControl.getInstance().isSelfVideoEnabled());
        }
        // with the camera on, its button offers switching or closing it
        tap(room, R.id.start_local_preview);
        room.cameraChangePopup.getContentView().findViewById(R.id.rl_pop_close_camera).performClick();
        idle();
        assertFalse(TRTCPersonManagerControl.getInstance().isSelfVideoEnabled());
        peer.next(f -> "member.media.status".equals(f.optString("method"))
                && "closed".equals(f.optJSONObject("data").optString("video_status")));

        tap(room, R.id.start_local_preview);
        assertTrue(TRTCPersonManagerControl.getInstance().isSelfVideoEnabled());
        peer.next(f -> "member.media.status".equals(f.optString("method"))
                && "opened".equals(f.optJSONObject("data").optString("video_status")));
        peer.closeBlocking();
    }

    @Test
    public void handUpAndTheHostsAnswer() throws Exception {
        loggedIn("Host");
        String code = room("例会", at(0, 0));
        Peer peer = new Peer("Li", code);
        NewTRTCMainActivity room = enter(code);

        peer.request("room.handup", new JSONObject().put("action", "apply").put("user_id", peer.userId));
        await(() -> room.hand_up_bottom.getVisibility() == View.VISIBLE, "the hand-up bubble");
        assertEquals("Li举手了", room.hand_up_bottom_txt.getText().toString());

        // the host answers from the member list: yes
        room.handleMemberAction(4, TRTCPersonManagerControl.getInstance().getMember(peer.userId));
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
        peer.request("member.media.status", new JSONObject().put("user_id", peer.userId)
                .put("audio_status", "opened").put("video_status", "opened"));
        await(() -> TRTCPersonManagerControl.getInstance().isUserAudioEnabled(peer.userId), "the member's mic seen open");

        WebRoomMemberBean member = TRTCPersonManagerControl.getInstance().getMember(peer.userId);
        room.handleMemberAction(0, member);
        JSONObject control = peer.push("room.member.media.control").getJSONObject("data");
        assertEquals("mute", control.getString("operation"));

        room.handleMemberAction(1, member);
        assertEquals("closevideo", peer.push("room.member.media.control").getJSONObject("data").getString("operation"));
        peer.closeBlocking();
    }

    @Test
    public void theInviteAndSharePopups() throws Exception {
        loggedIn("Host");
        String code = room("例会", at(0, 0));
        NewTRTCMainActivity room = enter(code);

        tap(room, R.id.add_invitation);
        assertTrue(room.sharePopupWindow.isShowing());
        room.sharePopupWindow.copyLayout.performClick();
        idle();
        ClipboardManager clip = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text, text.contains(code.substring(0, 3) + "-" + code.substring(3, 6) + "-" + code.substring(6, 9)));
        assertFalse(room.sharePopupWindow.isShowing());
    }

    @Test
    public void theHostClosesTheRoomForAll() throws Exception {
        loggedIn("Host");
        String code = room("例会", at(0, 0));
        Peer peer = new Peer("Li", code);
        NewTRTCMainActivity room = enter(code);

        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals("确定要结束当前课程吗？", lastTip());
        confirmTip();
        assertTrue(room.isFinishing());
        assertEquals("host_leave", peer.push("room.closed").getJSONObject("data").getString("reason"));
        peer.closeBlocking();
    }
}
