/*
 * Tests the rules under the main screen's jobs: how home rooms and meeting records are split into
 * days across pages, how dates turn into text, when an upgrade is offered, which toast each join
 * error gives, and how the time picker's wheels move. In the grouping checks, an item of type 1
 * with no title is a day header, and shape() writes it as "#". Tests that need the main screen
 * first call loggedIn and then openMain. The setup step runs before each test and gives the same
 * permissions and a cleared receiver every time.
 */
package com.solnevia.xuesitang.biz.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;

import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.ConferenceRecordBean;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.bean.UpdateVersionBean;
import com.solnevia.xuesitang.biz.meet.picker.TimePicker;
import com.solnevia.xuesitang.biz.meet.ui.adapter.HomeRoomListAdapter;
import com.solnevia.xuesitang.event.onUpdataApkEvent;
import com.solnevia.xuesitang.fragment.MeetFragment;
import com.solnevia.xuesitang.receiver.NetStateChangeReceiver;
import com.solnevia.xuesitang.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The rules beneath the main screen's jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainRulesTest extends MainTestSupport {

    @Before
    public void permissionsGranted() {
        // The phone-state and storage permissions are granted on the Robolectric application, so
        // every test runs with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears the receiver's static instance, so a test does not inherit the one an earlier
        // test in the same JVM left behind.
        NetStateChangeReceiver.instance = null;
    }

    /**
     * Builds a response shaped {"room_list":[...]} from pairs of start time and title, all of type
     * 0. The room code adds the pair's index to "10000000", so two pairs give "100000000" and
     * "100000002". The arguments must come in pairs, because an odd count makes startsAndTitles[i
     * + 1] go past the end.
     */
    private static JSONObject page(String... startsAndTitles) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < startsAndTitles.length; i += 2) {
            list.put(new JSONObject().put("start_time", startsAndTitles[i]).put("title", startsAndTitles[i + 1])
                    .put("room_code", "10000000" + i).put("type", 0));
        }
        return new JSONObject().put("room_list", list);
    }

    /**
     * Turns a list into its titles so the grouping reads as one string, with "#" for a header
     * (type 1, null title). Any item that is not a RoomDetailBean is cast to ConferenceRecordBean,
     * so any other type throws ClassCastException.
     */
    private static List<String> shape(List<?> items) {
        List<String> out = new ArrayList<>();
        for (Object o : items) {
            if (o instanceof RoomDetailBean) {
                RoomDetailBean b = (RoomDetailBean) o;
                out.add(b.getType() == 1 && b.getTitle() == null ? "#" : b.getTitle());
            } else {
                ConferenceRecordBean b = (ConferenceRecordBean) o;
                out.add(b.getType() == 1 && b.getTitle() == null ? "#" : b.getTitle());
            }
        }
        return out;
    }

    @Test
    public void homeRoomsGroupedByDayAcrossPages() throws Exception {
        loggedIn("Rules");
        MainActivity main = openMain();
        // The adapter and the page counter are read and written through reflection on the
        // fragment's declared fields.
        Field f = main.homeFragment.getClass().getDeclaredField("roomAdapter");
        f.setAccessible(true);
        HomeRoomListAdapter adapter = (HomeRoomListAdapter) f.get(main.homeFragment);
        Field page = main.homeFragment.getClass().getDeclaredField("page");
        page.setAccessible(true);

        // Gives three rooms over two days, starting tomorrow: A and B at 9:00 and 15:00 on day +1,
        // C on day +2. The result must have a header before each day: [#, A, B, #, C].
        main.homeFragment.onRoomDetail(page(at(1, 9), "A", at(1, 15), "B", at(2, 8), "C"));
        assertEquals("[#, A, B, #, C]", shape(adapter.getItems()).toString());
        // the next page goes on from the last day shown: no header until the day changes
        page.setInt(main.homeFragment, 2);
        // Page 2 starts with D on day +2, the same day as C, so it needs no header of its own. E
        // on day +3 gets one.
        main.homeFragment.onRoomDetail(page(at(2, 9), "D", at(3, 9), "E"));
        assertEquals("[#, A, B, #, C, D, #, E]", shape(adapter.getItems()).toString());
    }

    @Test
    public void recordsGroupedByDayNewestFirst() throws Exception {
        loggedIn("Rules");
        MainActivity main = openMain();
        ((android.view.View) main.findViewById(R.id.rb_meet)).performClick();
        settle();
        MeetFragment meet = main.meetFragment;
        // pageNum 1 makes this the first page. The records come newest first: yesterday at 15:00
        // and 9:00, then three days ago.
        meet.pageNum = 1;
        meet.onWriteSuccess(page(at(-1, 15), "A", at(-1, 9), "B", at(-3, 9), "C"));
        assertEquals("[#, A, B, #, C]", shape(meet.recordAdapter.getDataList()).toString());
        // On page 2, D is on the same day as C and joins C's group. E, four days ago, opens a new
        // one.
        meet.pageNum = 2;
        meet.onWriteSuccess(page(at(-3, 8), "D", at(-4, 8), "E"));
        assertEquals("[#, A, B, #, C, D, #, E]", shape(meet.recordAdapter.getDataList()).toString());
    }

    @Test
    public void dateTexts() {
        // A time in the "yyyy-MM-dd HH:mm:ss" form that the server sends. It is the same form that
        // at() produces.
        String server = "2026-03-05 09:07:00";
        assertEquals("03月05日 ", DateUtils.formatTrans(server, "MM月dd日 "));
        assertEquals("2026年03月05日 09:07", DateUtils.formatTrans(server, "yyyy年MM月dd日 HH:mm"));
        // Text that cannot be parsed gives an empty string, not an exception.
        assertEquals("", DateUtils.formatTrans("not a time", "HH:mm"));
        assertEquals("星期四", DateUtils.getChineseWeekDay(server));
        long millis = DateUtils.timeStringToMillis2(server);
        assertEquals(server, DateUtils.formatDate1(millis));
        // 09:07 plus 90 minutes (90 * 60 * 1000 ms) is 10:37.
        assertEquals("10:37", DateUtils.formatDate4(millis + 90 * 60 * 1000));
        // the picker's text, with or without leading zeros, reads back to the same time
        assertEquals(server, DateUtils.formatDate1(DateUtils.timeStringToMillis("2026年3月5日 9:07" + ":00")));
        // isSameDay returns the second date's day minus the first date's day. 23:59:59 on the same
        // date gives 0, the next midnight gives 1, and two days before gives -2.
        assertEquals(0, DateUtils.isSameDay(server, "2026-03-05 23:59:59"));
        assertEquals(1, DateUtils.isSameDay(server, "2026-03-06 00:00:00"));
        assertEquals(-2, DateUtils.isSameDay(server, "2026-03-03 12:00:00"));
        assertEquals("今天", DateUtils.getToday(at(0, 12)));
        assertEquals("明天", DateUtils.getToday(at(1, 0)));
        assertEquals("昨天", DateUtils.getToday(at(-1, 23)));
        // Only yesterday, today and tomorrow get a word. Five days ahead gets an empty string.
        assertEquals("", DateUtils.getToday(at(5, 12)));
    }

    @Test
    public void upgradeAskedOnlyForNewerVersions() throws Exception {
        loggedIn("Rules");
        openMain();
        // the app is 1.0.4
        String[] newer = {"2.0.0", "1.1.0", "1.0.5"};
        String[] notNewer = {"1.0.4", "1.0.3", "0.9.9", "1.0", "1.0.4.1"};
        for (String v : notNewer) {
            // The shadow keeps the last dialog shown across posts. So "no prompt" means the latest
            // dialog is the same object before and after the post.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            post(v);
            assertTrue(v, ShadowAlertDialog.getLatestAlertDialog() == before);
        }
        for (String v : newer) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            post(v);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            // A newer version must show a new dialog, and that dialog's message must be the
            // release notes that post() set.
            assertTrue(v, ask != before && ask.isShowing());
            assertEquals("版本 " + v, shadowOf(ask).getMessage().toString());
            // Dismissed so that the next version's prompt opens with no other dialog showing.
            ask.dismiss();
        }
    }

    /**
     * Makes a version offer the way the app receives one. The bean is stored in
     * MiaApplication.updateInfo and posted as an onUpdataApkEvent on the default EventBus, then
     * idle() runs the main looper so the handlers act. The download URL points at the local test
     * server's port, with a file name built from the version.
     */
    private static void post(String version) {
        UpdateVersionBean bean = new UpdateVersionBean();
        bean.setVersionName(version);
        bean.setReleaseNotes("版本 " + version);
        bean.setDownloadUrl("http://127.0.0.1:" + server.httpPort() + "/app/upgrade/app-" + version + ".apk");
        MiaApplication.updateInfo = bean;
        EventBus.getDefault().post(new onUpdataApkEvent(bean));
        idle();
    }

    @Test
    public void joinErrorsMapped() {
        // Each case is {error code, whether it is a course, expected toast}. True picks the course
        // wording (老师/课程) and false picks the meeting wording (主持人/会议). The codes -999 and 1 are
        // not in the table and get only the generic text.
        Object[][] cases = {
                {2012, true, "课程未开始，请稍后再试"}, {2012, false, "会议未开始，请稍后再试"},
                {2000, true, "课程不存在"}, {2000, false, "会议不存在"},
                {2001, true, "课程已加锁，请联系老师申请加入"}, {2001, false, "会议已加锁，请联系主持人申请加入"},
                {2009, false, "没有权限进入会议"}, {2013, true, "该课程参加人数达到上限"},
                {2026, false, "主持人设置了访问权限，你无权访问该会议。如有疑问，请联系主持人"},
                {2028, true, "老师设置了访问权限，你无权访问该课程。如有疑问，请联系老师"},
                {-999, true, "无法加入课程"}, {1, false, "无法加入会议"}};
        for (Object[] c : cases) {
            MiaApplication.getInstance().showJoinError((Integer) c[0], (Boolean) c[1]);
            idle();
            // The failure message is labelled "code/flag", for example "2012/true", so a failed
            // case shows which row broke.
            assertEquals(c[0] + "/" + c[1], c[2], lastToast());
        }
    }

    @Test
    public void timeWheelsWrapAndReport() {
        // The hour wheel starts at the current hour, so this test reads the clock itself rather
        // than expecting a fixed value.
        TimePicker picker = new TimePicker(RuntimeEnvironment.getApplication());
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertEquals(now, picker.getHourOfDay());
        // the hours run on from now round midnight, the wheel wraps at both ends
        picker.hourWheel.setCurrentItem(23);
        assertEquals((now + 23) % 24, picker.getHourOfDay());
        // Going below item 0 wraps round to the last item, 23.
        picker.hourWheel.setCurrentItem(-1);
        assertEquals(23, picker.hourWheel.getCurrentItem());
        int[] told = new int[2];
        // The listener writes each reported hour and minute into told, so the test can compare
        // them with the picker's getters.
        picker.setOnChangeListener((hour, minute) -> {
            told[0] = hour;
            told[1] = minute;
        });
        // Minute item 7 reads back as 35, so each minute item is worth 5 minutes (7 × 5 = 35). The
        // listener must fire with the same values.
        picker.minuteWheel.setCurrentItem(7);
        assertEquals(35, picker.getMinute());
        assertEquals(35, told[1]);
        assertEquals(picker.getHourOfDay(), told[0]);
    }
}
