/*
 * Runs each job of the main screen end to end under Robolectric against the backend of
 * MainTestSupport: tab switching, the home list's date grouping, paging and deletion, creating,
 * joining, editing, sharing and deleting meetings, records, the upgrade prompt, logout and the
 * network banner. Each test logs a named user in, seeds rooms through the support helpers, opens
 * MainActivity, and then drives views directly. It waits for asynchronous results with await,
 * awaitToast, follow and awaitStarted. Private fragment fields are read through reflection, and a
 * second WebSocket client acts as the host in rooms that need one. Many tests check the backend
 * through call as well as the UI.
 */
package com.solnevia.xuesitang.biz.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.bean.UpdateVersionBean;
import com.solnevia.xuesitang.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.xuesitang.biz.meet.ui.activity.ChatRecordActivity;
import com.solnevia.xuesitang.biz.meet.ui.activity.ConferenceItemActivity;
import com.solnevia.xuesitang.biz.meet.ui.activity.CreateMeetActivity;
import com.solnevia.xuesitang.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.xuesitang.biz.meet.ui.activity.MeetDetailActivity;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.xuesitang.biz.meet.ui.activity.ParticipantActivity;
import com.solnevia.xuesitang.biz.meet.ui.activity.SignUpActivity;
import com.solnevia.xuesitang.biz.meet.ui.adapter.ConferenceRecordListAdapter;
import com.solnevia.xuesitang.biz.meet.ui.adapter.HomeRoomListAdapter;
import com.solnevia.xuesitang.biz.mine.ui.activity.ProfileActivity;
import com.solnevia.xuesitang.event.onUpdataApkEvent;
import com.solnevia.xuesitang.fragment.FileFragment;
import com.solnevia.xuesitang.fragment.HomeFragment;
import com.solnevia.xuesitang.fragment.MeetFragment;
import com.solnevia.xuesitang.fragment.MineFragment;
import com.solnevia.xuesitang.receiver.NetStateChangeReceiver;
import com.solnevia.xuesitang.utils.AppInnerDownLoder;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.ErrorCode;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** One test per job of the main screen and the meetings outside the room, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainJobsTest extends MainTestSupport {

    /**
     * Grants the runtime permissions the screens ask for, so they proceed as if the user had
     * allowed them, and resets the static in-room flag so it does not carry over from another
     * test.
     */
    @Before
    public void permissionsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Contents.IS_IN_ROOM_MEETING = false;
        // the watch is one per process; each test's application gets its own
        NetStateChangeReceiver.instance = null;
    }

    /**
     * Reads a private field by name through reflection. Only fields declared on the object's own
     * class are found, not inherited ones, and the cast to T is unchecked, so a wrong type fails
     * only where the value is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /**
     * Maps rows to titles, writing # for type-1 rows that have no title, which the home list uses
     * as date headers. For example, rooms A and B on one date and C on the next give [#, A, B, #,
     * C].
     */
    private static List<String> titles(List<RoomDetailBean> items) {
        List<String> out = new ArrayList<>();
        for (RoomDetailBean b : items) out.add(b.getType() == 1 && b.getTitle() == null ? "#" : b.getTitle());
        return out;
    }

    /**
     * Clicks the tab's button, then settles so the fragment switch has finished before anything is
     * checked.
     */
    private static void tab(MainActivity main, int id) {
        ((View) main.findViewById(id)).performClick();
        settle();
    }

    @Test
    public void tabsSwitch() throws Exception {
        loggedIn("Han Mei");
        MainActivity main = openMain();
        // Home is the starting tab.
        assertTrue(main.currentFragment instanceof HomeFragment);
        tab(main, R.id.rb_meet);
        assertTrue(main.currentFragment instanceof MeetFragment);
        tab(main, R.id.rb_mine);
        assertTrue(main.currentFragment instanceof MineFragment);
        tab(main, R.id.rb_home);
        assertTrue(main.currentFragment instanceof HomeFragment);
        assertTrue(main.homeFragment.isVisible());
        assertTrue(main.meetFragment.isHidden());
        // The file tab was never chosen, so its fragment was never created.
        assertNull(main.fileFragment);

        // recreated with its saved state, the screen hides its restored home tab on a switch
        MainActivity again = (MainActivity) controller(main).recreate().get();
        // Settled first so the recreated screen has restored its fragments before the switch.
        settle();
        tab(again, R.id.rb_meet);
        assertTrue(again.currentFragment instanceof MeetFragment);
        assertTrue(again.homeFragment.isHidden());
    }

    @Test
    public void homeListGroupedByDateRefreshMoreDelete() throws Exception {
        loggedIn("Li Lei");
        // Three rooms on two dates make five rows, with a header before each date's group.
        room("A", at(1, 9));
        room("B", at(1, 15));
        room("C", at(2, 10));
        MainActivity main = openMain();
        HomeRoomListAdapter adapter = field(main.homeFragment, "roomAdapter");
        // The list loads asynchronously, so the test waits for the whole first page before reading
        // titles.
        await(() -> adapter.getItems().size() == 5, "the first page");
        assertEquals("[#, A, B, #, C]", titles(adapter.getItems()).toString());

        // a room made elsewhere shows after a pull to refresh
        room("D", at(3, 10));
        SuperRecyclerView list = main.homeFragment.rootView.findViewById(R.id.super_recycler_view);
        // Setting refreshing to true starts the reload the same way a pull does.
        list.setRefreshing(true);
        await(() -> titles(adapter.getItems()).contains("D"), "the refreshed list");

        // more than a page: the next one comes when the list is scrolled to its end
        for (int i = 0; i < 20; i++) room("M" + i, at(4, i));
        list.setRefreshing(true);
        // With A to D listed first, the first page must stop after M15, which is twenty rooms; M16
        // onward can only come from the next page.
        await(() -> titles(adapter.getItems()).contains("M15") && !titles(adapter.getItems()).contains("M16"), "page 1");
        // Scrolls at most 50 times, settling after each so the load-more request can finish, and
        // stops as soon as M19, the last room, is listed.
        for (int i = 0; i < 50 && !titles(adapter.getItems()).contains("M19"); i++) {
            list.scrollBy(0, 2000);
            settle();
        }
        assertTrue(titles(adapter.getItems()).contains("M19"));

        // delete A from its long-press menu
        RoomDetailBean a = adapter.getItems().get(1);
        assertEquals("A", a.getTitle());
        // Invokes the long-press menu's first option directly instead of through the popup, then
        // confirms the tip dialog.
        adapter.onLongItemClickListener.onLongClickOptionOne(a, 1);
        idle();
        confirmTip();
        awaitToast("删除成功");
        await(() -> !titles(adapter.getItems()).contains("A"), "A gone");
        // A nonzero code from the summary endpoint shows the room is gone on the backend as well.
        assertTrue(call("GET", "/api/conference/room/detail/" + a.getRoom_code() + "/summary", token, null).getInt("code") != 0);
    }

    @Test
    public void longPressAStartedRoomAndDeleteIt() throws Exception {
        loggedIn("Qian Lin");
        // A start time one minute ago makes the room already started; its popup must still offer
        // delete.
        String code = room("早会", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - 60_000)));
        MainActivity main = openMain();
        View list = main.homeFragment.rootView.findViewById(R.id.super_recycler_view);
        // Waits until the list has bound the room's row, since the row is created asynchronously.
        await(() -> list.findViewById(R.id.main_layout) != null, "the room's row");
        list.findViewById(R.id.main_layout).performLongClick();
        // The long press shows a popup window, found as the application's latest one.
        View delete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_popu_dele);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        confirmTip();
        awaitToast("删除成功");
        assertTrue(call("GET", "/api/conference/room/detail/" + code + "/summary", token, null).getInt("code") != 0);
    }

    @Test
    public void createMeetingWithPickers() throws Exception {
        loggedIn("Wang Fang");
        // The user is given a corporation first; the home tab's create button then shows
        // asynchronously, hence the await.
        createCorp(token, "Test School", "TS");
        MainActivity main = openMain();
        View create = field(main.homeFragment, "createMeetLayout");
        await(() -> create.getVisibility() == View.VISIBLE, "the create button");
        create.performClick();
        CreateMeetActivity screen = follow(main, CreateMeetActivity.class);

        // an empty title is caught
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.done));
        awaitToast("请输入课程名称");
        type(screen, R.id.title, "物理课");

        // a start in the past is caught
        ((TextView) screen.findViewById(R.id.meet_start_time)).setText("2020年1月1日 10:00");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.done));
        awaitToast("开始时间不得小于当前时间");

        // the date picker: the day wheel moved on to tomorrow, then confirmed
        click(screen, R.id.meet_start_time);
        // Wheels and buttons are found by walking the dialog's view tree in layout order: the
        // third wheel is the day, and the second button confirms.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        List<Button> buttons = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels, buttons);
        NumberPicker day = wheels.get(2);
        // The change listener is called directly with the old and new values, as a scroll would;
        // setValue alone does not notify the listener.
        shadowOf(day).getOnValueChangeListener().onValueChange(day, day.getValue(), day.getValue() + 1);
        buttons.get(1).performClick();
        idle();
        String chosen = text(screen, R.id.meet_start_time);
        // Only the format is checked, because tomorrow's date depends on when the test runs.
        assertTrue(chosen, chosen.matches("\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}"));

        // the duration picker confirmed as it opens keeps the one hour shown
        assertEquals("1小时", text(screen, R.id.meet_sum_time));
        click(screen, R.id.meet_sum_time);
        wheels.clear();
        buttons.clear();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels, buttons);
        buttons.get(1).performClick();
        idle();
        assertEquals("1小时", text(screen, R.id.meet_sum_time));

        // the duration picker: 1 hour 30 minutes
        click(screen, R.id.meet_sum_time);
        Dialog durations = ShadowDialog.getLatestDialog();
        wheels.clear();
        buttons.clear();
        collect(durations.getWindow().getDecorView(), wheels, buttons);
        // Here setValue is enough, since confirming reads the wheels' values. Hour wheel 1 and
        // minute wheel 6 must read as 1 hour 30 minutes in the label asserted below.
        wheels.get(0).setValue(1);
        wheels.get(1).setValue(6);
        buttons.get(1).performClick();
        idle();
        assertEquals("1小时30分钟", text(screen, R.id.meet_sum_time));

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.done));
        Intent detail = awaitStarted(screen, MeetDetailActivity.class);
        RoomDetailBean made = detail.getParcelableExtra("data");
        assertEquals("物理课", made.getTitle());
        // 90 is 1 hour 30 minutes counted in minutes.
        assertEquals(90, made.getDuration());
        HomeRoomListAdapter adapter = field(main.homeFragment, "roomAdapter");
        await(() -> titles(adapter.getItems()).contains("物理课"), "the new room in the home list");
    }

    /** The host in the room from another device, then the given commands ({method, data}); returns the connection. */
    private WebSocketClient hostIn(String hostToken, long hostId, String code, String[]... then) throws Exception {
        LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<>();
        WebSocketClient host = new WebSocketClient(new URI("ws://127.0.0.1:" + server.wsPort() + "/ws")) {
            @Override public void onOpen(ServerHandshake h) { }
            @Override public void onMessage(String m) { if (m.contains("\"response\"")) replies.add(m); }
            @Override public void onClose(int c, String r, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        assertTrue(host.connectBlocking(5, TimeUnit.SECONDS));
        List<String[]> steps = new ArrayList<>();
        steps.add(new String[]{"connect", "{\"token\":\"" + hostToken + "\",\"user_id\":" + hostId + ",\"force\":true,\"app_version\":\"2\"}"});
        steps.add(new String[]{"room.join", "{\"room_code\":\"" + code + "\",\"nick\":\"host\"}"});
        for (String[] step : then) steps.add(step);
        for (int i = 0; i < steps.size(); i++) {
            host.send("{\"ver\":2,\"seq\":\"host_" + i + "\",\"type\":\"request\",\"method\":\"" + steps.get(i)[0]
                    + "\",\"data\":" + steps.get(i)[1] + "}");
            String reply = replies.poll(5, TimeUnit.SECONDS);
            assertNotNull(steps.get(i)[0], reply);
            assertEquals(reply, 0, new JSONObject(reply).getInt("code"));
        }
        return host;
    }

    /** The join button, pressed after the screen's guard against double taps has passed. */
    private static void joinPressed(JoinMeetActivity join) {
        // Advances the main looper's clock by two seconds first, so the double-tap guard lets the
        // click through.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        click(join, R.id.phone_send_code);
    }

    @Test
    public void joinByCode() throws Exception {
        loggedIn("Host");
        String hostToken = token;
        long hostId = userId;
        String open = room("开放课", at(0, 0));
        String locked = room("加锁课", at(0, 0));
        // The host locks the second room over its own socket before the student tries to join it.
        WebSocketClient host = hostIn(hostToken, hostId, locked, new String[]{"room.lock", "{}"});

        // Logging in again makes the student the app's user; the host's token and id were copied
        // above because token and userId now refer to the student.
        loggedIn("Student");
        MainActivity main = openMain();
        ((View) field(main.homeFragment, "joinLayout")).performClick();
        JoinMeetActivity join = follow(main, JoinMeetActivity.class);

        // an unknown code
        type(join, R.id.room_code, "999999999");
        joinPressed(join);
        // The expected text is looked up in ErrorCode's table for code 2000 rather than written
        // out.
        awaitToast(ErrorCode.getInstance().getMsg(2000));

        // a locked room
        type(join, R.id.room_code, locked);
        joinPressed(join);
        awaitToast("课程已加锁，请联系老师申请加入");
        // No screen was started for the locked room.
        assertNull(shadowOf(join).getNextStartedActivity());

        // an open room: into the room
        type(join, R.id.room_code, open);
        joinPressed(join);
        Intent room = awaitStarted(join, NewTRTCMainActivity.class);
        assertEquals(open, room.getStringExtra("ROOM_CODE"));
        // Entering the room finishes the join screen and adds the code to the join history.
        assertTrue(join.isFinishing());
        assertTrue(SettingUtils.getInstance().getHistoryMeet().contains(open));
        host.closeBlocking();
    }

    @Test
    public void meetingDetailEditDeleteCopyShare() throws Exception {
        loggedIn("Zhao Min");
        String code = room("周会", at(1, 10));
        MeetDetailActivity detail = openDetail();
        assertEquals("周会", text(detail, R.id.meet_title));
        // The code is shown in three groups of three joined by dashes, so a code like 123456789
        // reads as 123-456-789.
        assertEquals(code.substring(0, 3) + "-" + code.substring(3, 6) + "-" + code.substring(6, 9), text(detail, R.id.meet_id));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.del_meet).getVisibility());

        // copy and share the invitation
        click(detail, R.id.invitation_meet);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.share_copy).performClick();
        awaitToast("已复制到剪切板");
        ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        String invitation = cm.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(invitation, invitation.contains("周会") && invitation.contains(code.substring(0, 3) + "-"));
        share.getContentView().findViewById(R.id.share_invite_layout).performClick();
        idle();
        // Opening the invitation card replaces the share popup with a new popup window.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != share);

        // edit: the title changes on the backend and a new detail opens
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.edit));
        CreateMeetActivity edit = follow(detail, CreateMeetActivity.class);
        type(edit, R.id.title, "周会改");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.done));
        awaitStarted(edit, MeetDetailActivity.class);
        // The edit is checked on the backend, not in the UI.
        assertEquals("周会改", call("GET", "/api/conference/room/detail/" + code + "/summary", token, null).getString("title"));

        // delete
        click(detail, R.id.del_meet);
        confirmTip();
        await(detail::isFinishing, "the detail closing");
        assertTrue(call("GET", "/api/conference/room/detail/" + code + "/summary", token, null).getInt("code") != 0);
    }

    /** The detail of the one room on the home list, opened from its row (under its date's). */
    private MeetDetailActivity openDetail() throws Exception {
        MainActivity main = openMain();
        HomeRoomListAdapter adapter = field(main.homeFragment, "roomAdapter");
        await(() -> adapter.getItems().size() == 2, "the list");
        adapter.onItemClickListener.onItemClick(adapter.getItems().get(1));
        MeetDetailActivity detail = follow(main, MeetDetailActivity.class);
        return detail;
    }

    @Test
    public void meetingDetailSharesTheInvitationTextAndCard() throws Exception {
        loggedIn("Kong Wei");
        String code = room("周会", at(1, 10));
        MeetDetailActivity detail = openDetail();

        // 邀请 → 微信好友: the invitation text to the share sheet
        click(detail, R.id.invitation_meet);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat_friend).performClick();
        // Sharing wraps the actual intent in a chooser, so the payload is read from EXTRA_INTENT.
        Intent text = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("周会"));

        // 邀请 → the invitation card's share button: the card's picture through the FileProvider
        click(detail, R.id.invitation_meet);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_invite_layout).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat_friend).performClick();
        Intent image = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The card is shared as a JPEG saved in the app's external pictures directory under the
        // room code plus .jpg, and exposed through the app's FileProvider authority.
        assertEquals("image/jpeg", image.getType());
        Uri card = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.solnevia.xuesitang.fileprovider", card.getAuthority());
        assertTrue(new File(detail.getExternalFilesDir(Environment.DIRECTORY_PICTURES), code + ".jpg").length() > 0);
    }

    @Test
    public void recordsConferenceItemParticipantsSignUp() throws Exception {
        loggedIn("Chen Jie");
        String code = room("历史课", at(0, 0));
        // the user held the room once, from another device: a record is left
        hostIn(token, userId, code, new String[]{"room.leave", "{\"room_code\":\"" + code + "\"}"}).closeBlocking();
        MainActivity main = openMain();
        tab(main, R.id.rb_meet);
        ConferenceRecordListAdapter records = field(main.meetFragment, "recordAdapter");
        // Two rows, the date header and the record, with the record at index 1.
        await(() -> records.getDataList().size() == 2, "the record and its date");
        records.onItemClickListener.onItemClick(records.getDataList().get(1));
        ConferenceItemActivity item = follow(main, ConferenceItemActivity.class);
        assertEquals("历史课", text(item, R.id.conference_title));
        // Only the host took part, so the count is one.
        assertEquals("1人", text(item, R.id.conference_participant_count));

        click(item, R.id.conference_participants);
        ParticipantActivity people = follow(item, ParticipantActivity.class);
        ListView list = people.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        click(item, R.id.conference_chat_record);
        awaitStarted(item, ChatRecordActivity.class);

        // SignUpActivity is opened on its own with no extras; the test only checks that its name
        // field is bound.
        SignUpActivity signUp = open(SignUpActivity.class, null);
        assertNotNull(signUp.sign_up_user_name);

        click(item, R.id.conference_delete);
        confirmTip();
        awaitToast("删除成功");
        // After the delete, the list is either empty or starts with a type-5 row.
        await(() -> records.getDataList().isEmpty() || records.getDataList().get(0).getType() == 5, "the record gone");
    }

    @Test
    public void upgradePromptNewerOrSame() throws Exception {
        loggedIn("Sun Li");
        MainActivity main = openMain();
        Gson gson = new Gson();

        // the same version asks nothing
        MiaApplication.updateInfo = gson.fromJson(call("GET", "/app/upgrade/android-version.json", null, null).toString(), UpdateVersionBean.class);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        EventBus.getDefault().post(new onUpdataApkEvent(MiaApplication.updateInfo));
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before);

        // a newer one asks, downloads and hands the APK to the installer
        System.setProperty("stub.upgrade.version", "1.0.5");
        try {
            MiaApplication.updateInfo = gson.fromJson(call("GET", "/app/upgrade/android-version.json", null, null).toString(), UpdateVersionBean.class);
        } finally {
            System.clearProperty("stub.upgrade.version");
        }
        EventBus.getDefault().post(new onUpdataApkEvent(MiaApplication.updateInfo));
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask != before && ask.isShowing());
        // back in the app, the same prompt stays, with no second one over it
        controller(main).pause().resume();
        idle();
        int prompts = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog
                    && String.valueOf(shadowOf((AlertDialog) d).getTitle()).startsWith("发现新版本")) prompts++;
        }
        assertEquals(1, prompts);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        // Started activities are polled until a VIEW intent appears, since the download runs
        // asynchronously and other screens may be started first.
        await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(started[0].getAction()), "the installer");
        Intent install = started[0];
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The intent's type is the downloader's APK MIME constant.
        assertEquals(AppInnerDownLoder.APK_MIME, install.getType());
    }

    @Test
    public void logoutFromMineClearsState() throws Exception {
        loggedIn("Zhou Xun");
        MainActivity main = openMain();
        tab(main, R.id.rb_mine);
        main.mineFragment.rootView.findViewById(R.id.profile_layout).performClick();
        ProfileActivity profile = follow(main, ProfileActivity.class);
        click(profile, R.id.logout_btn);
        confirmTip();
        awaitStarted(profile, LoginPhoneActivity.class);
        // Logout clears the stored login as well as moving to the login screen.
        assertFalse(SettingUtils.getInstance().isLoggedIn());
    }

    @Test
    public void networkStateWatch() throws Exception {
        loggedIn("Wu Di");
        MainActivity main = openMain();
        tab(main, R.id.rb_meet);
        View banner = main.meetFragment.rootView.findViewById(R.id.net_layout);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be set again, which must hide the banner.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // A disconnected Wi-Fi network is made the active one; await polls until the fragment's
        // network watch shows the banner.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        await(() -> banner.getVisibility() == View.VISIBLE, "the no-network banner");
        assertEquals("当前网络不可用...", ((TextView) main.meetFragment.rootView.findViewById(R.id.tv_no_net)).getText().toString());
        shadowOf(cm).setActiveNetworkInfo(wifi);
        await(() -> banner.getVisibility() == View.GONE, "the banner gone");
    }

    /**
     * Depth-first walk of a view tree that gathers NumberPickers and Buttons in layout order; the
     * walk does not go inside a NumberPicker, so nothing within a wheel is gathered.
     */
    private static void collect(View v, List<NumberPicker> wheels, List<Button> buttons) {
        if (v instanceof NumberPicker) {
            wheels.add((NumberPicker) v);
            return;
        }
        if (v instanceof Button) buttons.add((Button) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), wheels, buttons);
        }
    }
}
