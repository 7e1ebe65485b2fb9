/*
 * Has no fields; an instance signals nothing beyond its own type.
 */
package com.solnevia.xuesitang.event;

public class OnRefreshHomeEvent {

    public OnRefreshHomeEvent() {
    }
}
