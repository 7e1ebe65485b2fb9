/*
 * Declares BaseView callbacks for changing the head image: JSONObject results for upload and
 * update, upload progress, and upload errors.
 */
package com.solnevia.xuesitang.biz.mine.ui.view;

import com.solnevia.xuesitang.base.BaseView;

import org.json.JSONObject;

public interface ChangeHeadActivtyView extends BaseView {
    void onUploadResult(JSONObject jsonObject);

    void showUploadError(String code, int info);

    void onHeadUpdated(JSONObject jsonObject);

    void showProgress(String percent, int index);
}
