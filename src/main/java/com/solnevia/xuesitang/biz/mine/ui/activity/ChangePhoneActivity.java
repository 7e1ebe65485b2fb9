/*
 * Runs a two-step phone-number change, or an identity check when the "code" extra is nonzero, by
 * asking ProfileCodePresenterImpl for SMS codes and reacting to the view callbacks it delivers. In
 * step 1 the current number comes from the "phone" extra. A grade response carrying "secret"
 * resets the screen for step 2, where the user types a new number. A later "result" of "ok" saves
 * that number and closes the screen. A sent-code callback swaps the layout to a 4-cell code box
 * with a 60-second resend countdown, and the fourth typed digit submits on its own. The fields
 * mode, step, phoneNumber and secret carry state between these callbacks.
 */
package com.solnevia.xuesitang.biz.mine.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.solnevia.xuesitang.event.QuhaoEvent;
import com.solnevia.xuesitang.jcontactlib.ui.QuHaoActivity;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.ErrorCode;
import com.solnevia.xuesitang.utils.SoftKeyboardUtils;
import com.solnevia.xuesitang.widget.PwdEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity implements ProfileActivtyView {
    @BindView(R.id.et_phone)
    public EditText et_phone;
    @BindView(R.id.phone_send_code_btn)
    public TextView phone_send_code_btn;
    @BindView(R.id.phone_layout)
    public LinearLayout phone_layout;
    @BindView(R.id.phone_layout2)
    public LinearLayout phone_layout2;
    @BindView(R.id.line)
    public View line;
    @BindView(R.id.et_pwd)
    public PwdEditText et_pwd;
    @BindView(R.id.tv_change_phone)
    public TextView tv_change_phone;
    @BindView(R.id.view_line)
    public View view_line;
    @BindView(R.id.tv_resend)
    public TextView tv_resend;
    @BindView(R.id.tv_qiu2)
    public TextView tv_qiu2;
    @BindView(R.id.tv_loginphone_set_phone)
    public TextView tv_loginphone_set_phone;
    @BindView(R.id.tv_drop_phone_region)
    public TextView regionLabel;

    /**
     * Exists only between attachPresenter and detachPresenter.
     */
    public ProfileCodePresenterImpl presenter;
    /**
     * Starts as the "phone" extra and is replaced by the trimmed et_phone text on each send. It is
     * the number sent in code requests and, in step 2, the number saved as the new phone.
     */
    public String phoneNumber;
    /**
     * 0 means changing the phone; any other value from the "code" extra means identity check,
     * which changes titles, request type and the submit call.
     */
    public int mode = 0;

    public InputMethodManager inputMethodManager;

    /**
     * Replaced on each start, and cancelled and nulled both when step 2 begins and in
     * detachPresenter.
     */
    public CountDownTimer countDownTimer;
    /**
     * Filled from the step-1 response and passed to changePhone, so it stays null for every step-1
     * submission.
     */
    public String secret = null;
    public int step = 1;
    public String regionCode = "86";

    @Override
    public int getLayoutResID() {
        return R.layout.changephone;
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
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        // Matches the length of 4 that afterTextChanged waits for before submitting.
        et_pwd.cellCount = 4;
        // 获取输入键盘
        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Must follow ButterKnife.bind because it writes to the bound et_phone and et_pwd.
        verifyApkCrc();

        String region = SettingUtils.getInstance().getRegion();
        regionCode = region;
        // A null or one-character region shows "+86", but regionCode still holds the stored value.
        if (region == null || region.length() <= 1) {
            regionLabel.setText("+86");
        } else {
            regionLabel.setText("+" + regionCode);
        }
    }

    @Override
    public void showPhoneError(String message, int errorCode) {
        MiaApplication.getInstance().showErrorToast(errorCode);
    }

    @Override
    public void showNameError(String message, int errorCode) {
        switch (errorCode) {
            default:
                MiaApplication.getInstance().showErrorToast(errorCode);
                break;
        }
    }

    @Override
    public void showGenderError(String message, int errorCode) {
        switch (errorCode) {
            default:
                MiaApplication.getInstance().showErrorToast(errorCode);
                break;
        }
    }

    @Override
    public void showEmailError(String message, int errorCode) {
        switch (errorCode) {
            default:
                MiaApplication.getInstance().showErrorToast(errorCode);
                break;
        }
    }

    @Override
    public void showAvatarError(String message, int errorCode) {
    }

    /**
     * Code 3008 gets a modal dialog; every other code falls through to the shared error toast.
     */
    @Override
    public void showFieldError(String message, int errorCode) {
        switch (errorCode) {
            // codes requested too often
            case 3008: {
                DialogUtils.showDialog1(this, "温馨提示", "验证码发送频繁，请稍后再试！", null);

                break;
            }
            default:
                MiaApplication.getInstance().showErrorToast(errorCode);
                break;
        }
    }

    @Override
    public void onProfileLoaded(JSONObject jsonObject) {
        ToastUtils.show("验证码已发送");
        updateViewState(true);
    }

    /**
     * true shows code entry and focuses et_pwd; false shows the phone row again, with a heading
     * chosen by mode.
     */
    private void updateViewState(boolean isSendCode) {
        if (isSendCode) {
            phone_send_code_btn.setVisibility(View.GONE);
            phone_layout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            tv_change_phone.setText("请输入验证码");
            et_pwd.setVisibility(View.VISIBLE);
            phone_layout2.setVisibility(View.VISIBLE);
            SoftKeyboardUtils.setEditTextState(et_pwd);
            // startCountDown does nothing unless phone_layout2 is visible, so it has to come after
            // that view is shown.
            startCountDown();
        } else {
            phone_send_code_btn.setVisibility(View.VISIBLE);
            phone_layout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tv_change_phone.setText(mode == 0 ? "验证当前手机号" : "验证身份");
            et_pwd.setVisibility(View.GONE);
            phone_layout2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNicknameUpdated(JSONObject jsonObject) {
        Intent intent = new Intent(this, CancelOverActivity.class);
        intent.putExtra("phone", SettingUtils.getInstance().getPhone());
        startActivity(intent);
        finish();
    }

    @Override
    public void onGradeUpdated(JSONObject jsonObject) {
        // A response can hold both keys, and both blocks then run in turn. Because this block sets
        // step to 2, a "result" of "ok" in the same response would save phoneNumber and finish at
        // once.
        if (jsonObject.has("secret") && step == 1) {
            secret = jsonObject.optString("secret");
            // Restores the phone-entry layout, whose heading is then overwritten for step 2.
            updateViewState(false);
            view_line.setBackgroundResource(R.color.color_line_bg);
            tv_change_phone.setText("验证新手机号");
            tv_qiu2.setBackgroundResource(R.drawable.phone_num_selected);
            et_phone.setText("");
            et_pwd.setText("");
            step = 2;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }

        if (jsonObject.has("result")) {
            // Any value other than "ok" shows an error toast. An "ok" in step 1 is ignored.
            if (!jsonObject.optString("result").equals("ok")) {
                ToastUtils.show("绑定号码有误");
            } else {
                if (step == 2) {
                    // At this point phoneNumber holds the new number captured when the step-2 code
                    // was sent.
                    SettingUtils.getInstance().setPhone(phoneNumber);
                    finish();
                }
            }
        }
    }

    @Override
    public void onSchoolUpdated(JSONObject jsonObject) {

    }

    @Override
    public void onBirthdayUpdated(JSONObject jsonObject) {

    }

    @Override
    public void onCityUpdated(JSONObject jsonObject) {

    }

    @OnClick({R.id.phone_send_code_btn, R.id.tv_resend, R.id.tv_drop_phone_region})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_resend:
                // Validates et_phone but resends to the stored phoneNumber. The countdown restarts
                // at once rather than waiting for the sent callback.
                if (ErrorCode.getInstance().judPhone(this, et_phone)) {
                    // request type: 1 = current phone, 0 = new phone, 7 = identity check
                    if (mode == 0) {
                        if (step == 1) {
                            presenter.requestAuthCode(this, phoneNumber, 1);
                        } else {
                            presenter.requestAuthCode(this, phoneNumber, 0);
                        }
                    } else {
                        presenter.requestAuthCode(this, phoneNumber, 7);
                    }
                    startCountDown();
                }

                break;
            case R.id.tv_drop_phone_region:
                // The region picker opens only in step 2; the choice comes back through
                // onChangePhoneCode.
                if (step == 2) {
                    Intent intent = new Intent(this, QuHaoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.phone_send_code_btn:
                if (ErrorCode.getInstance().judPhone(this, et_phone)) {
                    // Captures the number and re-enables et_phone, which verifyApkCrc locked to
                    // the current number.
                    phoneNumber = et_phone.getText().toString().trim();
                    et_phone.setEnabled(true);
                    tv_loginphone_set_phone.setText(getString(R.string.has_been_sent) + phoneNumber);
                    if (ErrorCode.getInstance().judPhone(this, et_phone)) {

                        if (mode == 0) {
                            if (step == 1) {
                                presenter.requestAuthCode(this, phoneNumber, 1);
                            } else {
                                presenter.requestAuthCode(this, phoneNumber, 0);
                            }
                        } else {
                            presenter.requestAuthCode(this, phoneNumber, 7);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Each call replaces any running timer. A tick with 59,400 ms left shows resend(59) because of
     * integer division, and the label is disabled on every tick. It is enabled again only when the
     * timer finishes after 60 seconds.
     */
    public void startCountDown() {
        if (phone_layout2.getVisibility() == View.VISIBLE) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tv_resend.setEnabled(false);
                    tv_resend.setText(getString(R.string.resend) + "(" + millisUntilFinished / 1000 + ")");

                }

                @Override
                public void onFinish() {
                    tv_resend.setEnabled(true);
                    tv_resend.setText(getString(R.string.resend));

                }
            }.start();
        }
    }


    /**
     * Reads the intent extras, sets the title by mode, fills and locks et_phone with the current
     * number, shows the phone layout and installs the auto-submit watcher.
     */
    private void verifyApkCrc() {
        phoneNumber = getIntent().getStringExtra("phone");
        mode = getIntent().getIntExtra("code", 0);

        if (mode == 0) {
            setActionBarTitle("更换手机号");
        } else {
            setActionBarTitle("验证身份");
        }
        et_phone.setText(phoneNumber);
        et_phone.setEnabled(false);
        updateViewState(false);

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit but submits only at exactly 4 characters. Integer.valueOf
                // turns "0427" into 427, so leading zeros are not kept in the sent code.
                if (et_pwd.getText().toString().length() == 4) {
                    int code = Integer.valueOf(et_pwd.getText().toString());
                    if (mode == 0) {
                        presenter.changePhone(ChangePhoneActivity.this, phoneNumber, step, code, secret);
                    } else {
                        // Identity mode sends the phone from settings with a literal "86", not
                        // phoneNumber or regionCode.
                        presenter.cancelAccount(ChangePhoneActivity.this, SettingUtils.getInstance().getPhone(), "86", code);
                    }
                }
            }
        });
    }

    /**
     * Delivered on the main thread, so the label can be updated directly; it replaces regionCode
     * with the picked value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneCode(QuhaoEvent event) {
        regionCode = event.getQueueNumber();
        regionLabel.setText("+" + regionCode);
    }


}
