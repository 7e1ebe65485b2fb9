/*
 * Shows the account cancellation screen, whose one button hands off to ChangePhoneActivity and
 * closes this screen. The click is wired through the ButterKnife binding created in onCreate. A
 * ProfileCodePresenterImpl lives between attachPresenter and detachPresenter. Of the view
 * callbacks it may call, the name, email, gender and field error ones show an error toast chosen
 * by the numeric code, and the rest do nothing.
 */
package com.solnevia.xuesitang.biz.mine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.biz.mine.presenter.ProfileCodePresenterImpl;
import com.solnevia.xuesitang.biz.mine.ui.view.ProfileActivtyView;

import org.json.JSONObject;

/**
 * description:注销账号
 */
public class CancelAccountActivity
        extends BaseActivity
        implements ProfileActivtyView
{
    public ProfileCodePresenterImpl presenter;

    @Override
    public int getLayoutResID()
    {
        return R.layout.cancelaccount_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setActionBarTitle("账号注销");
    }

    @OnClick({R.id.logout_btn})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.logout_btn:
                Intent intent = new Intent(this, ChangePhoneActivity.class);
                // Passes the phone number kept in SettingUtils under the key "phone", with "code"
                // set to 1, for ChangePhoneActivity to read.
                intent.putExtra("phone", SettingUtils.getInstance().getPhone());
                intent.putExtra("code", 1);
                startActivity(intent);
                // Finishing here removes this screen from the back stack, so going back from
                // ChangePhoneActivity does not return to it.
                finish();
                break;
        }
    }

    @Override
    public void attachPresenter() {
        presenter = new ProfileCodePresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    public void detachPresenter() {
        // The view is detached before the field is cleared; after this, presenter is null, so
        // nothing may use it until attachPresenter runs again.
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onNicknameUpdated(JSONObject jsonObject) {

    }

    @Override
    public void onBirthdayUpdated(JSONObject jsonObject) {

    }

    @Override
    public void onGradeUpdated(JSONObject jsonObject) {

    }

    @Override
    public void onSchoolUpdated(JSONObject jsonObject) {

    }

    @Override
    public void onCityUpdated(JSONObject jsonObject) {

    }

    @Override
    public void onProfileLoaded(JSONObject jsonObject) {

    }

    @Override
    public void showPhoneError(String error, int code) {

    }

    @Override
    public void showNameError(String error, int code) {
        MiaApplication.getInstance().showErrorToast(code);
    }

    @Override
    public void showEmailError(String error, int code) {
        MiaApplication.getInstance().showErrorToast(code);
    }

    @Override
    public void showGenderError(String error, int code) {
        MiaApplication.getInstance().showErrorToast(code);
    }

    @Override
    public void showAvatarError(String error, int code) {

    }

    @Override
    public void showFieldError(String error, int code) {
        MiaApplication.getInstance().showErrorToast(code);
    }
}
