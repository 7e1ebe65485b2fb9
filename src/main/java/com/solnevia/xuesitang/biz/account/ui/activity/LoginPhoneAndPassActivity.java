/*
 * Password login screen that signs a user in either with a phone number plus calling code or with
 * an e-mail address. The login button checks the agreement box, hashes the trimmed password with
 * MD5 and calls PassCodePresenter.login; the result comes back through the
 * ValidateCodeActivityView callbacks, and only onCheckSucceeded and the two failure callbacks act.
 * The phoneMode field picks the login branch and the labels shown, while region starts from the
 * launching intent and is replaced by QuhaoEvent picks. The agreement state is shared with
 * LoginPhoneActivity through its static agreementChecked flag.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.bean.ResultRegisterBean;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.biz.account.presenter.PassCodePresenter;
import com.solnevia.xuesitang.biz.account.presenter.PassCodePresenterImpl;
import com.solnevia.xuesitang.biz.account.ui.view.ValidateCodeActivityView;
import com.solnevia.xuesitang.event.QuhaoEvent;
import com.solnevia.xuesitang.jcontactlib.ui.QuHaoActivity;
import com.solnevia.xuesitang.utils.ErrorCode;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.libs.util.MD5Util;
import com.solnevia.xuesitang.utils.WebSocketUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoginPhoneAndPassActivity extends BaseActivity implements ValidateCodeActivityView {

    @BindView(R.id.title_top)
    public TextView mTitleTop;

    @BindView(R.id.phone_layout)
    public LinearLayout mPhoneLayout;

    @BindView(R.id.pass_title)
    public TextView mPassTitle;

    @BindView(R.id.login_pass)
    public EditText mLoginPass;

    @BindView(R.id.phone_pass_layout)
    public RelativeLayout mPhonePassLayout;

    @BindView(R.id.forget_pass_btn)
    public TextView mForgetPassBtn;

    @BindView(R.id.login_btn)
    public TextView mLoginBtn;

    @BindView(R.id.forget_email_btn)
    public TextView forget_email_btn;

    @BindView(R.id.tv_user_agreement)
    public TextView tv_user_agreement;

    @BindView(R.id.phone)
    public EditText mPhone;

    //眼睛显示按钮
    @BindView(R.id.img_visible)
    public ImageView img_visible;

    public boolean passwordVisible = false;

    @BindView(R.id.radio_btn)
    public RadioButton radio_btn;        //是否同意协议

    @BindView(R.id.tv_drop_phone_title)
    public TextView tv_drop_phone_title;

    /**
     * ButterKnife routes clicks on all seven listed ids to this one method, which dispatches on
     * the view id.
     */
    @OnClick({R.id.forget_pass_btn, R.id.login_btn, R.id.forget_email_btn, R.id.tv_user_agreement, R.id.img_visible, R.id.radio_btn, R.id.tv_drop_phone_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_drop_phone_title:
                // The region picker opens only in phone mode; in e-mail mode this label reads "邮箱"
                // and a tap does nothing.
                if (phoneMode) startActivity(new Intent(this, QuHaoActivity.class));
                break;
            case R.id.forget_pass_btn:
                startActivity(new Intent(this, ForgetPassWordActivity.class));
                break;
            case R.id.login_btn:
                // Checks run in order: agreement, then a non-empty trimmed password, then (phone
                // mode only) the phone format via ErrorCode.judPhone; each failure returns before
                // any request is sent.
                if (!radio_btn.isChecked()) {
                    ToastUtils.show("请先阅读并同意用户协议与隐私政策");
                    return;
                }
                String psd = mLoginPass.getText().toString().trim();
                if (psd.length() == 0) {
                    ToastUtils.show("请输入有效的密码");
                    return;
                }
                if (phoneMode) {
                    if (!ErrorCode.getInstance().judPhone(this, mPhone))
                        return;
                    // In phone mode the request carries region and phone, with an empty string, 0
                    // and null for the other arguments; the region is saved to settings as soon as
                    // the request starts, whatever its outcome.
                    showLoading("");
                    String phone = mPhone.getText().toString().trim();
                    String md5Pass = MD5Util.getMD5(psd);
                    presenter.login(this, region, phone, md5Pass, "", 0, null);
                    SettingUtils.getInstance().setRegion(region);
                } else {
                    // In e-mail mode the text of mPhone is taken as the e-mail address, saved with
                    // setEmail, and passed as the last argument with region and phone null.
                    String phone = mPhone.getText().toString().trim();
                    String md5Pass = MD5Util.getMD5(psd);
                    SettingUtils.getInstance().setEmail(phone);
                    presenter.login(this, null, null, md5Pass, "", 0, phone);
                }
                break;
            case R.id.forget_email_btn://手机号登录或邮箱登录
                // updateLoginMode gets the value from before the flip, so each tap swaps both
                // labels and mode; starting from true, the labels switch to e-mail and phoneMode
                // becomes false.
                if (phoneMode) {
                    updateLoginMode(phoneMode);
                    phoneMode = false;
                } else {
                    updateLoginMode(phoneMode);
                    phoneMode = true;
                }

                break;
            case R.id.tv_user_agreement:
                startActivity(new Intent(this, LoginAgreementActivity.class));
                break;

            case R.id.img_visible:
                // HideReturnsTransformationMethod shows the characters and
                // PasswordTransformationMethod masks them; the eye icon and passwordVisible are
                // kept in step with the choice.
                if (!passwordVisible) {
                    img_visible.setImageResource(R.drawable.icon_open_pass);
                    //设置EditText的密码可见
                    mLoginPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordVisible = true;
                } else {
                    passwordVisible = false;
                    img_visible.setImageResource(R.drawable.icon_down_pass);
                    //设置EditText的密码隐藏
                    mLoginPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (mLoginPass.getText().toString().trim() != null) {
                    // Changing the transformation method can move the cursor, so it is put back at
                    // the end of the text.
                    mLoginPass.setSelection(mLoginPass.getText().toString().length());
                }
                break;
            case R.id.radio_btn:
                // The shared static flag is flipped first and then written to the button, so this
                // screen and LoginPhoneActivity read the same value.
                LoginPhoneActivity.agreementChecked = !LoginPhoneActivity.agreementChecked;
                radio_btn.setChecked(LoginPhoneActivity.agreementChecked);
                break;
        }
    }

    public String phoneNumber = null;
    /**
     * Calling code without the plus sign; onCreate replaces this default with the "region" extra,
     * and onChangePhoneCode replaces it again on each pick.
     */
    public String region = "86";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        phoneNumber = getIntent().getStringExtra("m_phone_number");
        region = getIntent().getStringExtra("region");
        if (phoneNumber != null && !phoneNumber.isEmpty()) mPhone.setText(phoneNumber);
        tv_drop_phone_title.setText("+" + region);
        radio_btn.setChecked(LoginPhoneActivity.agreementChecked);
        // The watcher sits on the password field but tests the phone field: each password edit
        // enables and restyles the login button only if the phone text is non-empty.
        mLoginPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mPhone.getText().toString())) {
                    mLoginBtn.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mLoginBtn.setClickable(false);
                } else {
                    mLoginBtn.setBackgroundResource(R.drawable.sure_btn);
                    mLoginBtn.setClickable(true);
                }
            }
        });
        // Opening this screen closes the WebSocket connection.
        WebSocketUtils.getInstance().closeConnect();
    }

    /**
     * true means phone-plus-region login and false means e-mail login; only the forget_email_btn
     * branch of onClick flips it.
     */
    public boolean phoneMode = true;

    // phoneMode is the mode being left: true switches the screen to e-mail login
    private void updateLoginMode(boolean phoneMode) {
        // E-mail mode shows "邮箱" with no arrow; phone mode shows "+region" with the
        // down_phone_code arrow on the right. setBounds is needed because setCompoundDrawables
        // draws a drawable using the bounds already set on it.
        tv_drop_phone_title.setText(phoneMode ? "邮箱 " : "+" + region + " ");
        if (!phoneMode) {
            Drawable drawable = getResources().getDrawable(R.drawable.down_phone_code);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_drop_phone_title.setCompoundDrawables(null, null, drawable, null);
        } else {
            tv_drop_phone_title.setCompoundDrawables(null, null, null, null);
        }
        mTitleTop.setText(phoneMode ? "邮箱登录" : "手机号登录");
        forget_email_btn.setText(phoneMode ? "手机号登录" : "邮箱登录");
        mPhone.setHint(phoneMode ? "请输入邮箱账号" : "请输入手机号/ EC账号");
    }

    @Override
    public int getLayoutResID() {
        return R.layout.login_and_pass_main_layout;
    }

    public PassCodePresenter presenter;

    @Override
    public void attachPresenter() {
        // The presenter is bound to this view and asked to load the corp list right away;
        // onClick's login branch calls it.
        presenter = new PassCodePresenterImpl(this);
        presenter.attachView(this);
        presenter.loadCorpList(this);
    }

    @Override
    public void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onSendSucceeded(JSONObject jsonObject) {

    }

    @Override
    public void onSendFailed(String error, int err_code) {
        // Each failure is turned into a toast chosen by err_code alone; the error text is not
        // used.
        MiaApplication.getInstance().showErrorToast(err_code);
    }

    @Override
    public void onCheckSucceeded(JSONObject jsonObject) {
        // The response is re-parsed into a ResultRegisterBean, saved, and its numeric user id
        // stored as a string; MainActivity then starts with clear-task flags so the login screens
        // leave the back stack, and this activity finishes.
        Gson gson = GsonUtils.getGson();
        ResultRegisterBean resultRegisterBean = gson.fromJson(jsonObject.toString(), ResultRegisterBean.class);
        SettingUtils.getInstance().save(resultRegisterBean);
        SettingUtils.getInstance().setUserId(String.valueOf(resultRegisterBean.getUser_id()));
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onCheckFailed(String error, int err_code) {
        MiaApplication.getInstance().showErrorToast(err_code);
    }

    @Override
    public void onValidateSucceeded(JSONObject jsonObject) {

    }

    @Override
    public void onValidateFailed(String error, int err_code) {

    }

    @Override
    public void clearCode() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneCode(QuhaoEvent event) {
        region = event.getQueueNumber();
        tv_drop_phone_title.setText("+" + event.getQueueNumber());
    }

}
