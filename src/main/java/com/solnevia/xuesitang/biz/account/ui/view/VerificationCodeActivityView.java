/*
 * One verify outcome: success with the JSON response, or failure with a message and an int code.
 */
package com.solnevia.xuesitang.biz.account.ui.view;

import com.solnevia.xuesitang.base.BaseView;

import org.json.JSONObject;

public interface VerificationCodeActivityView extends BaseView {

    void onVerifySucceeded(JSONObject jsonObject);

    void onVerifyFailed(String msg, int code);

}
