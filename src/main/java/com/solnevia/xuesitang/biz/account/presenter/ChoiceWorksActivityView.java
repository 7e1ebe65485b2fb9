/*
 * View callbacks for the corporation-list screen: showWorks gets the full reply payload, and
 * showError gets a message and code.
 */
package com.solnevia.xuesitang.biz.account.presenter;

import com.solnevia.xuesitang.base.BaseView;

import org.json.JSONObject;

public interface ChoiceWorksActivityView extends BaseView {

    /**
     * 显示企业列表
     * @param dataObj
     */
    public void showWorks(JSONObject dataObj);

    public void showError(String message, int code);
}
