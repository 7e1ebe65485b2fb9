/*
 * Login by phone number. The user must tick the agreement radio button before a verification code
 * can be requested. The request goes through AccountInfoPresenter, which reports back via the
 * AccountActivityView callbacks. On success the code-entry screen opens, and for two error codes
 * the request is retried with the other loginType. On resume, the screen shows the one-time
 * agreement dialog if it has not yet been accepted, checks for a forced update, and shows any
 * pending quit notice. Update checks that need runtime permissions run after EasyPermissions
 * reports the grant for request code 2.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.bean.ResultRegisterBean;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.WeChatBean;
import com.solnevia.xuesitang.biz.account.presenter.AccountInfoPresenter;
import com.solnevia.xuesitang.biz.account.presenter.AccountInfoPresenterImpl;
import com.solnevia.xuesitang.biz.account.ui.view.AccountActivityView;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.xuesitang.event.QuhaoEvent;
import com.solnevia.xuesitang.event.onUpdataApkEvent;
import com.solnevia.xuesitang.jcontactlib.ui.QuHaoActivity;
import com.solnevia.xuesitang.utils.AgreementDialog;
import com.solnevia.xuesitang.utils.ApkVersionCodeUtils;
import com.solnevia.xuesitang.utils.AppInnerDownLoder;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.ErrorCode;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.TipDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class LoginPhoneActivity extends BaseActivity implements AccountActivityView {
    public static String simpleName = LoginPhoneActivity.class.getSimpleName();

    @BindView(R.id.title_top)
    public TextView mTitleTop;
    @BindView(R.id.phone_layout)
    public LinearLayout mPhoneLayout;
    @BindView(R.id.line)
    public View mLine;
    @BindView(R.id.phone_send_code)
    public TextView mPhoneSendCode;
    @BindView(R.id.use_pass_login)
    public TextView mUsePassLogin;
    @BindView(R.id.login_wechat_btn)
    public ImageView mLoginWechatBtn;
    /**
     * Verification-code type sent to the presenter; onRequestFailed switches it between 1 and 0,
     * and it is also passed on to the code-entry screen.
     */
    public int loginType = 1;

    @BindView(R.id.wechat_ly)
    public LinearLayout wechat_ly;

    /**
     * Static, so the ticked state outlives this activity instance and is restored into radio_btn
     * in onCreate and when a new screen opens.
     */
    public static boolean agreementChecked = false;
    @BindView(R.id.radio_btn)
    public RadioButton radio_btn;

    @BindView(R.id.login_phone)
    public EditText mLoginPhone;

    @BindView(R.id.tv_user_agreement)
    public TextView tv_user_agreement;

    public WeChatBean weChatBean = null;
    /**
     * Dialling region code without a plus sign; onChangePhoneCode replaces it and it is sent with
     * every code request.
     */
    public String region = "86";
    /**
     * Value of the "act" extra, -1 when absent; 1 shows the password-changed notice in onCreate.
     */
    public int action;
    /**
     * Value of the "onerror" extra: 0 and 1 choose which sign-out notice is shown, and it is reset
     * to -1 once shown.
     */
    public int errorType;
    /**
     * Created in attachPresenter and set to null in detachPresenter, so clicks and retries rely on
     * the presenter being attached.
     */
    public AccountInfoPresenter presenter;

    @OnClick({R.id.tv_user_agreement,R.id.phone_send_code, R.id.use_pass_login, R.id.login_wechat_btn,
            R.id.radio_btn, R.id.tv_forget_start})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_send_code: {
                // The agreement is checked before the phone number. Without it, the user only gets
                // a toast and no request is sent.
                if(radio_btn.isChecked()) {
                    // judPhone validates the field's content; the loading indicator appears only
                    // when a request is actually sent, and hideLoading runs in the success or
                    // failure callback.
                    if (ErrorCode.getInstance().judPhone(this, mLoginPhone)) {
                        showLoading("");
                        String phone = mLoginPhone.getText().toString().trim();
                        presenter.requestVerifyCode(this, region, phone, loginType);
                    }
                }else {

                    ToastUtils.show("请先阅读并同意知行书院用户协议与隐私政策");
                }
                break;
            }
            case R.id.tv_user_agreement: {
                Intent intent = new Intent(LoginPhoneActivity.this, LoginAgreementActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.use_pass_login: {
                Intent intent = new Intent(LoginPhoneActivity.this, LoginPhoneAndPassActivity.class);
                // The typed number and region are carried over so the password screen starts
                // pre-filled.
                if (mLoginPhone.getText() != null) {
                    intent.putExtra("m_phone_number", mLoginPhone.getText().toString().trim());
                }
                intent.putExtra("region", region);
                startActivity(intent);
                break;
            }

            case R.id.radio_btn: {
                // The static flag is flipped and pushed back into the button, so a second tap
                // unticks it.
                agreementChecked = !agreementChecked;
                radio_btn.setChecked(agreementChecked);
                break;
            }
            case R.id.tv_forget_start: {

                // Opens the region picker; the chosen code comes back through the QuhaoEvent
                // handled in onChangePhoneCode.
                startActivity(new Intent(this, QuHaoActivity.class));
                break;
            }

        }
    }

    // 服务端版本高于当前版本时强制更新
    private void verifyApkCrc() {
        // Splits the server and installed version names on dots and forces an update when the
        // server's is higher. Both names must have exactly three parts, otherwise nothing happens.
        // Example: server 2.3.0 against installed 2.2.9 forces an update through the minor part.
        // 2.2.10 against 2.2.9 does so through the patch part. 2.2.9 against 2.3.0 does nothing.
        // Integer.valueOf throws NumberFormatException if a part is not numeric.
        if (MiaApplication.updateInfo != null && MiaApplication.updateInfo.getVersionName() != null) {

            String[] apkInfo = MiaApplication.updateInfo.getVersionName().split("\\.");
            String versionName = ApkVersionCodeUtils.getVerName(MiaApplication.getInstance());
            String[] currentApkInfo = versionName.split("\\.");

            if(apkInfo.length == 3 && currentApkInfo.length == 3){
                if (Integer.valueOf(apkInfo[0]) > Integer.valueOf(currentApkInfo[0])
                        || ( Integer.valueOf(apkInfo[0]) == Integer.valueOf(currentApkInfo[0]) && Integer.valueOf(apkInfo[1]) > Integer.valueOf(currentApkInfo[1]) )) {
                    AppInnerDownLoder.forceUpdate(LoginPhoneActivity.this,
                            MiaApplication.updateInfo.getVersionName(),
                            MiaApplication.updateInfo.getDownloadUrl(),
                            MiaApplication.updateInfo.getReleaseNotes());

                }else if(Integer.valueOf(apkInfo[0]) == Integer.valueOf(currentApkInfo[0])
                        && Integer.valueOf(apkInfo[1]) == Integer.valueOf(currentApkInfo[1])
                        && Integer.valueOf(apkInfo[2]) > Integer.valueOf(currentApkInfo[2]))
                {
                    AppInnerDownLoder.forceUpdate(LoginPhoneActivity.this,
                            MiaApplication.updateInfo.getVersionName(),
                            MiaApplication.updateInfo.getDownloadUrl(),
                            MiaApplication.updateInfo.getReleaseNotes());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showUserInfo(JSONObject jsonObject) {
        //解析登录注册结果
        ResultRegisterBean resultRegisterBean = GsonUtils.getGson().fromJson(jsonObject.toString(), ResultRegisterBean.class);
        // The parsed login result is stored before navigation, so the main screen can read it.
        SettingUtils.getInstance().save(resultRegisterBean);

        hideLoading();
        //登录成功后跳转到主界面
        Intent intent = new Intent(this, MainActivity.class);
        //清除当前Activity之前的所有的Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields, which the lines below read, so it must run first.
        ButterKnife.bind(this);

        action = getIntent().getIntExtra("act",-1);
        errorType = getIntent().getIntExtra("onerror",-1);

        if( action == 1){
            DialogUtils.showDialog1(this,"下线通知","已修改密码，请重新登录。",null);
        }

        if(errorType == 0){
            DialogUtils.showDialog1(this,"下线通知","您的账号在其他设备上登录，已经被迫下线，若非本人操作，您的密码可能已经泄露，建议您及时修改密码。",null);
            // Reset to -1 so the sign-out notice is not shown again while this instance lives.
            errorType = -1;
        }else if(errorType == 1){
            errorType = -1;
            DialogUtils.showDialog1(this,"下线通知","账号过期",null);
        }

        radio_btn.setChecked(agreementChecked);

        mLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send-code button is clickable only while the field has text; an empty field
                // greys it out.
                if(TextUtils.isEmpty(mLoginPhone.getText().toString())){
                    mPhoneSendCode.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mPhoneSendCode.setClickable(false);
                }else {
                    mPhoneSendCode.setBackgroundResource(R.drawable.sure_btn);
                    mPhoneSendCode.setClickable(true);
                }
            }
        });

        //关闭微信账号登录，只能是手机号登录
        wechat_ly.setVisibility(View.GONE);

    }

    /**
     * EasyPermissions calls this once every permission for request code 2 is granted, which
     * resumes the update check started in onUpdataApkEvent.
     */
    @AfterPermissionGranted(2)
    public void methodRequiresTwoPermission() {

        if (EasyPermissions.hasPermissions(this, permissions)) {
            verifyApkCrc();

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The stored agreement flag decides whether the dialog appears, so it shows on each resume
        // until the user accepts.
        if(!SettingUtils.getInstance().getAppAgreement()) {
            DialogUtils.showAgreementDialog(this, new AgreementDialog.OnClickListener() {
                @Override
                public void onCancel(View view) {
                    // Declining stores false and ends the whole process with System.exit, not just
                    // this screen.
                    agreementChecked = false;
                    SettingUtils.getInstance().setAppAgreement(agreementChecked);
                    LoginPhoneActivity.this.finish();
                    System.exit(0);
                }

                @Override
                public void onGoToHtml(View view) {

                    Intent intent = new Intent(LoginPhoneActivity.this, LoginAgreementActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onOk(View view) {
                    // Accepting stores the flag, which stops future dialogs, and ticks the radio
                    // button for this screen.
                    agreementChecked = true;
                    SettingUtils.getInstance().setAppAgreement(agreementChecked);
                    radio_btn.setChecked(agreementChecked);

                }
            });
        }

        // Runs on every resume. Unlike onUpdataApkEvent, it does not check permissions first.
        this.verifyApkCrc();

        String quitNote = NewTRTCMainActivity.quitTip;
        if(quitNote != null){
            // The static tip is cleared before it is shown, so each message appears once even
            // across several resumes.
            NewTRTCMainActivity.quitTip = null;
            DialogUtils.showDialog1(this, "提示", quitNote, new TipDialog.OnClickListener() {
                @Override
                public void onClickConfirm(View view) {

                }
            });
        }

    }

    @Override
    public int getLayoutResID() {
        return R.layout.login_phone_main_layout;
    }

    @Override
    public void attachPresenter() {
        // Immediately loads the corp list as well; failures from that load arrive in onLoadFailed.
        presenter = new AccountInfoPresenterImpl(this);
        presenter.attachView(this);
        presenter.loadCorpList(this);
    }



    @Override
    public void onRequestSucceeded(JSONObject jsonObject) {
        hideLoading();
        String logMessage = "sendVerificationCodeSuccess = " + jsonObject.toString();
        String phoneNumber = mLoginPhone.getText().toString().trim();
        // The code-entry screen gets the same phone, region and loginType, including a loginType
        // changed by an earlier retry.
        Intent intentPhoneCode = new Intent(this, LoginPhoneCodeActivity.class);
        intentPhoneCode.putExtra("phone", phoneNumber);
        intentPhoneCode.putExtra("region", region);
        intentPhoneCode.putExtra("type", loginType);
        startActivity(intentPhoneCode);
    }

    @Override
    public void onVerifySucceeded(JSONObject jsonObject) {
    }

    @Override
    public void onVerifyFailed(String msg, int code) {
        hideLoading();
    }

    @Override
    public void onLoadFailed(String msg, int code) {
        // Code 3000 opens BindPhoneActivity with weChatBean; every other code only shows the
        // application's error toast.
        if (code == 3000) {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("data", weChatBean);
            startActivity(intent);
        } else {
            MiaApplication.getInstance().showErrorToast(code);

        }

    }

    @Override
    public void onRequestFailed(String msg, int code) {
        hideLoading();
        String phoneNumber = mLoginPhone.getText().toString().trim();

        // 根据错误码切换验证码类型后重新请求
        if(code == 3007) {
            loginType = 0;
            presenter.requestVerifyCode(this, region, phoneNumber, loginType);

        } else   if(code == 3004) {
            loginType = 1;
            presenter.requestVerifyCode(this, region, phoneNumber, loginType);

        } else {
            MiaApplication.getInstance().showErrorToast(code);

        }
    }

    @Override
    public void detachPresenter() {

        // Clears the presenter's view link and drops the reference; a click that needs the
        // presenter after this would find null.
        presenter.detachView();
        presenter = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneCode(QuhaoEvent event){
        // Shows the chosen code with a leading plus while region keeps it without one, e.g. label
        // "+852" and region "852".
        TextView view = findViewById(R.id.tv_forget_start);
        view.setText("+"+event.getQueueNumber());
        region = event.getQueueNumber();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("WrongConstant")
    public void onUpdataApkEvent(onUpdataApkEvent event){

        // Checks the update at once if all permissions are held, otherwise asks for them under
        // code 2 and continues in methodRequiresTwoPermission.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            verifyApkCrc();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "申请更新app权限", 2, permissions);
        }

    }
    /**
     * The same array is used for the check and the request; an instance field initializer, so it
     * is set before onCreate even though it is declared last.
     */
    public String[] permissions = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.REQUEST_INSTALL_PACKAGES};

}
