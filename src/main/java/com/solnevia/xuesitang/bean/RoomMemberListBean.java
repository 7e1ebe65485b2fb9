/*
 * Holds a single list of WebRoomMemberBean records in member_list, exposed through a plain getter
 * and setter.
 */
package com.solnevia.xuesitang.bean;

import java.util.List;

public class RoomMemberListBean {

    public List<WebRoomMemberBean> member_list;

    public List<WebRoomMemberBean> getMember_list() {
        return member_list;
    }

    public void setMember_list(List<WebRoomMemberBean> member_list) {
        this.member_list = member_list;
    }
}
