/*
 * Holds one queue number stored as a String, set in the constructor and changeable through the
 * setter or the public field.
 */
package com.solnevia.xuesitang.event;

public class QuhaoEvent {

    public String queueNumber;

    public QuhaoEvent(String queueNumber) {
        this.queueNumber = queueNumber;
    }

    public String getQueueNumber() {
        return queueNumber;
    }

    public void setQueueNumber(String queueNumber) {
        this.queueNumber = queueNumber;
    }
}
