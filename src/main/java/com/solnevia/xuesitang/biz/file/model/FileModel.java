/*
 * Declares the material-file requests: list a corporation's files page by page, fetch one
 * material, delete several by id, rename one, request an upload, and add a new material. Every
 * method is void. Outcomes reach the caller only through the ResultListener that is passed in.
 */
package com.solnevia.xuesitang.biz.file.model;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.xuesitang.base.PlusBaseService;
import com.solnevia.xuesitang.bean.DetailRequestBean;

import java.util.List;

public interface FileModel extends PlusBaseService {

    void fetchFileList(Context context, long corpId, int page, int pageSize, ResultListener listener);

    void fetchMaterialDetail(Context context, long materialId, ResultListener listener);

    void deleteMaterials(Context context, long[] ids, ResultListener listener);

    void editMaterialTitle(Context context, long materialId, String title, ResultListener listener);

    void uploadFile(Context context, String name, long size, String ext, String type, ResultListener listener);

    void addMaterial(Context context, long corpId, String roomCode, String title, long fileId, int type, List<DetailRequestBean.ImagesBean> images, ResultListener listener);
}
