/*
 * Contract for a conference-record screen's presenter: a paged record list, one record's detail by
 * room id, and a room summary from a start time.
 */
package com.solnevia.xuesitang.biz.meet.presenter;

import android.content.Context;

import com.solnevia.xuesitang.base.Presenter;
import com.solnevia.xuesitang.biz.meet.ui.view.ConferenceRecordActivityView;

public interface ConferenceRecordPresenter extends Presenter<ConferenceRecordActivityView> {
    void loadRecordList(Context context, int page, int pagesize);

    void loadRecordDetail(Context context, String roomId);

    void loadRecordByTime(Context context,String roomId, long startTime);
}
