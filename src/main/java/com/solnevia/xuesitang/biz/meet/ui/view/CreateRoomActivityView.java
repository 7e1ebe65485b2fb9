/*
 * View callbacks pairing three JSONObject results (join, prepared, room info) with three failures
 * (join, start, create), each passing a message and numeric code.
 */
package com.solnevia.xuesitang.biz.meet.ui.view;

import com.solnevia.xuesitang.base.BaseView;

import org.json.JSONObject;

public interface CreateRoomActivityView extends BaseView {
    void onJoinSucceeded(JSONObject data);

    void onJoinFailed(String errorMsg, int errorCode);

    void onPrepared(JSONObject data);

    void onStartFailed(String errorMsg, int errorCode);

    void onRoomInfoLoaded(JSONObject data);

    void onCreateFailed(String errorMsg, int errorCode);
}
