package com.solnevia.xuesitang.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.AboutActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.LoginAgreementActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.LoginPhoneCodeActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.RegisterWorkstationActivity;
import com.solnevia.xuesitang.biz.mine.ui.activity.CancelAccountActivity;
import com.solnevia.xuesitang.biz.mine.ui.activity.CancelOverActivity;
import com.solnevia.xuesitang.biz.mine.ui.activity.ChangeHeadActivity;
import com.solnevia.xuesitang.biz.mine.ui.activity.ChangePhoneActivity;
import com.solnevia.xuesitang.biz.mine.ui.activity.MeetSettingActivity;
import com.solnevia.xuesitang.biz.mine.ui.activity.ProfileActivity;
import com.solnevia.xuesitang.imageselector.ui.ISListActivity;
import com.solnevia.xuesitang.service.LogService;
import com.solnevia.xuesitang.utils.CWCrashHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * The Mine tab, from the main screen against the backend stand-in: profile name and password,
 * avatar, phone change, account cancellation, meeting settings, about, and the log and crash
 * collection the application starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends FilesTestSupport {

    /**
     * Clicks the profile row on the main screen and returns the ProfileActivity that click
     * started, through follow.
     */
    private ProfileActivity profile(MainActivity main) {
        click(main, R.id.profile_layout);
        return follow(main, ProfileActivity.class);
    }

    /** Clicks the view of the dialog shown last that shows the given text. */
    private static void clickDialogText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        View v = findText(d.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
        idle();
    }

    /**
     * Depth-first search in child order, returning the first TextView whose text equals the given
     * string; contentEquals compares characters, so styled text matches too.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void profileShowsAndChangesTheName() throws Exception {
        loggedIn("Liu Yang");
        MainActivity main = mainOn(R.id.rb_mine);
        assertEquals("Liu Yang", text(main, R.id.user_name));
        ProfileActivity profile = profile(main);
        assertEquals("Liu Yang", text(profile, R.id.user_name));
        assertEquals(phone, text(profile, R.id.user_phone));

        click(profile, R.id.rl_pro_fele_name);
        answerInput("Liu Yangyang");
        // Waits for the new name to be stored before checking it in three more places: the profile
        // label, the backend's profile and the main screen's label.
        await(() -> "Liu Yangyang".equals(SettingUtils.getInstance().getName()), "the name stored");
        assertEquals("Liu Yangyang", text(profile, R.id.user_name));
        assertEquals("Liu Yangyang", call("GET", "/api/passport/profile", token, null).getString("name"));
        assertEquals("Liu Yangyang", text(main, R.id.user_name));

        // the password is changed after an SMS code to the own phone
        click(profile, R.id.rl_pro_fele_password);
        // Changing the password opens the SMS-code screen with type 2, act 1 and the user's own
        // phone, and a code has already been sent to that phone.
        Intent code = awaitStarted(profile, LoginPhoneCodeActivity.class);
        assertEquals(2, code.getIntExtra("type", -1));
        assertEquals(1, code.getIntExtra("act", -1));
        assertEquals(phone, code.getStringExtra("phone"));
        assertNotNull(server.lastCode(phone));
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        loggedIn("Ma Lin");
        // A 900×600 source, so reaching 400×400 below needs both a square crop and a scale-down.
        File photo = picture("avatar_source.png", 900, 600, Color.rgb(30, 160, 90));
        MainActivity main = mainOn(R.id.rb_mine);
        ProfileActivity profile = profile(main);
        click(profile, R.id.rl_pro_fele_title);
        ChangeHeadActivity head = follow(profile, ChangeHeadActivity.class);

        // The menu item opens a chooser dialog; its album option starts the picker, which the test
        // opens itself with that same intent.
        shadowOf(head).clickMenuItem(R.id.done);
        idle();
        clickDialogText("从相册中选择");
        Intent pick = awaitStarted(head, ISListActivity.class);
        ISListActivity list = open(ISListActivity.class, pick);
        await(() -> list.images.contains(photo.getAbsolutePath()), "the device pictures listed");
        list.pickSingle(photo.getAbsolutePath());
        assertTrue(list.isFinishing());
        // Passes the picker's result intent back to the avatar screen, which then crops and
        // uploads.
        deliver(head, pick, list);

        awaitToast("修改成功！");
        String avatar = SettingUtils.getInstance().getAvatar();
        JSONObject user = call("GET", "/api/passport/profile", token, null);
        // The stored avatar address must match the backend's, and the picture served there must be
        // the 400×400 crop.
        assertEquals(user.getString("avatar"), avatar);
        try (InputStream in = new URL(avatar).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(400, uploaded.getWidth());
            assertEquals(400, uploaded.getHeight());
        }
    }

    @Test
    public void phoneIsChangedInTwoSteps() throws Exception {
        loggedIn("Gao Feng");
        String newPhone = newPhone();
        MainActivity main = mainOn(R.id.rb_mine);
        ProfileActivity profile = profile(main);
        click(profile, R.id.rl_pro_fele_phone);
        ChangePhoneActivity change = follow(profile, ChangePhoneActivity.class);
        assertEquals(phone, text(change, R.id.et_phone));

        // step 1: the current phone's code
        click(change, R.id.phone_send_code_btn);
        awaitToast("验证码已发送");
        // Typing the code is enough to move to step 2; no confirm button is clicked.
        type(change, R.id.et_pwd, server.lastCode(phone));
        await(() -> change.step == 2, "step 2");
        assertEquals("验证新手机号", text(change, R.id.tv_change_phone));

        // step 2: the new phone's code
        type(change, R.id.et_phone, newPhone);
        click(change, R.id.phone_send_code_btn);
        await(() -> server.lastCode(newPhone) != null, "a code to the new phone");
        type(change, R.id.et_pwd, server.lastCode(newPhone));
        await(change::isFinishing, "the change done");
        assertEquals(newPhone, SettingUtils.getInstance().getPhone());
        assertEquals(newPhone, call("GET", "/api/passport/profile", token, null).getString("phone"));
    }

    @Test
    public void cancelledAccountCannotLogIn() throws Exception {
        loggedIn("He Ping");
        MainActivity main = mainOn(R.id.rb_mine);
        ProfileActivity profile = profile(main);
        click(profile, R.id.rl_cancel_user);
        CancelAccountActivity cancel = follow(profile, CancelAccountActivity.class);
        click(cancel, R.id.logout_btn);
        // Cancellation reuses the phone-code screen, in mode 1.
        ChangePhoneActivity verify = follow(cancel, ChangePhoneActivity.class);
        assertEquals(1, verify.mode);

        click(verify, R.id.phone_send_code_btn);
        awaitToast("验证码已发送");
        type(verify, R.id.et_pwd, server.lastCode(phone));
        CancelOverActivity over = follow(verify, CancelOverActivity.class);
        assertEquals("账号“" + phone + "”已注销成功", text(over, R.id.tip_text));

        JSONObject login = call("POST", "/api/account/login", null,
                "{\"phone\":\"" + phone + "\",\"password\":\"" + md5(PASSWORD) + "\",\"region\":\"86\"}");
        // After cancellation the same login reply carries code 3000 instead of a user.
        assertEquals(3000, login.getInt("code"));
    }

    @Test
    public void aWrongCodeWhenCancellingTheAccountIsShown() throws Exception {
        loggedIn("He An");
        ProfileActivity profile = profile(mainOn(R.id.rb_mine));
        click(profile, R.id.rl_cancel_user);
        CancelAccountActivity cancel = follow(profile, CancelAccountActivity.class);
        click(cancel, R.id.logout_btn);
        ChangePhoneActivity verify = follow(cancel, ChangePhoneActivity.class);
        click(verify, R.id.phone_send_code_btn);
        awaitToast("验证码已发送");
        // Picks whichever of two codes differs from the one sent, so the typed code never matches.
        type(verify, R.id.et_pwd, "1111".equals(server.lastCode(phone)) ? "2222" : "1111");
        awaitToast("用户验证码错误");
    }

    @Test
    public void theCreatePromptOfAUserWithoutCompanyOpensRegistration() throws Exception {
        loggedIn("Lu Yi");
        MainActivity main = mainOn(R.id.rb_mine);
        // A user with no company sees this prompt in the company line, and clicking it starts
        // registration.
        assertEquals("还没创建, 点击快速创建", text(main, R.id.corp_name));
        click(main, R.id.corp_name);
        awaitStarted(main, RegisterWorkstationActivity.class);
    }

    @Test
    public void meetingSettingIsStoredAndReadBack() throws Exception {
        loggedIn("Wu Tong");
        MainActivity main = mainOn(R.id.rb_mine);
        click(main, R.id.rl_meet_setting);
        MeetSettingActivity settings = follow(main, MeetSettingActivity.class);
        Switch media = settings.findViewById(R.id.sw_open_meet_medio);
        // The switch starts off; each click writes the new state to SettingUtils, and a freshly
        // opened screen reads it back.
        assertFalse(media.isChecked());
        media.performClick();
        idle();
        assertTrue(SettingUtils.getInstance().isOpenMeetMedia());

        MeetSettingActivity again = open(MeetSettingActivity.class, null);
        assertTrue(((Switch) again.findViewById(R.id.sw_open_meet_medio)).isChecked());
        ((Switch) again.findViewById(R.id.sw_open_meet_medio)).performClick();
        assertFalse(SettingUtils.getInstance().isOpenMeetMedia());
    }

    @Test
    public void aboutShowsTheVersionAndDialsSupport() throws Exception {
        loggedIn("Qian Yu");
        MainActivity main = mainOn(R.id.rb_mine);
        click(main, R.id.about_mia);
        AboutActivity about = follow(main, AboutActivity.class);
        assertTrue(text(about, R.id.version_code_tv).startsWith("v 1.0.4."));

        click(about, R.id.privacy_rl);
        awaitStarted(about, LoginAgreementActivity.class);

        click(about, R.id.telephone_text);
        // The support number is dialled only after the confirmation tip is accepted, and as a dial
        // intent rather than a direct call.
        confirmTip();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());
    }

    @Test
    public void applicationStartsLogCollectionAndCrashHandler() {
        // No login is needed: the application, created before the test, has already installed
        // CWCrashHandler and started LogService.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CWCrashHandler);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(LogService.class.getName(), started.getComponent().getClassName());

        // Creating the service makes a log directory under the app's files directory.
        Robolectric.buildService(LogService.class).create();
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "log").isDirectory());
    }
}
