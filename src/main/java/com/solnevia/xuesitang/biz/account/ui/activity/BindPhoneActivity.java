/*
 * Collects a phone number and a region code, asks the verification-code presenter to send a code,
 * and on success opens LoginPhoneCodeActivity with the phone, region, login type and the
 * WeChatBean read from this activity's launch intent. The region starts as "86". It changes when a
 * QuhaoEvent arrives on the main thread, after the user picks a region in QuHaoActivity, which
 * opens from the region title. The send button's background and clickability follow whether the
 * phone field is empty. A failure with code 3004 switches loginType to 1 and sends again; other
 * failure codes show an error toast.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.WeChatBean;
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

public class BindPhoneActivity extends BaseActivity implements VerificationCodeActivityView {
    public String className = BindPhoneActivity.class.getSimpleName();

    @BindView(R.id.title_top)
    public TextView mTitleTop;
    @BindView(R.id.login_phone)
    public EditText mLoginPhone;
    @BindView(R.id.phone_layout)
    public LinearLayout mPhoneLayout;
    @BindView(R.id.line)
    public View mLine;
    @BindView(R.id.phone_send_code)
    public TextView mPhoneSendCode;
    /**
     * Login type sent to the presenter and forwarded to the next screen. It starts at 0, becomes 1
     * after a 3004 failure in onVerifyFailed, and then stays 1 for later sends from this screen.
     */
    public int loginType = 0;
    /**
     * Read from the "data" extra in onCreate. It is forwarded as-is, so if the launcher supplied
     * no extra, null is passed on.
     */
    public WeChatBean weChatBean = null;
    public VerificationCodePresenter presenter;
    public View netLayout;
    public TextView noNetText;
    /**
     * Region code without the leading "+", sent with every code request. onChangePhoneCode
     * overwrites it.
     */
    public String region="86";
    @Override
    public int getLayoutResID() {
        return R.layout.bind_phone_main_layout;
    }

    @Override
    public void onVerifySucceeded(JSONObject data) {
        String log = "sendVerificationCodeSuccess = " + data.toString();
        String phone = mLoginPhone.getText().toString().trim();
        Intent intent = new Intent(BindPhoneActivity.this, LoginPhoneCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("region", region);
        intent.putExtra("type", loginType);
        intent.putExtra("data", weChatBean);
        startActivity(intent);
    }

    @Override
    public void attachPresenter() {
        presenter = new VerificationCodePresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    public void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }
    /**
     * Runs on the main thread, so it can touch views. It shows the region with a "+" prefix and
     * stores it without one: a queue number of "852" shows "+852" and sets region to "852".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePhoneCode(QuhaoEvent event){
        TextView headerText =findViewById(R.id.tv_drop_phone_title);
        headerText.setText("+"+event.getQueueNumber());
        region=event.getQueueNumber();

    }
    @OnClick({R.id.phone_send_code,R.id.tv_drop_phone_title})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.phone_send_code:
                // judPhone checks the field using the rules in ErrorCode. Only a passing number is
                // trimmed and sent, together with the current region and loginType.
                if (ErrorCode.getInstance().judPhone(BindPhoneActivity.this, mLoginPhone)) {
                    String phone = mLoginPhone.getText().toString().trim();
                    presenter.sendVerificationCode(BindPhoneActivity.this,region, phone, loginType);
                }
                break;
            case R.id.tv_drop_phone_title:
                // The picked region comes back through onChangePhoneCode on the event bus, not as
                // an activity result.
                startActivity(new Intent(BindPhoneActivity.this, QuHaoActivity.class));

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weChatBean = getIntent().getParcelableExtra("data");
        ButterKnife.bind(this);
        netLayout=findViewById(R.id.net_layout);
        noNetText = findViewById(R.id.tv_no_net);
        // Both branches hide the banner. The first also copies Contents.Net_Work into the banner
        // text when that string is non-empty.
        if(!Contents.Net_Work.isEmpty()){
            netLayout.setVisibility(View.GONE);
            noNetText.setText(Contents.Net_Work);
        }else {
            netLayout.setVisibility(View.GONE);
        }
        mLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mLoginPhone.getText().toString())) {
                    mPhoneSendCode.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mPhoneSendCode.setClickable(false);
                } else {
                    mPhoneSendCode.setBackgroundResource(R.drawable.sure_btn);
                    mPhoneSendCode.setClickable(true);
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
        // Keeps the banner hidden and refreshes its text from Contents.Net_Work on each
        // disconnect.
        super.onNetDisconnected();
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

    @Override
    public void onVerifyFailed(String msg, int code) {
        String phone = mLoginPhone.getText().toString().trim();
        if(code == 3004){
            loginType = 1;
            presenter.sendVerificationCode(BindPhoneActivity.this,region, phone, 1);
        }else {
            MiaApplication.getInstance().showErrorToast(code);
        }

    }
}
