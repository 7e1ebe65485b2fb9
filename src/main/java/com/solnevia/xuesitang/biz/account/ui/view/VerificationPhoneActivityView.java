/*
 * Callbacks for the validate step and the phone step; successes pass the JSON response, failures a
 * message and an int code.
 */
package com.solnevia.xuesitang.biz.account.ui.view;

import com.solnevia.xuesitang.base.BaseView;

import org.json.JSONObject;

public interface VerificationPhoneActivityView extends BaseView {

    void onValidateSucceeded(JSONObject jsonObject);

    void onValidateFailed(String msg, int code);

    void onPhoneSucceeded(JSONObject jsonObject);

    void onPhoneFailed(String msg, int code);

}
