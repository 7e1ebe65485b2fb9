/*
 * Callbacks for registration and code sending; each success passes the JSON response, each failure
 * a message and an int code.
 */
package com.solnevia.xuesitang.biz.account.ui.view;

import com.solnevia.xuesitang.base.BaseView;

import org.json.JSONObject;

public interface RegisterActivityView extends BaseView {

    void onRegisterSucceeded(JSONObject jsonObject);

    void onRegisterFailed(String msg, int code);

    void onCodeSent(JSONObject jsonObject);

    void onCodeFailed(String msg, int code);

}
