/*
 * Builds JSON bodies for the material-file endpoints and sends them through HttpRequest. Each
 * method resolves its endpoint with ServiceHelper.buildUrl, fills a request bean, and serializes
 * it with the shared Gson instance. It then hands the string and the caller's ResultListener to
 * the request helper, so replies and failures go straight to that listener without any processing
 * here. Every request is sent as POST except the title edit, which uses PUT.
 */
package com.solnevia.xuesitang.biz.file.model;

import android.content.Context;

import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.base.BasePresenter;
import com.solnevia.xuesitang.bean.AddSourceBean;
import com.solnevia.xuesitang.bean.ChangeHeadBean;
import com.solnevia.xuesitang.bean.DeleBean;
import com.solnevia.xuesitang.bean.DetailBean;
import com.solnevia.xuesitang.bean.DetailRequestBean;
import com.solnevia.xuesitang.bean.EditBean;
import com.solnevia.xuesitang.bean.FileListPostBean;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.ServiceHelper;

import java.util.List;

public class FileModelImpl  extends BasePresenter implements FileModel {
    /**
     * Context given at construction and held publicly; each method also takes its own Context
     * argument.
     */
    public Context context;

    public FileModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void fetchFileList(Context context, long corpId, int page, int pageSize, ResultListener listener) {
        // The body holds the corporation id, page number and page size exactly as given; no range
        // checks are made here.
        String url = ServiceHelper.buildUrl("api.account.material.filelist");
        FileListPostBean postBean = new FileListPostBean();
        postBean.setCorp_id(corpId);
        postBean.setPage(page);
        postBean.setPage_size(pageSize);
        HttpRequest.post(context, url,GsonUtils.getGson().toJson(postBean), listener);
    }

    @Override
    public void fetchMaterialDetail(Context context, long materialId, ResultListener listener) {
        String url = ServiceHelper.buildUrl("api.account.material.detail");
        // Only the material id goes into the body.
        DetailBean bean = new DetailBean();
        bean.setMaterial_id(materialId);
        HttpRequest.post(this.context, url, GsonUtils.getGson().toJson(bean), listener);
    }

    @Override
    public void deleteMaterials(Context context, long[] ids, ResultListener listener) {
        String url = ServiceHelper.buildUrl("api.account.material.del");
        // The whole id array goes into one body, so one request covers every listed material; an
        // empty array is still sent.
        DeleBean deleBean = new DeleBean();
        deleBean.setMaterial_id(ids);
        HttpRequest.post(context, url, GsonUtils.getGson().toJson(deleBean), listener);
    }

    @Override
    public void editMaterialTitle(Context context, long materialId, String title, ResultListener listener) {
        String url = ServiceHelper.buildUrl("api.account.material.material");
        EditBean bean = new EditBean();
        bean.setMaterial_id(materialId);
        bean.setTitle(title);
        // Title edits go out with PUT, unlike the other requests in this class.
        HttpRequest.put(context, url,GsonUtils.getGson().toJson(bean), listener);
    }

    @Override
    public void uploadFile(Context context, String name, long size,String ext, String type, ResultListener listener) {
        String url = ServiceHelper.buildUrl("api.account.ramupload");
        ChangeHeadBean bean = new ChangeHeadBean();
        bean.setName(name);
        bean.setType(type);
        // Size is sent as a decimal string, for example 2048 becomes "2048".
        bean.setSize(size + "");
        bean.setExt(ext);
        // The user id is read from the stored settings, not supplied by the caller.
        bean.setUser_id(SettingUtils.getInstance().getUserIdAsLong());
        HttpRequest.post(context, url,GsonUtils.getGson().toJson(bean), listener);
    }

    @Override
    public void addMaterial(Context context, long corpId, String roomCode, String title, long fileId, int type, List<DetailRequestBean.ImagesBean> images, ResultListener listener) {
        String url = ServiceHelper.buildUrl("api.account.material.add");
        // The body combines the corporation, room code, title, type, uploaded file id and image
        // list, each set as given.
        AddSourceBean addSourceBean = new AddSourceBean();
        addSourceBean.setCorp_id(corpId);
        addSourceBean.setRoom_code(roomCode);
        addSourceBean.setTitle(title);
        addSourceBean.setType(type);
        addSourceBean.setFile_id(fileId);
        addSourceBean.setImages(images);
        HttpRequest.post(context, url,GsonUtils.getGson().toJson(addSourceBean), listener);
    }
}
