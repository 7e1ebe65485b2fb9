package com.solnevia.xuesitang.biz.meet.model;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.xuesitang.base.PlusBaseService;

/**
 * Record queries, room deletion and room summaries. The implementation builds URLs by appending
 * ids and times to configured endpoint keys.
 */
public interface ConferenceRecordModel extends PlusBaseService {

    /**
     * 获取会议记录
     */
    void getRecords(Context context, int page, int pageSize, ResultListener cb);

    /**
     * 删除会议室
     * @param context
     */
    void deleteRoom(Context context,String referenceId,ResultListener cb);


    /**
     * 获取会议纪要
     *
     * @param context
     * @param referenceId
     * @param startTime
     * @param cb
     */
    void getRoomSummary(Context context, String referenceId,long startTime,ResultListener cb);
}
