/*
 * Declares one operation, deleting a conference room by its id, whose result arrives through the
 * supplied ResultListener callback.
 */
package com.solnevia.xuesitang.biz.meet.model;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.xuesitang.base.PlusBaseService;

public interface ConferenceItemModel extends PlusBaseService {

    /**
     * 删除会议室
     * @param context
     */
    void deleteRoom(Context context,String referenceId,ResultListener cb);
}
