/*
 * Chat message model holding a type, a timestamp, a message id, a payload, a send state and sender
 * and receiver summaries. The three-argument constructor takes the timestamp from
 * MiaApplication.getElapsedSeconds() and msg_id from the TRTCPersonManagerControl singleton's
 * buildStreamId(). It copies the avatar, user id and nick of members found by ChatRecordOperation
 * into RoomSubUserBean objects. Readers then use getSenderId and getReceiverId, which fall back to
 * 0 when no member was resolved. isFailed and isType compare case-insensitively against the
 * constants.
 */
package com.solnevia.xuesitang.bean.doodle.core;

import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.bean.Member;
import com.solnevia.xuesitang.bean.RoomSubUserBean;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.room.operation.ChatRecordOperation;

public class TimMessageDataBaseBean {

    /**
     * type : upstream
     * ts : 354242
     * data : {"height":600,"width":800,"finalUrl":"..."}
     */

    public static String TYPE_TEXT = "text";
    public static String TYPE_GIFT = "gift";
    public static String TYPE_IMAGE = "image";
    public static String TYPE_VECTOR = "vector";
    public static String TYPE_SWITCHPAGE = "switchPage";

    //上送中
    public static String STATE_SEND = "send";
    //上送成功
    public static String STATE_SUCCESS = "success";
    //上送失败
    public static String STATE_FAIL = "fail";

    public long message_id;

    public String msg_id;
    public String type;
    /**
     * Boxed Double, so it stays null on beans built with the no-argument constructor until it is
     * set or deserialized.
     */
    public Double ts;
    public TimMessageDataInfoBean data;
    //发送状态
    public String state;

    public RoomSubUserBean receiverInfo;
    public RoomSubUserBean senderInfo;



    public TimMessageDataBaseBean() {

    }

    public TimMessageDataBaseBean(String type, long senderId, long receiverId) {
        this.type = type;
        this.ts = MiaApplication.getElapsedSeconds();
        msg_id = TRTCPersonManagerControl.getInstance().buildStreamId();

        // Ids of 0 or less skip the lookup. A member that getMember cannot find leaves senderInfo
        // null, so getSenderId later returns 0 rather than senderId.
        if (senderId > 0) {
            Member senderData = ChatRecordOperation.getInstance().getMember(senderId);
            if (null != senderData) {
                RoomSubUserBean roomSubUserBean = new RoomSubUserBean();
                roomSubUserBean.setAvatar_url(senderData.getAvatar_url());
                roomSubUserBean.setUser_id(senderData.getUser_id());
                roomSubUserBean.setNick(senderData.getNick());
                this.senderInfo = roomSubUserBean;
            }
        }

        // Same lookup and copy for the receiver, filling receiverInfo instead.
        if (receiverId > 0) {
            Member senderData = ChatRecordOperation.getInstance().getMember(receiverId);
            if (null != senderData) {
                RoomSubUserBean roomSubUserBean = new RoomSubUserBean();
                roomSubUserBean.setAvatar_url(senderData.getAvatar_url());
                roomSubUserBean.setUser_id(senderData.getUser_id());
                roomSubUserBean.setNick(senderData.getNick());
                this.receiverInfo = roomSubUserBean;
            }
        }
    }

    public long getMessage_id() {
        return message_id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getState() {
        return state;
    }

    /**
     * Reads the id from receiverInfo and gives 0 when no receiver was resolved or set, so 0 also
     * stands for a missing receiver.
     */
    public long getReceiverId() {
        if (null != receiverInfo) {
            return receiverInfo.getUser_id();
        }
        return 0L;
    }

    public long getSenderId() {
        if (null != senderInfo) {
            return senderInfo.getUser_id();
        }
        return 0L;
    }

    public RoomSubUserBean getSenderInfo() {
        return senderInfo;
    }

    public RoomSubUserBean getReceiverInfo() {
        return receiverInfo;
    }

    /**
     * A null state, as on a fresh bean, counts as not failed; "FAIL" and "fail" both match
     * STATE_FAIL.
     */
    public boolean isFailed() {
        if (null != state) {
            return state.equalsIgnoreCase(STATE_FAIL);
        }
        return false;
    }

    /**
     * Case-insensitive match, so isType(TYPE_IMAGE) is true for "Image". The type field must be
     * non-null, since it is dereferenced directly.
     */
    public boolean isType(String type) {
        return this.type.equalsIgnoreCase(type);
    }

    public Double getTs() {
        return ts;
    }

    public String getType() {
        return type;
    }

    public TimMessageDataInfoBean getData() {
        return data;
    }

    public void setReceiverInfo(RoomSubUserBean receiverInfo) {
        this.receiverInfo = receiverInfo;
    }

    public void setSenderInfo(RoomSubUserBean senderInfo) {
        this.senderInfo = senderInfo;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setData(TimMessageDataInfoBean data) {
        this.data = data;
    }

    public void setMessage_id(long message_id) {
        this.message_id = message_id;
    }

    public void setTs(Double ts) {
        this.ts = ts;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Small holder for a single content string.
     */
    public static class TimMessgeContentBean{
        public String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
