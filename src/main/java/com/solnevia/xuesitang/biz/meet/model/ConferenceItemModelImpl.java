/*
 * Deletes a conference room by sending an HTTP DELETE through HttpRequest to a service URL that
 * ends in the room id.
 */
package com.solnevia.xuesitang.biz.meet.model;

import android.content.Context;

import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.xuesitang.base.BasePresenter;
import com.solnevia.xuesitang.utils.ServiceHelper;

public class ConferenceItemModelImpl extends BasePresenter implements ConferenceItemModel {

    public Context context;

    public ConferenceItemModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void deleteRoom(Context context, String conferenceId, ResultListener cb) {

        String url = ServiceHelper.buildUrl("api.conference.del.room")+conferenceId;

        // Uses the context captured by the constructor rather than the context argument, and
        // passes the id both inside the URL and as the third argument.
        HttpRequest.delete(this.context,url,conferenceId,cb);

    }
}
