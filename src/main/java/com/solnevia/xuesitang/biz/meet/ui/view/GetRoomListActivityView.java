/*
 * View callbacks for list, detail, refresh and received-room results as JSONObject payloads, with
 * only onRoomListLoaded adding a boolean, plus four failure callbacks that each pass a message and
 * numeric code.
 */
package com.solnevia.xuesitang.biz.meet.ui.view;

import com.solnevia.xuesitang.base.BaseView;

import org.json.JSONObject;

public interface GetRoomListActivityView extends BaseView {

    void onRoomListLoaded(JSONObject jsonObject, boolean b);

    void onRoomDetail(JSONObject jsonObject);

    void onFetchFailed(String errorMsg, int errorCode);

    void onRefreshed(JSONObject jsonObject);

    void onRefreshFailed(String errorMsg, int errorCode);

    void onRoomsReceived(JSONObject jsonObject);

    void onListError(String errorMsg, int errorCode);

    void onNetworkError(String errorMsg, int errorCode);
}
