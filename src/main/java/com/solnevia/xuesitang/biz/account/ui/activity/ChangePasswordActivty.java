/*
 * Sets a new password for the phone and code passed in the launch intent. The field drops spaces
 * as they are typed and is given to MaxLengthWatcher with a limit of 16. An eye icon switches
 * between plain and masked text. The OK button checks length and the letter-plus-digit pattern,
 * then sends an MD5 hash of the password to the profile presenter. Success comes back through
 * onCityUpdated, which shows a toast, restarts LoginPhoneActivity in a cleared task, closes the
 * web socket and clears settings. Of the ProfileActivtyView callbacks, only onCityUpdated and
 * showGenderError act.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.biz.mine.presenter.ProfileCodePresenterImpl;
import com.solnevia.xuesitang.biz.mine.ui.view.ProfileActivtyView;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.libs.util.MD5Util;
import com.solnevia.xuesitang.utils.MaxLengthWatcher;
import com.solnevia.xuesitang.utils.WebSocketUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChangePasswordActivty extends BaseActivity implements ProfileActivtyView {
    @BindView(R.id.login_pass)
    public EditText login_pass;
    @BindView(R.id.img_visible)
    public ImageView img_visible;
    public String phone;
    /**
     * From the "code" int extra, or -1 when the extra is absent. It is sent unchanged with the
     * phone to changePassword.
     */
    public int code;
    /**
     * True while the field shows plain text; every eye click flips it.
     */
    public boolean passwordVisible=false;
    public ProfileCodePresenterImpl presenter;
    public View netLayout;
    public TextView noNetText;
    @Override
    public int getLayoutResID() {
        return R.layout.activity_changepasswrod;
    }

    @Override
    public void showAvatarError(String message, int code) {

    } public boolean isSignatureValid(String signature) {
        /**
         * 密码需是数字与字母的组合并且长度为8-16
         * true为正常
         */
        String regexPattern = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9a-zA-Z]{8,16}$";
        // The two lookaheads reject all-digit and all-letter input. The class allows only ASCII
        // letters and digits, 8 to 16 of them. So "abc12345" matches, "12345678" and "abcdefgh"
        // fail, and "abc_1234" fails on the underscore.
        Pattern pattern = Pattern.compile(regexPattern);
        // 是否匹配该正则表达式
        Matcher matcher = pattern.matcher(signature);
        // 如果没有匹配到则返回false，否则返回true
        return matcher.matches();
    }
    @Override
    public void attachPresenter() {
        presenter = new ProfileCodePresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    public void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void showPhoneError(String message, int code) {

    }

    @Override
    public void showNameError(String message, int code) {

    }

    @Override
    public void showGenderError(String message, int code) {
        // Only this error callback shows a toast. The other show*Error methods are empty, so those
        // codes produce no message on this screen.
        MiaApplication.getInstance().showErrorToast(code);

    }

    @Override
    public void onProfileLoaded(JSONObject data) {

    }

    @Override
    public void onNicknameUpdated(JSONObject data) {

    }

    @Override
    public void onBirthdayUpdated(JSONObject data) {

    }

    @Override
    public void onGradeUpdated(JSONObject data) {

    }

    @Override
    public void onSchoolUpdated(JSONObject data) {

    }

    @Override
    public void onCityUpdated(JSONObject data) {
        ToastUtils.show("修改成功");
        Intent intent=new Intent(ChangePasswordActivty.this,LoginPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (SettingUtils.getInstance().getUserIdAsLong()>0) {
            intent.putExtra("act", 1);
        }

        startActivity(intent);
        finish();
        WebSocketUtils.getInstance().closeConnect();
        SettingUtils.getInstance().clearAll();
    }

    @Override
    public void showFieldError(String message, int code) {

    }

    @Override
    public void showEmailError(String message, int code) {

    }

    @OnClick({R.id.img_visible, R.id.password_ok_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_visible:
                if (!passwordVisible) {
                    // Plain text uses HideReturnsTransformationMethod and the open-eye icon;
                    // masked text uses PasswordTransformationMethod and the closed-eye icon.
                    img_visible.setImageResource(R.drawable.icon_open_pass);
                    login_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordVisible = true;
                } else {
                    passwordVisible = false;
                    img_visible.setImageResource(R.drawable.icon_down_pass);
                    login_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (login_pass.getText().toString().trim() != null) {
                    // Moves the cursor to the end of the text after the transformation is swapped.
                    login_pass.setSelection(login_pass.getText().toString().length());
                }
                break;
            case R.id.password_ok_btn:
                // Checks run on the trimmed text. More than 16 characters gets one toast; fewer
                // than 8 or a pattern failure gets the other. For example, "abcd1234" passes,
                // "abcd123" fails on length and "abcdefghi" fails the pattern.
                String pass = login_pass.getText().toString().trim();
                if (pass.length()>16){
                    ToastUtils.show("密码不得大于16位");
                    break;
                }
                if (pass.length() < 8 || !isSignatureValid(pass)) {
                    ToastUtils.show("密码需要包含字母和数字，且至少8位");
                    break;
                }
                // Only the MD5 hash is sent, along with the phone and code read from the intent in
                // onCreate.
                String md5Str = MD5Util.getMD5(pass);
                presenter.changePassword(this,phone,code,md5Str);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setActionBarTitle("修改密码");
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getIntExtra("code",-1);
        netLayout=findViewById(R.id.net_layout);
        noNetText = findViewById(R.id.tv_no_net);
        // Both branches hide the banner. The first also fills its text when Contents.Net_Work is
        // non-empty.
        if(!Contents.Net_Work.isEmpty()){
            netLayout.setVisibility(View.GONE);
            noNetText.setText(Contents.Net_Work);
        }else {
            netLayout.setVisibility(View.GONE);
        }
        // Beyond MaxLengthWatcher's own handling with 16, any text containing a space is rebuilt
        // without spaces, and the cursor goes back to where the change started. For example,
        // typing a space at index 2 of "abcd" gives "abcd" with the cursor at 2. setText fires
        // this watcher again, which then finds no space and stops.
        login_pass.addTextChangedListener(new MaxLengthWatcher(16,login_pass ) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    login_pass.setText(str1);
                    login_pass.setSelection(start);
                }

            }
        });
    }

    @Override
    public void onNetConnected() {
        super.onNetConnected();
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();
        // Keeps the banner hidden and refreshes its text from Contents.Net_Work on disconnect.
        netLayout.setVisibility(View.GONE);
        noNetText.setText(Contents.Net_Work);
    }

    @Override
    public void onWebConnected(boolean retry, String requestId) {
        super.onWebConnected(retry, requestId);
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWebDisconnected(String requestId) {
        super.onWebDisconnected(requestId);
        netLayout.setVisibility(View.GONE);
        noNetText.setText(Contents.Net_Work);
    }
}
