/*
 * Screen where the user types a four-digit SMS code for the phone number passed in the intent.
 * Setup reads region, phone, "type", "act" and optional WeChat data; an empty phone ends the
 * screen at once. Typing the fourth digit sends the code to
 * ValidateCodePresenter.verifyValidateCode, and the presenter answers through the view callbacks.
 * Those callbacks route by type (password change, registration with code, or name entry), by
 * action (password change or saving the login), or by the size of the returned corp list.
 * clearCode runs a 60-second countdown that keeps the resend button disabled.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.bean.ResultRegisterBean;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.ResultCorpListBean;
import com.solnevia.xuesitang.bean.WeChatBean;
import com.solnevia.xuesitang.biz.account.presenter.ValidateCodePresenter;
import com.solnevia.xuesitang.biz.account.presenter.ValidateCodePresenterImpl;
import com.solnevia.xuesitang.biz.account.ui.view.ValidateCodeActivityView;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.SoftKeyboardUtils;
import com.solnevia.xuesitang.utils.WebSocketUtils;
import com.solnevia.xuesitang.widget.PwdEditText;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class LoginPhoneCodeActivity extends BaseActivity implements ValidateCodeActivityView {

    public static final String TAG = LoginPhoneCodeActivity.class.getSimpleName();


    @BindView(R.id.et_pwd)
    public PwdEditText mEtPwd;

    @BindView(R.id.tv_resend)
    public TextView tv_resend;

    @BindView(R.id.tv_loginphone_set_phone)
    public TextView tv_loginphone_set_phone;

    public ValidateCodePresenter presenter;

    /**
     * Assigned only by clearCode; detachPresenter cancels it and drops the reference.
     */
    public CountDownTimer countDownTimer;

    public String region, phone;
    /**
     * Selects what onSendSucceeded does: 2 opens password change, 1 registers with the code, 0
     * goes on to name entry; read from the "type" extra with default 0.
     */
    public int type;
    public WeChatBean weChatBean = null;

    @OnClick({R.id.tv_resend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_resend:
                // Resend calls checkValidateCode with the same region, phone and type, then shows
                // the loading indicator.
                presenter.checkValidateCode(this, region, phone, type);
                presenter.showLoading(this);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Four cells match the length test in the text watcher that triggers verification.
        mEtPwd.cellCount = 4;
        getClipboardText();
    }

    /**
     * Read from the "act" extra with default -1; only the value 1 changes what onCheckSucceeded
     * does.
     */
    public int action;

    private void getClipboardText() {
        // The optional "data" extra holds a WeChatBean; its access token is used for type 1
        // registration, and the bean is forwarded to RegisterNameActivity.
        if (getIntent().hasExtra("data")) {
            weChatBean = getIntent().getParcelableExtra("data");
        }
        region = getIntent().getStringExtra("region");
        phone = getIntent().getStringExtra("phone");
        type = getIntent().getIntExtra("type", 0);
        action = getIntent().getIntExtra("act", -1);
        // Without a phone number the screen finishes and no watcher is installed.
        if (!TextUtils.isEmpty(phone)) {
            tv_loginphone_set_phone.setText(getString(R.string.has_been_sent) + phone);
            presenter.showLoading(this);
            SoftKeyboardUtils.setEditTextState(mEtPwd);
            mEtPwd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Verification fires whenever the text reaches exactly four characters, parsed
                    // as an int, so "0427" is sent as 427.
                    if (mEtPwd.getText().toString().length() == 4) {
                        int code = Integer.valueOf(mEtPwd.getText().toString());
                        showLoading("");
                        presenter.verifyValidateCode(LoginPhoneCodeActivity.this, region, phone, type, code);
                    }
                }
            });
        } else {
            finish();
        }

    }

    @Override
    public int getLayoutResID() {
        return R.layout.login_phone_code_main_layout;
    }

    @Override
    public void attachPresenter() {
        presenter = new ValidateCodePresenterImpl(this);
        presenter.attachView(this);
        // After binding the view, the presenter is asked for a validation code.
        presenter.requestValidateCode(this);
    }

    @Override
    public void detachPresenter() {
        presenter.detachView();
        presenter = null;
        countDownTimer.cancel();
        countDownTimer = null;
    }

    @Override
    public void onSendSucceeded(JSONObject jsonObject) {
        // The code is read from the field again, so the field must still hold the four digits
        // here.
        int code = Integer.valueOf(mEtPwd.getText().toString());
        if (type == 2) {
            Intent intent = new Intent(this, ChangePasswordActivty.class);
            intent.putExtra("code", code);
            intent.putExtra("phone", phone);
            startActivity(intent);
        } else if (type == 1) {
            // Without WeChat data the token is an empty string.
            String token = "";
            if (weChatBean != null) {
                token = weChatBean.getAccess_token();
            }
            presenter.submitRegisterWithCode(this, region, phone, null, token, code, null);
        } else if (type == 0) {
            verifyApkCrc();
        }
    }

    @Override
    public void onSendFailed(String error, int err_code) {
        // Error 3015 gets its own message about the number being bound to another WeChat account
        // instead of the generic toast.
        if (err_code == 3015){
            ToastUtils.show("该手机号已经绑定了其他微信，需要解除绑定原来的微信才能继续此操作");
            return;
        }
        MiaApplication.getInstance().showErrorToast(err_code);
    }

    @Override
    public void onCheckSucceeded(JSONObject jsonObject) {
        // Action 1 is the password change flow, which takes the phone from settings rather than
        // from the intent.
        if (action == 1) {
            int code = Integer.valueOf(mEtPwd.getText().toString());
            Intent intent = new Intent(this, ChangePasswordActivty.class);
            intent.putExtra("phone", SettingUtils.getInstance().getPhone());
            intent.putExtra("code", code);
            startActivity(intent);
            finish();
        } else {
            Gson gson = GsonUtils.getGson();
            ResultRegisterBean resultRegisterBean = gson.fromJson(jsonObject.toString(), ResultRegisterBean.class);
            // The intent's phone is written into the bean before saving, so settings hold the
            // number used for this login.
            resultRegisterBean.setPhone(phone);
            SettingUtils.getInstance().save(resultRegisterBean);
            WebSocketUtils.getInstance().closeConnect();
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            this.finish();
        }
    }

    @Override
    public void onCheckFailed(String error, int err_code) {
        MiaApplication.getInstance().showErrorToast(err_code);
    }

    @Override
    public void onValidateSucceeded(JSONObject jsonObject) {
        try {
            Gson gson = GsonUtils.getGson();
            Type type = new TypeToken<List<ResultCorpListBean>>() {
            }.getType();
            List<ResultCorpListBean> corpList = gson.fromJson(jsonObject.getJSONArray("data").toString(), type);
            // One corp opens MainActivity and clears the task; more than one opens
            // ChoiceWorkstationActivity and keeps this screen; an empty list does nothing. Parse
            // errors are caught and printed.
            if (corpList.size() == 1) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                this.finish();
            } else if (corpList.size() > 1) {
                Intent intent = new Intent(this, ChoiceWorkstationActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onValidateFailed(String error, int err_code) {
        MiaApplication.getInstance().showErrorToast(err_code);
    }

    @Override
    public void clearCode() {
       // 60 000 ms with 1 000 ms ticks; the label shows whole seconds left, since integer division
       // turns 4 500 ms into 4, and resend stays disabled until onFinish.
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

    private void verifyApkCrc() {
        // Forwards region, phone, the parsed code and the WeChat data, which may be null, to
        // RegisterNameActivity without finishing this screen.
        int code = Integer.valueOf(mEtPwd.getText().toString());
        Intent intent = new Intent(this, RegisterNameActivity.class);
        intent.putExtra("region", region);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        intent.putExtra("data", weChatBean);
        startActivity(intent);
    }

}
