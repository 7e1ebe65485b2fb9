/*
 * Turns meeting operations into HTTP requests. Each method resolves a service URL from a
 * ServiceHelper.buildUrl key, packs its arguments into a query map, a JSON body serialized with
 * GsonUtils, or URL path segments, and hands the request to HttpRequest with the caller's
 * ResultListener. Room creation, file-list and verify-code requests use POST, edits use PUT,
 * deletion uses DELETE and reads use GET. Create and modify share CreateRoomBean but fill it
 * differently. The class keeps only the context from its constructor, and createRoom uses that
 * context in place of its own context argument.
 */
package com.solnevia.xuesitang.biz.meet.model;

import android.content.Context;

import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.xuesitang.base.BasePresenter;
import com.solnevia.xuesitang.bean.CreateRoomBean;
import com.solnevia.xuesitang.bean.FileListPostBean;
import com.solnevia.xuesitang.bean.ReqCodeBean;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.ServiceHelper;

import java.util.HashMap;
import java.util.Map;

public class MeetModelImpl extends BasePresenter implements MeetModel {

    public Context context;


    public MeetModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void createRoom(Context context, long corpId, int duration, String startTime, String title, int type,
                           int category, boolean isMuted, boolean isPhoneLeave, ResultListener cb) {

        String url = ServiceHelper.buildUrl("api.conference.create.room");

        // Three media flags are fixed here, with host video and member video set to true and
        // member audio set to false, whatever the caller passes; only isMuted and isPhoneLeave
        // come from arguments.
        CreateRoomBean createBean = new CreateRoomBean();

        createBean.setCorp_id(corpId);
        createBean.setCategory(category);
        createBean.setDuration(duration);
        createBean.setIs_close_host_video(true);
        createBean.setIs_close_member_video(true);
        createBean.setIs_close_member_audio(false);
        createBean.setIs_muted(isMuted);
        createBean.setIs_phone_leave(isPhoneLeave);
        createBean.setStart_time(startTime);
        createBean.setTitle(title);
        createBean.setType(type);

        HttpRequest.post(this.context, url, GsonUtils.getGson().toJson(createBean), cb);
    }

    @Override
    public void getCorpRecords(Context context, long corpId, int page, int pageSize, int days, ResultListener cb) {

        String url = ServiceHelper.buildUrl("api.conference.record");


        Map<String, String> params = new HashMap<>();
        // The query keys are corp_id, page, limit (carrying pageSize) and days, each value a
        // decimal string; getArrangement sends the same four keys to a different endpoint.
        params.put("corp_id", "" + corpId);
        params.put("page", "" + page);
        params.put("limit", "" + pageSize);
        params.put("days", "" + days);

        HttpRequest.get(context, url, params, cb);
    }

    @Override
    public void getCorpList(Context context, ResultListener cb) {

        String url = ServiceHelper.buildUrl("api.account.corplist");

        // This request has no parameters, so null is passed as the parameter map.
        HttpRequest.get(context, url, null, cb);
    }

    @Override
    public void getRoomDetail(Context context, String referenceId, ResultListener cb) {

        // The room id sits between the base URL and a trailing /summary segment, so id R gives a
        // URL ending in R/summary.
        String url = ServiceHelper.buildUrl("api.conference.detail.room")+referenceId+"/summary";

        HttpRequest.get(context, url, null, cb);
    }


    @Override
    public void getFileList(Context context, long account_id, int page, int pageSize, ResultListener cb) {

        String url = ServiceHelper.buildUrl("api.account.material.filelist");

        FileListPostBean fileListPostBean = new FileListPostBean();
        // The account_id argument is stored in the bean's corp_id field, and page and pageSize go
        // into page and page_size of the JSON body.
        fileListPostBean.setCorp_id(account_id);
        fileListPostBean.setPage(page);
        fileListPostBean.setPage_size(pageSize);

        HttpRequest.post(context, url, GsonUtils.getGson().toJson(fileListPostBean), cb);
    }

    @Override
    public void requestVerifyCode(Context context, String mobile, int type, ResultListener cb) {


        String url = ServiceHelper.buildUrl("api.account.pauth");

        ReqCodeBean reqCodeBean = new ReqCodeBean();
        // The body carries only the phone number and the type code, serialized as JSON.
        reqCodeBean.setPhone(mobile);
        reqCodeBean.setType(type);

        HttpRequest.post(context, url, GsonUtils.getGson().toJson(reqCodeBean), cb);

    }

    @Override
    public void deleteRoom(Context context, String referenceId, ResultListener cb) {
        String url = ServiceHelper.buildUrl("api.conference.del.room")+referenceId;
        // The room id is appended to the URL and also passed separately to HttpRequest.delete, in
        // the same way deleteRoom works in the other model classes.
        HttpRequest.delete(context,url,referenceId,cb);
    }

    @Override
    public void modifyRoom(Context context, String referenceId, int duration, String startTime, String title, int type, boolean isMuted, boolean isPhoneLeave, ResultListener cb) {

        String url = ServiceHelper.buildUrl("api.conference.modify") + referenceId;

        // Unlike createRoom, this bean gets no corp id or category, and the room is addressed by
        // the id in the URL; the fixed media flags match those of createRoom.
        CreateRoomBean createBean = new CreateRoomBean();
        createBean.setDuration(duration);
        createBean.setIs_close_host_video(true);
        createBean.setIs_close_member_video(true);
        createBean.setIs_close_member_audio(false);
        createBean.setIs_muted(isMuted);
        createBean.setIs_phone_leave(isPhoneLeave);
        createBean.setStart_time(startTime);
        createBean.setTitle(title);
        createBean.setType(type);

        HttpRequest.put(context, url, GsonUtils.getGson().toJson(createBean), cb);
    }

    @Override
    public void getArrangement(Context context, long corpId, int page, int pageSize ,int days,ResultListener cb) {

        String url = ServiceHelper.buildUrl("api.conference.arrangement.room");



        Map<String, String> params = new HashMap<>();
        params.put("corp_id", "" + corpId);
        params.put("page", "" + page);
        params.put("limit", "" + pageSize);
        params.put("days", "" + days);

        HttpRequest.get(context, url, params, cb);
    }

}
