/*
 * Checks two rules behind the account screens. The first loads QuHaoActivity's area codes from the
 * backend, then verifies the letter sections in its adapter and that a touch on the side index
 * scrolls the list. The second seeds SettingUtils with a login the server does not accept. It then
 * checks that an HTTP 1003 reply clears that login and that a socket 1003 event leads back to the
 * login screen.
 */
package com.solnevia.xuesitang.biz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.biz.account.ui.activity.ChoiceWorkstationActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.xuesitang.event.onWebSocketErrorEvent;
import com.solnevia.xuesitang.jcontactlib.JIndexBarView;
import com.solnevia.xuesitang.jcontactlib.JListView;
import com.solnevia.xuesitang.jcontactlib.RegionBean;
import com.solnevia.xuesitang.jcontactlib.ui.QuHaoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules under the account screens: area-code sections and index, and an expired login. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountRulesTest extends AccountTestSupport {

    @Test
    public void areaCodesAreSortedIntoLetterSectionsAndTheIndexJumpsToThem() {
        QuHaoActivity quhao = open(QuHaoActivity.class, null);
        await(() -> quhao.adapter.getCount() > 0, "the area codes");

        // one header row per first letter, in alphabetical order, each above its own entries
        List<String> letters = new ArrayList<>();
        // sectionPositions holds the position of each header row, and each header's item carries
        // its letter.
        for (int p : quhao.adapter.sectionPositions) {
            letters.add(quhao.adapter.getItem(p).getjFirstWord());
        }
        List<String> sorted = new ArrayList<>(letters);
        Collections.sort(sorted);
        assertEquals(sorted, letters);
        // A set of the same size means no letter has two headers.
        assertEquals(letters.size(), new java.util.HashSet<>(letters).size());
        for (int p = 0; p < quhao.adapter.getCount(); p++) {
            RegionBean.RegionListBean item = quhao.adapter.getItem(p);
            // binarySearch is valid because letters was just shown to be sorted. Each row's
            // section must start at or before the row.
            int section = Collections.binarySearch(letters, item.getjFirstWord());
            assertTrue(section >= 0 && quhao.adapter.sectionPositions.get(section) <= p);
            // Exactly the header rows are disabled; every entry row stays enabled.
            assertEquals(quhao.adapter.sectionPositions.contains(p), !quhao.adapter.isEnabled(p));
        }

        // a touch on the bar at a letter's slot brings that letter's header to the top
        JListView list = quhao.listView;
        JIndexBarView bar = list.indexBarView;
        int target = letters.indexOf("J");
        // One slot's height is the measured height divided by INDEX_COUNT, and the letters.size()
        // factors cancel. For example, a bar 600 px tall with an INDEX_COUNT of 30 gives 20 px
        // slots.
        float slot = bar.getMeasuredHeight() * letters.size() / JIndexBarView.INDEX_COUNT / letters.size();
        // The touch lands in the middle of the target slot, below the bar's top padding. With 20
        // px slots and target 9, that is top + padding + 190.
        float y = bar.getTop() + bar.topPadding + target * slot + slot / 2;
        long now = SystemClock.uptimeMillis();
        // The touch is placed two pixels inside the list's right edge, at the height of the J
        // slot.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() - 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, list.getWidth() - 2, y, 0));
        idle();
        int first = list.getFirstVisiblePosition();
        int header = quhao.adapter.sectionPositions.get(target);
        // the header itself, or its first entry where the list skips the header as unselectable
        assertTrue(first == header || first == header + 1);
        // The row after the J header is the entry expected there, which ties the jump to the right
        // section.
        assertEquals("Japan", quhao.adapter.getItem(header + 1).getCountry());
    }

    @Test
    public void anExpiredLoginIsClearedAndLeadsBackToTheLoginScreen() {
        // A login that looks valid locally but whose token the server does not accept.
        SettingUtils.getInstance().setUserId("10001");
        SettingUtils.getInstance().setToken("expired-token");
        SettingUtils.getInstance().setPhone("13800000001");

        // an HTTP call with the old token: the server answers 1003 and the app forgets the login
        ChoiceWorkstationActivity choice = open(ChoiceWorkstationActivity.class, null);
        // Opening the company list makes a request with that token. The toast shows the server's
        // 1003 was handled.
        awaitToast(MiaApplication.getInstance().getString(R.string.login_expire));
        assertFalse(SettingUtils.getInstance().isLoggedIn());

        // the socket's 1003 sends the user to the login screen, which says why
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(choice, ChoiceWorkstationActivity.class);
        ActivityManager am = (ActivityManager) choice.getSystemService(Context.ACTIVITY_SERVICE);
        // Fakes the running tasks so the app sees the choice screen on top while it handles the
        // event.
        shadowOf(am).setTasks(Collections.singletonList(task));
        // Posts the socket error directly on the EventBus, with no socket involved.
        EventBus.getDefault().post(new onWebSocketErrorEvent(1003));
        idle();
        Intent back = awaitStarted(choice, LoginPhoneActivity.class);
        // onerror 1 is how the login screen learns why it was opened.
        assertEquals(1, back.getIntExtra("onerror", -1));
        // Opening the login screen with that intent shows the reason as a tip dialog.
        open(LoginPhoneActivity.class, back);
        assertEquals("账号过期", lastTip());
    }
}
