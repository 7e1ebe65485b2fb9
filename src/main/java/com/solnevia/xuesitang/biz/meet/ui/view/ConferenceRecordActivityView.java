/*
 * View callbacks: load, query, write and record-list results arrive as JSONObject payloads, while
 * load, delete, count and exit failures each pass a message and numeric code.
 */
package com.solnevia.xuesitang.biz.meet.ui.view;

import com.solnevia.xuesitang.base.BaseView;

import org.json.JSONObject;

public interface ConferenceRecordActivityView extends BaseView {
    void onLoadSuccess(JSONObject jsonObject);

    void onLoadError(String errorMsg, int errorCode);

    void onDeleteError(String errorMsg, int errorCode);

    void onQuerySuccess(JSONObject jsonp);

    void onWriteSuccess(JSONObject jsonp);

    void onRecordListLoaded(JSONObject jsonp);

    void onCountError(String errorMsg, int errorCode);

    void onExitError(String errorMsg, int errorCode);
}
