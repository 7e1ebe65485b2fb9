package com.solnevia.xuesitang.event;

/**
 * Posted when the host answers a member's raised hand: the member and the answer state.
 */
public class OnMeetHandUpEvent {
    private final long userId;
    private final int state;

    public OnMeetHandUpEvent(long userId, int state) {
        this.userId = userId;
        this.state = state;
    }

    public long getUserId() {
        return userId;
    }

    public int getState() {
        return state;
    }
}
