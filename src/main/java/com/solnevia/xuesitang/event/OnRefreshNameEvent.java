/*
 * Holds no state at all; its only member is an empty constructor.
 */
package com.solnevia.xuesitang.event;

/**
 * 刷新name事件
 */
public class OnRefreshNameEvent {

    public OnRefreshNameEvent() {
    }
}
