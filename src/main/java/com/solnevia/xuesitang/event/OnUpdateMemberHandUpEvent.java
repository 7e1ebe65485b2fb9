/*
 * Pairs an int status with a WebMemberStatusBean, both given to the only constructor in that order
 * and read back through getters.
 */
package com.solnevia.xuesitang.event;

import com.solnevia.xuesitang.bean.WebMemberStatusBean;

public class OnUpdateMemberHandUpEvent {

    public WebMemberStatusBean memberStatus;
    /**
     * The 0 initializer is always overwritten, since the single constructor assigns status.
     */
    public int status = 0;

    public OnUpdateMemberHandUpEvent(int status, WebMemberStatusBean memberStatus) {
        this.status = status;
        this.memberStatus = memberStatus;
    }

    public WebMemberStatusBean getMemberStatus() {
        return memberStatus;
    }

    public int getStatus() {
        return status;
    }
}
