/*
 * Builds HTTP requests for conference records, room summaries and room deletion, and hands each
 * one to HttpRequest along with the caller's ResultListener, which receives the outcome. Every URL
 * starts from a ServiceHelper.buildUrl key. Ids and times are appended as path segments, while
 * paging values go in a parameter map. Each method uses its context argument, not the context
 * stored by the constructor.
 */
package com.solnevia.xuesitang.biz.meet.model;

import android.content.Context;

import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.xuesitang.base.BasePresenter;
import com.solnevia.xuesitang.utils.ServiceHelper;

import java.util.HashMap;
import java.util.Map;

public class ConferenceRecordModelImpl extends BasePresenter implements ConferenceRecordModel {

    public Context context;

    public ConferenceRecordModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void deleteRoom(Context context, String referenceId, ResultListener cb) {
        String url = ServiceHelper.buildUrl("api.conference.del.room")+referenceId;
        HttpRequest.delete(context,url,referenceId,cb);
    }

    @Override
    public void getRoomSummary(Context context, String referenceId, long startTime, ResultListener cb) {


        // startTime is appended as its decimal digits, so id R with startTime 1500 gives a path
        // ending in R/1500/summary.
        String url = ServiceHelper.buildUrl("api.conference.room.summary")+referenceId+"/"+startTime+"/summary";

        HttpRequest.get(context,url,null,cb);


    }

    @Override
    public void getRecords(Context context, int page, int pageSize, ResultListener cb) {

        String url = ServiceHelper.buildUrl("api.conference.record");



        // The page size travels under the key limit, and both numbers are sent as decimal strings.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("limit", "" + pageSize);


        HttpRequest.get(context, url, params, cb);

    }
}
