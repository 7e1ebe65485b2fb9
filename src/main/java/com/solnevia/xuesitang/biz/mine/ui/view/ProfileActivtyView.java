/*
 * Declares BaseView callbacks for a profile screen: a JSONObject result for the loaded profile and
 * for each updated field (city, birthday, school, nickname, grade), and error callbacks that take
 * a code string and an int.
 */
package com.solnevia.xuesitang.biz.mine.ui.view;

import com.solnevia.xuesitang.base.BaseView;

import org.json.JSONObject;

public interface ProfileActivtyView extends BaseView {
    void showFieldError(String code, int info);

    void onProfileLoaded(JSONObject jsonObject);

    void onCityUpdated(JSONObject jsonObject);

    void showGenderError(String code, int info);

    void onBirthdayUpdated(JSONObject jsonObject);

    void onSchoolUpdated(JSONObject jsonObject);

    void showNameError(String code, int info);

    void onNicknameUpdated(JSONObject jsonObject);

    void onGradeUpdated(JSONObject jsonObject);

    void showPhoneError(String code, int info);

    void showEmailError(String code, int info);

    void showAvatarError(String code, int info);

}
