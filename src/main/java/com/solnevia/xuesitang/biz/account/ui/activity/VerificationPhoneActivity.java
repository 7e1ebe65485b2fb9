/*
 * Drives a phone-number sign-in screen that also registers numbers the server does not know yet.
 * Tapping send asks for an SMS code with the current codeType. If the reply is error 3007 or 3004,
 * the request is repeated as register (0) or login (1). On success a 60-second resend countdown
 * starts. Tapping verify parses the typed code and submits it, and onSendSucceeded then either
 * submits the code for login or registers, depending on codeType. The success callbacks save the
 * returned account with the phone attached, close the web socket and end on MainActivity.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.biz.account.presenter.RegisterPresenter;
import com.solnevia.xuesitang.biz.account.presenter.RegisterPresenterImpl;
import com.solnevia.xuesitang.biz.account.presenter.ValidateCodePresenter;
import com.solnevia.xuesitang.biz.account.presenter.ValidateCodePresenterImpl;
import com.solnevia.xuesitang.biz.account.presenter.VerificationPhonePresenterImpl;
import com.solnevia.xuesitang.biz.account.presenter.VerificationPresenter;
import com.solnevia.xuesitang.biz.account.ui.view.RegisterActivityView;
import com.solnevia.xuesitang.biz.account.ui.view.ValidateCodeActivityView;
import com.solnevia.xuesitang.biz.account.ui.view.VerificationPhoneActivityView;
import com.solnevia.xuesitang.event.QuhaoEvent;
import com.solnevia.xuesitang.jcontactlib.ui.QuHaoActivity;
import com.solnevia.xuesitang.utils.ErrorCode;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.Util;
import com.solnevia.xuesitang.utils.WebSocketUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VerificationPhoneActivity extends BaseActivity implements VerificationPhoneActivityView,ValidateCodeActivityView,RegisterActivityView {
    public static String TAG = VerificationPhoneActivity.class.getSimpleName();
    /**
     * Static, so it outlives this instance; it is set to roomDetail just before the account is
     * saved in onCheckSucceeded and onCodeSent.
     */
    public static RoomDetailBean roomDetailCache;

    @BindView(R.id.title_top)
    public TextView mTitleTop;

    @BindView(R.id.login_phone)
    public EditText mLoginPhone;

    @BindView(R.id.phone_code_verify)
    public TextView mPhoneCodeVerify;

    @BindView(R.id.tv_send_code)
    public TextView mSendCode;
    @BindView(R.id.verification_phone)
    public EditText verification_phone;

    /**
     * Code parsed from verification_phone in onClick; onSendSucceeded reuses it for the login or
     * register call.
     */
    public int verifyCode;
    /**
     * onPhoneFailed overwrites this from the server's error code, so the value sent with verify
     * follows the last send attempt.
     */
    public int codeType = 1;//1表示登录 0表示注册
    /**
     * Refreshed from mLoginPhone on every click, so later callbacks use the number as it was typed
     * at the last tap.
     */
    public String phone;
    public CountDownTimer countDownTimer;
    /**
     * Dial prefix without the '+'; onChangePhoneCode replaces it, and it is passed with every
     * presenter call.
     */
    public String regionCode = "86";
    /**
     * Taken from the 'name' extra, falling back to Util.getDeviceName when that is absent or
     * empty; it is sent only with register.
     */
    public String deviceName;

    public VerificationPresenter verificationPresenter;
    public ValidateCodePresenter validateCodePresenter;
    public RegisterPresenter registerPresenter;

    /**
     * Parcelable ROOM_DETAIL_DATA extra read in onCreate; null when the extra is missing.
     */
    public RoomDetailBean roomDetail;


    @Override
    public void detachPresenter() {
        verificationPresenter.detachView();
        verificationPresenter = null;

         validateCodePresenter.detachView();
        validateCodePresenter = null;

        registerPresenter.detachView();
        registerPresenter = null;
    }

    @Override
    public void onRegisterSucceeded(JSONObject result) {
    }

    @Override
    public void onValidateSucceeded(JSONObject result) {
        hideLoading();
        try {
            Gson gson = GsonUtils.getGson();
            Type type = new TypeToken<List<ResultCorpListBean>>() {}.getType();
            List<ResultCorpListBean> corpListBeans = gson.fromJson(result.getJSONArray("data").toString(), type);//要转换的类型
            if (corpListBeans.size() == 1 && corpListBeans.get(0).getCategory() > 0)
            {
                int category = corpListBeans.get(0).getCategory() == 2 ? 2 : 1;
                SettingUtils.getInstance().setCommonCategory(category);
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, MainActivity.class);//结束之前所有的activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish(); }

    @Override
    public void onRegisterFailed(String msg, int code) {
        ToastUtils.show("注册失败，请稍后再试");
    }

    @Override
    public void onSendFailed(String msg, int code) {
        hideLoading();
        ToastUtils.show("登录失败，请稍后再试");
    }

    @Override
    public void onValidateFailed(String msg, int code) {
        hideLoading();
        Intent intent = new Intent(this, MainActivity.class);//结束之前所有的activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCheckFailed(String msg, int code) {
        hideLoading();
        // codeType picks the wording of the generic toast, then the application shows its own
        // toast for the specific code.
        if(codeType == 0){
            ToastUtils.show("注册失败，请稍后再试");
        }else {
            ToastUtils.show("登录失败，请稍后再试");
        }

        MiaApplication.getInstance().showErrorToast(code);
    }

    @Override
    public void onCheckSucceeded(JSONObject result) {
        hideLoading();
        roomDetailCache = roomDetail;
        ResultRegisterBean resultRegisterBean = GsonUtils.getGson().fromJson(result.toString(),ResultRegisterBean.class);

        resultRegisterBean.setPhone(phone);
        SettingUtils.getInstance().save(resultRegisterBean);

        WebSocketUtils.getInstance().closeConnect();

        validateCodePresenter.requestValidateCode(VerificationPhoneActivity.this);

    }

    @Override
    public void onCodeFailed(String msg, int code) {

    }

    @Override
    public void onPhoneSucceeded(JSONObject result) {
        hideLoading();
        ToastUtils.show("验证码发送成功");
        // Starts the resend lockout only once the server has accepted the send.
        clearCode();
    }

    @Override
    public void onPhoneFailed(String msg, int code) {
        hideLoading();
        // Error 3007 switches to register mode (codeType 0) and 3004 to login mode (1), then
        // resends at once with the corrected type; e.g. a first attempt with the default 1 that
        // gets 3007 is retried as 0.
        String phoneNumber = mLoginPhone.getText().toString().trim();
        if(code == 3007){//暂未注册用于注册验证码
            codeType = 0;
            verificationPresenter.verifyPhoneCode(VerificationPhoneActivity.this,regionCode,phoneNumber,codeType);
        }else if(code == 3004){//暂已注册，用于登录验证码
            codeType = 1;
            verificationPresenter.verifyPhoneCode(VerificationPhoneActivity.this,regionCode,phoneNumber,codeType);
        }else{
            ToastUtils.show("获取验证码失败，请稍后再试");
        }
    }

    @Override
    public void onCodeSent(JSONObject result) {
        hideLoading();
        roomDetailCache = roomDetail;
        ResultRegisterBean resultRegisterBean = GsonUtils.getGson().fromJson(result.toString(),ResultRegisterBean.class);
        resultRegisterBean.setPhone(phone);
        SettingUtils.getInstance().save(resultRegisterBean);

        WebSocketUtils.getInstance().closeConnect();

        Intent intent = new Intent(this, MainActivity.class);//结束之前所有的activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    @Override
    public void onSendSucceeded(JSONObject result) {
        // codeType 1 submits the stored code for login; 0 registers with deviceName. Both pass
        // null for the remaining fields.
        if (codeType == 1){
            validateCodePresenter.submitRegisterWithCode(VerificationPhoneActivity.this,regionCode,phone,null,null,verifyCode,null);
        }else {
            registerPresenter.register(VerificationPhoneActivity.this,regionCode,phone,null,verifyCode,deviceName,null, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void clearCode() {
        // Runs 60 s in total and ticks each second. The label shows whole seconds left by integer
        // division, e.g. 42 500 ms gives resend(42), and the button stays disabled until onFinish.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mSendCode.setEnabled(false);
                mSendCode.setText(getString(R.string.resend) + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                mSendCode.setEnabled(true);
                mSendCode.setText(getString(R.string.resend));
            }

        };
        countDownTimer.start();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneCode(QuhaoEvent quhaoEvent){
        // The label shows a '+' before the code, while regionCode keeps it bare, e.g. an event
        // value of 852 gives '+852' on screen and '852' in regionCode.
        TextView tv_region = findViewById(R.id.tv_region);
        tv_region.setText("+"+quhaoEvent.getQueueNumber());

        regionCode = quhaoEvent.getQueueNumber();
    }

    @OnClick({R.id.phone_code_verify,R.id.tv_send_code,R.id.tv_user_have_account,R.id.tv_region})
    public void onClick(View view) {

        // Read before the switch so every branch, and the callbacks that follow, see the current
        // number.
        phone = mLoginPhone.getText().toString().trim();

        switch (view.getId()) {
            case R.id.phone_code_verify:
                // the button can still be tapped before any code was entered
                if (TextUtils.isEmpty(verification_phone.getText().toString())) {
                    break;
                }
                // The text must parse as a decimal int. Integer.valueOf throws
                // NumberFormatException otherwise (e.g. for eleven digits), and leading zeros are
                // lost, so 0123 is sent as 123.
                verifyCode = Integer.valueOf(verification_phone.getText().toString());
                showLoading("");
                validateCodePresenter.verifyValidateCode(this,regionCode,phone,codeType,verifyCode);
                break;



            case R.id.tv_region:
                Intent intent = new Intent(this, QuHaoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_send_code:

                // judPhone checks the number first; nothing is sent when it returns false.
                if (ErrorCode.getInstance().judPhone(this, mLoginPhone)) {
                    showLoading("");
                    verificationPresenter.verifyPhoneCode(VerificationPhoneActivity.this,regionCode,phone,codeType);
                }
                break;
            case R.id.tv_user_have_account:
                // Hands the typed phone and the current region to the password login screen and
                // closes this one.
                Intent intentLogin = new Intent(this, LoginPhoneAndPassActivity.class);
                if (mLoginPhone.getText()!=null){
                    intentLogin.putExtra("m_phone_number",mLoginPhone.getText().toString().trim());
                }
                intentLogin.putExtra("region",regionCode);
                startActivity(intentLogin);
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public int getLayoutResID() {
        return R.layout.verification_phone_layout;
    }


    @Override
    public void attachPresenter() {
        verificationPresenter = new VerificationPhonePresenterImpl(this);
        verificationPresenter.attachView(this);

        validateCodePresenter = new ValidateCodePresenterImpl(this);
        validateCodePresenter.attachView(this);

        registerPresenter = new RegisterPresenterImpl(this);
        registerPresenter.attachView(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        roomDetail = getIntent().getParcelableExtra("ROOM_DETAIL_DATA");

        deviceName = getIntent().getStringExtra("name");
        if (deviceName == null || deviceName.isEmpty())
            deviceName = Util.getDeviceName();

        // Both watchers apply the same rule, and a change in either field re-evaluates it: the
        // verify button gets the active background and becomes clickable only when phone and code
        // are both non-empty.
        mLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mLoginPhone.getText().toString()) || TextUtils.isEmpty(verification_phone.getText().toString())){
                    mPhoneCodeVerify.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mPhoneCodeVerify.setClickable(false);
                }else {
                    mPhoneCodeVerify.setBackgroundResource(R.drawable.sure_btn);
                    mPhoneCodeVerify.setClickable(true);
                }
            }
        });

        verification_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mLoginPhone.getText().toString()) || TextUtils.isEmpty(verification_phone.getText().toString())){
                    mPhoneCodeVerify.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mPhoneCodeVerify.setClickable(false);
                }else {
                    mPhoneCodeVerify.setBackgroundResource(R.drawable.sure_btn);
                    mPhoneCodeVerify.setClickable(true);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending onTick calls from writing to the views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }
}
