/*
 * Callbacks that NetStateChangeReceiver calls when its connectivity poll sees a change and when
 * its notifyWeb methods run.
 */
package com.solnevia.xuesitang.receiver;

public interface NetStateChangeObserver {
    void onNetDisconnected();
    void onNetConnected();
    void onWebConnected(boolean isLiveStream, String msg);
    void onWebDisconnected(String msg);
}
