/*
 * Holds a single int index, set at construction and exposed through the public field and its
 * getter and setter.
 */
package com.solnevia.xuesitang.event;

public class DoodlePreViewEvent {
    public int preViewIndex;


    public DoodlePreViewEvent(int preViewIndex) {
        this.preViewIndex = preViewIndex;
    }

    public int getPreViewIndex() {
        return preViewIndex;
    }

    public void setPreViewIndex(int preViewIndex) {
        this.preViewIndex = preViewIndex;
    }
}
