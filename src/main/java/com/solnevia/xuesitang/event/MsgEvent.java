/*
 * Defines a numbered message that carries an int code and an optional Object payload and publishes
 * itself on the default greenrobot EventBus. A sender picks one of the constants and builds the
 * event with the int constructor or with setCode and setData, which both return this instance so
 * calls can be chained, then ends with post. A receiver reads getCode to tell messages apart and
 * casts getData to whatever type the sender stored, since nothing here ties a payload type to a
 * code.
 */
package com.solnevia.xuesitang.event;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * Serializable covers both fields, so serializing an instance fails with NotSerializableException
 * if data holds an object that is not itself serializable.
 */
public class MsgEvent implements Serializable {

    /**
     * The codes fill two contiguous blocks, 0x65 to 0x95 (101 to 149) and 0x258 to 0x28A (600 to
     * 650), and each value is used exactly once. A new code must fall outside both blocks, for
     * example 0x96 or 0x28B, or getCode could not tell two messages apart. The 0x and 0X prefixes
     * mean the same in Java.
     */
    public static final int UPDATE_STU_RESULT_MSG = 0x87;
    public static final int CALL_ACCEPT = 0x27A;
    public static final int UPDATE_JOB_SYSTEM = 0x8a;
    public static final int UPDATE_QUES_ANSWER = 0x8b;
    public static final int UPDATE_TEAC_JOB_NUM = 0x89;
    public static final int Error_CODE_3016 = 0x288;
    public static final int Error_CODE_1017 = 0x266;
    public static final int UPDATE_TEACHER_CLASS = 0x68;
    public static final int UPDATE_CLASS_TIME = 0x65;

    public static final int HOME_WORK = 0x70;
    public static final int WX_LOGIN = 0x72;
    public static final int TEAC_HOME_WORK = 0x71;         //教师点击首页
    public static final int UPDATE_STU_HOME = 0x74;
    public static final int GET_CARD_OK = 0x7E;
    public static final int HIDE_SHARE_TIP = 0x7F;
    public static final int WAIT_ANSWER = 0x80;
    public static final int OPEN_CLASS_TIP = 0x81;
    public static final int UPDATE_STU_LIST = 0x82;
    public static final int RECV_QUES_TRANSFER = 0x83;
    public static final int CALL_TRANSFER = 0x84;
    public static final int RECV_QUES_TRANSFER_PAUSE = 0x85;
    public static final int CONSULTROOM_JOIN = 0x86;

    public static final int UPDATE_TEAC_WORK_WAIT = 0x7D;
    public static final int RESULT_INPUT_TEXT = 0x69;      //输入文本
    public static final int INPUT_TEXT_CLOSE = 0x6A;
    public static final int RESULT_INPUT_FINSH = 0X6B;
    public static final int UPDATE_USER = 0X6C;
    public static final int UPDATE_HAS_CALL = 0X6D;
    public static final int LOUGIN_OTHER = 0X66;
    public static final int APP_FOREGROUND = 0X75;
    public static final int CLOSE_H5_PAGE = 0X76;              // 关闭H5页面
    public static final int UPLOAD_TASK_IMGS = 0X77;           // 上传图片
    public static final int UP_IMAGE_TASK_TEAC = 0x78;

    public static final int UPDATE_IMAGE_TEA_COR = 0x259;          //将图片显示在老师批改作业上
    public static final int UPDATE_STU_BOARD_IMG = 0x88;

    public static final int CLOSS_ROOM = 0X25A;
    public static final int EDL_ERR_QUESTION = 0X25E;
    public static final int UPDATE_IMAGE_TEA_WORK_REVIEW = 0X25B;
    public static final int UPDATE_IMAGE_TEA_WORK_WRONG = 0X25C;
    public static final int UPDATE_WORK_IMG = 0X25D;
    public static final int UPDATE_JS_IMG = 0X25F;
    public static final int UPDATE_STU_WEEK_H5 = 0X260;
    public static final int UPDATE_STU_WEEK_OK_H5 = 0X261;
    public static final int UPDATE_STU_WEEK_OK_BOOK = 0X263;
    public static final int UPDATE_STU_ANSWER_TO_BOARD = 0x262;
    public static final int UPDATE_NEXT_BOOK = 0X264;
    public static final int BOOK_CLOSE = 0X265;
    public static final int UPDATE_HW_IMG = 0x267;
    public static final int FINISH_LOOK_CAMERA = 0x268;
    public static final int FINISH_STU_CLASS = 0x269;
    public static final int UPDATE_STU_NAME = 0x26A;          //刷新用户数据

    public static final int FINISH_STU_BOOK = 0x26B;


    public static final int SHOW_STU_HW_TIP = 0x26C;
    public static final int IMG_TEXT_OK = 0x26D;
    public static final int PHOTO_ANSER_RESET = 0x26E;

    public static final int TEAC_TAB_0_NUM = 0x26F;
    public static final int TEAC_TAB_2_NUM = 0x270;

    public static final int RECV_CHAT_MSG = 0x271;
    public static final int RECV_CHAT_MSG_STATUS = 0x272;
    public static final int UPDATE_TEAC_TAB_0 = 0x273;
    public static final int UPDATE_TEAC_TAB_1 = 0x275;

    public static final int UPDATE_TEAC_CODE = 0x276;
    public static final int UPDATE_TEAC_DESC = 0x277;
    public static final int CHAT_ORDER_COMMENT = 0x279;
    public static final int REVIEW_CHAT_WORK = 0x278;
    public static final int REC_MAX_TIME = 0x27B;
    public static final int STU_FLOAT_CALL_UPDATE = 0X67;
    public static final int INSERT_1V1_IMG = 0X27C;
    public static final int SET_TEAC_TAB = 0X27D;
    public static final int UPDATE_UNVIEW = 0X280;
    public static final int UNVIEW_COUNT = 0X27F;
    public static final int UPDATE_CALL_HAS = 0X281;
    public static final int UPDATE_FANS = 0X27E;
    public static final int UPDATE_TEAC_TAB_2 = 0X274;
    public static final int UPDATE_TEAC_TAB_4 = 0X282;
    public static final int UPDATE_TEAC_TAB_5 = 0X283;
    public static final int UPDATE_TEAC_TAB_6 = 0X285;
    public static final int TEAC_TAB_4_NUM = 0X284;
    public static final int TEAC_TAB_6_NUM = 0X286;
    public static final int CHAT_REPORT = 0X287;
    public static final int CANCEL_ORDER = 0X289;
    public static final int NEXT_TEST = 0X28A;


    public static final int FINISH_ACTIVITY = 0x8c;
    public static final int UPDATE_LEAVE = 0x8d;
    public static final int UPDATE_ROOM_CALL_REJECT = 0x8e;
    public static final int UPDATE_ROOM_CALL_REJECT_TEACCLASS = 0x8f;
    public static final int UPDATE_COMMENT = 0x90;
    public static final int PLAYBACK_START = 0x94;
    public static final int PLAYBACK_STOP = 0x95;
    public static final int UPDATE_STU_INIT = 0X91;
    public static final int UPDATE_STU_WEEK = 0X92;
    public static final int UPDATE_STU_WEEK_OK = 0X93;

    public static final int OPEN_EYA = 0X6E;

    public static final int UP_IMAGE_WORK = 0x6f;
    public static final int UPLOAD_WORK_IMGS = 0x73;         //结果页上传图片
    public static final int UPDATE_STU_TASK = 0x7A;
    public static final int UP_IMAGE_TASK_STU = 0x79;


    public static final int UPDATE_TEAC_WORK_NUM = 0x7B;
    public static final int UPDATE_TEAC_TASK_LIST = 0x7C;    //刷新老师活动主页
    public static final int UPDATE_TEST_IMG = 0X258;
    /**
     * Starts at 0 when the no-argument constructor is used, and 0 matches none of the constants,
     * so such an event stands for no message until setCode is called.
     */
    public int code;

    /**
     * Null unless setData is called; each sender chooses its runtime type per code.
     */
    public Object data;

    public MsgEvent() {
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    /**
     * Every subscriber to MsgEvent receives this very object, not a copy, so a change one handler
     * makes to code or data is visible to any handler that runs after it.
     */
    public void post() {
        EventBus.getDefault().post(this);
    }

    /**
     * Leaves data null, which suits messages that need no payload.
     */
    public MsgEvent(int code) {
        this.code = code;
    }

    /**
     * Returning this lets a call chain read new
     * MsgEvent().setCode(MsgEvent.HOME_WORK).setData(payload).post().
     */
    public MsgEvent setCode(int code) {
        this.code = code;
        return this;
    }

    public MsgEvent setData(Object data) {
        this.data = data;
        return this;
    }
}
