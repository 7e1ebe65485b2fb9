/*
 * An in-memory singleton cache of chat messages and room members for the one room currently set.
 * setRoomInfo decides when the cache is reset. The add methods ignore calls until a room id is
 * set. insertMessage turns an incoming IM element into a Message, stores it, and makes sure the
 * sender is cached as a member by looking it up through TRTCPersonManagerControl. members and
 * memberMap always gain entries together, so a user appears at most once and keeps the position it
 * was first added at.
 */
package com.solnevia.xuesitang.room.operation;

import android.content.Context;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.bean.Member;
import com.solnevia.xuesitang.bean.Message;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChatRecordOperation {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile ChatRecordOperation instance;
    /**
     * Messages are kept in arrival order. getMessages and getMembers hand out these live lists, so
     * callers see later additions and any clear.
     */
    public ArrayList<Message> messages = new ArrayList<>();
    public ArrayList<Member> members = new ArrayList<>();
    /**
     * Keyed by user id; this is the lookup used to decide between adding a member and updating one
     * in place.
     */
    public HashMap<Long, Member> memberMap = new HashMap<>();
    public String roomId;
    public long version;
    public Context context;

    public ChatRecordOperation() {
        if (null == context) {
            context = MiaApplication.getInstance().getApplicationContext();
        }
    }

    public static ChatRecordOperation getInstance() {
        if (instance == null) {
            synchronized (ChatRecordOperation.class) {
                if (instance == null) {
                    instance = new ChatRecordOperation();
                }
            }
        }
        return instance;
    }

    /**
     * A null room id always clears the cache. A non-null id clears it when it differs ignoring
     * case or when the version differs. For example, ("ABC", 3) followed by ("abc", 3) keeps the
     * cache, while ("abc", 4) clears it. Both values are stored afterwards, including null.
     */
    public void setRoomInfo(String roomId, long version) {
        if (roomId == null) {
            this.messages.clear();
            this.members.clear();
            this.memberMap.clear();
        } else {
            if (this.roomId == null || !roomId.equalsIgnoreCase(this.roomId) || version != this.version) {
                this.messages.clear();
                this.members.clear();
                this.memberMap.clear();
            }
        }

        this.roomId = roomId;
        this.version = version;
    }

    public ArrayList<Message> getMessages() {
        return this.messages;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public void addOrUpdateMember(Member member) {
        // Until a room is set, or after it is set to null, members are ignored.
        if (this.roomId == null) {
            return;
        }

        Member mem_exist = this.memberMap.get(member.getUser_id());

        if (mem_exist == null) {
            synchronized (this.members) {
                this.members.add(member);
                this.memberMap.put(member.getUser_id(), member);
            }
        } else {
            // An existing entry is updated in place and the passed object is not stored. Room and
            // version are overwritten with this cache's current values, not the member's own.
            mem_exist.setName(member.getName());
            mem_exist.setAvatar(member.getAvatar());
            mem_exist.setRoom_id(this.roomId);
            mem_exist.setVersion(this.version);
            mem_exist.setTime(new Date().getTime());
        }
    }

    public void addWebMember(WebRoomMemberBean member) {
        if (this.roomId == null || member == null) {
            return;
        }

        Member mem_exist = this.memberMap.get(member.getUser_id());

        if (mem_exist == null) {
            Member mem = new Member();
            mem.setName(member.getNick());
            mem.setAvatar(member.getAvatar_url());
            mem.setUser_id(member.getUser_id());
            mem.setRoom_id(this.roomId);
            mem.setVersion(this.version);
            mem.setTime(new Date().getTime());
            // The owner is the logged-in user's id from SettingUtils, not the member's id.
            mem.setOwner(SettingUtils.getInstance().getUserIdAsLong());
            synchronized (this.members) {
                this.members.add(mem);
                this.memberMap.put(mem.getUser_id(), mem);
            }
        } else {
            mem_exist.setName(member.getNick());
            mem_exist.setAvatar(member.getAvatar_url());
            mem_exist.setUser_id(member.getUser_id());
            mem_exist.setRoom_id(this.roomId);
            mem_exist.setVersion(this.version);
            mem_exist.setTime(new Date().getTime());
            mem_exist.setOwner(SettingUtils.getInstance().getUserIdAsLong());
        }
    }

    public List<Member> getMembers() {
        return this.members;
    }

    public Member getMember(long userId) {
        return this.memberMap.get(userId);
    }

    public void addMessage(Message message) {
        if (this.roomId == null) {
            return;
        }

        this.messages.add(message);
    }

    public Message insertMessage(TIMElem timElem,String sender,String receiver){
        Message msg = new Message();
        // Room code and version come from TRTCPersonManagerControl's joined room, not from
        // this.roomId, so the two can differ if setRoomInfo was not called for that room.
        msg.setRoom_id(TRTCPersonManagerControl.getInstance().getJoinRoomBean().getRoom_code());
        msg.setVersion(TRTCPersonManagerControl.getInstance().getJoinRoomBean().getVersion());
        msg.setTime(new Date().getTime());
        if (null!=sender) {
            // Long.valueOf throws NumberFormatException on a non-numeric id. A null sender or
            // receiver becomes 0.
            msg.setSenderId(Long.valueOf(sender));
        } else {
            msg.setSenderId(0);
        }


        if (null!=receiver) {
            msg.setReceiverId( Long.valueOf(receiver));
        } else {
            msg.setReceiverId(0);
        }

        // Images become type 2 holding the first image's URL, or an empty string if the list is
        // empty. Any other element is cast to TIMTextElem and stored as type 1 text, so an element
        // of another type throws ClassCastException.
        if (timElem.getType() == TIMElemType.Image) {
            TIMImageElem imgList = (TIMImageElem) timElem;
            String path = "";
            if(imgList.getImageList().size() > 0){
                path = ((TIMImage) imgList.getImageList().get(0)).getUrl();
            }
            msg.setContent(path);
            msg.setType(2);
        } else {
            msg.setContent(((TIMTextElem) timElem).getText());
            msg.setType(1);
        }
        msg.setOwner(SettingUtils.getInstance().getUserIdAsLong());
        // addMessage drops the message when no room is set, but it is still returned to the
        // caller.
        addMessage(msg);

        long userIdInt = null != sender ? Long.valueOf(sender) : 0;
        Member member = this.memberMap.get(userIdInt);
        // Only an uncached sender is looked up. If TRTCPersonManagerControl does not know the user
        // either, the message keeps its sender id and no member is added.
        if(null == member){
            WebRoomMemberBean webRoomMemberBean = TRTCPersonManagerControl.getInstance().getMember(userIdInt);
            if(null != webRoomMemberBean){
                Member mem_exist = new Member();
                mem_exist.setRoom_id(this.roomId);
                mem_exist.setVersion(this.version);
                mem_exist.setTime(new Date().getTime());

                mem_exist.setName(webRoomMemberBean.getNick());
                mem_exist.setAvatar(webRoomMemberBean.getAvatar_url());
                mem_exist.setUser_id(webRoomMemberBean.getUser_id());
                mem_exist.setOwner(SettingUtils.getInstance().getUserIdAsLong());
                addOrUpdateMember(mem_exist);
            }
        }
        return msg;
    }
}
