/*
 * View callbacks: a successful deletion delivers a JSONObject, and a failed one a message and
 * numeric code.
 */
package com.solnevia.xuesitang.biz.meet.ui.view;

import com.solnevia.xuesitang.base.BaseView;

import org.json.JSONObject;

public interface DeleteRoomActivityView extends BaseView {

    void onDeleteSucceeded(JSONObject jsonObject);

    void onDeleteFailed(String errorMsg, int errorCode);

}
