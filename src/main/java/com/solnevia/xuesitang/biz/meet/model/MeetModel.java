package com.solnevia.xuesitang.biz.meet.model;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.xuesitang.base.PlusBaseService;

/**
 * 会议model
 *
 */
public interface MeetModel extends PlusBaseService {

    /**
     * 创建会议室
     */
    void createRoom(Context context, long corpId, int duration, String startTime, String title, int type,
                    int category, boolean isMuted, boolean isPhoneLeave, ResultListener cb);


    /**
     * 修改会议
     */
    void modifyRoom(Context context, String referenceId, int duration, String startTime, String title,
                     int type, boolean isMuted, boolean isPhoneLeave, ResultListener cb);

    /**
     * 获取会议记录
     */
    void getCorpRecords(Context context, long corpId, int page, int pageSize, int days, ResultListener cb);

    /**
     * 获取企业列表
     */
    void getCorpList(Context context, ResultListener cb);

    /**
     * 获取会议详情
     */
    void getRoomDetail(Context context, String referenceId, ResultListener cb);

    /**
     * 获取文件列表
     */
    void getFileList(Context context, long account_id, int page, int page_size, ResultListener cb);

    /**
     * 获取验证码
     */
    void requestVerifyCode(Context context, String mobile, int type, ResultListener cb);

    /**
     * 删除会议室
     * @param context
     */
    void deleteRoom(Context context,String referenceId,ResultListener cb);

    /**
     * 获取会议室安排
     * @param context
     */
    void getArrangement(Context context, long corpId, int page, int limit,int days,ResultListener cb);
}
