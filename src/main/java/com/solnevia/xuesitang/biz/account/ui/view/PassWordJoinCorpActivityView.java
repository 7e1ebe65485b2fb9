/*
 * Callbacks for the corp-info load and the join request; successes pass the JSON response,
 * failures a message and an int code.
 */
package com.solnevia.xuesitang.biz.account.ui.view;

import com.solnevia.xuesitang.base.BaseView;

import org.json.JSONObject;

public interface PassWordJoinCorpActivityView extends BaseView {

    void onCorpInfoLoaded(JSONObject jsonObject);

    void onCorpLoadFailed(String msg, int code);

    void onJoinSucceeded(JSONObject jsonObject);

    void onJoinFailed(String msg, int code);

}
