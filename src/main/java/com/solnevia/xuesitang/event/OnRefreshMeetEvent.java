/*
 * A data-free type whose no-argument constructor leaves nothing to set.
 */
package com.solnevia.xuesitang.event;

public class OnRefreshMeetEvent {

    public OnRefreshMeetEvent() {
    }
}
