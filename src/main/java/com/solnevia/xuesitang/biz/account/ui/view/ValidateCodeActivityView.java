/*
 * Callbacks for the send, validate and check steps, each a success with the JSON response or a
 * failure with a message and an int code, plus the no-argument clearCode.
 */
package com.solnevia.xuesitang.biz.account.ui.view;

import com.solnevia.xuesitang.base.BaseView;

import org.json.JSONObject;

public interface ValidateCodeActivityView extends BaseView {

    void onSendSucceeded(JSONObject jsonObject);

    void onSendFailed(String msg, int code);

    void onValidateSucceeded(JSONObject jsonObject);

    void onValidateFailed(String msg, int code);

    void onCheckSucceeded(JSONObject jsonObject);

    void onCheckFailed(String msg, int code);

    void clearCode();

}
