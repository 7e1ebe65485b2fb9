/*
 * Callbacks that a file-list screen implements to receive request results. Success methods pass
 * the raw JSON response, often with the FileListBean, id or name the request concerned. Error,
 * warning and retry methods pass a message and a numeric code.
 */
package com.solnevia.xuesitang.biz.file.ui.view;

import com.solnevia.xuesitang.base.BaseView;
import com.solnevia.xuesitang.bean.FileListBean;

import java.util.List;

import org.json.JSONObject;

public interface GetFileListActivityView extends BaseView {

    void showFolderChildren(String msg, int code, FileListBean bean);

    void showFileDetail(JSONObject object, FileListBean bean);

    void showFileUpdate(JSONObject object, FileListBean bean);

    void showFileError(String msg, int code);

    void showFileResult(JSONObject bean);

    void showFolderFiles(String  msg, int code,FileListBean bean);

    void showDeleteError(String msg, int code);

    void showFilesBatch(List<Long> infoUrls, JSONObject object, List<Integer> modifyTime);

    void showWarning(String msg,int code);

    void showFileListById(long id, JSONObject object);


    void showRetry(String msg, int code);

    void showFileListByName(long file_id, JSONObject object, String name);
}
