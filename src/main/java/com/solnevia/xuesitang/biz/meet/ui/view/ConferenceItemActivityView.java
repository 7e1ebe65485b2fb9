/*
 * View callbacks: item data arrives as a JSONObject, and failures as a message plus numeric code.
 */
package com.solnevia.xuesitang.biz.meet.ui.view;

import com.solnevia.xuesitang.base.BaseView;

import org.json.JSONObject;

public interface ConferenceItemActivityView extends BaseView {
    void showItemInfo(JSONObject jsonObject);

    void showItemError(String errorMsg, int errorCode);
}
