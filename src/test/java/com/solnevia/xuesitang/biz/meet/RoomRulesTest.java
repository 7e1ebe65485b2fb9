package com.solnevia.xuesitang.biz.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebRoomJoinBean;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.biz.meet.ui.view.TrtcFloatView;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.receiver.NetStateChangeReceiver;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.WebSocketUtils;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The rules the room rests on: hand-up order and text, roles, locks, the floating window's slots and its socket's reconnect. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RoomRulesTest extends RoomTestSupport {
    private TRTCPersonManagerControl members;

    @Before
    public void room() {
        // Releasing first means getInstance hands out a fresh instance, so no members or room from
        // an earlier test remain.
        TRTCPersonManagerControl.release();
        members = TRTCPersonManagerControl.getInstance();
        WebJoinRoomBean room = new WebJoinRoomBean();
        room.setHost_id(1);
        room.setAssistant_id(2);
        members.setJoinRoomBean(room);
        // Id 3 is neither the host (1) nor the assistant (2), so by default the own user is a
        // plain member; the role test switches it.
        SettingUtils.getInstance().setUserId("3");
    }

    @After
    public void stopTimer() {
        // The member list's refresh timer is cancelled before the singleton is released.
        members.timer.cancel();
        TRTCPersonManagerControl.release();
    }

    /**
     * Every built member is online with video closed; only id, nick, audio status and the raised
     * hand vary.
     */
    private static WebRoomMemberBean member(long id, String nick, String audio, boolean handUp) {
        WebRoomMemberBean m = new WebRoomMemberBean();
        m.setUser_id(id);
        m.setNick(nick);
        m.setAudio_status(audio);
        m.setVideo_status("closed");
        m.setOnline_status("online");
        m.setIs_handup(handUp);
        return m;
    }

    /**
     * The members are copied into a resizable ArrayList rather than passed as the fixed-size
     * Arrays.asList view.
     */
    private void list(WebRoomMemberBean... ms) {
        members.updateMembers(new ArrayList<>(Arrays.asList(ms)));
    }

    @Test
    public void raisedHandsComeFirstAndAreNamed() {
        list(member(1, "Host", "opened", false), member(3, "Me", "closed", false),
                member(4, "An", "closed", true), member(5, "Bo", "closed", true));
        assertEquals(2, members.getHandUpCount());
        // Raised hands head the hand-up id list in member order, 4 before 5.
        assertEquals(Arrays.asList(4L, 5L), members.getHandUpUserIds().subList(0, 2));
        assertEquals("An、Bo举手了", members.buildHandUpText());
        // a longer text is cut
        members.getMember(5).setNick("Bobby");
        // Renaming member 5 to "Bobby" makes the joined names longer, so the text keeps "An、Bo"
        // and appends "..." before the suffix.
        assertEquals("An、Bo...举手了", members.buildHandUpText());
        // a member who has left is skipped until the next rebuild
        members.removeMember(4);
        // With member 4 gone, "Bobby" alone fits and is shown whole.
        assertEquals("Bobby举手了", members.buildHandUpText());
        // an open microphone goes before a raised hand in the member order
        assertEquals(1L, members.getUserIdAt(0));
    }

    @Test
    public void eachFloatingWindowSlotKeepsItsOwnImage() {
        // this user's image can come before the sharer's, while the sharer is not yet a member
        TrtcFloatView window = new TrtcFloatView(RuntimeEnvironment.getApplication());
        ImageView mine = new ImageView(RuntimeEnvironment.getApplication());
        // A secondary image added first fills slot 1 and leaves slot 0 empty.
        window.addSecondaryImage(mine);
        assertNull(window.getSlotImage(0));
        assertSame(mine, window.getSlotImage(1));
        window.addPrimaryImage(new ImageView(RuntimeEnvironment.getApplication()));
        // Clearing slot 0 removes only the primary image added afterwards; slot 1 still holds the
        // same view.
        window.clearSlot(0);
        assertNull(window.getSlotImage(0));
        assertSame(mine, window.getSlotImage(1));
    }

    @Test
    public void manyRaisedHandsAreCounted() {
        list(member(4, "Ann", "closed", true), member(5, "Bob", "closed", true), member(6, "Cy", "closed", true));
        // With three raised hands the text keeps a cut prefix, "Ann、B", and adds the count "等3人"
        // instead of "...".
        assertEquals("Ann、B等3人举手了", members.buildHandUpText());
        // a lowered hand leaves the count at the next rebuild
        members.getMember(5).setIs_handup(false);
        // Only the rebuild picks up the lowered hand, taking the count from 3 to 2.
        members.refreshMemberOrder();
        assertEquals(2, members.getHandUpCount());
        assertFalse(members.isUserHandUp(5));
    }

    @Test
    public void hostAndAssistantControlOthersMembersDoNot() {
        assertFalse(members.isSelfHostOrAssistant());
        // Switching the own id to the assistant's (2) and then the host's (1) makes the check true
        // for both.
        SettingUtils.getInstance().setUserId("2");
        assertTrue(members.isSelfHostOrAssistant());
        SettingUtils.getInstance().setUserId("1");
        assertTrue(members.isSelfHostOrAssistant());
    }

    @Test
    public void aMutedMemberCannotOpenTheMicrophoneUntilUnlocked() {
        list(member(3, "Me", "closed", false));
        assertTrue(members.canOpenAudio());
        members.setAudioLocked(true);
        assertFalse(members.canOpenAudio());
        members.setAudioLocked(false);
        assertTrue(members.canOpenAudio());
        // the hand-up entry only shows while the own microphone is closed
        assertFalse(members.isHandUpHidden());
        // The status is changed on the member object itself, and isHandUpHidden sees it without a
        // rebuild.
        members.getMember(3).setAudio_status("opened");
        assertTrue(members.isHandUpHidden());
    }

    @Test
    public void aLeavingMemberLeavesTheListAtTheNextRebuild() {
        list(member(1, "Host", "closed", false), member(3, "Me", "closed", false), member(4, "Ann", "closed", false));
        assertEquals(3, members.getMemberCount());
        members.removeMember(4);
        // Flushing runs the pending rebuild at once, after which the ids and the count drop from 3
        // to 2.
        members.flushPendingRefresh();
        List<Long> ids = members.getOrderedUserIds();
        assertFalse(ids.contains(4L));
        assertEquals(2, members.getMemberCount());
    }

    @Test
    public void aDroppedSocketReconnectsAndPullsThePushesItMissed() throws Exception {
        loggedIn("Host");
        String code = room("例会", at(0, 0));
        NetStateChangeReceiver.getInstance();
        WebSocketUtils ws = WebSocketUtils.getInstance();
        await(ws::isConnected, "the socket connected");
        // The reconnect into the same session depends on this flag marking a meeting in progress.
        Contents.IS_IN_ROOM_MEETING = true;
        WebRoomJoinBean join = new WebRoomJoinBean();
        join.setRoom_code(code);
        join.setNick("Host");
        ws.send("room.join", join, 0, null);
        List<String> seen = new CopyOnWriteArrayList<>();
        // Each media push is recorded as "audio/video", so the order and content of the pulled
        // pushes can be compared.
        ws.addServerRequestListener(this, "member.media.status", (method, data) ->
                seen.add(((JsonObject) data).get("audio_status").getAsString() + "/" + ((JsonObject) data).get("video_status").getAsString()));
        Peer peer = new Peer("Li", code);
        // After the join the client has seen one push in sequence.
        await(() -> ws.requestSeq == 1, "the join pushed in sequence");

        // the network goes: the socket drops, and what the other member does meanwhile is only logged
        ws.setNetworkConnected(false);
        assertFalse(ws.isConnected());
        // These two requests are made while the app's socket is down, so neither reaches the
        // listener.
        peer.request("member.media.status", new JSONObject().put("audio_status", "opened"));
        peer.request("member.media.status", new JSONObject().put("video_status", "opened"));
        assertTrue(seen.isEmpty());

        // back: in a meeting it reconnects into the same session, and the ping shows the gap it pulls
        ws.setNetworkConnected(true);
        // requestSeq goes from 1 to 3 once the two missed pushes are pulled after reconnecting.
        await(() -> ws.requestSeq == 3, "the missed pushes pulled");
        assertTrue(ws.isConnected());
        await(() -> seen.size() == 2, "both delivered");
        // The pushes arrive in the order they were sent: first audio only, with video still
        // "disable", then both opened.
        assertEquals(Arrays.asList("opened/disable", "opened/opened"), seen);
        ws.removeServerRequestListener(this, null);
        peer.closeBlocking();
    }
}
