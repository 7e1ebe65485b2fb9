/*
 * Collects a user's name to finish registration. Region, phone, code and optional WeChat data come
 * from the intent. The submit button turns on whenever the name field is non-empty. Submitting
 * strips ASCII and full-width spaces from both ends, checks that the name is non-empty and at most
 * 30 characters, and then calls presenter.register. Results come back through the
 * RegisterActivityView callbacks, where onCodeSent saves the result and opens the next screen.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.solnevia.xuesitang.biz.account.presenter.RegisterPresenter;
import com.solnevia.xuesitang.biz.account.presenter.RegisterPresenterImpl;
import com.solnevia.xuesitang.biz.account.ui.view.RegisterActivityView;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.MaxLengthWatcher;

import org.json.JSONObject;

public class RegisterNameActivity extends BaseActivity implements RegisterActivityView {
    public String region, phone;
    public RegisterPresenter presenter;
    /**
     * -1 when the intent has no "code" extra; it is passed unchanged to register.
     */
    public int code;
    public WeChatBean wechatInfo = null;
    @BindView(R.id.title_top)
    public TextView mTitleTop;
    @BindView(R.id.corp_name)
    public EditText mCorpName;

    @BindView(R.id.line)
    public View mLine;

    @BindView(R.id.submit)
    public TextView mSubmit;

    @Override
    public void attachPresenter() {
        presenter = new RegisterPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    public void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.register_name_main_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        region = getIntent().getStringExtra("region");
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getIntExtra("code", -1);
        if (getIntent().hasExtra("data")) {
            wechatInfo = getIntent().getParcelableExtra("data");
        }

        // Any non-empty text enables submit, including text made only of spaces; onClick does the
        // real emptiness check after trimming.
        mCorpName.addTextChangedListener(new MaxLengthWatcher(30, mCorpName) {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mCorpName.getText().toString())) {
                    mSubmit.setBackgroundResource(R.drawable.un_read_phone_btn);
                    mSubmit.setClickable(false);
                } else {
                    mSubmit.setBackgroundResource(R.drawable.sure_btn);
                    mSubmit.setClickable(true);
                }
            }
        });
    }

    @OnClick({R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit: {
                String nameStr = mCorpName.getText().toString().trim();
                while (nameStr.startsWith("　")) {//这里判断是否是全角空格
                    nameStr = nameStr.substring(1, nameStr.length()).trim();
                }
                while (nameStr.endsWith("　")) {
                    nameStr = nameStr.substring(0, nameStr.length() - 1).trim();
                }
                // Input made only of ASCII or full-width spaces ends up empty and stops here.
                if (nameStr.isEmpty()) {
                    ToastUtils.show("请输入姓名");
                    return;
                }
                // This length check applies to the cleaned name, as a bound separate from the
                // watcher's 30.
                if (nameStr.length() > 30) {
                    ToastUtils.show("姓名过长（最长30个字符）");
                    return;
                }
                showLoading("");
                // Stays "" when no WeChat data came with the intent.
                String access_token = "";
                if (wechatInfo != null)
                    access_token = wechatInfo.getAccess_token();
                // The fourth argument is always "" and the last is always -1; only the name and
                // token vary between submits.
                presenter.register(this, region, phone, "", code, nameStr, access_token, -1);
            }
            break;
        }
    }

    @Override
    public void onCodeSent(JSONObject obj) {
        // The registration result arrives here: the bean and phone are saved, and then the app
        // moves on to the choice of user type (create a corporation, join one, or go on as a
        // student), the register step nothing else opens.
        ResultRegisterBean resultInfo = GsonUtils.getGson().fromJson(obj.toString(), ResultRegisterBean.class);
        SettingUtils.getInstance().save(resultInfo);
        SettingUtils.getInstance().setPhone(phone);
        Intent intent = new Intent(this, SelectionUserTypeActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task, so Back from the next screen
        // does not return to the registration steps.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRegisterSucceeded(JSONObject obj) {

    }

    @Override
    public void onRegisterFailed(String responseHead, int code) {
        // The toast text is chosen by MiaApplication from the code; responseHead is not read.
        MiaApplication.getInstance().showErrorToast(code);
    }

    @Override
    public void onCodeFailed(String responseHead, int code) {

    }

}
