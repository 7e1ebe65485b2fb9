/*
 * Starts a password reset from a phone number. The user types an account, and once
 * ErrorCode.judPhone accepts it, a tap on the send button asks the presenter for a verification
 * code, using the current countryCode and type 2. On success, the activity opens
 * LoginPhoneCodeActivity with the trimmed account. A second button switches the labels between
 * phone and email modes. A QuhaoEvent received on the main thread replaces the country code. A
 * text watcher enables the send button only while the field is non-empty.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.biz.account.presenter.VerificationCodePresenter;
import com.solnevia.xuesitang.biz.account.presenter.VerificationCodePresenterImpl;
import com.solnevia.xuesitang.biz.account.ui.view.VerificationCodeActivityView;
import com.solnevia.xuesitang.event.QuhaoEvent;
import com.solnevia.xuesitang.jcontactlib.ui.QuHaoActivity;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.ErrorCode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ForgetPassWordActivity extends BaseActivity implements VerificationCodeActivityView {
    /**
     * Exists only between attachPresenter and detachPresenter, which sets it to null, and onClick
     * uses it without a check.
     */
    public VerificationCodePresenter presenter;
    public View netLayout;
    public TextView tvNoNet;

    @BindView(R.id.tv_forget_start)
    public TextView tv_forget_start;
    @BindView(R.id.login_phone)
    public EditText login_phone;
    @BindView(R.id.phone_send_code)
    public TextView phone_send_code;

    @BindView(R.id.forget_pass_change)
    public TextView forget_pass_change;
    /**
     * False means phone mode. While it is true, tapping tv_forget_start does not open the country
     * picker.
     */
    public boolean emailMode = false;

    /**
     * Holds the dialling code without the plus sign, for example "86". The label shows it as
     * "+86".
     */
    public String countryCode="86";

    @Override
    public int getLayoutResID() {
        return R.layout.forget_password_activity;
    }

    @Override
    public void onVerifyFailed(String errorCode, int retryTime) {
        MiaApplication.getInstance().showErrorToast(retryTime);
    }

    @Override
    public void onVerifySucceeded(JSONObject object) {
        String info = "sendVerificationCodeSuccess = " + object.toString();
        // Reads the field again when the code arrives, so the extra carries whatever the field
        // holds at that moment. The extra "type" is 2, the same value sent with the code request.
        final String account = login_phone.getText().toString().trim();
        Intent intent2 = new Intent(ForgetPassWordActivity.this, LoginPhoneCodeActivity.class);
        intent2.putExtra("phone", account);
        intent2.putExtra("type", 2);
        intent2.putExtra("act", 3);
        startActivity(intent2);
    }

    @Override
    public void attachPresenter() {
        // The activity is given to the presenter twice, as the constructor argument and as the
        // attached view.
        presenter = new VerificationCodePresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    public void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @OnClick({R.id.tv_forget_start, R.id.phone_send_code, R.id.forget_pass_change})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_send_code: //验证码
                // Nothing is sent unless judPhone accepts the field. In email mode the same check
                // and the current countryCode are used.
                if (ErrorCode.getInstance().judPhone(this, login_phone)) {
                    final String account = login_phone.getText().toString().trim();
                    presenter.sendVerificationCode(ForgetPassWordActivity.this ,countryCode ,account, 2);
                }
                break;
            case R.id.forget_pass_change:
                // Going back to phone mode resets countryCode to "86", so a code picked earlier is
                // dropped along with the label.
                if (emailMode) {
                    login_phone.setHint("请输入手机号/ EC账号");
                    forget_pass_change.setText("邮箱找回密码");
                    tv_forget_start.setText("+86");
                    countryCode = "86";
                    Drawable feed = getResources().getDrawable(R.drawable.down_phone_code);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // icon is sized to its minimum dimensions first.
                    feed.setBounds(0, 0, feed.getMinimumWidth(), feed.getMinimumHeight());
                    tv_forget_start.setCompoundDrawables(null, null, feed, null);
                    emailMode = false;
                } else {
                    login_phone.setHint("请输入邮箱号");
                    forget_pass_change.setText("手机号找回密码");
                    // Email mode removes the dropdown arrow but leaves countryCode at its last
                    // value.
                    tv_forget_start.setCompoundDrawables(null, null, null, null);
                    tv_forget_start.setText("邮箱");
                    emailMode = true;
                }

                break;
            case R.id.tv_forget_start:
                if (!emailMode) {
                    // The picked code comes back as a QuhaoEvent handled in onChangePhoneCode, not
                    // as an activity result.
                    Intent intent = new Intent(ForgetPassWordActivity.this, QuHaoActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }



    /**
     * Runs on the main thread because it writes to a view. The label gets the code with "+" and
     * countryCode gets it without.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneCode(QuhaoEvent event) {
        tv_forget_start.setText("+" + event.getQueueNumber());
        countryCode = event.getQueueNumber();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the listener is added below, because login_phone stays null until the
        // views are bound.
        ButterKnife.bind(this);
        netLayout = findViewById(R.id.net_layout);
        tvNoNet = (TextView) findViewById(R.id.tv_no_net);
        // netLayout is hidden in both branches. Only a non-empty Contents.Net_Work is copied into
        // tvNoNet.
        if (!Contents.Net_Work.isEmpty()) {
            netLayout.setVisibility(View.GONE);
            tvNoNet.setText(Contents.Net_Work);
        } else {
            netLayout.setVisibility(View.GONE);
        }
        login_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tests the untrimmed text. "  " therefore enables the button, even though the
                // account sent would then be trimmed to "".
                String phone = login_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    phone_send_code.setBackgroundResource(R.drawable.un_read_phone_btn);
                    phone_send_code.setClickable(false);
                } else {
                    phone_send_code.setBackgroundResource(R.drawable.sure_btn);
                    phone_send_code.setClickable(true);
                }
            }
        });

    }

    @Override
    public void onNetConnected() {
        super.onNetConnected();
        // Every network and web callback here leaves netLayout hidden. The two disconnect
        // callbacks also refresh tvNoNet from Contents.Net_Work.
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();
        netLayout.setVisibility(View.GONE);
        tvNoNet.setText(Contents.Net_Work);
    }

    @Override
    public void onWebConnected(boolean isReConnect, String connectMsg) {
        super.onWebConnected(isReConnect, connectMsg);
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWebDisconnected(String disconnectMsg) {
        super.onWebDisconnected(disconnectMsg);
        netLayout.setVisibility(View.GONE);
        tvNoNet.setText(Contents.Net_Work);
    }

}
