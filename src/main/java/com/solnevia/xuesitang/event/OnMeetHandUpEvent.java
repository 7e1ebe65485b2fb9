package com.solnevia.xuesitang.event;

/**
 * Posted when the host answers a member's raised hand.
 */
public class OnMeetHandUpEvent {

    public OnMeetHandUpEvent(long userId, int state) {
    }
}
