/*
 * Presenter contract for the file list screen: paging, looking up one material, batch deletion,
 * renaming, upload, and adding materials, with results delivered to a GetFileListActivityView.
 * Upload and add also take a FileListBean, which the implementation passes back to the view
 * together with the reply.
 */
package com.solnevia.xuesitang.biz.file.presenter;

import android.content.Context;

import com.solnevia.xuesitang.base.Presenter;
import com.solnevia.xuesitang.bean.DetailRequestBean;
import com.solnevia.xuesitang.bean.FileListBean;
import com.solnevia.xuesitang.biz.file.ui.view.GetFileListActivityView;

import java.util.List;

public interface GetFileListPresenter extends Presenter<GetFileListActivityView> {
    /**文件列表**/
    void fetchFileList(Context context,long corpId,int page,int pageSize);
    /**文件查询**/
    void fetchMaterialDetail(Context context, long materialId);
    /**批量删除**/
    void deleteMaterials(Context context,List<Long> ids,  List<Integer> types);
    void editMaterialTitle(Context context,long materialId,String title );
    void uploadFile(Context context,String name,long size,String ext,String type,FileListBean fileListBean);
    void addMaterial(Context context,long corpId, String roomCode,String title,long fildId,int type, List<DetailRequestBean.ImagesBean> images, FileListBean fileListBean);

}
