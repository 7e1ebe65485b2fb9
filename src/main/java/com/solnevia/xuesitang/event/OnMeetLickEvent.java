/*
 * Holds one int value set in the constructor, with a getter and no setter.
 */
package com.solnevia.xuesitang.event;

public class OnMeetLickEvent {

    public int lickValue;

    public OnMeetLickEvent(int lickValue) {
        this.lickValue = lickValue;
    }

    public int getLickValue() {
        return lickValue;
    }
}
