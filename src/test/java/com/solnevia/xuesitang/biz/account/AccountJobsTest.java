/*
 * Drives each account flow end to end through the real activities. Tests prepare users and
 * companies by calling the backend directly. They then type into and click the screens, open each
 * started activity with its own intent through follow, and read the outcome from toasts, tip
 * dialogs, started intents and SettingUtils. Before each test, AccountTestSupport resets
 * SettingUtils to logged out with the agreement accepted. Every account uses a fresh number from
 * newPhone, so tests sharing one backend do not collide.
 */
package com.solnevia.xuesitang.biz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.biz.account.ui.activity.BindPhoneActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.ChangePasswordActivty;
import com.solnevia.xuesitang.biz.account.ui.activity.ChoiceWorkstationActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.CourseSelectionActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.ForgetPassWordActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.HomeUnLoginActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.LoginAgreementActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.LoginPhoneAndPassActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.LoginPhoneCodeActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.PassWordJoinCorpActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.RegisterNameActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.RegisterWorkstationActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.SelectionUserTypeActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.VerificationPhoneActivity;
import com.solnevia.xuesitang.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.xuesitang.jcontactlib.ui.QuHaoActivity;
import com.solnevia.xuesitang.utils.AgreementDialog;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.ErrorCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** One test per account job, through the screens, from the login screen behind the start check. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountJobsTest extends AccountTestSupport {

    /**
     * This is the first step of the code-based flows: enter a number, tap send, then open the code
     * screen the login screen starts. If the number is rejected and no code screen starts, it
     * fails with a timeout.
     */
    private LoginPhoneCodeActivity askCode(String phone) {
        LoginPhoneActivity login = open(LoginPhoneActivity.class, null);
        type(login, R.id.login_phone, phone);
        click(login, R.id.phone_send_code);
        return follow(login, LoginPhoneCodeActivity.class);
    }

    @Test
    public void logInWithPhoneAndSmsCode() throws Exception {
        String phone = newPhone();
        registerUser(phone, "Li Lei", null);

        // a malformed number is caught before any request
        LoginPhoneActivity login = open(LoginPhoneActivity.class, null);
        // Seven digits, so the length check rejects it on the client.
        type(login, R.id.login_phone, "1380013");
        click(login, R.id.phone_send_code);
        awaitToast("您的电话号码位数不正确");
        // Drains every intent the login screen started and asserts that none is the code screen.
        // Intents without a component pass.
        for (Intent started = shadowOf(login).getNextStartedActivity(); started != null; started = shadowOf(login).getNextStartedActivity()) {
            assertTrue(started.getComponent() == null || !started.getComponent().getClassName().equals(LoginPhoneCodeActivity.class.getName()));
        }
        // No code is recorded on the server for this number, which shows the request never reached
        // it.
        assertNull(server.lastCode("1380013"));

        LoginPhoneCodeActivity codeScreen = askCode(phone);
        // type 1 marks a number that already has an account; registerCreateCompanyAndJoinOne sees
        // 0 for a new one.
        assertEquals(1, codeScreen.getIntent().getIntExtra("type", -1));
        int code = Integer.parseInt(server.lastCode(phone));
        // The wrong code is always different from the real one: code + 1, with 9999 wrapped to
        // 1000 so it stays within four digits. For example, 4321 becomes 4322. No click follows,
        // so typing the full entry is what submits it.
        type(codeScreen, R.id.et_pwd, String.valueOf(code == 9999 ? 1000 : code + 1));
        // The expected text comes from ErrorCode's table for 3002, so the test follows whatever
        // message the app maps to that number.
        awaitToast(ErrorCode.getInstance().getMsg(3002));
        // A rejected code leaves the user logged out.
        assertFalse(SettingUtils.getInstance().isLoggedIn());

        // Empties the field before the correct code is typed, so the entry below starts from
        // nothing.
        type(codeScreen, R.id.et_pwd, "");
        type(codeScreen, R.id.et_pwd, String.valueOf(code));
        awaitStarted(codeScreen, MainActivity.class);
        assertLoggedIn(phone);
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        String phone = newPhone();
        registerUser(phone, "Han Meimei", "abc12345");

        LoginPhoneActivity login = open(LoginPhoneActivity.class, null);
        type(login, R.id.login_phone, phone);
        // Moving to password login carries the typed number over, which the next line checks on
        // the phone field.
        click(login, R.id.use_pass_login);
        LoginPhoneAndPassActivity pass = follow(login, LoginPhoneAndPassActivity.class);
        assertEquals(phone, text(pass, R.id.phone));

        // This differs from the registered password only in its last digit; registerUser sent the
        // backend the MD5 of the real one.
        type(pass, R.id.login_pass, "abc12346");
        click(pass, R.id.login_btn);
        awaitToast(ErrorCode.getInstance().getMsg(3001));
        assertFalse(SettingUtils.getInstance().isLoggedIn());

        type(pass, R.id.login_pass, "abc12345");
        // the eye shows the password at the first tap and hides it at the second
        EditText password = pass.findViewById(R.id.login_pass);
        click(pass, R.id.img_visible);
        // HideReturnsTransformationMethod shows the text in the clear;
        // PasswordTransformationMethod masks it.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(pass, R.id.img_visible);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(pass, R.id.login_btn);
        // The right password opens MainActivity and stores the login for this number.
        awaitStarted(pass, MainActivity.class);
        assertLoggedIn(phone);
    }

    @Test
    public void registerCreateCompanyAndJoinOne() throws Exception {
        String phone = newPhone();
        // This number has no account yet.
        LoginPhoneCodeActivity codeScreen = askCode(phone);
        // not registered: the app asked again for a registration code
        assertEquals(0, codeScreen.getIntent().getIntExtra("type", -1));
        // Types the code the server recorded for this number. Since the number is new, this leads
        // to the name screen rather than into the app.
        type(codeScreen, R.id.et_pwd, server.lastCode(phone));

        RegisterNameActivity name = follow(codeScreen, RegisterNameActivity.class);
        type(name, R.id.corp_name, "Wang Fang");
        // Submitting the name registers and logs in the user, as the checks after the next screen
        // opens show.
        click(name, R.id.submit);
        SelectionUserTypeActivity userType = follow(name, SelectionUserTypeActivity.class);
        assertLoggedIn(phone);
        assertEquals("Wang Fang", SettingUtils.getInstance().getName());

        // user_type_one leads to creating a company.
        click(userType, R.id.user_type_one);
        RegisterWorkstationActivity corp = follow(userType, RegisterWorkstationActivity.class);
        type(corp, R.id.corp_name, "Sunrise Academy " + phone);
        // phone.substring(5) takes the last six of the eleven digits, giving a short name unique
        // to this test.
        type(corp, R.id.corp_abbreviation_name, phone.substring(5));
        // without an industry the form asks for one, with no loading left over it
        click(corp, R.id.submit);
        awaitToast("请选择行业");
        // The form is turned away without leaving its loading dialog showing.
        assertFalse(corp.dialog != null && corp.dialog.isShowing());
        ((Spinner) corp.findViewById(R.id.spinner_job)).setSelection(1);
        // Lets the spinner's selection reach the form before the second submit.
        idle();
        click(corp, R.id.submit);
        awaitStarted(corp, MainActivity.class);
        // Reads the company list straight from the backend, using the token the app stored, so the
        // company is checked on the server and not only on screen.
        JSONObject own = call("GET", "/api/account/corplist", SettingUtils.getInstance().getToken(), null)
                .getJSONArray("data").getJSONObject(0);
        assertEquals("Sunrise Academy " + phone, own.getString("corp_name"));
        // The industry chosen at spinner position 1 is saved on the server as category 2.
        assertEquals(2, own.getInt("category"));

        // a second new user joins a company by its password, as a teacher
        String password = createCorp(registerUser(newPhone(), "Admin", null), "Moon School " + phone, "M" + phone.substring(6))
                .getString("password");
        // Dropping the first user's stored login lets the next number go through registration from
        // the start.
        SettingUtils.getInstance().clearAll(); // the first user has logged out
        String teacher = newPhone();
        LoginPhoneCodeActivity teacherCode = askCode(teacher);
        type(teacherCode, R.id.et_pwd, server.lastCode(teacher));
        RegisterNameActivity teacherName = follow(teacherCode, RegisterNameActivity.class);
        type(teacherName, R.id.corp_name, "Zhao Min");
        click(teacherName, R.id.submit);
        SelectionUserTypeActivity teacherType = follow(teacherName, SelectionUserTypeActivity.class);
        click(teacherType, R.id.user_type_teacher);
        PassWordJoinCorpActivity join = follow(teacherType, PassWordJoinCorpActivity.class);
        // A password that matches no company, turned away with a toast.
        type(join, R.id.et_pwd, "00000000");
        click(join, R.id.submit);
        awaitToast("口令码错误，请稍后重试输入");
        type(join, R.id.et_pwd, password);
        click(join, R.id.submit);
        // A successful join starts no screen. Instead it shows a tip dialog, whose message_content
        // text lastTip reads.
        await(() -> "请耐心等待企业管理员审核通过".equals(lastTip()), "the application dialog");
        // The teacher's token now lists the joined company first, even while approval is pending.
        JSONObject joined = call("GET", "/api/account/corplist", SettingUtils.getInstance().getToken(), null)
                .getJSONArray("data").getJSONObject(0);
        assertEquals("Moon School " + phone, joined.getString("corp_name"));
    }

    @Test
    public void chooseAmongTheUsersCompanies() throws Exception {
        String phone = newPhone();
        String token = registerUser(phone, "Zhou Jie", null);
        // The same user gets two companies, prepared over HTTP. Their short names differ by their
        // first letter, so they are distinct.
        createCorp(token, "First School " + phone, "F" + phone.substring(6));
        createCorp(token, "Second School " + phone, "S" + phone.substring(6));

        LoginPhoneCodeActivity codeScreen = askCode(phone);
        type(codeScreen, R.id.et_pwd, server.lastCode(phone));
        awaitStarted(codeScreen, MainActivity.class);

        // the company list, as the profile tab opens it
        ChoiceWorkstationActivity choice = open(ChoiceWorkstationActivity.class, null);
        RecyclerView list = choice.findViewById(R.id.ry_choice_works);
        // The adapter fills from a network reply, so the test waits for both rows.
        await(() -> list.getAdapter().getItemCount() == 2, "two companies");
        // An explicit measure and layout at 480 by 800 binds the rows, so findViewByPosition(1)
        // returns a view rather than null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("Second School " + phone, ((TextView) second.findViewById(R.id.tv_crop_name)).getText().toString());
        // Tapping the second company selects it and opens the main screen.
        second.performClick();
        awaitStarted(choice, MainActivity.class);
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() throws Exception {
        String phone = newPhone();
        // The account starts with a known password, which the flow below replaces.
        registerUser(phone, "Sun Li", "oldpass123");

        LoginPhoneActivity login = open(LoginPhoneActivity.class, null);
        type(login, R.id.login_phone, phone);
        click(login, R.id.use_pass_login);
        LoginPhoneAndPassActivity pass = follow(login, LoginPhoneAndPassActivity.class);
        // The forgot link opens a separate screen, where the number is entered again.
        click(pass, R.id.forget_pass_btn);
        ForgetPassWordActivity forget = follow(pass, ForgetPassWordActivity.class);
        type(forget, R.id.login_phone, phone);
        click(forget, R.id.phone_send_code);
        LoginPhoneCodeActivity codeScreen = follow(forget, LoginPhoneCodeActivity.class);
        type(codeScreen, R.id.et_pwd, server.lastCode(phone));
        ChangePasswordActivty change = follow(codeScreen, ChangePasswordActivty.class);

        // the new password needs letters and digits, 8 to 16 of them
        type(change, R.id.login_pass, "12345678");
        // This candidate has only digits, so it is turned away with a toast.
        click(change, R.id.password_ok_btn);
        awaitToast("密码需要包含字母和数字，且至少8位");
        // Ten characters mixing letters and digits, which is accepted.
        type(change, R.id.login_pass, "newpass456");
        click(change, R.id.password_ok_btn);
        // After the change the app returns to the phone login, not into the app.
        awaitStarted(change, LoginPhoneActivity.class);

        // Opened directly, with the same extras the phone login passes on: the number under
        // m_phone_number and the region 86.
        LoginPhoneAndPassActivity again = open(LoginPhoneAndPassActivity.class,
                new Intent().putExtra("m_phone_number", phone).putExtra("region", "86"));
        type(again, R.id.login_pass, "newpass456");
        click(again, R.id.login_btn);
        awaitStarted(again, MainActivity.class);
        assertLoggedIn(phone);
    }

    @Test
    public void bindPhoneOfAnExistingAccount() throws Exception {
        String phone = newPhone();
        registerUser(phone, "Qian Yu", null);
        // opened where a WeChat login finds no account
        BindPhoneActivity bind = open(BindPhoneActivity.class, new Intent());
        // The number already has an account, so binding it reuses that account.
        type(bind, R.id.login_phone, phone);
        click(bind, R.id.phone_send_code);
        LoginPhoneCodeActivity codeScreen = follow(bind, LoginPhoneCodeActivity.class);
        // type 1 for an existing number, so the code logs in rather than registers.
        assertEquals(1, codeScreen.getIntent().getIntExtra("type", -1));
        type(codeScreen, R.id.et_pwd, server.lastCode(phone));
        awaitStarted(codeScreen, MainActivity.class);
        assertLoggedIn(phone);
    }

    @Test
    public void verifyANewPhoneRegistersIt() throws Exception {
        String phone = newPhone();
        // opened by the join-meeting screen for a guest who verifies a phone
        VerificationPhoneActivity verify = open(VerificationPhoneActivity.class, new Intent().putExtra("name", "Guest Wu"));
        type(verify, R.id.login_phone, phone);
        click(verify, R.id.tv_send_code);
        // This screen asks for the code itself and stays open, so the test waits until the server
        // has recorded a code before reading it.
        await(() -> server.lastCode(phone) != null, "a code sent");
        // codeType 0 because the number is new: the code requested is a registration code.
        assertEquals(0, verify.codeType);
        type(verify, R.id.verification_phone, server.lastCode(phone));
        click(verify, R.id.phone_code_verify);
        awaitStarted(verify, MainActivity.class);
        assertLoggedIn(phone);
        // The name extra becomes the new account's name.
        assertEquals("Guest Wu", SettingUtils.getInstance().getName());
    }

    @Test
    public void guestEntryGoesToJoinAMeeting() {
        HomeUnLoginActivity home = open(HomeUnLoginActivity.class, null);
        // this build is a release build: no host-type choice
        assertEquals(View.GONE, home.findViewById(R.id.environment_change).getVisibility());
        click(home, R.id.join_btn);
        // awaitStarted returns the intent itself, so its extras can be checked.
        Intent join = awaitStarted(home, JoinMeetActivity.class);
        // type 5 is the value this entry passes to JoinMeetActivity.
        assertEquals(5, join.getIntExtra("type", -1));

        // The home screen is still usable afterwards: its login button starts the phone login.
        click(home, R.id.login_btn);
        awaitStarted(home, LoginPhoneActivity.class);
    }

    @Test
    public void pickAnAreaCode() {
        LoginPhoneActivity login = open(LoginPhoneActivity.class, null);
        // The area-code label opens the picker.
        click(login, R.id.tv_forget_start);
        QuHaoActivity quhao = follow(login, QuHaoActivity.class);
        await(() -> quhao.adapter.getCount() > 0, "the area codes");

        type(quhao, R.id.et_quhao_search, "Japan");
        // The filtered list holds the letter header at position 0 and the single match at position
        // 1, which is why getItem(1) is read.
        await(() -> quhao.adapter.getCount() == 2, "one match under its letter");
        assertEquals("81", quhao.adapter.getItem(1).getRegion_Code());
        // A null view and id 0 are enough to fire the list's click listener for position 1.
        quhao.listView.performItemClick(null, 1, 0);
        idle();

        assertTrue(quhao.isFinishing());
        // The picker hands its choice back to the login screen, which shows it with a plus sign
        // and keeps the bare code in region.
        assertEquals("+81", text(login, R.id.tv_forget_start));
        assertEquals("81", login.region);
    }

    @Test
    public void agreementDialogAndPages() {
        // These three lines reset the stored agreement flag, the static checkbox flag and the
        // static dialog, so values from an earlier test do not carry over and the dialog is built
        // again.
        SettingUtils.getInstance().setAppAgreement(false);
        LoginPhoneActivity.agreementChecked = false;
        DialogUtils.mAgreementdialog = null;
        LoginPhoneActivity login = open(LoginPhoneActivity.class, null);
        // The dialog appears as soon as the login screen opens.
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShow());

        // The link opens the policy page in a WebView without closing the dialog.
        dialog.findViewById(R.id.tv_agreement_link).performClick();
        idle();
        LoginAgreementActivity page = follow(login, LoginAgreementActivity.class);
        assertEquals("https://admin.app.example/policy.html", shadowOf((WebView) page.findViewById(R.id.wb_view)).getLastLoadedUrl());

        // Accepting closes the dialog, stores the agreement and ticks the login screen's radio
        // button.
        dialog.findViewById(R.id.tv_agreement_ok).performClick();
        idle();
        assertFalse(dialog.isShow());
        assertTrue(SettingUtils.getInstance().getAppAgreement());
        assertTrue(((RadioButton) login.findViewById(R.id.radio_btn)).isChecked());

        // The course page loads its own fixed address into the same kind of WebView.
        CourseSelectionActivity course = open(CourseSelectionActivity.class, null);
        assertEquals("https://h5.courses.example", shadowOf((WebView) course.findViewById(R.id.wb_view)).getLastLoadedUrl());
    }
}
