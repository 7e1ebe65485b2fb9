/*
 * An empty marker type whose explicit constructor takes nothing and does nothing.
 */
package com.solnevia.xuesitang.event;

public class OnMeetMuteEvent {

    public OnMeetMuteEvent() {

    }
}
