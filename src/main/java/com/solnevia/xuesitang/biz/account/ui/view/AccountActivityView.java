/*
 * Callbacks a screen implements for load, request and verify results: successes carry the JSON
 * response, failures a message and an int code.
 */
package com.solnevia.xuesitang.biz.account.ui.view;

import com.solnevia.xuesitang.base.BaseView;

import org.json.JSONObject;

public interface AccountActivityView extends BaseView {

    void onLoadFailed(String msg, int code);

    void showUserInfo(JSONObject jsonObject);

    void onRequestSucceeded(JSONObject jsonObject);

    void onRequestFailed(String msg, int code);

    void onVerifySucceeded(JSONObject jsonObject);

    void onVerifyFailed(String msg, int code);

}
