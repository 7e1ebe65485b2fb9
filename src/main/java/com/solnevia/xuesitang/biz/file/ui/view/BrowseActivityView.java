/*
 * Receives a browse request's result, with id, JSON and name, or its error.
 */
package com.solnevia.xuesitang.biz.file.ui.view;

import com.solnevia.xuesitang.base.BaseView;

import org.json.JSONObject;

public interface BrowseActivityView extends BaseView {
    void showBrowseResult(long id, JSONObject object, String encodeName);

    void showBrowseError(String msg, int code);
}
